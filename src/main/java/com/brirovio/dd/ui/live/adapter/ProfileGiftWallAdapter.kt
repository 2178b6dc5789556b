/*
 * Fills each gift-wall cell with the image named by its string item, through the loadImage
 * extension; a null item is passed on to loadImage as is.
 */
package com.brirovio.dd.ui.live.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.ktex.loadImage

class ProfileGiftWallAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.info_gift_wall_img_item_layout) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        val iv = helper.getView<AppCompatImageView>(R.id.iv)
        loadImage(iv,mContext,item)
    }
}
