/*
 * Binds SpecialNumber items to list rows. Each row shows the id in UserIdView, a switch mirroring
 * useState, and a remaining-time label. Taps on the switch go to the adapter's child click
 * listener. updateUseState then marks as in use only the items whose type matches and redraws the
 * list.
 */
package com.brirovio.dd.ui.bright.adapter

import android.graphics.Color
import android.widget.Switch
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.SpecialNumber
import com.brirovio.dd.ui.widget.UserIdView
import com.brirovio.dd.util.DateUtil
import com.brirovio.dd.util.SpannableStringBuilderUtil
import java.util.Calendar
import java.util.Date

/**
 *  光亮ID适配器
 */
class SpecialIdAdapter :
    BaseQuickAdapter<SpecialNumber, BaseViewHolder>(R.layout.special_id_item_layout) {

    override fun convert(helper: BaseViewHolder, item: SpecialNumber?) {
        val tvId = helper.getView<AppCompatTextView>(R.id.tv_id)
        val idView = helper.getView<UserIdView>(R.id.id_view)
        val tvTime = helper.getView<AppCompatTextView>(R.id.tv_time)
        val idBtn = helper.getView<Switch>(R.id.id_btn)
        helper.addOnClickListener(R.id.id_btn)
        item?.apply {
            idView.setIdInfo(type, this.id.toString(), resource, false)
            idBtn.isChecked = this.useState
            // A validTime more than ten years ahead is shown as "∞". For example, one twenty years
            // away displays the infinity sign instead of hours.
            val remainingTime = if (isPermanent(validTime)) {
                "∞"
            } else {
                // validTime is compared with System.currentTimeMillis(), so it is an epoch value
                // in milliseconds.
                DateUtil.formatDurationHours(validTime - System.currentTimeMillis())
            }
            tvTime.text = buildRemainingText(remainingTime)
        }

    }

    /**
     * 是否是永久ID
     */
    private fun isPermanent(validTime: Long): Boolean {
        val calendar = Calendar.getInstance().apply {
            time = Date()
            add(Calendar.YEAR, 10)
        }
        return validTime > calendar.time.time
    }

    private fun buildRemainingText(remainingTime: String): CharSequence {
        val text = "${mContext.getString(R.string.time_remaining)}： $remainingTime"
        // Only the remainingTime part of the label gets the pink color, not the prefix.
        return SpannableStringBuilderUtil.buildColorSpannable(
            text,
            remainingTime,
            Color.parseColor("#FF4E83")
        )
    }

    fun updateUseState(type: String) {
        for (i in 0 until data.size) {
            val item = data[i]
            // Every item whose type equals the argument is checked and all the others are
            // unchecked. If no type matches, every switch ends up off.
            item.useState = item.type == type
        }
        notifyDataSetChanged()
    }
}
