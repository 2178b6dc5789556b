/*
 * A single process-wide instance that sends named events to Firebase Analytics, to AppsFlyer, or
 * to both, using the application instance as the Context. The Firebase instance is created on the
 * first log unless `initAnalytics` runs first. Methods that take an Event send its event name.
 * `logPurchase` and `trackEverywhere` fill the parameter maps for both services from the same
 * values.
 */
package com.brirovio.dd.analytics;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.data.model.BillingPurchase;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports what users do: to Firebase Analytics, to AppsFlyer, or to both ("everywhere").
 */
public class Analytics {

    private static final Analytics INSTANCE = new Analytics();

    private FirebaseAnalytics firebase;

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return MainApplication.getInstance();
    }

    public void initAnalytics() {
        firebase = FirebaseAnalytics.getInstance(context());
    }

    private FirebaseAnalytics firebase() {
        // The Firebase instance is created on first use, so logging works even when
        // `initAnalytics` was never called.
        if (firebase == null) initAnalytics();
        return firebase;
    }

    /**
     * This does the same as `logEvent(event)`: it sends to Firebase only, with no parameters.
     */
    public void logFirebaseEvent(Event event) {
        logEvent(event, null);
    }

    public void logEvent(Event event) {
        logEvent(event, null);
    }

    /** A Firebase event with the given parameters (may be null). */
    public void logEvent(Event event, Map<String, String> ext) {
        logFirebase(event.getEventName(), ext);
    }

    public void track(Event event) {
        logEventEverywhere(event);
    }

    public void logEventEverywhere(Event event) {
        logFirebaseEvent(event);
        logAppsFlyerEvent(event);
    }

    public void logAppsFlyerEvent(Event event) {
        // AppsFlyer receives an empty map, not null, and no listener.
        logAppsFlyerEvent(event.getEventName(), new HashMap<>(), null);
    }

    public void logAppsFlyerEvent(String eventName, Map<String, Object> values, AppsFlyerRequestListener listener) {
        AppsFlyerLib.getInstance().logEvent(context(), eventName, values, listener);
    }

    public void logAppsFlyerEventWithListener(String eventName, Map<String, Object> values, AppsFlyerRequestListener listener) {
        logAppsFlyerEvent(eventName, values, listener);
    }

    /** A completed purchase, with its revenue, to both. */
    public void logPurchase(BillingPurchase purchase) {
        // Micros are converted to whole currency units, so 4_990_000 becomes 4.99.
        double revenue = purchase.getPriceMicros() / 1_000_000.0;
        Map<String, Object> values = new HashMap<>();
        // AppsFlyer receives the revenue as a number, while Firebase receives the same amount as a
        // string under "value".
        values.put(AFInAppEventParameterName.REVENUE, revenue);
        values.put(AFInAppEventParameterName.CURRENCY, purchase.getCurrency());
        values.put(AFInAppEventParameterName.CONTENT_ID, purchase.getSku());
        logAppsFlyerEvent(AFInAppEventType.PURCHASE, values, null);

        Map<String, String> ext = new HashMap<>();
        ext.put("value", String.valueOf(revenue));
        ext.put("currency", purchase.getCurrency());
        ext.put("item_id", purchase.getSku());
        logFirebase("purchase", ext);
    }

    /** Gifts sent, with how many. */
    public void trackSendGift(long count) {
        trackEverywhere("send_gift", "count", String.valueOf(count));
    }

    public void trackWishSent() {
        trackEverywhere("wish_sent", null, null);
    }

    /** Anchors followed, with how many. */
    public void trackFollowAnchors(List<Long> userIds) {
        // A null list is counted as 0 anchors.
        trackEverywhere("follow_anchors", "count", String.valueOf(userIds == null ? 0 : userIds.size()));
    }

    private void trackEverywhere(String eventName, String key, String value) {
        Map<String, String> ext = new HashMap<>();
        Map<String, Object> values = new HashMap<>();
        // Without a key, both maps stay empty, so Firebase receives an empty Bundle rather than
        // null.
        if (key != null) {
            ext.put(key, value);
            values.put(key, value);
        }
        logFirebase(eventName, ext);
        logAppsFlyerEvent(eventName, values, null);
    }

    private void logFirebase(String eventName, Map<String, String> ext) {
        Bundle bundle = null;
        // A null map sends no Bundle at all, while an empty map sends an empty one.
        if (ext != null) {
            bundle = new Bundle();
            for (Map.Entry<String, String> entry : ext.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        firebase().logEvent(eventName, bundle);
    }
}
