/*
 * Lists the receivers of a red pack. Each row shows the receiver's avatar, name, time and amount,
 * and a luck marker that is visible only for the best receiver. The row under the last item has
 * its divider hidden.
 */
package com.brirovio.dd.ui.live.adapter.rp

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.RedPackDetailList
import com.brirovio.dd.ktex.loadImage
import com.brirovio.dd.util.DateUtil

class RedPackAdapter : BaseQuickAdapter<RedPackDetailList, BaseViewHolder>(R.layout.red_pack_received_item_layout) {
    override fun convert(helper: BaseViewHolder, t: RedPackDetailList?) {

        val avatar: AppCompatImageView = helper.getView(R.id.iv_avatar)
        val tvName = helper.getView<AppCompatTextView>(R.id.tv_name)
        val tvLuck = helper.getView<AppCompatTextView>(R.id.tv_luck)
        val timeTv = helper.getView<AppCompatTextView>(R.id.tv_time)
        val diamondTv = helper.getView<AppCompatTextView>(R.id.tv_diamonds)
        val lineView = helper.getView<View>(R.id.view_line)
        // When the item is null, the row's views keep whatever a recycled row last showed, and
        // only the divider below is updated.
        t?.let {
            avatar.loadImage(mContext,t.head)
            tvName.text = t.name
            timeTv.text = DateUtil.format(t.time,"yyyy.MM.dd HH:mm")
            diamondTv.text = t.amount.toString()
            if (t.isBest){
                tvLuck.visibility = View.VISIBLE
            }else{
                tvLuck.visibility = View.GONE
            }
        }
        // The divider shows on every row except the last one by position. For three items,
        // positions 0 and 1 show it and position 2 hides it.
        lineView.visibility = if (helper.adapterPosition != data.size - 1){
            View.VISIBLE
        }else{
            View.GONE
        }
    }
}
