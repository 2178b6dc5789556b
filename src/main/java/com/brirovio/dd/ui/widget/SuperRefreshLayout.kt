/*
 * Swipe refresh layout that, once inflated, sets a four-colour spinner and moves the spinner's
 * pull end 100dp below its resting top.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brirovio.dd.R
import com.brirovio.dd.util.DensityUtil

class SuperRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {

    override fun onFinishInflate() {
        super.onFinishInflate()
        setColorSchemeResources(
            R.color.t_29E694,
            R.color.t_8062E7,
            R.color.t_FF4E83,
            R.color.t_262529
        )
        val originalOffsetTop = mOriginalOffsetTop
        // Passing true scales the spinner as it is pulled; the start stays at the existing offset
        // read from the superclass field.
        setProgressViewOffset(
            true,
            originalOffsetTop,
            originalOffsetTop + DensityUtil.dpToPx(100)
        )
    }
}
