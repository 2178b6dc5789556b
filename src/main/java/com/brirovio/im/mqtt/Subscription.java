/*
 * Value type that binds a topic to a QoS level, with an equality rule that is used whenever
 * subscription arrays are compared.
 */
package com.brirovio.im.mqtt;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirovio.im.mqtt.protocol.topic.Topic;

import java.util.Objects;

/**
 * Subscription, associated with a topic and specified QoS.
 * 与主题和指定的QoS关联的订阅。
 */
public class Subscription {

    private final Topic topic;
    private final QoS   qos;
    
    
    public Subscription(Topic topic, QoS qos) {
        this.topic = topic;
        this.qos = qos;
    }
    
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof Subscription)) {
            return false;
        }
        
        Subscription t = (Subscription) obj;
        // Topics match ignoring case, and QoS levels match by their numeric value, so "a/B" at 1
        // equals "A/b" at 1; SubscribeTopicEvent.matchesSubscriptions relies on this rule through
        // Arrays.equals.
        return this.topic.getTopic().equalsIgnoreCase(t.topic.getTopic()) && this.qos.value == t.qos.value;
    }
    
    @Override
    public int hashCode() {
        return Objects.hash(this.topic, this.qos);
    }
    
    public QoS getQos() {
        return this.qos;
    }
    
    public Topic getTopic() {
        return this.topic;
    }
    
    @Override
    @NonNull
    public String toString() {
        // Prints, for example, "Topic: a/b, QoS: 1" for topic a/b at QoS value 1.
        return String.format("Topic: %s, QoS: %d", this.topic.getTopic(), this.qos.value);
    }
}
