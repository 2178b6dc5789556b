/*
 * Result event of a server connect operation, named op_connect_server, which can also carry a
 * clean-session flag and the MqttException of a failed attempt.
 */
package com.brirovio.im.api.events.connection;

import com.google.common.base.Optional;
import com.brirovio.im.api.events.BaseOpEvent;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * EventBus connect operation event.
 */
public final class ConnectEvent extends BaseOpEvent {

    // If connection has failed, the exception.
    private MqttException exception;

    private final boolean cleanSession;

    public ConnectEvent(Result result) {
        super("op_connect_server", result);
        // The one-argument form always reports cleanSession as false.
        this.cleanSession = false;
    }

    public ConnectEvent(Result result, boolean cleanSession) {
        super("op_connect_server", result);
        this.cleanSession = cleanSession;
    }

    // 设置异常信息
    public void setException(MqttException exception) {
        this.exception = exception;
    }

    /**
     * Returns an empty Optional until setException has been called with a non-null exception.
     */
    public Optional<MqttException> getException() {
        return Optional.fromNullable(exception);
    }

    public boolean isCleanSession() {
        return cleanSession;
    }
}
