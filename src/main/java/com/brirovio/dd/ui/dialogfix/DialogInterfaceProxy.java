/*
 * Wraps each of the four dialog listener types in a proxy that holds the real listener only
 * through a WeakReference, so whatever stores the proxy does not keep the listener reachable. At
 * event time each proxy reads the reference and forwards the call if the listener is still alive;
 * otherwise the event is silently dropped. The caller must therefore keep its own strong reference
 * to the listener for as long as callbacks are wanted.
 */
package com.brirovio.dd.ui.dialogfix;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.lang.ref.WeakReference;

/**
 * Wraps dialog listeners so the dialog only holds them through weak references.
 */
public class DialogInterfaceProxy {
    /**
     * Each wrap method builds a new proxy every time, even for a null listener; a proxy around
     * null simply forwards nothing.
     */
    public static DialogInterface.OnShowListener wrapOnShowListener(DialogInterface.OnShowListener listener) {
        return new ProxyOnShowListener(listener);
    }

    public static DialogInterface.OnDismissListener wrapOnDismissListener(DialogInterface.OnDismissListener listener) {
        return new ProxyOnDismissListener(listener);
    }

    public static DialogInterface.OnCancelListener wrapOnCancelListener(DialogInterface.OnCancelListener listener) {
        return new ProxyOnCancelListener(listener);
    }

    public static DialogInterface.OnKeyListener wrapOnKeyListener(DialogInterface.OnKeyListener listener) {
        return new ProxyOnKeyListener(listener);
    }

    public static class ProxyOnShowListener implements DialogInterface.OnShowListener {

        /**
         * The only link to the wrapped listener; once the listener is garbage-collected, get()
         * returns null for good.
         */
        private WeakReference<DialogInterface.OnShowListener> listenerRef;

        public ProxyOnShowListener(DialogInterface.OnShowListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onShow(final DialogInterface dialog) {
            // Read the reference once into a local, so the listener cannot be cleared between the
            // null check and the call.
            DialogInterface.OnShowListener listener = listenerRef.get();
            if (listener != null) {
                listener.onShow(dialog);
            }
        }
    }

    public static class ProxyOnCancelListener implements DialogInterface.OnCancelListener {

        private WeakReference<DialogInterface.OnCancelListener> listenerRef;

        public ProxyOnCancelListener(DialogInterface.OnCancelListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onCancel(final DialogInterface dialog) {
            DialogInterface.OnCancelListener listener = listenerRef.get();
            if (listener != null) {
                listener.onCancel(dialog);
            }
        }
    }

    public static class ProxyOnDismissListener implements DialogInterface.OnDismissListener {

        private WeakReference<DialogInterface.OnDismissListener> listenerRef;

        public ProxyOnDismissListener(DialogInterface.OnDismissListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onDismiss(final DialogInterface dialog) {
            DialogInterface.OnDismissListener listener = listenerRef.get();
            if (listener != null) {
                listener.onDismiss(dialog);
            }
        }
    }

    public static class ProxyOnKeyListener implements DialogInterface.OnKeyListener {

        private WeakReference<DialogInterface.OnKeyListener> listenerRef;

        public ProxyOnKeyListener(DialogInterface.OnKeyListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            DialogInterface.OnKeyListener listener = listenerRef.get();
            if (listener != null) {
                return listener.onKey(dialog, keyCode, event);
            }
            // With no live listener, the key is reported as not consumed, so the dialog goes on
            // with its own key handling.
            return false;
        }
    }
}
