/*
 * Turns the outcomes of subscribe, unsubscribe and publish, as reported by ModuleManager, into
 * EventBus events through EventBusUtils, tagging each with SUCCESS or FAIL. Failures are also
 * written to the Android error log. The callbacks run on ModuleManager's worker pool after a token
 * wait, or on the calling thread when MqttManager returned no token; in that case the throwable is
 * null.
 */
package com.brirovio.im.mqtt.manager;

import android.util.Log;

import androidx.annotation.Nullable;

import com.brirovio.im.api.MqttOpts;
import com.brirovio.im.api.events.BaseOpEvent;
import com.brirovio.im.mqtt.Publication;
import com.brirovio.im.mqtt.Subscription;
import com.brirovio.im.util.EventBusUtils;

import java.util.Arrays;

/**
 * 订阅、取消订阅和消息发布的结果处理
 */
public class GeneralModule extends ModuleManager {
    
    private final static String logTag = GeneralModule.class.getName();
    
    public GeneralModule(MqttManager mqttManager, MqttOpts opts) {
        super(mqttManager, opts);
    }
    
    //============================
    // 订阅的主题回调
    //============================
    
    @Override
    void onSubscribeSuccess(Subscription[] subscriptions) {
        String.format("Subscribe succeeded, topics: %s", Arrays.toString(subscriptions));
        EventBusUtils.postSubscribe(subscriptions, BaseOpEvent.Result.SUCCESS);
    }
    
    @Override
    void onSubscribeFailed(Subscription[] subscriptions, @Nullable Throwable t) {
        // t may be null here, and Log.e then logs the message without a stack trace.
        Log.e(logTag, String.format("Subscribe failed, topics: %s", Arrays.toString(subscriptions)), t);
        // Only a subscribe failure also posts a separate exception event, a new Throwable that
        // holds the topic list and is posted before the FAIL result; the original throwable goes
        // only to the log.
        String errmsg = String.format("Subscribe failed, topics: %s", Arrays.toString(subscriptions));
        EventBusUtils.postException(new Throwable(errmsg));
        EventBusUtils.postSubscribe(subscriptions, BaseOpEvent.Result.FAIL);
    }
    
    //============================
    // 消息发布回调
    //============================
    
    @Override
    void onPublishSuccess(Publication publication) {
        String.format("Publish succeeded, topic: %s, message: %s", publication.getTopic().getTopic(),
                new String(publication.getMessage().getPayload()));
        EventBusUtils.postPublish(publication, BaseOpEvent.Result.SUCCESS);
    }
    
    @Override
    void onPublishFailed(Publication publication, @Nullable Throwable t) {
        // The payload is decoded with the platform default charset only to build this log line.
        Log.e(logTag,
                String.format("Publish failed, topic: %s, message: %s", publication.getTopic().getTopic(),
                        new String(publication.getMessage().getPayload())), t);
        EventBusUtils.postPublish(publication, BaseOpEvent.Result.FAIL);
    }
    
    //============================
    // 取消订阅的回调
    //============================
    
    @Override
    void onUnsubscribeSuccess(Subscription[] subscriptions) {
        String.format("Unsubscribe succeeded, topics: %s", Arrays.toString(subscriptions));
        EventBusUtils.postUnsubscribe(subscriptions, BaseOpEvent.Result.SUCCESS);
    }
    
    @Override
    void onUnsubscribeFailed(Subscription[] subscriptions, @Nullable Throwable t) {
        // As with a publish failure, no separate exception event is posted here, only the FAIL
        // result.
        Log.e(logTag, String.format("Unsubscribe failed, topics: %s", Arrays.toString(subscriptions)), t);
        EventBusUtils.postUnsubscribe(subscriptions, BaseOpEvent.Result.FAIL);
    }
}
