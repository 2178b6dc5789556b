/*
 * Shows each string item by passing it to loadImage on an image view, and gives every item the
 * same background resource, which the constructor can override.
 */
package com.brirovio.dd.ui.videochat.adapter

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.ktex.loadImage

class UserLabelAdapter(
    private val bgResId: Int = R.drawable.user_label_item_bg
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.user_label_item_layout) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        item?.let {
            helper.getView<AppCompatImageView>(R.id.iv).apply {
                loadImage(this, mContext, it)
                setBackgroundResource(bgResId)
            }
        }
    }
}
