/*
 * Shows big-win cards as an image with an "x" count badge, and keeps a single selection in each
 * item's own isSelect field. selectItem marks one index and redraws the whole list, and convert
 * copies the flag onto the background view.
 */
package com.brirovio.dd.ui.live.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.UserLiveItems
import com.brirovio.dd.loader.ImageLoader

class BigWinCardAdapter : BaseQuickAdapter<UserLiveItems.BigWinItem, BaseViewHolder>(R.layout.item_big_win_card) {

    override fun convert(helper: BaseViewHolder, item: UserLiveItems.BigWinItem?) {
        val ivBg = helper.getView<AppCompatImageView>(R.id.iv_bg)
        val ivCard = helper.getView<AppCompatImageView>(R.id.iv_card)
        item?.run {
            // A count of 3 shows as "x3".
            helper.setText(R.id.tv_num, "x${count}")
            helper.setVisible(R.id.tv_num, true)
            ivBg.isSelected = isSelect
            ImageLoader.loadInto(mContext, imgUrl, ivCard)
        }
    }

    fun selectItem(position: Int) {
        for (i in data.indices) {
            val item = data[i]
            // Every other item is cleared, so at most one stays selected; a position outside data
            // clears them all.
            item.isSelect = i == position
        }
        notifyDataSetChanged()
    }
}
