/*
 * A Handler base that holds its target weakly and passes each message to handleTargetMessage only
 * while the target is still reachable. handleMessage is final, so subclasses cannot skip this
 * check.
 */
package com.brirovio.dd.util;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {

    private final WeakReference<T> weakReference;

    public WeakHandler(T target) {
        weakReference = new WeakReference<>(target);
    }

    protected abstract void handleTargetMessage(Message msg, @NonNull T target);

    @Override
    public final void handleMessage(Message msg) {
        T target = weakReference.get();
        if (target == null) {
            return;
        }
        handleTargetMessage(msg, target);
    }

}
