package app.rtc;

import com.brirovio.dd.rtc.OnRtcListener;

/**
 * Hands the engine's channel events to a listener: joined, left, interrupted, errors and
 * connection status. A null listener is skipped.
 */
public final class RtcNotifier {
    /** The engine's connection state once a channel is joined. */
    private static final int STATE_CONNECTED = 3;

    public static void notifyError(OnRtcListener listener, int code, boolean connected) {
        if (listener != null) {
            listener.onRtcRemoteError(code, connected);
        }
    }

    /**
     * A join is reported as the connected status.
     */
    public static void notifyJoined(OnRtcListener listener) {
        if (listener != null) {
            listener.onRtcStatus(STATE_CONNECTED, true);
        }
    }

    public static void notifyLeft(OnRtcListener listener) {
        if (listener != null) {
            listener.onRtcLeft();
        }
    }

    public static void notifyInterrupted(OnRtcListener listener) {
        if (listener != null) {
            listener.onRtcInterrupted();
        }
    }

    public static void notifyStatus(OnRtcListener listener, int state, boolean connected) {
        if (listener != null) {
            listener.onRtcStatus(state, connected);
        }
    }
}
