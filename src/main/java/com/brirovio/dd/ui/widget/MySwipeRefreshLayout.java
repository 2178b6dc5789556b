/*
 * SwipeRefreshLayout that stops intercepting a gesture once it proves mostly horizontal, leaving
 * the rest of that gesture to child views.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {
  private final int touchSlop;
  private float downX;
  private float downY;
  private boolean horizontalSwipe;

  public MySwipeRefreshLayout(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downY = ev.getY();
        downX = ev.getX();
        horizontalSwipe = false;
        break;
      case MotionEvent.ACTION_MOVE:
        if (horizontalSwipe) {
          return false;
        }
        float currentY = ev.getY();
        float dy = Math.abs(currentY - downY);
        float dx = Math.abs(ev.getX() - downX);
        // A move counts as horizontal when its x distance exceeds both the touch slop and its y
        // distance; with slop 16, dx 20 and dy 10 qualifies. Once set, the flag stays until the
        // next DOWN.
        if (dx > touchSlop && dx > dy) {
          horizontalSwipe = true;
          return false;
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        horizontalSwipe = false;
        break;
    }

    // DOWN, UP, CANCEL and undecided moves still reach super, so pull-to-refresh keeps tracking
    // them.
    return super.onInterceptTouchEvent(ev);
  }
}
