package com.brirovio.dd.ui.me

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.MeDress
import com.brirovio.dd.ktex.loadImage
import com.brirovio.dd.util.DateUtil

class MeDressAdapter : BaseQuickAdapter<MeDress, BaseViewHolder>(R.layout.me_dress_item_layout) {

    override fun convert(helper: BaseViewHolder, item: MeDress?) {
        item?.run {
            val img: AppCompatImageView = helper.getView(R.id.iv)
            val tv_time: AppCompatTextView = helper.getView(R.id.tv_time)
            img.loadImage(mContext, iconUrl)
            tv_time.text = "*" + DateUtil.daysUntil(item.time) + "D"
        }
    }
}
