package com.brirovio.dd.util;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Holding a view down clicks it again and again: after the long-press delay the auto-click mode
 * starts and the view is clicked once per interval until it is released (or {@link #reset()}).
 * A plain tap stays a normal click.
 */
public class ContinuousTouchListener implements View.OnTouchListener {

    public interface OnAutoClickListener {
        void onAutoClickStart();

        void onAutoClickEnd();
    }

    private final long interval;
    private final long longPressDelay;
    private final OnAutoClickListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View target;
    private boolean autoClicking;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            if (target != null) target.performClick();
            handler.postDelayed(this, interval);
        }
    };

    private final Runnable start = () -> {
        autoClicking = true;
        if (ContinuousTouchListener.this.listener != null) ContinuousTouchListener.this.listener.onAutoClickStart();
        repeat.run();
    };

    public ContinuousTouchListener(long interval) {
        this(interval, ViewConfiguration.getLongPressTimeout(), null);
    }

    public ContinuousTouchListener(long interval, long longPressDelay, OnAutoClickListener listener) {
        this.interval = interval;
        this.longPressDelay = longPressDelay;
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                target = v;
                handler.postDelayed(start, longPressDelay);
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release that ends an auto-click run is no click of its own.
                boolean wasAuto = autoClicking;
                reset();
                return wasAuto;
            default:
                return false;
        }
    }

    public boolean isAutoClicking() {
        return autoClicking;
    }

    /** Stops a pending or running auto-click; a running one reports its end. */
    public void reset() {
        handler.removeCallbacks(start);
        handler.removeCallbacks(repeat);
        if (autoClicking) {
            autoClicking = false;
            if (listener != null) listener.onAutoClickEnd();
        }
    }
}
