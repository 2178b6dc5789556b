/*
 * Lists recommended anchors, binding the avatar, title and name from each Anchor's userBase. Null
 * items leave the row's views as they were.
 */
package com.brirovio.dd.ui.live.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.Anchor
import com.brirovio.dd.ktex.loadAnchorAvatar

class LiveRoomRecommendAdapter : BaseQuickAdapter<Anchor, BaseViewHolder>(R.layout.live_room_recommend_item_layout) {
    override fun convert(helper: BaseViewHolder, item: Anchor?) {
        item?.let {
            val iv = helper.getView<AppCompatImageView>(R.id.iv)
            val tvTitle = helper.getView<AppCompatTextView>(R.id.tv_title)
            val tvName = helper.getView<AppCompatTextView>(R.id.tv_name)

            // Uses the loadAnchorAvatar extension, which is separate from the loadAvatar extension
            // used for user rows in AdminAdapter2.
            iv.loadAnchorAvatar(mContext, it.userBase.avatar)

            tvTitle.text = it.userBase.title
            tvName.text = it.userBase.name
        }
    }
}
