/*
 * Keeps a header hidden above its content and lets a vertical nested scroll pull it into view with
 * resistance. The layout's own scrollY, kept between -headerHeight and 0, sets how much of the
 * header shows. onNestedPreScroll moves it, and snapBack animates it back to 0 when a touch ends.
 */
package com.brirovio.dd.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.NestedScrollingParent2
import androidx.core.view.ViewCompat

class HideTopLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr), NestedScrollingParent2 {

    private var headerHeight: Int = 0

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Needs at least two children: child 1 is the header, placed just above the top edge, and
        // child 0 is the content.
        val headerView = getChildAt(1)
        headerHeight = headerView.measuredHeight
        val contentView = getChildAt(0)
        headerView.layout(0, -headerView.measuredHeight, headerView.measuredWidth, 0)
        contentView.layout(0, 0, contentView.measuredWidth, contentView.measuredHeight)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        return axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {

    }

    override fun onStopNestedScroll(target: View, type: Int) {

    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
    ) {

    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        var hideTop = false
        if (dy > 0) {
            // scrollY < 1 means scrollY is at most 0.
            hideTop = -headerHeight <= scrollY && scrollY < 1
        }

        var showTop = false

        if (dy < 0) {
            showTop = (-headerHeight <= scrollY && scrollY < 1) && (!ViewCompat.canScrollVertically(
                target, -1
            ) && type == ViewCompat.TYPE_TOUCH) // nested 遇到任何一个可以滑动 就不要放开头部
        }

        if (hideTop || showTop) {
            // Keeps scrollY within [-headerHeight, 0]; for example, headerHeight 300, scrollY -290
            // and dy -30 give -10.
            val preConsumed: Int = clampScrollDelta(dy)
            // Only a third of the delta moves the view while all of it is reported as consumed, so
            // the target does not scroll and the header trails the finger; for example, dy -60
            // moves scrollY by -20.
            scrollBy(0, preConsumed / 3)
            consumed[1] = preConsumed
        }
    }

    private fun clampScrollDelta(dy: Int): Int {
        val scrollY = scrollY
        val newScrollY = scrollY + dy
        return if (newScrollY > 0) {
            0 - scrollY
        } else if (newScrollY < (-headerHeight)) {
            (-headerHeight) - scrollY
        } else {
            dy
        }
    }

    private var animating = false
    private fun snapBack() {
        // Only a revealed header is animated; over 300 ms scrollY returns to 0.
        if (scrollY < 0) {
            val animator = ValueAnimator.ofInt(scrollY, 0)
            animator.addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                if (value == 0) {
                    animating = false
                }
                scrollTo(0, value)
            }
            animator.duration = 300
            animator.start()
            animating = true
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Runs on every up or cancel event, before the children see it.
        if (ev?.action == MotionEvent.ACTION_CANCEL || ev?.action == MotionEvent.ACTION_UP) {
            snapBack()
        }

        return super.dispatchTouchEvent(ev)
    }
}
