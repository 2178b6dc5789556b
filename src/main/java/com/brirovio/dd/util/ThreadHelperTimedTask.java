/*
 * Runs a Callable on the current thread while posting every callback hook to the ThreadHelper main
 * Handler, so the hooks run on the main thread.
 */
package com.brirovio.dd.util;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class ThreadHelperTimedTask implements Runnable{
    
    ThreadHelper helper;
    Callable task;
    ThreadHelper.Callback callback;
    @Override
    public void run() {
        try {
            final CountDownLatch latch = new CountDownLatch(1);
            if (callback != null) {
                ThreadHelper.getHandler(helper).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStart();
                        latch.countDown();
                    }
                });
            }

            // Waits up to 1000 ms for the posted onStart to run before starting the task, and goes
            // on even if it has not run.
            latch.await(1000, TimeUnit.MILLISECONDS);

            // The task itself runs here on this runnable's own thread, not on the main thread.
            final Object result = task.call();

            if (callback != null) {
                ThreadHelper.getHandler(helper).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }
        } catch (final Throwable e) {
            if (callback != null) {
                ThreadHelper.getHandler(helper).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e);
                    }
                });
            }

        } finally {
            // onFinish is posted after onSuccess or onError on the same Handler, so the main
            // looper runs it last.
            if (callback != null) {
                ThreadHelper.getHandler(helper).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish();
                    }
                });
            }
        }
    }
}
