/*
 * Static entry points for the MQTT-based IM connection. connect loads the saved IM settings and,
 * if there are any, starts the IMService singleton with a connection URL, MQTT credentials and
 * timing, and a processing predicate. stop unsubscribes chat, clears topic subscriptions and
 * disconnects. publish wraps raw bytes in a Paho MqttMessage and hands it to IMService, while
 * publishText and publishEncrypted first turn a string into bytes, optionally through ScUtil.ae.
 */
package com.brirovio.dd.data.im;

import android.content.Context;

import com.google.gson.Gson;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.data.im.topic.TopicSubscriber;
import com.brirovio.dd.data.model.IMSettings;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.repository.IMSettingsRepo;
import com.brirovio.dd.sc.ScUtil;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.im.api.ConnOpts;
import com.brirovio.im.api.IMService;
import com.brirovio.im.api.MqttOpts;
import com.brirovio.im.api.ProcessOpts;
import com.brirovio.im.mqtt.Publication;
import com.brirovio.im.mqtt.QoS;
import com.brirovio.im.mqtt.protocol.topic.Topic;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public class IMClient {

    /**
     * A null topic or payload returns null without sending, and a null qos throws. The QoS
     * constant's ordinal is used as the MQTT level, so the enum's declaration order decides the
     * level sent. Each call serializes the whole publication with Gson for the debug log. Any
     * exception while publishing is logged and becomes null, so a null result can mean rejected
     * input or a failed send.
     */
    public static String publish(Topic topic, byte[] payload, boolean retained, QoS qos) {
        if (topic == null || payload == null) {
            return null;
        }

        MqttMessage msg = new MqttMessage(payload);
        msg.setQos(qos.ordinal());
        Publication pub = new Publication(topic, msg);
        try {
            LogUtil.logDebug("IMClient", "send msg:" + new Gson().toJson(pub));
            return IMService.getInstance().publish(pub, retained);
        } catch (Exception e) {
            LogUtil.logDebug("IMClient", e.getMessage());
        }
        return null;
    }

    private static ProcessOpts buildProcessOpts() {
        // The only predicate registered is shouldSkip, which returns false for every topic.
        return new ProcessOpts().addPredicate(IMClient::shouldSkip);
    }

    /**
     * With encrypt set, the string is first transformed by ScUtil.ae. The bytes use the platform
     * default charset and are sent non-retained with QoS EXACTLY_ONCE. A null text throws here,
     * before publish can check for null.
     */
    public static String publishText(Topic topic, String text, boolean encrypt) {
        String after = encrypt ? ScUtil.ae(MainApplication.getInstance(), text) : text;
        return publish(topic, after.getBytes(), false, QoS.EXACTLY_ONCE);
    }

    public static void connect(Context context) {
        // With no saved IM settings this returns silently and no connection is attempted.
        IMSettings setting = new IMSettingsRepo().load();
        if (setting == null) return;
        // Only the application context is passed on, never the caller's own context.
        IMService.getInstance().connect(
                context.getApplicationContext(),
                buildConnOpts(),
                buildMqttOpts(setting),
                buildProcessOpts()
        );
    }

    private static ConnOpts buildConnOpts() {
        // The IM endpoint is built on each connect from the current base URL.
        String imUrl = UrlManager.getInstance().getBaseUrl() + "/cgi/im/get/url";
        return new ConnOpts(imUrl).withFlags(3);
    }

    private static boolean shouldSkip(String tp) {
        return false;
    }

    private static MqttOpts buildMqttOpts(IMSettings setting) {
        // Only username, password and client id come from IMSettings; keep-alive, retry and
        // connect timeout are fixed here.
        return new MqttOpts(setting.getUsername(), setting.getPwd(), setting.getClientId())
                .withKeepAliveSeconds(5L)
                .withRetryMillis(15 * 1000L)
                .withConnectTimeoutMillis(10 * 1000L);
    }

    public static void stop() {
        // The steps run in this order inside one try. If unsubscribing or clearing throws,
        // disconnect is skipped and the exception is only logged.
        try {
            TopicSubscriber.unsubscribeChat();
            TopicSubscriber.clearAll();
            IMService.getInstance().disconnect();
        } catch (Exception e) {
            LogUtil.logDebug("IMClient", e.getMessage());
        }
    }

    public static String publishEncrypted(Topic topic, String payload) {
        return publishText(topic, payload, true);
    }
}
