/*
 * Wraps a Paho MqttAndroidClient so callers can connect, subscribe, unsubscribe, publish and
 * disconnect. Each call returns the Paho token when the client accepted the request, or an absent
 * Optional otherwise. connect must run first: it builds the client from the MqttOpts given at
 * construction and installs the inner callback, and subscribe, unsubscribe and publish throw
 * IllegalStateException while no client exists. Outcomes leave through EventBusUtils posts and log
 * lines. A set of server-confirmed subscriptions is replayed by the callback after an automatic
 * reconnect, and incoming messages go to MessageProcessorManager with the filters from
 * ProcessOpts.
 */
package com.brirovio.im.mqtt.manager;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.brirovio.im.api.MqttOpts;
import com.brirovio.im.api.ProcessOpts;
import com.brirovio.im.api.events.BaseOpEvent;
import com.brirovio.im.mqtt.Publication;
import com.brirovio.im.mqtt.Subscription;
import com.brirovio.im.util.EventBusUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * MQTT Client Manager
 */
public class MqttManager {

    private static final String TAG = MqttManager.class.getName();

    private String serverUri;
    private MqttOpts options;
    private MqttAndroidClient client;
    /**
     * Holds only subscriptions the server acknowledged: subscribe's success listener adds to it,
     * unsubscribe trims it, and the reconnect handler reads it back. The copy-on-write set lets
     * Paho callback threads add entries while getSubscriptions copies it, and it drops entries
     * that are equal under Subscription's equals.
     */
    private CopyOnWriteArraySet<Subscription> subscriptions = new CopyOnWriteArraySet<>();

    public MqttManager(String serverUri, @NonNull MqttOpts options) {
        this.serverUri = serverUri;
        this.options = options;
    }

    private void addSubscriptions(Subscription[] subscriptions) {
        this.subscriptions.addAll(Arrays.asList(subscriptions));
    }

    private void removeSubscriptions(Subscription[] subscriptions) {
        this.subscriptions.removeAll(Arrays.asList(subscriptions));
    }

    /**
     * Checks run in order: a missing client throws IllegalStateException, then a null or empty
     * array throws IllegalArgumentException, whereas subscribe returns absent for empty input.
     * Exceptions from the client call are only logged and give an absent result, and the listener
     * posts no events.
     */
    public Optional<IMqttToken> unsubscribe(final Subscription[] subscriptions) {
        IMqttToken token = null;

        if (client == null) {
            Log.e(TAG, "Unsubscribe failed, mqtt client is not initialized");
            throw new IllegalStateException("MQTT client not initialized");
        }

        if (subscriptions == null || subscriptions.length <= 0) {
            Log.e(TAG, "Unsubscribe failed, subscriptions is empty.");
            throw new IllegalArgumentException("MQTT subscriptions is empty");
        }

        // Entries leave the local set before the server request, so they stay removed even if the
        // unsubscribe later fails, and a reconnect will not restore them.
        removeSubscriptions(subscriptions);

        final String[] topics = new String[subscriptions.length];

        for (int i = 0; i < subscriptions.length; i++) {
            topics[i] = subscriptions[i].getTopic().getTopic();
        }

        try {
            token = client.unsubscribe(topics, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.i(TAG, "Unsubscribe topics successfully, topics: " +
                            Arrays.toString(topics));
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.e(TAG, "Fail to unsubscribe topics", exception);
                }
            });
        } catch (MqttException e) {
            Log.e(TAG, "Unsubscribe topics error: " + e.toString(), e);
        } catch (Exception e) {
            Log.e(TAG, "Unsubscribe topics error: " + e.toString(), e);
        }

        return Optional.fromNullable(token);
    }

    /**
     * Creates a fresh client on each call and stores it in the field before connecting, so the
     * other methods see it while the connection is still pending. The ProcessOpts argument
     * supplies only the message filters; all connection settings come from this.options.
     */
    public Optional<IMqttToken> connect(Context context, final ProcessOpts options) {
        client = new MqttAndroidClient(context, serverUri, this.options.getClientId());

        MqttConnectOptions clientOptions = new MqttConnectOptions();
        clientOptions.setUserName(this.options.getUserName());
        clientOptions.setPassword(this.options.getPassword().toCharArray());
        // With automatic reconnect Paho reconnects on its own, and connectComplete then receives
        // reconnect as true and replays the stored subscriptions.
        clientOptions.setAutomaticReconnect(true);
        clientOptions.setCleanSession(this.options.isCleanSession());
        // The cast binds to getKeepAliveMillis() before the division, so a long above
        // Integer.MAX_VALUE wraps before the conversion to seconds.
        clientOptions.setKeepAliveInterval((int) this.options.getKeepAliveMillis() / 1000);
        // Long division truncates to whole seconds, e.g. 30000 ms gives 30 and 1500 ms gives 1.
        clientOptions.setConnectionTimeout((int) (this.options.getConnectTimeoutMillis() / 1000L));

        // A will is set only when both a topic and a payload are configured.
        if (this.options.getTopic() != null && this.options.getPayload() != null) {
            clientOptions.setWill(this.options.getTopic().getTopic(),
                    this.options.getPayload(),
                    this.options.getQos().value,
                    this.options.isAutoReconnect());
        }

        // The callback is installed before connect so that the first connectComplete and any early
        // messages reach it.
        client.setCallback(new InternalMqttCallImpl(this, options.getPredicates()));

        IMqttToken connectToken = null;

        try {
            connectToken = client.connect(clientOptions, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {}

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    /* We have special treatment for some connection error events */
                    boolean specialExceptionMatched = false;

                    if (exception instanceof MqttException) {
                        MqttException mqttException = (MqttException) exception;

                        // These two reason codes are only logged at debug level and post no
                        // events.
                        if (mqttException.getReasonCode() == 32110 || mqttException.getReasonCode() == 32100) {
                            specialExceptionMatched = true;
                            Log.d(TAG, exception.getMessage());
                        }
                    }

                    /* Other errors are reported through the event bus */
                    if (!specialExceptionMatched) {
                        Log.e(TAG, "Fail to connect to IM server", exception);

                        // Every other failure posts disconnected, then a typed error for
                        // MqttException or a generic failure otherwise, then the raw exception, in
                        // that order.
                        EventBusUtils.postDisconnected();

                        if (exception instanceof MqttException) {
                            EventBusUtils.postConnectError((MqttException) exception);
                        } else {
                            EventBusUtils.postConnectFailed();
                        }

                        EventBusUtils.postException(exception);
                    }
                }
            });
        } catch (MqttException e) {
            // A synchronous throw posts the error and exception events but, unlike the listener
            // path, no disconnected event.
            Log.e(TAG, "Connection error", e);

            EventBusUtils.postConnectError(e);
            EventBusUtils.postException(e);
        }

        return Optional.fromNullable(connectToken);
    }

    /**
     * Null or empty input returns absent instead of throwing, so the reconnect handler can pass an
     * empty snapshot without error.
     */
    public Optional<IMqttToken> subscribe(final Subscription[] subscriptions) {
        IMqttToken token = null;

        if (client == null) {
            Log.e(TAG, "Subscribe failed, mqtt client is not initialized");
            throw new IllegalStateException("MQTT client not initialized");
        }

        if (subscriptions == null || subscriptions.length <= 0) {
            return Optional.absent();
        }

        final String[] topics = new String[subscriptions.length];
        final int[] qos = new int[subscriptions.length];

        // topics and qos are parallel arrays where index i describes subscriptions[i], e.g. two
        // subscriptions with qos 1 and 0 give qos {1, 0}.
        for (int i = 0; i < subscriptions.length; i++) {
            Subscription sub = subscriptions[i];

            topics[i] = sub.getTopic().getTopic();
            qos[i] = sub.getQos().value;
        }

        try {
            token = client.subscribe(topics, qos, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.i(TAG, "Subscribe topics successfully, topics: " + Arrays.toString(topics) +
                            " qos: " + Arrays.toString(qos));
                    // Only a server-confirmed subscribe enters the set, so failed requests are not
                    // replayed on reconnect.
                    MqttManager.this.addSubscriptions(subscriptions);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.e(TAG, "Fail to subscribe topics", exception);
                }
            });
        } catch (MqttException e) {
            Log.e(TAG, "Subscribe topics error: " + e.toString(), e);
        }

        return Optional.fromNullable(token);
    }

    /**
     * Returns absent without posting anything when there is no client or it is not connected; only
     * a thrown MqttException posts a disconnect-failed event.
     */
    public Optional<IMqttToken> disconnect() {
        IMqttToken token = null;

        if (client == null) {
            return Optional.absent();
        }

        if (!client.isConnected()) {
            return Optional.absent();
        }

        try {
            token = client.disconnect();
        } catch (MqttException e) {
            Log.e(TAG, "Disconnection error", e);

            EventBusUtils.postDisconnectFailed();
        }

        return Optional.fromNullable(token);
    }

    public Subscription[] getSubscriptions() {
        // Returns a snapshot, so later changes to the set don't affect it; an empty set yields a
        // zero-length array.
        return subscriptions.toArray(new Subscription[0]);
    }

    /**
     * A null publication throws. Delivery success and failure are each posted together with the
     * publication, while a synchronous MqttException is only logged and yields absent.
     */
    public Optional<IMqttToken> publish(final Publication publication) {
        IMqttToken token = null;

        if (client == null) {
            Log.e(TAG, "publish failed, mqtt client is not initialized");
            throw new IllegalStateException("MQTT client not initialized");
        }

        if (publication == null) {
            Log.e(TAG, "publish failed, publication is empty");
            throw new IllegalArgumentException("MQTT publication is empty");
        }

        try {
            token = client.publish(publication.getTopic().getTopic(),
                    publication.getMessage(),
                    null, new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken asyncActionToken) {
                            Log.i(TAG, "Publish message successfully, topic: " +
                                    publication.getTopic().getTopic());

                            EventBusUtils.postPublish(publication, BaseOpEvent.Result.SUCCESS);
                        }

                        @Override
                        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                            Log.e(TAG, "Fail to publish message to topic: " +
                                    publication.getTopic().getTopic(), exception);

                            EventBusUtils.postPublish(publication, BaseOpEvent.Result.FAIL);
                        }
                    });
        } catch (MqttException e) {
            Log.e(TAG, "Publish message error: " + e.toString(), e);
        }

        return Optional.fromNullable(token);
    }

    private static class InternalMqttCallImpl implements MqttCallbackExtended {
        private final MqttManager manager;
        private final List<Predicate<String>> messageFilters;

        InternalMqttCallImpl(MqttManager manager, List<Predicate<String>> messageFilters) {
            this.manager = manager;
            this.messageFilters = messageFilters;
        }

        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            // Only reconnects replay the stored subscriptions; after a first connect, subscribing
            // is left to the caller.
            if (reconnect) {
                Log.i(TAG, "Re-connected to server: " + serverURI);

                manager.subscribe(manager.getSubscriptions());
            } else {
                Log.i(TAG, "Connected to server: " + serverURI);
            }

            EventBusUtils.postConnect(reconnect);
            EventBusUtils.postConnectedState();
        }

        @Override
        public void connectionLost(Throwable cause) {
            // A non-null cause logs and posts disconnected; a null cause posts the corrupted event
            // instead.
            if (cause != null) {
                Log.i(TAG, "Connection lost " + cause.toString());

                EventBusUtils.postDisconnected();
            } else {
                EventBusUtils.postCorrupted();
            }
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            // Each arriving message goes to the processor manager obtained with this connection's
            // filters; an exception from dispatch propagates out of this callback.
            MessageProcessorManager.getInstance(messageFilters).dispatch(topic, message);
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    }

}
