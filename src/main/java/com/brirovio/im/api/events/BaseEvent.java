/*
 * Abstract root of every EventBus event here; each subclass passes a fixed name string.
 */
package com.brirovio.im.api.events;

/**
 * EventBus事件，基类
 */
public abstract class BaseEvent {
    
    private final String name;
    
    protected BaseEvent(String name) {
        this.name = name;
    }
    
}
