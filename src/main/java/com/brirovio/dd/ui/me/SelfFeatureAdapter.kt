package com.brirovio.dd.ui.me

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R

class SelfFeatureAdapter : BaseQuickAdapter<MeFeatureData, BaseViewHolder>(R.layout.item_feature_myself) {
    override fun convert(helper: BaseViewHolder, item: MeFeatureData?) {
        item ?: return
        val ivIcon : AppCompatImageView = helper.getView(R.id.iv_icon)
        val ivUnread : AppCompatImageView = helper.getView(R.id.tv_unread)
        val tvTitle : AppCompatTextView = helper.getView(R.id.tv_title)

        ivIcon.setImageResource(item.iconResId)
        ivUnread.isVisible = item.isUnread
        tvTitle.text = mContext.getString(item.titleResId)

    }

    fun setUnreadById(id: Int, unread: Boolean) {
        data.forEachIndexed { index, item ->
            if (item.id == id) {
                item.isUnread = unread
                notifyItemChanged(index)
                return
            }
        }
    }
}
