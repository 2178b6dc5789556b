/*
 * Shows profile statistic rows in two layouts. Each Data picks its layout through layoutType, and
 * init registers the type values 0 and 1. convert fills the icon, title and count the same way for
 * both, so both layouts need views with the ids iv, tv_title and tv_count.
 */
package com.brirovio.dd.ui.live.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brirovio.dd.R

class ProfileDataAdapter : BaseMultiItemQuickAdapter<ProfileDataAdapter.Data, BaseViewHolder>(null) {


    companion object {
    }

    init {
        addItemType(0, R.layout.profile_data_item_lauout)
        addItemType(1, R.layout.profile_data_item_lauout2)
    }


    override fun convert(helper: BaseViewHolder, item: Data?) {
        // A null item leaves the recycled row unchanged.
        if (item == null) return

        val iv = helper.getView<AppCompatImageView>(R.id.iv)
        val tvTitle = helper.getView<AppCompatTextView>(R.id.tv_title)
        val tvCount = helper.getView<AppCompatTextView>(R.id.tv_count)
        iv.setImageResource(item.resId)
        tvTitle.setText(item.titleResId)
        // count is untyped and shown through toString, e.g. 12 becomes "12".
        tvCount.text = item.count.toString()
    }


    /**
     * layoutType alone decides the layout through getItemType; type is not read by this adapter.
     */
    data class Data(val type: Int, val resId: Int, val titleResId: Int, val count: Any, val layoutType: Int) : MultiItemEntity {

        companion object {

        }

        override fun getItemType(): Int {
            return layoutType
        }
    }


}
