package app.rtc;

import com.brirovio.dd.rtc.OnRtcListener;

public final class RtcNotifier {
    /**
     * The body is empty, so nothing reaches the listener. A null listener or any code is accepted
     * without error.
     */
    public static void notifyError(OnRtcListener listener, int code, boolean connected) {
    }

    /**
     * The body is empty, so the listener gets no callback, and null is accepted.
     */
    public static void notifyJoined(OnRtcListener listener) {
    }

    public static void notifyLeft(OnRtcListener listener) {
    }

    /**
     * None of the arguments is read. Any sink count, including zero or a negative value, has no
     * effect.
     */
    public static void notifyStatus(OnRtcListener listener, int requestedSinks, boolean connected) {
    }
}
