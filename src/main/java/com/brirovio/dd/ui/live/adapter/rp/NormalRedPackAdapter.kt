/*
 * Lists red-pack price options where a tap chooses one. The select flag lives on each
 * RedPackPriceInfo: convert mirrors it into the row's selected state, selectItem rewrites the
 * flags and redraws the list, and getSelectedItem reads them back.
 */
package com.brirovio.dd.ui.live.adapter.rp

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.RedPackPriceInfo
import com.brirovio.dd.util.NumberFormater

class NormalRedPackAdapter : BaseQuickAdapter<RedPackPriceInfo, BaseViewHolder>(R.layout.red_pack_item_layout) {

    override fun convert(helper: BaseViewHolder, t: RedPackPriceInfo?) {
        t?.let {
            helper.setText(R.id.tv_diamonds, NumberFormater.formatWithCommas(t.amount.toString()))
            helper.setText(R.id.tv_count, "${t.count} ${mContext.resources.getString(R.string.red_envelope_number)}")
            helper.itemView.isSelected = t.select
            helper.itemView.setOnClickListener {
                selectItem(t, this,it)
            }
        }
    }

    private fun selectItem(info: RedPackPriceInfo, adapter: NormalRedPackAdapter,itemView: View) {
        info.apply {
            // Tapping the row that is already selected returns early, so a tap can never clear the
            // selection.
            if (select) {
                return
            }
            adapter.data.forEach {
                it.select = false
            }
            select = true
            adapter.notifyDataSetChanged()
        }

    }

    /**
     * 获取数据
     */
    fun getSelectedItem(): RedPackPriceInfo? {
        var selectItem: RedPackPriceInfo? = null
        // Scans the whole list, so the last flagged item wins; returns null when nothing is
        // selected or the list is empty.
        data.forEach {
            if (it.select) {
                selectItem = it
            }
        }
        return selectItem
    }
}
