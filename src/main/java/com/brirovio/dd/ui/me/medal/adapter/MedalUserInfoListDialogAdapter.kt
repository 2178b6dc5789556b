/*
 * Binds MedalAll items into a dialog list of medal icons and names, choosing the name colour from
 * the darkTheme flag fixed at construction.
 */
package com.brirovio.dd.ui.me.medal.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.medal.MedalAll
import com.brirovio.dd.ktex.loadImage

/**
 * 会员勋章列表弹框
 */
class MedalUserInfoListDialogAdapter(private val darkTheme: Boolean) :
    BaseQuickAdapter<MedalAll, BaseViewHolder>(R.layout.dialog_medal_user_info_list_item_layout) {

    override fun convert(helper: BaseViewHolder, all: MedalAll?) {
        all?.let {
            val ivIcon = helper.getView<AppCompatImageView>(R.id.iv_medal)
            val tvTitle = helper.getView<AppCompatTextView>(R.id.tv_title)
            ivIcon.loadImage(mContext, it.img)
            tvTitle.text = it.name
            // The colour is set in both branches, so a recycled row never keeps a colour from an
            // earlier bind; darkTheme selects t_262529, otherwise white.
            if (darkTheme) {
                tvTitle.setTextColor(mContext.resources.getColor(R.color.t_262529))
            } else {
                tvTitle.setTextColor(mContext.resources.getColor(R.color.white))
            }
        }
    }
}
