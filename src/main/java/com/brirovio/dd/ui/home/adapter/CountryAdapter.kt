/*
 * Binds CountryTag items to country cells with a name, a circular flag and a border around the
 * selected tag. setSelectedPosition marks the chosen item and redraws every row, and convert then
 * shows the border view only on selected rows. Every row is given the same lazily built border
 * drawable, with its colors chosen by night mode.
 */
package com.brirovio.dd.ui.home.adapter

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.CountryTag
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.widget.BorderDrawable
import com.brirovio.dd.util.AppUtil
import com.brirovio.dd.util.DensityUtil

class CountryAdapter : BaseQuickAdapter<CountryTag, BaseViewHolder>(R.layout.country_select_item_layout) {

    /**
     * One instance, built with 2 dp and a 12 dp radius, is assigned to every row's border view, so
     * setColors on it changes the border wherever it is shown.
     */
    private val drawable by lazy {
        BorderDrawable(DensityUtil.dp2px(2).toFloat()).apply { setRadius(DensityUtil.dp2px(12).toFloat()) }
    }

    /**
     * Night-mode border colors, alternating between half-transparent and fully transparent white.
     */
    private val gradientColors = intArrayOf(
        Color.parseColor("#80FFFFFF"),
        Color.parseColor("#00FFFFFF"),
        Color.parseColor("#80FFFFFF"),
        Color.parseColor("#00FFFFFF"),
        Color.parseColor("#80FFFFFF")
    )

    private val plainColors = intArrayOf(
        Color.parseColor("#232129"),
        Color.parseColor("#232129")
    )

    /**
     * Selects only the item at position and clears the rest; a position outside the list, such as
     * -1, leaves nothing selected.
     */
    fun setSelectedPosition(position: Int) {
        data.forEachIndexed { index, countryTag ->
            countryTag.isSelected = position == index
        }
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: CountryTag?) {
        val rootView = holder.getView<FrameLayout>(R.id.root_view)
        val borderView = holder.getView<View>(R.id.border_view)
        val ivFlag = holder.getView<AppCompatImageView>(R.id.iv_country_flag)
        val tvName = holder.getView<AppCompatTextView>(R.id.tv_country_name)

        item?.apply {
            tvName.isSelected = isSelected
            // The root view copies the text view's selected state so both use the same look.
            rootView.isSelected = tvName.isSelected
            tvName.text = name
            ImageLoader.loadCircle(
                mContext,
                icon,
                R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar,
                ivFlag
            )
            // Colors are set only for a selected row; unselected rows keep the shared drawable as
            // it is but hide the border view.
            if (isSelected) {
                if (AppUtil.isNightMode()) {
                    drawable.setColors(gradientColors)
                } else {
                    drawable.setColors(plainColors)
                }
            }
            borderView.background = drawable
            borderView.visibility = if (isSelected) View.VISIBLE else View.GONE
        }
    }

}
