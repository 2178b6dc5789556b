/*
 * A LinearLayoutManager whose smooth scrolls move at a density-scaled slower speed. It reports the
 * target of every smooth scroll it starts to an optional listener. The listener fires when the
 * scroll begins, not when it reaches the position.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class BannerLinearLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView?,
        state: RecyclerView.State?,
        position: Int
    ) {
        val linearSmoothScroller: LinearSmoothScroller =
            object : LinearSmoothScroller(recyclerView!!.context) {
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                    // Returns milliseconds per pixel. At 440 dpi this is about 0.45 ms, so 1000 px
                    // takes about 455 ms.
                    return 200f / displayMetrics?.densityDpi!!
                }
            }
        linearSmoothScroller.targetPosition = position
        startSmoothScroll(linearSmoothScroller)
    }

    fun setOnPositionChangeListener(onPositionChangeListener: IOnPositionChangeListener?) {
        // Passing null turns notifications off.
        this.onPositionChangeListener = onPositionChangeListener
    }

    private var onPositionChangeListener: IOnPositionChangeListener? = null

    override fun startSmoothScroll(smoothScroller: RecyclerView.SmoothScroller?) {
        super.startSmoothScroll(smoothScroller)
        if (null != onPositionChangeListener) {
            // Runs for any smooth scroller started through this manager, not only those from
            // smoothScrollToPosition.
            onPositionChangeListener?.onPositionChanged(smoothScroller!!.targetPosition)
        }

    }

    interface IOnPositionChangeListener {
        fun onPositionChanged(position: Int)
    }
}
