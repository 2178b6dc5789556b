/*
 * Binds each GuardRankItem to a row of the live-room guard ranking, with name, score, rank badge,
 * guard-day text, avatar and headwear. One border drawable is built lazily on the first bind and
 * layered over every row's rank background. The rank number also chooses that background and the
 * badge text colour through StyleHelper.
 */
package com.brirovio.dd.ui.guard.adapter

import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.GuardRankItem
import com.brirovio.dd.ktex.loadAvatar
import com.brirovio.dd.ui.widget.BorderDrawable
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.StyleHelper

class GuardLiveAdapter : BaseQuickAdapter<GuardRankItem, BaseViewHolder>(R.layout.item_guard_live) {
    /**
     * Built once per adapter with a 1dp stroke, an 8dp radius and four colours, one
     * semi-transparent and three transparent; every bound row reuses this same instance.
     */
    private val border by lazy {
        BorderDrawable(DensityUtil.dpToPx(1).toFloat()).apply {
            setColors(intArrayOf(
                Color.TRANSPARENT,
                Color.parseColor("#66FFF9F0"),
                Color.TRANSPARENT,
                Color.TRANSPARENT
            ))
            setRadius(DensityUtil.dpToPx(8).toFloat())
        }
    }

    override fun convert(helper: BaseViewHolder, item: GuardRankItem?) {
        item?.run {
            helper.setText(R.id.tv_name, user.name)
            helper.setText(R.id.tv_intimacy_value, score.toString())
            helper.getView<AppCompatTextView>(R.id.tv_name).apply {
                // Level 200 or above picks nick_name_black, so a level-200 user gets it and a
                // level-199 user stays white.
                setTextColor(
                    if (user.level >= 200)
                        mContext.resources.getColor(R.color.nick_name_black)
                    else
                        mContext.resources.getColor(R.color.white)
                )
            }
            helper.getView<AppCompatTextView>(R.id.tv_ordinal).apply {
                text = rank.toString()
                // LayerDrawable paints layers in array order, so the shared border is drawn over
                // the background chosen for this rank.
                background = LayerDrawable(
                    arrayOf(
                        mContext.getDrawable(StyleHelper.getGiftPavilionRankBg(rank)),
                        border
                    )
                )
                setTextColor(Color.parseColor(StyleHelper.getColorHex(rank)))
            }
            helper.getView<AppCompatTextView>(R.id.tv_day).apply {
                text = String.format(mContext.getString(R.string.guard_rank_day), guardDays)
            }
            helper.getView<AppCompatImageView>(R.id.iv_avatar)
                .apply { loadAvatar(mContext, user.avatar) }
            // BRVAH's setGone shows the view when the flag is true, so only the rank 1 row shows
            // the headwear and every other rank hides it.
            helper.setGone(R.id.iv_headwear, rank == 1)
        }
    }
}
