/*
 * Process-wide singleton that owns the MQTT connection and the GeneralModule that subscribes and
 * publishes over it. connect fetches server settings asynchronously, and only when they arrive are
 * the MqttManager and then the GeneralModule created. Until both exist, isInitialized is false,
 * and subscribe, publish and unsubscribe throw. shutdown unsubscribes everything, disconnects, and
 * clears both references so that a later connect can start over.
 */
package com.brirovio.im.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.brirovio.im.mqtt.Publication;
import com.brirovio.im.mqtt.Subscription;
import com.brirovio.im.mqtt.manager.GeneralModule;
import com.brirovio.im.mqtt.manager.IMSettingFetcher;
import com.brirovio.im.mqtt.manager.MqttManager;
import com.brirovio.im.util.EventBusUtils;

public final class IMService {
    private static final IMService instance = new IMService();
    private GeneralModule generalModule;
    private MqttManager mqttManager;

    /**
     * Passing true skips the check, which lets shutdown(true) run on a service that never finished
     * connecting.
     */
    private void ensureInitialized(boolean allowUninitialized) {
        if (!isInitialized() && !allowUninitialized) {
            throw new RuntimeException("Uninitialized service");
        }
    }

    /**
     * Both references are cleared together, so isInitialized turns false and connect's null check
     * admits a new connection.
     */
    private void releaseMqttManager() {
        if (this.mqttManager != null) {
            this.mqttManager.disconnect();
            this.mqttManager = null;
            this.generalModule = null;
        }
    }

    private IMService() {
    }

    public static IMService getInstance() {
        return instance;
    }

    public void subscribe(Subscription[] subscriptions) {
        ensureInitialized(false);
        this.generalModule.subscribe(subscriptions);
    }

    /**
     * When traceable is true, an event with the id, the topic string and the payload is posted
     * before GeneralModule publishes; the payload is decoded with the platform default charset.
     */
    public String publish(Publication publication, boolean traceable) {
        ensureInitialized(false);
        if (traceable) {
            EventBusUtils.postTraceableMessage(publication.getId(), publication.getTopic().getTopic(), new String(publication.getMessage().getPayload()));
        }
        this.generalModule.publish(publication);
        return publication.getId();
    }

    // Fetches the server settings first; the MQTT manager is created only once, when they arrive.
    public void connect(final Context context, @NonNull ConnOpts connOpts, @NonNull final MqttOpts mqttOpts, @NonNull final ProcessOpts processOpts) {
        // This only blocks repeat calls once a manager exists. Calls made while a fetch is still
        // pending each start their own fetch, and the synchronized null check in onFetched keeps
        // only the first result.
        if (this.mqttManager != null) {
            return;
        }
        new IMSettingFetcher(new IMSettingFetcher.FetchCallback() {
            @Override
            public void onFailed() {
                EventBusUtils.postConnectFailed();
            }

            @Override
            public void onFetched(IMSettingFetcher.IMServerResponse serverResponse) {
                synchronized (IMService.class) {
                    if (IMService.this.mqttManager == null) {
                        IMService service = IMService.this;
                        service.mqttManager = new MqttManager(serverResponse.getUrl(), mqttOpts);
                        // The manager connects before GeneralModule is built on it, so
                        // isInitialized stays false until the module is assigned.
                        IMService.this.mqttManager.connect(context, processOpts);
                        IMService target = IMService.this;
                        target.generalModule = new GeneralModule(target.mqttManager, mqttOpts);
                    }
                }
            }
        }).fetch(connOpts);
    }

    public boolean isInitialized() {
        return this.mqttManager != null && this.generalModule != null;
    }

    public void disconnect() {
        shutdown(true);
    }

    /**
     * With force false an uninitialized service throws, while with true it cleans up only the
     * parts that exist.
     */
    public void shutdown(boolean force) {
        ensureInitialized(force);
        if (this.generalModule != null) {
            this.generalModule.unsubscribeAll();
        }
        releaseMqttManager();
    }

    public void unsubscribe(Subscription[] subscriptions) {
        ensureInitialized(false);
        this.generalModule.unsubscribe(subscriptions);
    }
}
