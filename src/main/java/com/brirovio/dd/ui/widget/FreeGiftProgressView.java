/*
 * Adds a stopped flag and a seconds-based listener on top of PkInviteProgressView's countdown.
 * setProgressListener wraps the given listener in the parent's millisecond listener, converting
 * ticks to whole seconds and marking the view stopped when the countdown finishes; start, stop and
 * release keep the flag in step.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The ring round a free gift that counts down the time until the gift can be sent again; its
 * listener hears when the time is up.
 */
public class FreeGiftProgressView extends PkInviteProgressView {

    public interface OnProgressListener {
        void onProgressFinished();

        default void onProgressTick(long leftSeconds) {
        }
    }

    /**
     * Starts true, so a view that was never started reports stopped.
     */
    private boolean stopped = true;

    public FreeGiftProgressView(Context context) {
        this(context, null);
    }

    public FreeGiftProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeGiftProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgressListener(@Nullable OnProgressListener listener) {
        setProgressListener(listener == null ? null : new PkInviteProgressView.OnProgressListener() {
            @Override
            public void onProgressTick(long leftMillis) {
                // Integer division rounds down, so 2999 ms left is reported as 2 seconds.
                listener.onProgressTick(leftMillis / 1000);
            }

            @Override
            public void onProgressFinished() {
                // The flag is set before the listener runs, so a listener calling isStopped
                // already sees true.
                stopped = true;
                listener.onProgressFinished();
            }
        });
    }

    @Override
    public void start() {
        // Cleared before the parent starts.
        stopped = false;
        super.start();
    }

    public void stop() {
        cancel();
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    @Override
    public void release() {
        super.release();
        stopped = true;
    }
}
