/*
 * Binds each GiftInfo to a cell that shows only the gift image, loaded from imgUrl into the view
 * with id iv; the item's other fields are not displayed.
 */
package com.brirovio.dd.ui.crazyzoo.adapter

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.crazyzoo.GiftInfo
import com.brirovio.dd.ktex.loadImage

class CrazyZooHistoryImgAdapter :
    BaseQuickAdapter<GiftInfo, BaseViewHolder>(R.layout.crazy_zoo_history_img_item_layout) {
    override fun convert(helper: BaseViewHolder, item: GiftInfo?) {
        item?.let {
            helper.getView<AppCompatImageView>(R.id.iv).loadImage(mContext, item.imgUrl)
        }

    }
}
