/*
 * Renders a single-line centred title on an optional drawable background and, when a positive
 * sweep rate is set in XML, animates a light band across it. Attributes are read once in the
 * constructor and angle and moveRotate are final, so slant and speed cannot change later. The
 * animator is created in onAttachedToWindow and cancelled on detach; onSizeChanged sizes the
 * gradient and onDraw shifts it by shineOffset, which the animator updates each frame.
 */
package com.brirovio.dd.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A custom (noble) title: its text (c_text, c_textSize) on its badge background (c_background),
 * with a light band slanted by c_angel degrees that sweeps across it c_moveRotate times a second
 * (0 keeps it off).
 */
public class CustomerTitleView extends AppCompatTextView {

    private final Paint shinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shineMatrix = new Matrix();
    /**
     * Final, so a view created in code with the one-argument constructor keeps the defaults of 30
     * degrees and no sweep.
     */
    private final float angle;
    private final float moveRotate;
    private ValueAnimator animator;
    private float shineOffset = -1f;

    public CustomerTitleView(Context context) {
        this(context, null);
    }

    public CustomerTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, com.brirovio.dd.R.styleable.CustomerTitleView);
        angle = a.getFloat(com.brirovio.dd.R.styleable.CustomerTitleView_c_angel, 30f);
        moveRotate = a.getFloat(com.brirovio.dd.R.styleable.CustomerTitleView_c_moveRotate, 0f);
        // Each attribute is applied only when present, so an unset c_background, c_text or
        // c_textSize keeps what the style or text view already gave.
        if (a.hasValue(com.brirovio.dd.R.styleable.CustomerTitleView_c_background)) {
            setBackground(a.getDrawable(com.brirovio.dd.R.styleable.CustomerTitleView_c_background));
        }
        if (a.hasValue(com.brirovio.dd.R.styleable.CustomerTitleView_c_text)) {
            setText(a.getString(com.brirovio.dd.R.styleable.CustomerTitleView_c_text));
        }
        if (a.hasValue(com.brirovio.dd.R.styleable.CustomerTitleView_c_textSize)) {
            // getDimension returns pixels, so the size is set in px to avoid scaling it a second
            // time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(com.brirovio.dd.R.styleable.CustomerTitleView_c_textSize, getTextSize()));
        }
        a.recycle();
        // Set after the attributes, so these override any gravity or line settings from XML.
        setGravity(Gravity.CENTER);
        setSingleLine(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check stops a second attach from adding another animator; with moveRotate 0
        // none is created and onDraw draws no band.
        if (moveRotate > 0 && animator == null) {
            // The offset runs from -1 to 2 widths, so each cycle starts and ends with the band off
            // the view.
            animator = ValueAnimator.ofFloat(-1f, 2f);
            // Duration is 1000 / moveRotate ms, e.g. two sweeps a second give 500 ms.
            animator.setDuration((long) (1000 / moveRotate));
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(a -> {
                shineOffset = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the field means a later attach builds a fresh animator.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A quarter of the width, at least 1 px, e.g. 30 px for a 120 px title; the white is fixed
        // at alpha 110.
        float band = Math.max(1, w / 4f);
        shinePaint.setShader(new LinearGradient(0, 0, band, 0,
                new int[]{Color.TRANSPARENT, Color.argb(110, 255, 255, 255), Color.TRANSPARENT},
                null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shader exists only after the first size change, and without an animator the text is
        // drawn with no band.
        if (animator == null || shinePaint.getShader() == null) {
            return;
        }
        // The gradient is tilted by angle degrees and then moved by shineOffset widths, e.g. -0.5
        // on a 120 px title shifts it 60 px left.
        shineMatrix.setRotate(angle);
        shineMatrix.postTranslate(shineOffset * getWidth(), 0);
        shinePaint.getShader().setLocalMatrix(shineMatrix);
        canvas.drawRect(0, 0, getWidth(), getHeight(), shinePaint);
    }
}
