/*
 * A frame layout that takes over an upward swipe from its children, unless the touch began in the
 * bottom 30% of the screen height, and tells a listener when the finger lifts.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.brirovio.dd.util.ScreenUtil

/**
 * 判断垂直滑动
 */

class TouchFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val screenHeight: Int by lazy {
        ScreenUtil.getScreenHeight(context)
    }

    /**
     * This is a view-relative y position, but it is compared with the full screen height.
     */
    private var touchStartY: Int = 0

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        ev?.apply {
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    touchStartY = y.toInt()
                }
                MotionEvent.ACTION_MOVE -> {
                    //底部 30%的区域不拦截
                    if (touchStartY > 0.7 * screenHeight) {
                        return false
                    } else {
                        // For example, a press at y 500 that moves to 390 gives -110, so the move
                        // is intercepted and later events come to onTouchEvent.
                        if (y.toInt() - touchStartY < -100) {
                            return true
                        }
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP) {
            // This fires only for events that reach this view itself, such as after an
            // interception.
            listener?.onTouchUp()
        }
        return super.onTouchEvent(event)
    }

    interface IOnTouchListener {
        fun onTouchUp()
    }


    var listener: IOnTouchListener? = null

}
