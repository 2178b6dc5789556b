/*
 * Supplies the parts of a floating-heart layout: init loads four heart drawables and one 30dp
 * layout rule that pins a heart bottom-centre, 56dp above the bottom edge, and onSizeChanged
 * caches the layout's own size. A cubic curve evaluator turns animation progress into a point, an
 * update listener moves a view to that point while fading it out, and an end listener detaches the
 * view once its animation ends. The evaluator and both listeners read the view, layout or control
 * points held in their own fields, so those fields must be filled before an animator using them
 * starts.
 */
package com.brirovio.dd.ui.widget.loveview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.rewardlayout.FixSizeImageView;
import com.brirovio.dd.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LoveLikeLayout extends RelativeLayout {

    /**
     * Four heart images in the fixed order ic_heart1 to ic_heart4, filled once by init.
     */
    private List<Drawable> heartDrawables;
    private int layoutWidth;
    private int layoutHeight;
    /**
     * One shared params object: centred horizontally, aligned to the parent bottom, sized
     * heartWidth by heartHeight, with bottomMargin below it.
     */
    private RelativeLayout.LayoutParams heartLayoutParams;
    private Random random;
    private int bottomMargin;
    private int heartWidth;
    private int heartHeight;

    public LoveLikeLayout(Context context) {
        this(context, null);
    }

    public LoveLikeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoveLikeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private Drawable loadDrawable(int drawableId) {
        return ContextCompat.getDrawable(getContext(), drawableId);
    }

    private void init() {
        heartDrawables = new ArrayList<>();
        heartDrawables.add(loadDrawable(R.drawable.ic_heart1));
        heartDrawables.add(loadDrawable(R.drawable.ic_heart2));
        heartDrawables.add(loadDrawable(R.drawable.ic_heart3));
        heartDrawables.add(loadDrawable(R.drawable.ic_heart4));
        heartWidth = DensityUtil.dpToPx(30);
        heartHeight = DensityUtil.dpToPx(30);
        heartLayoutParams = new RelativeLayout.LayoutParams(heartWidth, heartHeight);
        heartLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        heartLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        random = new Random();
        bottomMargin = DensityUtil.dpToPx(56);
        // The margin is copied into the params only after the rules are added, so these params
        // carry both the bottom alignment and the 56dp gap.
        heartLayoutParams.bottomMargin = bottomMargin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width and height are read here rather than in the constructor, where the view has no
        // size yet; both stay 0 until the first layout.
        layoutWidth = getWidth();
        layoutHeight = getHeight();
    }

    private class AnimationEndListener extends AnimatorListenerAdapter {

        private View targetView;
        LoveLikeLayout parentLayout;

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Clears the animator's listeners, this one included, before the view is taken down.
            animation.removeAllListeners();
            targetView.clearAnimation();
            if (targetView instanceof FixSizeImageView) {
                ((FixSizeImageView) targetView).setImageDrawable(null);
            }
            // A tagged view is removed with removeView, which also requests a new layout; an
            // untagged one uses removeViewInLayout, which skips that request.
            if (targetView.getTag() != null) {
                parentLayout.removeView(targetView);
            } else {
                parentLayout.removeViewInLayout(targetView);
            }
        }
    }

    private static class CurveUpdateLister implements ValueAnimator.AnimatorUpdateListener {

        private View targetView;

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();

            // Each frame puts the view's left and top at the curve point and fades it linearly
            // with progress: at fraction 0.25 alpha is 0.75, and at the end it is 0.
            ViewCompat.setX(targetView, pointF.x);
            ViewCompat.setY(targetView, pointF.y);
            ViewCompat.setAlpha(targetView, 1 - animation.getAnimatedFraction());
        }
    }

    /**
     * Cubic Bezier through start, two control points and end: at ratio 0 it returns start, at 1 it
     * returns end, and at 0.5 the four weights are 0.125, 0.375, 0.375 and 0.125.
     */
    private static class CurveEvaluator implements TypeEvaluator<PointF> {

        private PointF controlPointOne;
        private PointF controlPointTwo;

        @Override
        public PointF evaluate(float ratio, PointF startValue, PointF endValue) {
            float f = 1f - ratio;
            //把四个点带进公式
            PointF point = new PointF();//结果
            point.x = (float) Math.pow(f, 3) * (startValue.x)
                    + (float) Math.pow(f, 2) * 3 * ratio * (controlPointOne.x)
                    + (f) * 3 * (float) Math.pow(ratio, 2) * (controlPointTwo.x)
                    + (float) Math.pow(ratio, 3) * (endValue.x);

            point.y = (float) Math.pow(f, 3) * (startValue.y)
                    + (float) Math.pow(f, 2) * 3 * ratio * (controlPointOne.y)
                    + (f) * 3 * (float) Math.pow(ratio, 2) * (controlPointTwo.y)
                    + (float) Math.pow(ratio, 3) * (endValue.y);
            return point;
        }
    }
}
