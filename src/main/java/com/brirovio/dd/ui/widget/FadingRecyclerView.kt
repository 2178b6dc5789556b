/*
 * Makes a RecyclerView fade only its trailing horizontal edge: the left edge strength is zero in
 * left-to-right locales and the right one is zero in right-to-left locales, while the other side
 * keeps RecyclerView's own value.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.text.TextUtilsCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

class FadingRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Taken from the locale on each call, not from the view's layout direction.
     */
    private val isRtl: Boolean
        get() = TextUtilsCompat.getLayoutDirectionFromLocale(context.resources.configuration.locale) == ViewCompat.LAYOUT_DIRECTION_RTL

    override fun getLeftFadingEdgeStrength(): Float {
        return if (isRtl) {
            super.getLeftFadingEdgeStrength()
        } else {
            0.0f
        }
    }

    override fun getRightFadingEdgeStrength(): Float {
        return if (isRtl) {
            0.0f
        } else {
            super.getRightFadingEdgeStrength()
        }
    }
}
