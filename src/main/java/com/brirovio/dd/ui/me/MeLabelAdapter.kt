package com.brirovio.dd.ui.me

import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R

class MeLabelAdapter: BaseQuickAdapter<String, BaseViewHolder>(R.layout.me_label_item_layout) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        item?.run {
            val imageView = helper.getView<AppCompatImageView>(R.id.iv)
            Glide.with(mContext)
                .load(this)
                .apply(RequestOptions().override(Target.SIZE_ORIGINAL))
                .into(imageView)
        }
    }
}
