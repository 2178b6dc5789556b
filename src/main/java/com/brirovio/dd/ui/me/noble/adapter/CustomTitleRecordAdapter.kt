/*
 * Binds each NobleTitleRecord into a custom_title_record_item_layout row. The same title fills
 * both the styled title view and a bracketed copy line, and the record time is formatted below
 * them.
 */
package com.brirovio.dd.ui.me.noble.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.NobleTitleRecord
import com.brirovio.dd.ui.widget.CustomerTitleView
import com.brirovio.dd.ui.widget.GradientTextView
import com.brirovio.dd.util.DateUtil

class CustomTitleRecordAdapter :
    BaseQuickAdapter<NobleTitleRecord, BaseViewHolder>(R.layout.custom_title_record_item_layout) {
    override fun convert(helper: BaseViewHolder, item: NobleTitleRecord?) {
        val titleView = helper.getView<CustomerTitleView>(R.id.custom_title)
        val textView = helper.getView<GradientTextView>(R.id.tv_title)
        val timeView = helper.getView<AppCompatTextView>(R.id.tv_time)
        // A null item skips all binding, so the recycled views keep whatever text a previously
        // bound row set.
        item?.let {
            titleView.text = it.title
            titleView.setTextSize(10F)
            textView.text = "Title copy [${it.title}]"
            timeView.text = DateUtil.formatDateTime(it.time)
        }
    }
}
