/*
 * Tab strip of Noble levels whose selection state is stored on the Noble items themselves.
 * selectItem clears every flag, sets one, and rebinds all tabs so each tab's isSelected reflects
 * the new choice.
 */
package com.brirovio.dd.ui.me.noble.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.Noble
import com.brirovio.dd.ui.widget.GradientTextView

class NobleTabAdapter : BaseQuickAdapter<Noble, BaseViewHolder>(R.layout.noble_tab_item_layout) {
    override fun convert(helper: BaseViewHolder, item: Noble?) {
        val tvTab = helper.getView<GradientTextView>(R.id.tv_tab)
        item?.let {
            tvTab.text = it.getNobleName().id
            tvTab.isSelected = it.isSelected()
        }
    }

    fun selectItem(pos: Int): Noble? {
        // A position at or beyond the list size returns null and leaves the current selection
        // untouched.
        if (pos >= mData.size) return null
        for (noble in mData) {
            noble.setSelected(false)
        }
        mData[pos].setSelected(true)
        notifyDataSetChanged()
        return mData[pos]
    }
}
