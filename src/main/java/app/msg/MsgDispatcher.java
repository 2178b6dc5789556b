package app.msg;

import com.brirovio.dd.data.im.listener.OnMsgListener;
import com.brirovio.dd.data.im.payload.PayloadWrapper;

/**
 * Every dispatch method here has an empty body and reads neither argument. A null listener or
 * wrapper therefore never throws, and a call has no effect whatever the payload holds. Callers can
 * invoke any of them in any order, any number of times, with identical results.
 */
public final class MsgDispatcher {
    /**
     * The body is empty, so the listener gets no callback for this payload. The call returns
     * normally even when both arguments are null.
     */
    public static void dispatchPayloadA(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadB(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadC(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadD(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadE(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadF(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadG(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadH(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadI(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadJ(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadK(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadL(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadM(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadN(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadO(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    /**
     * This method does not read the wrapper and does not notify the listener. Null arguments are
     * accepted without error.
     */
    public static void dispatchPayloadExtA(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadExtB(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadExtC(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadExtD(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadExtE(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadExtF(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadExtG(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadExtH(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadExtI(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadExtJ(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadExtK(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadExtL(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadExtM(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadExtN(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadExtO(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadExtP(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadExtQ(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadExtR(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadExtS(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadExtT(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    /**
     * The body is empty. Calling it any number of times with the same wrapper leaves no trace and
     * sends nothing to the listener.
     */
    public static void dispatchPayloadP(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadQ(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadR(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadS(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadT(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadU(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadV(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadW(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadX(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadY(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadZ(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    /**
     * This method reads neither argument, so a null or empty wrapper changes nothing. The listener
     * is never invoked from here.
     */
    public static void dispatchPayloadLowerA(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    /**
     * The body is empty. The call has no effect and cannot fail on null arguments.
     */
    public static void dispatchPayloadA0(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadLowerB(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadB0(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadLowerC(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadC0(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadLowerD(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadD0(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadLowerE(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadE0(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadLowerF(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadF0(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadLowerG(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadG0(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadLowerH(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadH0(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadLowerI(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadI0(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadLowerJ(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadJ0(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadLowerK(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadK0(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadLowerL(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadL0(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadLowerM(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void dispatchPayloadLowerN(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    /**
     * The body is empty, so no callback reaches the listener and no wrapper field is read.
     */
    public static void dispatchPayloadLowerO(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    /**
     * This method always returns true, whatever the listener or wrapper holds, including null for
     * both. A guard built on it therefore never blocks a dispatch.
     */
    public static boolean canDispatch(OnMsgListener listener, PayloadWrapper wrapper) {
        // The result is a constant and ignores both inputs.
        return true;
    }

    /**
     * The body holds only a comment, so the call returns at once without touching the listener or
     * the wrapper.
     */
    public static void dispatchPayloadLowerExtA(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void dispatchPayloadLowerExtB(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void dispatchPayloadLowerExtC(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void dispatchPayloadLowerExtD(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void dispatchPayloadLowerExtE(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void dispatchPayloadLowerExtF(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void dispatchPayloadLowerExtG(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void dispatchPayloadLowerExtH(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void dispatchPayloadLowerExtI(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void dispatchPayloadLowerExtJ(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void dispatchPayloadLowerExtK(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    /**
     * Like the other methods here, it has no effect, and null arguments are accepted.
     */
    public static void dispatchPayloadLowerP(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void dispatchPayloadLowerQ(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void dispatchPayloadLowerR(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void dispatchPayloadLowerS(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void dispatchPayloadLowerT(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void dispatchPayloadLowerU(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void dispatchPayloadLowerV(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void dispatchPayloadLowerW(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void dispatchPayloadLowerX(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void dispatchPayloadLowerY(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    /**
     * This is the last method in the class and behaves the same way: it has no side effect and
     * never throws on null.
     */
    public static void dispatchPayloadLowerZ(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }
}
