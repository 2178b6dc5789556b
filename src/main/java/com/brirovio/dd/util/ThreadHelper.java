/*
 * A process-wide helper that runs work off the main thread on a bounded pool, and posts or cancels
 * work on the main thread. One lazily created instance holds the pool and a main-looper Handler.
 * The package-level getHandler gives the task classes that Handler, so their callbacks land on the
 * main thread.
 */
package com.brirovio.dd.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadHelper {

    /**
     * The holder class is loaded on the first getInstance call, so the instance is built lazily,
     * once and without locking.
     */
    private static class ThreadHelperHolder{
        private static final ThreadHelper INSTANCE = new ThreadHelper();
        static ThreadHelper getInstance(){
            return INSTANCE;
        }
    }
    private Handler pendingHandler;
    private final ThreadPoolExecutor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    static Handler getHandler(ThreadHelper helper) {
        return helper.mainHandler;
    }

    public static ThreadHelper getInstance(){
        return ThreadHelperHolder.getInstance();
    }
    public void removeAllCallbacks() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void removeCallback(Runnable runnable) {
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable);
        }
    }

    public void execute(Runnable runnable) {
        if (runnable != null) {
            executor.execute(runnable);
        }
    }

    public void removePendingCallback(Runnable runnable) {
        if(pendingHandler != null) {
            pendingHandler.removeCallbacks(runnable);
        }
    }
    public boolean postDelayed(Runnable runnable, long timeMillis) {
        if (runnable != null) {
            return mainHandler.postDelayed(runnable, timeMillis);
        }
        return false;
    }

    /**
     * Runs the runnable inline when already on the main thread. Otherwise it posts the runnable,
     * so it runs later and the call returns at once.
     */
    public void runOnMainThread(Runnable runnable) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    private ThreadHelper() {
        ThreadFactory threadFactory = (new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "AsyncTask #" + mCount.getAndIncrement());
                thread.setPriority(5);
                return thread;
            }
        });
        int cpuCount = Runtime.getRuntime().availableProcessors();
        // The core size stays between 2 and 4: 8 CPUs give min(7, 4) = 4, and 2 CPUs give max(2,
        // 1) = 2. The maximum for 8 CPUs is 17.
        int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
        int maxPoolSize = (cpuCount * 2 + 1);
        BlockingQueue<Runnable> threadQueue = new LinkedBlockingQueue<>(128);
        // Threads beyond the core start only once the 128-slot queue is full. When both are full,
        // the default policy rejects the task with an exception. Idle threads, core ones included,
        // end after 30 seconds.
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 30, TimeUnit.SECONDS, threadQueue, threadFactory);
        executor.allowCoreThreadTimeOut(true);
    }
    public abstract static class Callback<T> {
        protected void onStart() {
        }
        protected void onSuccess(T t) {
        }
        protected void onError(Throwable throwable) {
        }
        protected void onFinish() {
        }
    }
}
