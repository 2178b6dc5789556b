package com.brirovio.dd.event;

/**
 * 刷新事件，具体判断逻辑由订阅者处理
 */
public class RefreshEvent {
}
