/*
 * Carries an enabled flag, an RtcConfig and an optional long timestamp; the two constructors
 * differ only in whether the timestamp is given.
 */
package com.brirovio.dd.event;

import com.brirovio.dd.data.model.RtcConfig;

/**
 * rtc开关变化
 */
public class RtcConfigEvent {
    private boolean enabled;
    private RtcConfig config;
    private long timestamp;

    /**
     * Leaves timestamp at 0, so receivers cannot tell an omitted timestamp from an explicit 0.
     */
    public RtcConfigEvent(boolean enabled, RtcConfig config) {
        this.enabled = enabled;
        this.config = config;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public RtcConfig getConfig() {
        return config;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public RtcConfigEvent(boolean enabled, RtcConfig config, long timestamp) {
        this.enabled = enabled;
        this.config = config;
        this.timestamp = timestamp;
    }
}
