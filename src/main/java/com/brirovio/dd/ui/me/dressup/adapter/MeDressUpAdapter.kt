/*
 * Shows at most four dress-up items as cards, each with a quality badge, a loaded preview image, a
 * type label and the item name. convert fills each card, and every card gets the same layered
 * background, built once on first use. The type label comes from the i18n repository. When that
 * text is empty, three known types fall back to local string resources.
 */
package com.brirovio.dd.ui.me.dressup.adapter

import android.graphics.Color
import android.graphics.drawable.LayerDrawable

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.DressUpList
import com.brirovio.dd.data.repository.I18nRepo
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.widget.BorderDrawable
import com.brirovio.dd.ui.widget.SquareCardView
import com.brirovio.dd.util.AppUtil
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.StyleHelper

class MeDressUpAdapter : BaseQuickAdapter<DressUpList, BaseViewHolder>(R.layout.me_dress_up_item_layout) {

    /**
     * Night mode is read only on first use, so that moment decides the border colors for the rest
     * of the adapter's life. The same LayerDrawable instance is then assigned to every card.
     */
    private val drawables by lazy {
        val item = mContext.resources.getDrawable(R.drawable.shape_me_dress_item_bg)
        val border = BorderDrawable(DensityUtil.dpToPx(1).toFloat())
        // Night mode passes five colors to the border and day mode passes three.
        border.setColors(
                if (AppUtil.isNightMode)
                    intArrayOf(
                            Color.parseColor("#31FFFFFF"),
                            Color.parseColor("#00FFFFFF"),
                            Color.parseColor("#319494DA"),
                            Color.parseColor("#00FFFFFF"),
                            Color.parseColor("#31FFFFFF"))
                else
                    intArrayOf(
                            Color.parseColor("#00FFFFFF"),
                            Color.parseColor("#FFFFFFFF"),
                            Color.parseColor("#00FFFFFF"))
        )
        // The border goes last in the array, so it draws on top of the background shape.
        LayerDrawable(arrayOf(item, border))
    }

    /**
     * Caps the row count at four. Seven items give 4, two items give 2, and null or empty data
     * gives 0. Items past the fourth are never bound.
     */
    override fun getItemCount(): Int {
        if (mData.isNullOrEmpty()) return 0
        return if (mData.size > 4) 4 else mData.size
    }

    override fun convert(helper: BaseViewHolder, item: DressUpList?) {
        val cardContainer = helper.getView<SquareCardView>(R.id.card_container)
        val ivLevel = helper.getView<AppCompatImageView>(R.id.iv_level)
        val ivBuzz = helper.getView<AppCompatImageView>(R.id.iv_preview)
        val tvBuzz = helper.getView<AppCompatTextView>(R.id.tv_type)
        val tvName = helper.getView<AppCompatTextView>(R.id.tv_name)
        // A null item leaves every view of the row untouched.
        item?.apply {
            cardContainer.apply {
                background = drawables
            }
            ivLevel.setImageResource(StyleHelper.getQualityIcon(quality))
            // The same placeholder resource is passed for both drawable arguments.
            ImageLoader.loadSized(
                    mContext,
                    iconUrl,
                    R.drawable.ic_placeholder_square_corner,
                    R.drawable.ic_placeholder_square_corner,
                    ivBuzz)
            tvBuzz.text = resolveTypeName(this)
            tvName.text = name
        }
    }

    /**
     * Prefers the translated text keyed by the item type. Only when that text is empty are BUBBLE,
     * CAR and HEAD_BOX mapped to local strings, and any other type keeps the empty text. The !!
     * throws if the repository returns null for the key.
     */
    private fun resolveTypeName(item: DressUpList): String {
        var result = I18nRepo.getInstance().getResource(item.type)!!
        if (result.isEmpty()) {
            result = when (item.type) {
                "BUBBLE" -> {
                    mContext.resources.getString(R.string.store_bubble)
                }
                "CAR" -> {
                    mContext.resources.getString(R.string.store_car)
                }
                "HEAD_BOX" -> {
                    mContext.resources.getString(R.string.store_headwear)
                }
                else -> result
            }
        }
        return result
    }
}
