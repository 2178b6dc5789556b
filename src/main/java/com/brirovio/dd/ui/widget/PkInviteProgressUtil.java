/*
 * Holds one static method that takes a listener and progress value and ignores both.
 */
package com.brirovio.dd.ui.widget;

public final class PkInviteProgressUtil {

    public static void notifyProgress(PkInviteProgressView.OnProgressListener listener, long progress) {
        // no-op
    }
}
