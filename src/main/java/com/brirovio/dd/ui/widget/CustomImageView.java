package com.brirovio.dd.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.brirovio.dd.R;

/**
 * An icon that, while enableAnim is on, swings back and forth by civ_angel degrees (or turns
 * round and round with civ_moveRotate). civ_color, when set, tints the icon.
 */
public class CustomImageView extends AppCompatImageView {

    private final float angle;
    private final boolean moveRotate;
    private ObjectAnimator animator;
    private boolean enableAnim;

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomImageView);
        angle = a.getFloat(R.styleable.CustomImageView_civ_angel, 15f);
        moveRotate = a.getBoolean(R.styleable.CustomImageView_civ_moveRotate, false);
        if (a.hasValue(R.styleable.CustomImageView_civ_color)) {
            setColorFilter(a.getColor(R.styleable.CustomImageView_civ_color, 0));
        }
        a.recycle();
    }

    public boolean getEnableAnim() {
        return enableAnim;
    }

    public void setEnableAnim(boolean enableAnim) {
        this.enableAnim = enableAnim;
        if (enableAnim && isAttachedToWindow()) {
            start();
        } else if (!enableAnim) {
            stop();
        }
    }

    private void start() {
        if (animator != null) {
            return;
        }
        if (moveRotate) {
            animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            animator.setDuration(2000);
        } else {
            animator = ObjectAnimator.ofFloat(this, "rotation", 0f, -angle, angle, 0f);
            animator.setDuration(1000);
            animator.setStartDelay(1000);
        }
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    private void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setRotation(0f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (enableAnim) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
