/*
 * Binds MedalAll items into medal list rows: the medal image, loaded with a fallback drawable, the
 * name, and an optional tag image. The content text is cleared on every bind rather than filled
 * from the item.
 */
package com.brirovio.dd.ui.me.medal.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.medal.MedalAll
import com.brirovio.dd.ktex.loadImage
import com.brirovio.dd.ktex.loadImageWithPlaceholder

/**
 * 勋章列表
 */
class MedalAdapter(private val liveCycleOwner: LifecycleOwner) :
    BaseQuickAdapter<MedalAll, BaseViewHolder>(R.layout.medal_item_layout) {

    override fun convert(helper: BaseViewHolder, all: MedalAll?) {
        all?.let {
            val ivIcon = helper.getView<AppCompatImageView>(R.id.iv_medal)
            // Both drawable arguments are ic_medal_none, so whichever loading state each one
            // covers, the row shows that icon instead of a blank.
            ivIcon.loadImageWithPlaceholder(
                mContext,
                it.img,
                R.drawable.ic_medal_none,
                R.drawable.ic_medal_none
            )
            val ivState = helper.getView<AppCompatImageView>(R.id.iv_state)
            val tvTitle = helper.getView<AppCompatTextView>(R.id.tv_title)
            val tvContent = helper.getView<AppCompatTextView>(R.id.tv_content)
            // The tag view is shown only when tagImg has non-whitespace text; otherwise it is set
            // to GONE, which also hides a tag left from a recycled row's earlier item.
            if (it.tagImg.isNotBlank()) {
                ivState.loadImage(mContext, it.tagImg)
                ivState.visibility = View.VISIBLE
            } else {
                ivState.visibility = View.GONE
            }
            tvTitle.text = it.name
            tvContent.text = ""
        }
    }
}
