package com.brirovio.dd.util;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * Handler holding its target weakly, so queued messages do not keep it alive.
 */
public abstract class WeakHandler<T> extends Handler {

    private final WeakReference<T> weakReference;

    public WeakHandler(T t) {
        weakReference = new WeakReference<>(t);
    }

    protected abstract void handleTargetMessage(Message msg, @NonNull T t);

    @Override
    public final void handleMessage(Message msg) {
        T obj = weakReference.get();
        if (obj == null) {
            return;
        }
        handleTargetMessage(msg, obj);
    }

}
