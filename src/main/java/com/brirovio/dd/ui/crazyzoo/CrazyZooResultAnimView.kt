/*
 * Builds a horizontally scrolling strip of fixed-size images from drawable resource ids. The init
 * block puts one wrap-content horizontal container inside the scroll view, so the strip can grow
 * wider than the view and be scrolled. setData fills the container with image views and Space
 * spacers. All sizes are converted from dp once, when the view is constructed.
 */
package com.brirovio.dd.ui.crazyzoo

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.Space

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat

import com.brirovio.dd.util.DensityUtil

class CrazyZooResultAnimView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {
    private val container: LinearLayoutCompat

    private val ivSize = DensityUtil.dpToPx(22)
    private val spacing = DensityUtil.dpToPx(16)
    private val edgeSpacing = DensityUtil.dpToPx(29)


    init {
        container = LinearLayoutCompat(context)
        container.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        container.gravity = Gravity.CENTER_VERTICAL
        container.orientation = LinearLayoutCompat.HORIZONTAL
        addView(container)

    }

    private fun getIv(): AppCompatImageView {
        val iv = AppCompatImageView(context)
        iv.layoutParams = FrameLayout.LayoutParams(ivSize, ivSize)
        iv.adjustViewBounds = true
        return iv
    }

    private fun createSpacer(width: Int): Space {
        val space = Space(context)
        // A height of 0 is enough because only the width takes up space in the horizontal
        // container.
        val params = LinearLayoutCompat.LayoutParams(width, 0)
        space.layoutParams = params
        return space
    }

    /**
     * Appends to whatever the container already holds. With three ids the order is: edge 29dp,
     * image, 16dp, image, 16dp, image, edge 29dp, about 156dp in all. With one id only the first
     * branch runs, giving edge, image, 16dp and no trailing edge spacer.
     */
    fun setData(imgs: ArrayList<Int>) {
        for (i in imgs.indices) {
            val iv = getIv()
            iv.setImageResource(imgs[i])
            when (i) {
                0 -> {
                    container.addView(createSpacer(edgeSpacing))
                    container.addView(iv)
                    container.addView(createSpacer(spacing))
                }
                (imgs.size - 1) -> {
                    container.addView(iv)
                    container.addView(createSpacer(edgeSpacing))
                }
                else -> {
                    container.addView(iv)
                    container.addView(createSpacer(spacing))
                }
            }
        }
    }


}
