/*
 * Adds a SUCCESS or FAIL result to a named event, for EventBus messages that report how an
 * operation ended.
 */
package com.brirovio.im.api.events;

/**
 * EventBus方式，操作性事件消息
 */
public abstract class BaseOpEvent extends BaseEvent {
    
    public enum Result {
        SUCCESS,
        FAIL
    }
    
    private final Result        result;
    
    protected BaseOpEvent(String name, Result result) {
        super(name);
        this.result = result;
    }
    
    public Result getResult() {
        return result;
    }
}
