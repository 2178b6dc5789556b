/*
 * Draws a circular countdown and drives it with a ValueAnimator that runs from 1 to 0 over the
 * interval. start builds that animator from the current interval and repeat count, so setters
 * called later only count from the next start. Each animation frame stores the fraction, ticks the
 * listener when the whole second left changes, and redraws; onDraw sweeps the arc by that
 * fraction. cancel, release and detaching from the window stop the animator without an end call.
 */
package com.brirovio.dd.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

/**
 * A countdown ring: over interval milliseconds the ring empties clockwise from the top. The
 * listener hears the time left about every second and the end of each run; a repeat count of -1
 * runs it again and again, 0 runs it once.
 */
public class PkInviteProgressView extends View {

    /**
     * The callers name the two calls in two ways: each tick goes to onProgressTick and
     * onProgressUpdate, each end to onProgressFinished and onProgressComplete.
     */
    public interface OnProgressListener {
        /**
         * Empty default bodies let a listener override only the calls it needs.
         */
        default void onProgressTick(long leftMillis) {
        }

        default void onProgressUpdate(long leftMillis) {
        }

        default void onProgressFinished() {
        }

        default void onProgressComplete() {
        }
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Length of one run in milliseconds; 30 seconds unless set.
     */
    private long interval = 30_000L;
    /**
     * Extra runs after the first, as ValueAnimator counts them: 0 runs once, 2 runs three times,
     * and any negative value never stops.
     */
    private int repeatCount;
    /**
     * Share of the ring still drawn, from 1 (full) to 0 (empty); the animator writes it and onDraw
     * reads it.
     */
    private float fraction = 1f;
    /**
     * Whole second of the last tick; -1 makes the first frame of a run always tick.
     */
    private long lastTickSecond = -1;
    private ValueAnimator animator;
    private OnProgressListener progressListener;

    public PkInviteProgressView(Context context) {
        this(context, null);
    }

    public PkInviteProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkInviteProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FFFF4D7F"));
    }

    public void setProgressListener(@Nullable OnProgressListener listener) {
        progressListener = listener;
    }

    public void setInterval(long interval) {
        // Negative values become 0, because ValueAnimator.setDuration rejects a negative duration.
        this.interval = Math.max(0, interval);
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    /**
     * Starts a full run, stopping one that is under way.
     */
    public void start() {
        // Stopping the old animator first keeps its listeners from reporting into the new run.
        cancel();
        fraction = 1f;
        lastTickSecond = -1;
        animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(interval);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(repeatCount < 0 ? ValueAnimator.INFINITE : repeatCount);
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            long left = (long) (fraction * interval);
            // Rounds the time left up to whole seconds. Example: with 30000 ms, a fraction of 0.49
            // leaves 14700 ms, which is second 15; the next tick fires once left drops to 14000,
            // which is second 14.
            long second = (left + 999) / 1000;
            if (second != lastTickSecond) {
                lastTickSecond = second;
                notifyTick(left);
            }
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Set by cancel, so the end callback that follows a cancel reports nothing.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Each new pass starts its ticks afresh, and each finished pass is reported.
                lastTickSecond = -1;
                notifyFinished();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    // Draws the ring empty and reports the end. An endless run never gets here,
                    // since it ends only by cancel.
                    fraction = 0f;
                    invalidate();
                    notifyFinished();
                }
            }
        });
        animator.start();
    }

    /**
     * restart starts a full run; otherwise a run already under way goes on.
     */
    public void startProgress(boolean restart) {
        if (restart || !isRunning()) {
            start();
        }
    }

    /**
     * Stops the countdown where it is, with no end call.
     */
    public void cancel() {
        if (animator != null) {
            ValueAnimator running = animator;
            // Nulled before cancel so isRunning is false at once and a second cancel does nothing.
            // Removing the update listener stops any further fraction change, so the ring stays
            // where it stopped.
            animator = null;
            running.removeAllUpdateListeners();
            running.cancel();
        }
    }

    public void release() {
        cancel();
        progressListener = null;
    }

    private void notifyTick(long left) {
        if (progressListener != null) {
            progressListener.onProgressTick(left);
            progressListener.onProgressUpdate(left);
        }
    }

    private void notifyFinished() {
        if (progressListener != null) {
            progressListener.onProgressFinished();
            progressListener.onProgressComplete();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so it no longer calls back into a detached view.
        cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = progressPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        // Squares the ring in the middle of the view and insets it by half the stroke so the
        // stroke is not clipped.
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // -90 degrees is the top, and a positive sweep goes clockwise. Example: a fraction of 0.25
        // draws the quarter from 12 to 3 o'clock.
        canvas.drawArc(oval, -90, 360 * fraction, false, progressPaint);
    }
}
