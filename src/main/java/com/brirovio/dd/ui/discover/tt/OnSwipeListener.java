/*
 * Callbacks for card swipes: a start notice, a progress value with its direction while dragging,
 * and the position and direction when a swipe completes.
 */
package com.brirovio.dd.ui.discover.tt;

import androidx.recyclerview.widget.RecyclerView;

public interface OnSwipeListener<T> {
    void onSwipeStart();
    void onSwiping(RecyclerView.ViewHolder viewHolder, float value, int direction);
    /**
     * 滑动完成
     * @param viewHolder
     * @param position
     */
    void onSwiped(RecyclerView.ViewHolder viewHolder, int position, int direction);
}
