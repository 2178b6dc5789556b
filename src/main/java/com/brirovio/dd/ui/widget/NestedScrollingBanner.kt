/*
 * A banner pager of Anchor items that also acts as a nested-scrolling parent for vertical scrolls.
 * It accepts only nested scrolls that include the vertical axis and records them through the
 * parent helper, so getNestedScrollAxes can report them. It consumes nothing before the child
 * scrolls and declines every fling. After the child scrolls, it scrolls itself by any downward
 * distance the child left unconsumed.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.NestedScrollingParent2
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import com.brirovio.dd.data.model.Anchor
import com.zhpan.bannerview.BannerViewPager

class NestedScrollingBanner @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : BannerViewPager<Anchor>(context,attrs,defStyleAttr), NestedScrollingParent2 {
    /**
     * Created on first use. It tracks the axes of the nested scroll in progress between
     * onNestedScrollAccepted and onStopNestedScroll.
     */
    private val parentHelper: NestedScrollingParentHelper by lazy {
        NestedScrollingParentHelper(this)
    }

    override fun getNestedScrollAxes() = parentHelper.nestedScrollAxes

    override fun onNestedFling(target: View, velocityX: Float,
                               velocityY: Float, consumed: Boolean): Boolean {
        return false
    }

    override fun onNestedPreScroll(target: View, dx: Int,
                                   dy: Int, consumed: IntArray, type: Int) {
        scrollBy(0, 0)
        // Zeroing both entries leaves the whole pre-scroll distance to the child, which sees it
        // before this view does.
        consumed[0] = 0
        consumed[1] = 0
    }

    override fun onNestedScroll(target: View, dxConsumed: Int,
                                dyConsumed: Int, dxUnconsumed: Int,
                                dyUnconsumed: Int, type: Int) {
        // 把子控件未消费的向下滑动交给自身滚动
        if (dyUnconsumed > 0) {
            scrollBy(0, dyUnconsumed)
        }
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        parentHelper.onNestedScrollAccepted(child, target, axes, type)
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        // A scroll is accepted if the vertical bit is set, even when the horizontal bit is set as
        // well; purely horizontal scrolls are refused.
        return (axes and ViewCompat.SCROLL_AXIS_VERTICAL) != 0
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        parentHelper.onStopNestedScroll(target, type)
    }
}
