/*
 * Callback for learning when the pusher's preview shows frames.
 */
package com.brirovio.dd.pusher;

public interface OnPusherListener {
    void onPreviewReady();
}
