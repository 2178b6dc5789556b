/*
 * Binds each GuardRankItem to a row of the guard ranking list with name, score, rank badge,
 * guard-day text, avatar and headwear. The rank background comes from StyleHelper.getShapeBg.
 * Unlike the live adapter, the name colours are nick_name and c_232129_FFFFFF, and a trailing
 * spacer follows the last row.
 */
package com.brirovio.dd.ui.guard.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.GuardRankItem
import com.brirovio.dd.ktex.loadAvatar
import com.brirovio.dd.util.StyleHelper

class GuardRankAdapter : BaseQuickAdapter<GuardRankItem, BaseViewHolder>(R.layout.item_guard_rank) {

    override fun convert(helper: BaseViewHolder, item: GuardRankItem?) {
        item?.run {
            helper.setText(R.id.tv_name, user.name)
            helper.setText(R.id.tv_intimacy_value, score.toString())
            helper.getView<AppCompatTextView>(R.id.tv_name).apply {
                // Users at level 200 or above get the nick_name colour; lower levels get the
                // default colour.
                setTextColor(
                    if (user.level >= 200)
                        mContext.resources.getColor(R.color.nick_name)
                    else
                        mContext.resources.getColor(R.color.c_232129_FFFFFF)
                )
            }
            helper.getView<AppCompatTextView>(R.id.tv_ordinal).apply {
                text = rank.toString()
                background = mContext.getDrawable(StyleHelper.getShapeBg(rank))
            }
            helper.getView<AppCompatTextView>(R.id.tv_day).apply {
                text = String.format(mContext.getString(R.string.guard_rank_day), guardDays)
            }
            helper.getView<AppCompatImageView>(R.id.iv_avatar)
                .apply { loadAvatar(mContext, user.avatar) }
            // setGone shows the headwear only when the flag is true, so only the rank 1 row shows
            // it.
            helper.setGone(R.id.iv_headwear, rank == 1)
            // With 5 items, position 4 equals data.size - 1, so only that row shows the space;
            // positions 0 to 3 hide it.
            helper.setGone(R.id.space, helper.position == data.size - 1)
        }
    }
}
