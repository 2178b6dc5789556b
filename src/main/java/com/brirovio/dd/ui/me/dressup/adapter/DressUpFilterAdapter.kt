/*
 * Lists filter chips and supports multi-select by toggling. The selected positions and their ids
 * sit in two lists that are always changed together. toggleSelection updates both lists and the
 * visible chip, while convert restores the chip state from selectedPositions when rows rebind.
 * getSelectedIds hands callers the adapter's own id list.
 */
package com.brirovio.dd.ui.me.dressup.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.DressUp

class DressUpFilterAdapter : BaseQuickAdapter<DressUp.Filter, BaseViewHolder>(R.layout.dress_up_filter_item_layout) {

    private val selectedPositions = mutableListOf<Int>()
    /**
     * Holds the ids in the order they were selected, in step with selectedPositions.
     */
    private val selectedIds = arrayListOf<String>()

    override fun convert(helper: BaseViewHolder, item: DressUp.Filter?) {
        val tv = helper.getView<TextView>(R.id.tv)
        tv.text = item?.getName()
        tv.isSelected = selectedPositions.contains(helper.adapterPosition)
    }

    fun toggleSelection(position: Int) {
        // Expects the row to be laid out, because the holder lookup is cast without a null check.
        val vh = recyclerView.findViewHolderForLayoutPosition(position) as BaseViewHolder
        val tvFilter = vh.getView<TextView>(R.id.tv)
        if (selectedPositions.contains(position)) {
            // Removes the value position, not the index, since the list holds Int elements.
            selectedPositions.remove(position)
            selectedIds.remove(mData[position].id)
            tvFilter.isSelected = false
        }
        else {
            selectedPositions.add(position)
            selectedIds.add(mData[position].id)
            tvFilter.isSelected = true
        }
    }

    fun getSelectedIds() = selectedIds
}
