/*
 * Topic-and-payload message event that also carries a trace id given by the caller; it is named
 * msg_traceable_instant_message and is marked by the TraceableMessage interface.
 */
package com.brirovio.im.api.events.biz;

/**
 * EventBus Traceable message payload
 */
public class TraceableInstantMessage extends BaseMsgEvent implements TraceableMessage {
    private final String traceId;

    public TraceableInstantMessage(String traceId,
                          String topic,
                          String payload) {
        super("msg_traceable_instant_message", topic, payload);
        this.traceId = traceId;
    }

    public String getTraceId() {
        return traceId;
    }
}
