/*
 * Lists seven connection states, covering first connect, loss, reconnect and their outcomes.
 */
package com.brirovio.dd.data.model;

public enum LiveState {
    CONNECT_SUCCEED,
    CONNECTING,
    CONNECT_FAILED,
    RECONNECTING,
    CONNECT_LOST,
    RECONNECT_FAILED,
    RECONNECT_SUCCEED,
}
