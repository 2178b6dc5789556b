/*
 * Carries MQTT session settings: fixed credentials and client id, plus tunable timing, QoS and
 * session flags. The constructor sets the defaults, and the with-methods change this same instance
 * and return it for chaining. One object shared between callers therefore sees every change.
 */
package com.brirovio.im.api;

import com.brirovio.im.mqtt.QoS;
import com.brirovio.im.mqtt.protocol.topic.Topic;

import java.util.Arrays;

public final class MqttOpts {
    private boolean autoReconnect;
    private final String clientId;
    private boolean cleanSession;
    private long connectTimeoutMillis;
    private long keepAliveMillis;
    private byte[] payload;
    private final String password;
    private QoS qos;
    private long retryMillis;
    private Topic topic;
    private final String userName;

    public boolean isCleanSession() {
        return this.cleanSession;
    }

    public byte[] getPayload() {
        return Arrays.copyOf(this.payload, this.payload.length);
    }

    public String getUserName() {
        return this.userName;
    }

    public MqttOpts withRetryMillis(long retryMillis) {
        this.retryMillis = retryMillis;
        return this;
    }

    /**
     * Takes seconds but stores milliseconds; for example, 30 becomes 30000. The other timing
     * setters take milliseconds directly.
     */
    public MqttOpts withKeepAliveSeconds(long seconds) {
        this.keepAliveMillis = seconds * 1000;
        return this;
    }

    public QoS getQos() {
        return this.qos;
    }

    public boolean isAutoReconnect() {
        return this.autoReconnect;
    }

    public MqttOpts withConnectTimeoutMillis(long connectTimeoutMillis) {
        this.connectTimeoutMillis = connectTimeoutMillis;
        return this;
    }

    public String getClientId() {
        return this.clientId;
    }

    public long getConnectTimeoutMillis() {
        return this.connectTimeoutMillis;
    }

    public Topic getTopic() {
        return this.topic;
    }

    public long getRetryMillis() {
        return this.retryMillis;
    }

    public long getKeepAliveMillis() {
        return this.keepAliveMillis;
    }

    public String getPassword() {
        return this.password;
    }

    /**
     * Every tunable field gets a default here. Only the three identity values come from the
     * caller, and they are final, so they cannot change afterwards.
     */
    public MqttOpts(String userName, String password, String clientId) {
        this.keepAliveMillis = 60000L;
        this.connectTimeoutMillis = 60000L;
        this.qos = QoS.EXACTLY_ONCE;
        this.autoReconnect = true;
        this.cleanSession = true;
        this.retryMillis = 30000L;
        this.userName = userName;
        this.password = password;
        this.clientId = clientId;
    }
}
