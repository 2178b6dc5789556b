package com.brirovio.im.mqtt;

public enum QoS {
    /**
     * 可能会丢失消息，最多交付一次
     * Delivery at most once, or in other words, no guarantee for delivery.
     */
    AT_MOST_ONCE(0),
    
    /**
     * 至少传送一次
     */
    AT_LEASE_ONCE(1),

    /**
     * 请确保消息传递恰好一次
     * Delivery of message guaranteed exactly once.
     */
    EXACTLY_ONCE(2);
    
    /**
     * MQTT wire value: 0, 1 or 2.
     */
    public final int value;
    
    QoS(int value) {
        this.value = value;
    }
}
