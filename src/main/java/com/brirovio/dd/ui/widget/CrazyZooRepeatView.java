/*
 * A text view that plays a brief shrink-and-return scale pulse on demand. The running AnimatorSet
 * is kept in one field, so a new pulse cancels the previous one and detaching from the window
 * cancels and drops it.
 */
package com.brirovio.dd.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The "repeat last bet" button of the Crazy Zoo game; startAnim gives it a short press pulse.
 */
public class CrazyZooRepeatView extends AppCompatTextView {

    private AnimatorSet pulse;

    public CrazyZooRepeatView(Context context) {
        this(context, null);
    }

    public CrazyZooRepeatView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CrazyZooRepeatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startAnim() {
        // Cancelling the running pulse first keeps two sets from animating the same scale
        // properties at once.
        if (pulse != null) {
            pulse.cancel();
        }
        pulse = new AnimatorSet();
        // Both axes go from 1 to 0.85 and back together, so the view shrinks to 85% and returns
        // within the 300 ms below.
        pulse.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.85f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.85f, 1f));
        pulse.setDuration(300);
        pulse.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before super so no animation keeps updating a view that has left the window.
        if (pulse != null) {
            pulse.cancel();
            pulse = null;
        }
        super.onDetachedFromWindow();
    }
}
