/*
 * Result event of an unsubscribe operation, named op_unsub_topic, holding the array of
 * subscriptions it covered.
 */
package com.brirovio.im.api.events.mqtt;

import com.brirovio.im.api.events.BaseOpEvent;
import com.brirovio.im.mqtt.Subscription;

/**
 * EventBus topic取消订阅操作
 */
public class UnsubscribeTopicEvent extends MqttOpEvent {

    // Subscriptions for this operation.
    private final Subscription[] subscriptions;

    public UnsubscribeTopicEvent(Subscription[] subscriptions,
                                 Result result) {
        super("op_unsub_topic", result);
        // Keeps the caller's array reference, so later changes to that array show up here.
        this.subscriptions = subscriptions;
    }

}
