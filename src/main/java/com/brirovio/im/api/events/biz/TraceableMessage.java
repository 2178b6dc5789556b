package com.brirovio.im.api.events.biz;

/**
 * 可追踪发送状态的消息
 *
 * @see TraceableInstantMessage
 */
public interface TraceableMessage {
}
