/*
 * Gson model for analytics payloads sent by web pages: an event name plus a map of values, where a
 * missing map reads back as a new empty one.
 */
package com.brirovio.dd.ui.js;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class JsEvent {

    @SerializedName("eventType")
    private String eventType;

    @SerializedName("eventValues")
    private Map<String, Object> eventValues;

    public String getEventType() {
        return eventType;
    }

    public Map<String, Object> getEventValues() {
        return eventValues == null ? new HashMap<>() : eventValues;
    }
}
