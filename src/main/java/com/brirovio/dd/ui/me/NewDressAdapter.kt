package com.brirovio.dd.ui.me

import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.NewDress
import com.brirovio.dd.ktex.loadImage

class NewDressAdapter : BaseQuickAdapter<NewDress, BaseViewHolder>(R.layout.item_me_new_store) {
    override fun convert(helper: BaseViewHolder, item: NewDress?) {
        if (item != null) {
            val img: AppCompatImageView = helper.getView(R.id.iv)
            img.loadImage(mContext, item.img)
            helper.setVisible(R.id.iv_news, item.needDetermineShowNew)
        }
    }
}
