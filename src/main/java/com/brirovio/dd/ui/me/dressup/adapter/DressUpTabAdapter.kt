/*
 * Renders dress-up tags as text tabs with one selected at a time. selectTab marks only the tag at
 * the given position and redraws the list, and convert shows that tag as selected and in bold.
 */
package com.brirovio.dd.ui.me.dressup.adapter

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.DressUpTag

class DressUpTabAdapter : BaseQuickAdapter<DressUpTag, BaseViewHolder>(R.layout.item_live_list_tag) {

    override fun convert(helper: BaseViewHolder, item: DressUpTag?) {
        item?.let {
            helper.getView<AppCompatTextView>(R.id.tv_live_list_tag).apply {
                isSelected = it.isSelected
                text = it.name
                paint.isFakeBoldText = it.isSelected
            }
        }
    }

    /**
     * A position outside the list matches no index, so every tag ends up unselected.
     */
    fun selectTab(position: Int) {
        data.forEachIndexed { index, dressUpTag ->
            dressUpTag.isSelected = position == index
        }
        notifyDataSetChanged()
    }
}
