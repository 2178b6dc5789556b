/*
 * Binds red-pack history rows, with the layout chosen by the type given at construction. For
 * "send_out", a row shows the pack kind and how many packs were received out of the total, with
 * the sent count highlighted. For any other type, the row shows the sender's name and hides the
 * received text. Both branches then fill in the creation date and the amount.
 */
package com.brirovio.dd.ui.live.adapter.rp

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.RedPackRecord
import com.brirovio.dd.ktex.setHighlightText
import com.brirovio.dd.util.DateUtil

class RedPackRecordAdapter(private val type: String) :
    BaseQuickAdapter<RedPackRecord, BaseViewHolder>(R.layout.red_pack_record_item_layout) {

    override fun convert(helper: BaseViewHolder, t: RedPackRecord?) {
        val tvTitle = helper.getView<AppCompatTextView>(R.id.tv_title)
        val tvTime = helper.getView<AppCompatTextView>(R.id.tv_time)
        val tvDiamondView = helper.getView<AppCompatTextView>(R.id.tv_diamonds)
        val tvReceivedDesc = helper.getView<AppCompatTextView>(R.id.tv_received)
        t?.let {

            // The cast requires the parent of tv_diamonds to be a RelativeLayout; any other parent
            // makes it throw ClassCastException.
            val params = tvDiamondView.layoutParams as RelativeLayout.LayoutParams
            if (TextUtils.equals(type, "send_out")) {
                // The diamonds view is placed left of tv_received; rules added here persist on
                // reused rows, since none are removed.
                params.addRule(RelativeLayout.LEFT_OF, R.id.tv_received)
                tvReceivedDesc.visibility = View.VISIBLE
                // Any record type other than "normal" is titled as a full-service red envelope.
                tvTitle.text = if (TextUtils.equals(t.type, "normal")) {
                    mContext.resources.getString(R.string.normal_red_envelope)
                } else {
                    mContext.resources.getString(R.string.full_service_red_envelope)
                }
                // For 3 sent out of 10, the text reads "Already received: 3/10", and "3" is passed
                // as the part to highlight.
                tvReceivedDesc.setHighlightText(
                    "Already received: " + t.sentCount + "/" + t.totalCount,
                    "${t.sentCount}",
                    Color.parseColor("#FF7F06")
                )
            } else {
                params.addRule(RelativeLayout.CENTER_VERTICAL)
                // INVISIBLE, unlike GONE, keeps tv_received occupying its space in the
                // RelativeLayout.
                tvReceivedDesc.visibility = View.INVISIBLE
                tvTitle.text = t.fromUser
            }
            tvTime.text = DateUtil.format(it.createTime,"yyyy.MM.dd")
            tvDiamondView.text = t.amount.toString()
        }
    }
}
