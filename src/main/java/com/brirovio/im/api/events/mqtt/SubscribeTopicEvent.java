package com.brirovio.im.api.events.mqtt;

import com.brirovio.im.api.events.BaseOpEvent;
import com.brirovio.im.mqtt.Subscription;

import java.util.Arrays;

/**
 *  EventBus topic订阅操作
 */
public class SubscribeTopicEvent extends MqttOpEvent {
    
    // Subscriptions for this operation.
    private final Subscription[] subscriptions;
    
    /**
     * The array is stored by reference; changing it afterwards changes what matchesSubscriptions
     * compares.
     */
    public SubscribeTopicEvent(Subscription[] subscriptions,
                               Result result) {
        super("op_sub_topic", result);
        this.subscriptions = subscriptions;
    }
    
    /**
     * Match or not for specified subscription.
     *
     * @param subscriptions subscriptions
     * @return true if matched, or false
     */
    public boolean matchesSubscriptions(Subscription[] subscriptions) {
        // Element-wise and order-sensitive: the same subscriptions in a different order do not
        // match. Uses Subscription.equals, so topic case is ignored.
        return Arrays.equals(this.subscriptions, subscriptions);
    }
}
