/*
 * Runs a Callable on the current thread with optional callback hooks: onStart first, then
 * onSuccess with the result or onError with any Throwable, and onFinish in every case.
 */
package com.brirovio.dd.util;

import java.util.concurrent.Callable;

class ThreadHelperTask implements Runnable{
    
    Callable task;
    ThreadHelper.Callback callback;
    @Override
    public void run() {
        try {
            if (callback != null) {
                callback.onStart();
            }

            final Object result = task.call();

            if (callback != null) {
                callback.onSuccess(result);
            }
        } catch (final Throwable e) {
            if (callback != null) {
                callback.onError(e);
            }

        } finally {
            if (callback != null) {
                callback.onFinish();
            }
        }
    }
}
