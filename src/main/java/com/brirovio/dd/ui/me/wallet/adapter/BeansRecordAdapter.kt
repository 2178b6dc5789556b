/*
 * Binds one BeansRecord into each item_beans_record row: its title, its time as a date string in
 * the device locale, and its count with a sign and a color chosen by whether the count is
 * positive.
 */
package com.brirovio.dd.ui.me.wallet.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.BeansRecord
import java.text.SimpleDateFormat
import java.util.Date

class BeansRecordAdapter: BaseQuickAdapter<BeansRecord, BaseViewHolder>(R.layout.item_beans_record) {
    override fun convert(helper: BaseViewHolder, record: BeansRecord?) {
        // A null record leaves the row's views unchanged.
        if (record != null) {
            val tvTitle = helper.getView<TextView>(R.id.tv_title)
            val tvDate = helper.getView<TextView>(R.id.tv_date)
            val tvValue = helper.getView<TextView>(R.id.tv_value)
            tvTitle.text = record.title
            val locale = mContext.resources.configuration.locale
            // Date(long) reads time as milliseconds since the epoch, shown in the default time
            // zone.
            tvDate.text = SimpleDateFormat("yyyy-MM-dd HH:mm",locale).format(Date(record.time))
            // Only positive counts get an explicit plus and the first color: 5 shows "+5", while
            // -3 shows "-3" and 0 shows "0", both in the second color.
            if (record.count > 0){
                tvValue.setTextColor(Color.parseColor("#FF4EBD7A"))
                tvValue.text = "+"+record.count
            }else{
                tvValue.setTextColor(Color.parseColor("#FFFFA800"))
                tvValue.text = "${record.count}"
            }
        }

    }
}
