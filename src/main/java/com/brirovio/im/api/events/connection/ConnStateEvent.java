/*
 * Reports the state of the server connection as CONNECTED, DISCONNECTED or CORRUPTED, under the
 * name state_server_connection.
 */
package com.brirovio.im.api.events.connection;

import com.brirovio.im.api.events.BaseEvent;

/**
 * EventBus 连接状态管理
 */
public class ConnStateEvent extends BaseEvent {

    public enum State {
        CONNECTED, DISCONNECTED, CORRUPTED
    }

    private final State state;

    public ConnStateEvent(State state) {
        super("state_server_connection");
        this.state = state;
    }

    public State getState() {
        return state;
    }
}
