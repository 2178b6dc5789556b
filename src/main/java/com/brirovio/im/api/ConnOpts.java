/*
 * Holds the client id and an int flags value, default 127, that IMService hands to
 * IMSettingFetcher; withFlags changes this instance in place.
 */
package com.brirovio.im.api;

public final class ConnOpts {
    private String clientId;
    private int flags = 127;

    public int getFlags() {
        return this.flags;
    }

    public String getClientId() {
        return this.clientId;
    }

    public ConnOpts(String clientId) {
        this.clientId = clientId;
    }

    public ConnOpts withFlags(int flags) {
        this.flags = flags;
        return this;
    }
}
