/*
 * Binds each GiftPavilion item into a list row whose mode is set by the obtained flag given at
 * construction. When it is true, the row's background is put in its selected state and the naming
 * block with the namer's avatar is shown. When it is false, a progress block showing current out
 * of target is shown instead. The gift's icon, name and tag load in both modes, and the progress
 * values are written even while their container is hidden.
 */
package com.brirovio.dd.ui.giftpavilion.adapter

import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.GiftPavilion
import com.brirovio.dd.ktex.loadAvatar
import com.brirovio.dd.ktex.loadImage

class GiftPavilionObtainedAdapter(private val obtained: Boolean) : BaseQuickAdapter<GiftPavilion, BaseViewHolder>(
    R.layout.gift_pavilion_obtained_item_layout) {

    override fun convert(helper: BaseViewHolder, pavilion: GiftPavilion?) {
        pavilion?.run {
            val ivGift = helper.getView<AppCompatImageView>(R.id.iv_gift)
            val ivTag = helper.getView<AppCompatImageView>(R.id.iv_tag)
            val tvName = helper.getView<AppCompatTextView>(R.id.tv_name)
            val namingContainer = helper.getView<View>(R.id.naming_container)
            val ivNamingAvatar = helper.getView<AppCompatImageView>(R.id.iv_naming_avatar)
            val progressContainer = helper.getView<View>(R.id.progress_container)
            val tvCount = helper.getView<AppCompatTextView>(R.id.tv_count)
            val tvTotalCount = helper.getView<AppCompatTextView>(R.id.tv_total_count)
            val progressBar = helper.getView<ProgressBar>(R.id.progress_bar)
            val ivBg = helper.getView<AppCompatImageView>(R.id.iv_bg)
            ivBg!!.isSelected = obtained
            if (obtained) {
                namingContainer!!.visibility = View.VISIBLE
                progressContainer!!.visibility = View.GONE
            } else {
                namingContainer!!.visibility = View.GONE
                progressContainer!!.visibility = View.VISIBLE
            }
            // When gift is null these four views are left untouched, so a recycled row keeps the
            // previous item's images and name.
            gift?.run {
                ivGift!!.loadImage(mContext, iconUrl)
                tvName!!.text = name
                ivNamingAvatar!!.loadAvatar(mContext, namedImg)
                ivTag!!.loadImage(mContext, tagUrl)
            }

            tvCount!!.text = current.toString()
            tvTotalCount!!.text = "/$target"
            // Float division gives a percentage that is truncated toward zero. For example,
            // current 3 of target 8 gives 37.5, which shows as 37. A target of 0 yields NaN or
            // infinity, which toInt turns into 0 or Int.MAX_VALUE.
            progressBar!!.progress = (current.toFloat() / target.toFloat() * 100).toInt()
        }
    }

}
