/*
 * Draws a horizontal row of star images from a rating. XML attributes set the star size, 8dp by
 * default, and the dimLeft mode. setImageUrls stores optional remote images, and each
 * setStarRating call clears the row and rebuilds it, so the URLs must be set before the rating.
 * Each star loads its URL through ImageLoader or falls back to the bundled star icon.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.brirovio.dd.R
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.util.DensityUtil

/**
 * PK控件布局
 */
class PkStarView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
):androidx.appcompat.widget.LinearLayoutCompat(context,attrs,defStyleAttr) {
    private val defaultSize = DensityUtil.dpToPx(8)
    private val starIcon = R.drawable.icon_pk_star
    // Star尺寸
    private var starSize: Int = 0
    private var normalImageUrl: String? = null

    private var selectedImageUrl: String? = null
    // 是否剩下的是选中色


    private var dimLeft = false

    init {
        val sa = context.obtainStyledAttributes(attrs, R.styleable.PkStarView)
        starSize = sa.getDimension(R.styleable.PkStarView_pks_size, defaultSize.toFloat()).toInt()
        dimLeft = sa.getBoolean(R.styleable.PkStarView_pks_all, false)

        sa.recycle()
    }


    private fun createImageView(index: Int, isSelected: Boolean): AppCompatImageView {
        val imageView = AppCompatImageView(context)
        // The view id equals the star index, counting up from 0.
        imageView.id = index
        imageView.layoutParams = androidx.appcompat.widget.LinearLayoutCompat.LayoutParams(starSize, starSize)
        imageView.visibility = View.VISIBLE
        if (isSelected) {
            if (!selectedImageUrl.isNullOrEmpty()) {
                ImageLoader.loadInto(imageView.context, selectedImageUrl, imageView)

            } else {
                if (normalImageUrl.isNullOrEmpty()) {
                    imageView.setImageResource(starIcon)
                } else {
                    ImageLoader.loadInto(imageView.context, normalImageUrl, imageView)
                }
                // Without a selected URL, a selected star reuses the normal image or the bundled
                // icon at 40% opacity, which sets it apart from normal stars.
                imageView.alpha = 0.4f
            }
        } else {
            if (!normalImageUrl.isNullOrEmpty()) {
                ImageLoader.loadInto(imageView.context, normalImageUrl, imageView)
            } else {
                imageView.setImageResource(starIcon)
            }
        }
        return imageView
    }

    fun setImageUrls(normalUrl: String?, selectedUrl: String?) {
        normalImageUrl = normalUrl
        selectedImageUrl = selectedUrl
    }

    fun setStarRating(starActivityNum: Int, starNum: Int) {
        if (childCount > 0) {
            removeAllViews()
        }
        if (dimLeft) {
            // In dimLeft mode, all starNum stars are drawn, and those from starActivityNum onward
            // count as selected. With 2 of 5, stars 0 and 1 are normal and stars 2 to 4 are
            // selected.
            for (index in 0 until starNum) {
                addView(createImageView(index, index >= starActivityNum))
            }
        } else {
            // Otherwise only the active stars are drawn, all unselected, and starNum is ignored.
            for (index in 0 until starActivityNum) {
                addView(createImageView(index, false))
            }
        }
    }
}
