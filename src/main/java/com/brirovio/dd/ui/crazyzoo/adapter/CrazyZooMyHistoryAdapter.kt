/*
 * Binds each CrazyZooHistory record to a row of the history list: date, round number, result
 * image, a multiplier bubble and the diamond amount. The constructor's mode sets, for every row
 * alike, whether the diamond and detail columns show. CrazyZooHelper styles the round number and
 * the bubble, and NumberFormater formats the amount.
 */
package com.brirovio.dd.ui.crazyzoo.adapter

import com.brirovio.dd.ktex.loadImageWithPlaceholder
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
import com.brirovio.dd.ui.widget.textview.GilroyHeavyItalicTextView
import com.brirovio.dd.util.NumberFormater

/**
 * mode is fixed for the adapter's lifetime, so every row gets the same column layout; only the
 * value 2 is treated specially.
 */
class CrazyZooMyHistoryAdapter(private val mode: Int) :
    BaseQuickAdapter<CrazyZooHistory, BaseViewHolder>(
        R.layout.crazy_zoo_history_item_layout
    ) {

    override fun convert(helper: BaseViewHolder, item: CrazyZooHistory?) {

        // A null item leaves the row's text and image views unchanged, but the column visibility
        // below is still applied.
        item?.let {
            val time: AppCompatTextView = helper.getView(R.id.tv_time)
            val num: AppCompatTextView = helper.getView(R.id.tv_num)
            val result: AppCompatImageView = helper.getView(R.id.iv_result)

            val timesContainer: FrameLayout = helper.getView(R.id.fl_times_container)
            val times: AppCompatTextView = helper.getView(R.id.tv_times)
            times.typeface = GilroyHeavyItalicTextView.gilroyHeavyItalicTypeface
            val diamonds: AppCompatTextView = helper.getView(R.id.tv_diamonds)

            time.text = item.dateStr
            CrazyZooHelper.setZooRound(item.roundNum, num)
            result.loadImageWithPlaceholder(mContext, item.imgUrl, R.drawable.ic_zoo_placeholder, R.drawable.ic_zoo_placeholder)
            // A positive integer multiple wins over the string one. If neither is set, the times
            // text is cleared and the bubble is hidden.
            if (item.multiple > 0) {
                times.text = "x${item.multiple}"
                CrazyZooHelper.setV1Bubble(item.multiple,timesContainer)
            } else if (!item.multipleV2.isNullOrBlank()) {
                times.text = "x${item.multipleV2}"
                CrazyZooHelper.setV2Bubble(item.multipleV2,timesContainer)
            } else {
                times.text = ""
                timesContainer.visibility = View.GONE
            }
            // The amount is turned into its decimal string first, so formatWithCommas receives
            // text, not a number.
            diamonds.text = NumberFormater.formatWithCommas( item.amount.toString())
        }
        // These lookups sit outside item?.let, so the column visibility is set for every bound
        // row. Both branches set all four views explicitly, so the result never depends on the
        // layout's default visibility.
        val dashed2: View = helper.getView(R.id.iv_dashed2)
        val diamondsContainer: View = helper.getView(R.id.ll_diamonds_container)
        val dashed3: View = helper.getView(R.id.iv_dashed3)
        val detail: View = helper.getView(R.id.iv_detail)
        // Mode 2 hides the diamond and detail columns
        if (mode == 2) {
            dashed2.visibility = View.GONE
            diamondsContainer.visibility = View.GONE
            dashed3.visibility = View.GONE
            detail.visibility = View.GONE
        } else {
            dashed2.visibility = View.VISIBLE
            diamondsContainer.visibility = View.VISIBLE
            dashed3.visibility = View.VISIBLE
            detail.visibility = View.VISIBLE
        }
    }
}
