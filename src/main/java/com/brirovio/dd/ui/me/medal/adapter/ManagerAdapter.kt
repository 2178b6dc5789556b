/*
 * Binds MedalAll items into a selectable medal grid where each row shows the name and icon, and
 * the item's selected flag drives the row view's selected state. countSelected reads the same
 * flags back from the adapter data, so the count reflects whatever selection the caller last wrote
 * into the items.
 */
package com.brirovio.dd.ui.me.medal.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.medal.MedalAll
import com.brirovio.dd.ktex.loadImage

/**
 * 勋章管理页面
 */
class ManagerAdapter :
    BaseQuickAdapter<MedalAll, BaseViewHolder>(R.layout.medal_dialog_item_layout) {

    override fun convert(helper: BaseViewHolder, all: MedalAll?) {
        all?.let {
            val ivIcon = helper.getView<AppCompatImageView>(R.id.iv_medal)
            val ivTitle = helper.getView<AppCompatImageView>(R.id.iv_title)
            val tvTitle = helper.getView<AppCompatTextView>(R.id.tv_title)
            tvTitle.text = it.name
            // Rows are recycled, so the selected state is written on every bind, false included.
            helper.itemView.isSelected = it.selected
            ivIcon.visibility = View.VISIBLE
            ivTitle.visibility = View.GONE
            ivIcon.loadImage(mContext, it.img)
        }
    }

    /**
     * Counts items whose selected flag is true by walking the adapter data; an empty list gives 0.
     */
    fun countSelected(): Int {
        var count = 0
        for (all in mData) {
            if (all.selected) {
                count++
            }
        }
        return count
    }
}
