/*
 * Frame layout that lets a horizontal swipe slide a registered set of child views off screen and
 * back, toggling a cleared state. dispatchTouchEvent stops the parent from intercepting once the
 * finger moves mostly sideways past the touch slop. onInterceptTouchEvent claims the gesture only
 * when its direction would toggle the current state, and onTouchEvent then drags the views with
 * the finger. On release, an animator carries them to a target, and its end listener flips
 * isCleared and notifies the listener when the views land at zero or a full width. The slide
 * direction comes from setSlideDirection and defaults to right.
 */
package com.brirovio.dd.ui.widget.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class ClearScreenLayout extends FrameLayout {
    public interface OnSlideClearListener {
        void onScreenCleared();
        void onScreenRestored();
    }

    /**
     * Recorded on ACTION_DOWN by both dispatchTouchEvent and onInterceptTouchEvent, and used as
     * the origin for every later delta in the gesture.
     */
    private int downX;
    private int downY;

    /**
     * Translation at the moment the gesture was claimed; drags are offset from it, and a short
     * release animates back to it.
     */
    private int startTranslation;
    private int targetTranslation;
    /**
     * Current offset of the sliding views; setSlideOffset keeps it on the allowed side of zero for
     * the slide direction.
     */
    private int translationX;

    private boolean slideToLeft = false;
    public boolean isCleared;

    private ArrayList<View> slidingViews = new ArrayList<>();
    private VelocityTracker velocityTracker;
    private ValueAnimator slideAnimator;
    private OnSlideClearListener slideListener;

    private int touchSlop;

    public ClearScreenLayout(Context context) {
        this(context, null);
    }

    public ClearScreenLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClearScreenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupSlide();
    }

    /**
     * Only views registered here move, not the layout itself; duplicates are skipped so each view
     * is translated once per update.
     */
    public void addSlidingViews(View... views) {
        for (View view : views) {
            if (!slidingViews.contains(view)) {
                slidingViews.add(view);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return super.dispatchTouchEvent(ev);
        }
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int xPos = (int) ev.getX();
                int yPos = (int) ev.getY();
                int xDiff = Math.abs(xPos - downX);
                int yDiff = Math.abs(yPos - downY);
                // A sideways move at least as large as the vertical one keeps an enclosing
                // scrolling parent from stealing the gesture.
                if (xDiff > touchSlop && xDiff >= yDiff) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Re-allow parent interception when the gesture ends, so the next gesture starts
                // unblocked.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (!isEnabled()) {
            return false;
        }

        int x = (int) ev.getX();
        int y = (int) ev.getY();

        // Fixed 10-pixel threshold for claiming, separate from the system touchSlop used in
        // dispatchTouchEvent.
        int slop = 10;

        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves during the release animation are not claimed, so a running animation is
                // not interrupted by a new drag.
                if (slideAnimator.isRunning()) {
                    break;
                }
                if (Math.abs(x - downX) <= Math.abs(y - downY)) {
                    break;
                }
                // Refreshed on every unclaimed move; the value kept is the translation at the
                // moment the gesture is claimed.
                startTranslation = translationX;
                // Example with a right slide (slideToLeft false) and not cleared: a 15-pixel move
                // left claims nothing, while a 15-pixel move right is claimed because it would
                // clear.
                if (x - downX < -slop) {
                    if (slideToLeft && !isCleared) {
                        return true;
                    } else if (!slideToLeft && isCleared) {
                        return true;
                    }
                } else if (x - downX > slop) {
                    // Slide right.
                    if (slideToLeft && isCleared) {
                        return true;
                    } else if (!slideToLeft && !isCleared) {
                        return true;
                    }
                }
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (!isEnabled()) {
            return super.onTouchEvent(ev);
        }

        // Every enabled event feeds the tracker, so the velocity read at release reflects the
        // gesture.
        velocityTracker.addMovement(ev);
        int x = (int) ev.getX();
        int dx = x - downX;


        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Example: startTranslation 0, downX 100, x 160 gives offset 60; with a left slide
                // the same offset clamps to 0.
                setSlideOffset(startTranslation + dx);
                return true;
            case MotionEvent.ACTION_UP:
                int absDx = Math.abs(dx);
                // With translationX at 0, targetTranslation stays 0 and the animator still
                // starts.
                targetTranslation = 0;
                if (translationX != 0) {
                    // Units of 10 ms give pixels per 10 ms, so the threshold of 20 equals 2000
                    // pixels per second.
                    velocityTracker.computeCurrentVelocity(10);
                    // Determine to restore
                    if (absDx <= getWidth() / 3 &&
                            !((velocityTracker.getXVelocity() > 20 && !slideToLeft && !isCleared) ||
                                    (velocityTracker.getXVelocity() > 20 && slideToLeft && isCleared) ||
                                    (velocityTracker.getXVelocity() < -20 && !slideToLeft && isCleared) ||
                                    (velocityTracker.getXVelocity() < -20 && slideToLeft && !isCleared))) {
                        // Short slide without a fling in the toggle direction: return to the
                        // position the slide started from.
                        targetTranslation = startTranslation;
                    } else {
                        // Otherwise complete the toggle: restore if cleared, clear if not.
                        if (isCleared) {
                            targetTranslation = 0;
                        } else {
                            if (slideToLeft) {
                                targetTranslation = -getWidth();
                            } else {
                                targetTranslation = getWidth();
                            }
                        }
                    }
                }
                // Runs even for a restore-in-place, so the end listener always gets a chance to
                // compare the final translation.
                slideAnimator.start();
                return true;
            default:
                break;
        }

        return super.onTouchEvent(ev);
    }

    private void setupSlide() {
        // Swallow all touch events.
        View swallowView = new View(getContext());
        swallowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        swallowView.setClickable(true);
        addView(swallowView, 0);

        velocityTracker = VelocityTracker.obtain();

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        // setDuration returns the same animator, so slideAnimator and animator refer to one 200 ms
        // animation from 0 to 1.
        slideAnimator = animator.setDuration(200);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Interpolates from the current translationX, which each frame updates, so each
                // frame covers a fraction of the remaining distance; at value 1 the offset equals
                // targetTranslation exactly.
                int offset = (int) (translationX + value * (targetTranslation - translationX));
                applyTranslation(ClearScreenLayout.this, offset);
            }
        });
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Notify listener.
                if (isCleared && translationX == 0) {
                    if (slideListener != null) {
                        slideListener.onScreenRestored();
                    }
                    isCleared = !isCleared;
                } else if (!isCleared && Math.abs(translationX) == getWidth()) {
                    if (slideListener != null) {
                        slideListener.onScreenCleared();
                    }
                    isCleared = !isCleared;
                }
            }
        });

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private void setSlideOffset(int offset) {
        // A left slide allows only offsets at or below zero and a right slide only at or above;
        // for example, a left slide given 40 moves to 0.
        if ((slideToLeft && offset > 0) || (!slideToLeft && offset < 0)) {
            offset = 0;
        }
        translationX = offset;
        for (int i = 0; i < slidingViews.size(); i++) {
            View view = slidingViews.get(i);
            view.setTranslationX(offset);
        }
    }

    public void setOnSlideListener(OnSlideClearListener listener) {
        slideListener = listener;
    }

    public void setSlideDirection(SlideDirection slideDirection) {
        slideToLeft = slideDirection == SlideDirection.LEFT;
    }

    private static void applyTranslation(ClearScreenLayout layout, int translation) {
        layout.setSlideOffset(translation);
    }
}
