/*
 * Turns vertical drags on a frame layout into slide callbacks. onInterceptTouchEvent watches the
 * touches bound for children and takes the gesture once it is clearly vertical and goes an allowed
 * way. From then on onTouchEvent hands each move's offset to move, which keeps the current offset
 * and picks the down or up callbacks. release turns the last offset into a complete or cancel
 * call. The two canSlide flags gate both the takeover and each move, and downY is shared by both
 * touch methods as the start of the drag.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * The live room's frame that a vertical drag slides to the previous room (drag down) or the next
 * one (drag up). While dragging the listener hears the offset (positive down, negative up); on
 * release a drag past a quarter of the height completes, a shorter one is cancelled.
 */
public class LiveSlideView extends FrameLayout {

    public interface OnSlideListener {
        void onDownMove(int offset);

        void onDownComplete();

        void onDownCancel();

        void onUpMove(int offset);

        void onUpComplete();

        void onUpCancel();

        void onSlideReset();
    }

    /**
     * Smallest move in pixels, scaled for the screen, before a touch counts as a drag.
     */
    private final int touchSlop;
    private boolean canSlideUp = true;
    private boolean canSlideDown = true;
    private float downX;
    private float downY;
    private boolean dragging;
    /**
     * Last offset passed to the listener; its sign tells which way the current drag goes, and
     * release reads it and sets it back to zero.
     */
    private int offset;
    private OnSlideListener onSlideListener;

    public LiveSlideView(Context context) {
        this(context, null);
    }

    public LiveSlideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSlideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    public void setCanSlideUp(boolean canSlideUp) {
        this.canSlideUp = canSlideUp;
    }

    public void setCanSlideDown(boolean canSlideDown) {
        this.canSlideDown = canSlideDown;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float dx = ev.getX() - downX;
                // Takes over only when the move passes the slop, is more vertical than horizontal
                // and goes a way that is allowed; a horizontal swipe, or a drag down while
                // canSlideDown is false, stays with the children.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)
                        && ((dy > 0 && canSlideDown) || (dy < 0 && canSlideUp))) {
                    // Set here so the first move that reaches onTouchEvent slides at once,
                    // measured from the downY saved above.
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Reached when no child took the down; returning true keeps the later events of this
            // gesture coming here.
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (event.getY() - downY);
                // Here the slop test looks at dy only, since no child is left to get a horizontal
                // swipe.
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    move(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Only a real lift can complete a slide; ACTION_CANCEL always ends in a cancel
                    // callback.
                    release(event.getActionMasked() == MotionEvent.ACTION_UP);
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void move(int dy) {
        if (onSlideListener == null) {
            offset = dy;
            return;
        }
        // A move in a blocked direction changes nothing, so offset keeps its last allowed value.
        // When the finger crosses back past the start, onSlideReset runs before the first move the
        // other way.
        if (dy > 0 && canSlideDown) {
            if (offset < 0) {
                onSlideListener.onSlideReset();
            }
            offset = dy;
            onSlideListener.onDownMove(dy);
        } else if (dy < 0 && canSlideUp) {
            if (offset > 0) {
                onSlideListener.onSlideReset();
            }
            offset = dy;
            onSlideListener.onUpMove(dy);
        }
    }

    private void release(boolean up) {
        int done = offset;
        offset = 0;
        // A drag that never reached an allowed move leaves offset at zero and makes no callback.
        if (onSlideListener == null || done == 0) {
            return;
        }
        // getHeight() / 4 is integer division. Example: a height of 1600 gives 400, so a lift at
        // -500 calls onUpComplete and one at -300 calls onUpCancel.
        boolean far = up && Math.abs(done) > getHeight() / 4;
        if (done > 0) {
            if (far) {
                onSlideListener.onDownComplete();
            } else {
                onSlideListener.onDownCancel();
            }
        } else {
            if (far) {
                onSlideListener.onUpComplete();
            } else {
                onSlideListener.onUpCancel();
            }
        }
    }
}
