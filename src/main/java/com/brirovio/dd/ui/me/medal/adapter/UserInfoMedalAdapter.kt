/*
 * Binds plain image URL strings into a row of medal icons, loading each with ic_medal_none passed
 * as both drawable arguments; null entries bind nothing.
 */
package com.brirovio.dd.ui.me.medal.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.ktex.loadImageWithPlaceholder

/**
 * 会员详情页勋章列表
 */
class UserInfoMedalAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.user_info_medal_item_layout) {

    override fun convert(helper: BaseViewHolder, img: String?) {
        img?.let {
            val ivTitle = helper.getView<AppCompatImageView>(R.id.iv)
            ivTitle.loadImageWithPlaceholder(
                mContext,
                it,
                R.drawable.ic_medal_none,
                R.drawable.ic_medal_none
            )
        }
    }
}
