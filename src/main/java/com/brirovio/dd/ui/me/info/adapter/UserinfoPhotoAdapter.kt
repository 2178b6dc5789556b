/*
 * Shows photo URLs as rounded-corner images with placeholders and marks one position as selected
 * through the view's selected state. Position 0 starts selected.
 */
package com.brirovio.dd.ui.me.info.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.loader.ImageLoader

class UserinfoPhotoAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_userinfo_photo_layout) {

    private var selectedPosition: Int = 0

    override fun convert(helper: BaseViewHolder, item: String?) {
        item?.let {
            val iv: AppCompatImageView = helper.getView(R.id.iv)
            ImageLoader.loadAllRoundCorners(
                mContext, item, 12,
                R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, iv
            )
            // This compares the holder's adapter position, so callers must pass positions on the
            // same scale, including any header rows.
            iv.isSelected = helper.adapterPosition == selectedPosition
        }
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // Rebinding every row clears the previously selected item as well as marking the new one.
        notifyDataSetChanged()
    }
}
