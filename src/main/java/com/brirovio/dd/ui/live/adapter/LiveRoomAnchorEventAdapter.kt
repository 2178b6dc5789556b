/*
 * Shows anchor event banners as a rounded-corner image with title and time text taken directly
 * from each Banner. Null items leave the row's views as they were.
 */
package com.brirovio.dd.ui.live.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.Banner
import com.brirovio.dd.loader.ImageLoader

class LiveRoomAnchorEventAdapter : BaseQuickAdapter<Banner, BaseViewHolder>(R.layout.live_room_anchor_event_item_layout) {
    override fun convert(helper: BaseViewHolder, item: Banner?) {
        item?.let {
            val iv = helper.getView<AppCompatImageView>(R.id.iv)
            val tvTitle = helper.getView<AppCompatTextView>(R.id.tv_title)
            val tvTime = helper.getView<AppCompatTextView>(R.id.tv_time)

            // A corner radius of 16 is passed to ImageLoader, and the same square placeholder
            // drawable fills both drawable arguments.
            ImageLoader.loadAllRoundCorners(mContext, it.newImgUrl, 16, R.drawable.ic_placeholder_square_corner, R.drawable.ic_placeholder_square_corner, iv)

            tvTitle.text = it.showText
            // showTime is displayed as given, with no formatting here.
            tvTime.text = it.showTime
        }
    }
}
