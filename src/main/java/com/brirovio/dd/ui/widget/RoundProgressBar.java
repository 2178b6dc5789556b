/*
 * Draws a disc with a pie slice over it whose angle follows an integer progress kept between 0 and
 * 100. Progress comes from the rpb_progress attribute or from setProgress, both clamped, and each
 * set redraws.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.brirovio.dd.R;

/**
 * A round progress: a filled disc in rpb_background_color and, inside it (rpb_internal_padding
 * in from its edge), a pie in rpb_progress_color that grows clockwise from the top as progress
 * goes from 0 to 100.
 */
public class RoundProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float internalPadding;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        backgroundPaint.setColor(a.getColor(R.styleable.RoundProgressBar_rpb_background_color, Color.parseColor("#33FFFFFF")));
        progressPaint.setColor(a.getColor(R.styleable.RoundProgressBar_rpb_progress_color, Color.WHITE));
        internalPadding = a.getDimension(R.styleable.RoundProgressBar_rpb_internal_padding, 2 * getResources().getDisplayMetrics().density);
        progress = clamp(a.getInt(R.styleable.RoundProgressBar_rpb_progress, 0));
        a.recycle();
    }

    private static int clamp(int value) {
        // Out-of-range values are pinned: -5 becomes 0 and 130 becomes 100.
        return Math.max(0, Math.min(100, value));
    }

    public void setProgress(int progress) {
        this.progress = clamp(progress);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the smaller side so the disc stays round and centered in a view that is not square.
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, size / 2, backgroundPaint);
        // The pie's radius is the disc's radius less the padding, which leaves a ring of
        // background color around it.
        float radius = size / 2 - internalPadding;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Starts at -90 degrees (the top) and sweeps clockwise; true joins the arc to the center
        // to make a pie. Example: progress 25 sweeps 90 degrees, to 3 o'clock.
        canvas.drawArc(oval, -90, 360f * progress / 100, true, progressPaint);
    }
}
