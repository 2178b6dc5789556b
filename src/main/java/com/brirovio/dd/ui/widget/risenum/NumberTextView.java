/*
 * Displays a long that animates from a start value to an end value over one second, slowing toward
 * the end. Each animator frame maps the 0..1 fraction onto the range and formats it, with comma
 * grouping when addDots is set.
 */
package com.brirovio.dd.ui.widget.risenum;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * A number that counts up (or down) from one value to another; with dots added it is written with
 * thousands separators (1,234,567).
 */
public class NumberTextView extends AppCompatTextView {

    private static final long DURATION = 1000L;

    private boolean addDots;
    private ValueAnimator animator;

    public NumberTextView(Context context) {
        this(context, null);
    }

    public NumberTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NumberTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAddDots(boolean addDots) {
        this.addDots = addDots;
    }

    String format(long value) {
        // Locale.US fixes the separator as a comma on every device: 1234567 becomes 1,234,567.
        return addDots ? String.format(Locale.US, "%,d", value) : String.valueOf(value);
    }

    /**
     * Counts from from to to, ending on to.
     */
    public void setRiseNumber(long from, long to) {
        if (animator != null) {
            // A running count is stopped first so two animators never write the text at once.
            animator.cancel();
        }
        setText(format(from));
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            // The fraction is scaled in double and rounded: counting from 100 to 1100, a fraction
            // of 0.5 shows 600, and fraction 1 lands exactly on to.
            setText(format(from + Math.round((to - from) * (double) f)));
        });
        animator.start();
    }

    public void animateNumber(long from, long to) {
        setRiseNumber(from, to);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // end() jumps to the final value, so the text is left on to instead of a number from
            // midway.
            animator.end();
            animator = null;
        }
        super.onDetachedFromWindow();
    }
}
