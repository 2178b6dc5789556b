/*
 * Binds each history entry to a cell with its gift image, a multiplier bubble chosen from the
 * numeric or the string multiple, and the amount formatted by NumberFormater.
 */
package com.brirovio.dd.ui.crazyzoo.adapter

import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.crazyzoo.CrazyZooHelper
import com.brirovio.dd.data.model.crazyzoo.CrazyZooHistory
import com.brirovio.dd.ktex.loadImage
import com.brirovio.dd.util.NumberFormater

class CrazyZooHistoryDetailAdapter :
    BaseQuickAdapter<CrazyZooHistory, BaseViewHolder>(R.layout.crazy_zoo_history_detail_item_layout) {
    override fun convert(helper: BaseViewHolder, item: CrazyZooHistory?) {
        item?.let {
            val iv = helper.getView<AppCompatImageView>(R.id.iv)
            val tvTimesContainer = helper.getView<FrameLayout>(R.id.fl_times_container)
            val tvTimes = helper.getView<AppCompatTextView>(R.id.tv_times)
            val tvDiamonds = helper.getView<AppCompatTextView>(R.id.tv_diamonds)
            iv.loadImage(mContext, it.imgUrl)
            val giftMultiple = item.multiple
            // A positive numeric multiple wins. The string multipleV2 is used only when multiple
            // is zero or less. If neither is set, the bubble is hidden.
            if (giftMultiple > 0) {
                // For example, multiple 5 gives "x5" on the V1 bubble, while multiple 0 with
                // multipleV2 "10" gives "x10" on the V2 bubble.
                tvTimes.text = "x${giftMultiple}"
                CrazyZooHelper.setV1Bubble(item.multiple, tvTimesContainer)
            } else if (!item.multipleV2.isNullOrBlank()) {
                tvTimes.text = "x${item.multipleV2}"
                val multiple = item.multipleV2
                CrazyZooHelper.setV2Bubble(multiple, tvTimesContainer)
            } else {
                tvTimes.text = ""
                // Clearing the text as well leaves no old value in a recycled cell.
                tvTimesContainer.visibility = View.GONE
            }
            // The amount is set on every branch, including when the bubble is hidden.
            tvDiamonds.text = NumberFormater.formatWithK(item.amount)

        }

    }
}
