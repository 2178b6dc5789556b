/*
 * Turns MQTT client outcomes into event objects posted on the process-wide default EventBus, where
 * registered subscribers receive them. These outcomes are connect, disconnect, publish, subscribe
 * and unsubscribe results, connection-state changes, incoming messages and errors. Each method
 * builds at most one event and posts it at once.
 */
package com.brirovio.im.util;

import com.brirovio.im.api.events.BaseOpEvent;
import com.brirovio.im.api.events.ImExceptionMsgEvent;
import com.brirovio.im.api.events.biz.InstantMessage;
import com.brirovio.im.api.events.biz.TraceableInstantMessage;
import com.brirovio.im.api.events.connection.ConnStateEvent;
import com.brirovio.im.api.events.connection.ConnectEvent;
import com.brirovio.im.api.events.connection.DisconnectEvent;
import com.brirovio.im.api.events.mqtt.PublishMessageEvent;
import com.brirovio.im.api.events.mqtt.SubscribeTopicEvent;
import com.brirovio.im.api.events.mqtt.UnsubscribeTopicEvent;
import com.brirovio.im.mqtt.Publication;
import com.brirovio.im.mqtt.Subscription;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.greenrobot.eventbus.EventBus;

/**
 * Static helpers that each build one event and hand it to the default EventBus
 * (EventBus.getDefault()); the class holds no state.
 */
public final class EventBusUtils {
    /**
     * The private constructor keeps the class from being instantiated, since every member is
     * static.
     */
    private EventBusUtils() {

    }


    /**
     * Only the publication's id goes into the event, so publication must be non-null or getId
     * throws a NullPointerException.
     */
    public static void postPublish(final Publication publication, final BaseOpEvent.Result result) {
        EventBus.getDefault().post(new PublishMessageEvent(publication.getId(), result));
    }



    /**
     * Always reports SUCCESS; newSession is passed through to the event unchanged.
     */
    public static void postConnect(boolean newSession) {
        EventBus.getDefault().post(new ConnectEvent(BaseOpEvent.Result.SUCCESS, newSession));
    }



    /**
     * Posts the message object itself with no wrapper event, so subscribers take InstantMessage or
     * a supertype of it.
     */
    public static void postMessage(final InstantMessage message) {
        EventBus.getDefault().post(message);
    }



    /**
     * The result is whatever the caller passes, so this reports failed unsubscribes as well as
     * successful ones.
     */
    public static void postUnsubscribe(Subscription[] subs, BaseOpEvent.Result result) {
        EventBus.getDefault().post(new UnsubscribeTopicEvent(subs, result));
    }



    public static void postConnectedState() {
        EventBus.getDefault().post(new ConnStateEvent(ConnStateEvent.State.CONNECTED));
    }



    public static void postSubscribe(Subscription[] subs, BaseOpEvent.Result result) {
        EventBus.getDefault().post(new SubscribeTopicEvent(subs, result));
    }


    /**
     * The three strings go to the TraceableInstantMessage constructor in the same order.
     */
    public static void postTraceableMessage(String switchToMqtt, String subject, String message) {
        EventBus.getDefault().post(new TraceableInstantMessage(switchToMqtt, subject, message));
    }



    public static void postCorrupted() {
        EventBus.getDefault().post(new ConnStateEvent(ConnStateEvent.State.CORRUPTED));
    }



    /**
     * Carries no exception; postConnectError is the variant that attaches the MqttException.
     */
    public static void postConnectFailed() {
        EventBus.getDefault().post(new ConnectEvent(BaseOpEvent.Result.FAIL));
    }



    public static void postDisconnectFailed() {
        EventBus.getDefault().post(new DisconnectEvent(BaseOpEvent.Result.FAIL));
    }


    public static void postConnectError(MqttException e) {
        // The exception is set before posting, so it is already present when subscribers receive
        // the event.
        ConnectEvent event = new ConnectEvent(BaseOpEvent.Result.FAIL);
        event.setException(e);
        EventBus.getDefault().post(event);
    }



    public static void postDisconnected() {
        EventBus.getDefault().post(new ConnStateEvent(ConnStateEvent.State.DISCONNECTED));
    }

    /**
     * Accepts any Throwable, not only MqttException, wrapped in an ImExceptionMsgEvent.
     */
    public static void postException(Throwable throwable) {
        EventBus.getDefault().post(new ImExceptionMsgEvent(throwable));
    }
}
