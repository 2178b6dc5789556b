/*
 * Binds each GuardRankMeItem into a row of the user's own guard list and switches most of the row
 * between an active look and an expired look based on ifExpire. The constructor flag showOrdinal
 * decides whether the rank badge and the headwear appear. A live indicator plays an SVGA from
 * assets, depending on LivePushActivity's shared liveStarted flag and the item's live field. Taps
 * on tv_keep reach the adapter's child-click listener.
 */
package com.brirovio.dd.ui.guard.adapter

import android.graphics.Color
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.GuardRankMeItem
import com.brirovio.dd.ktex.loadAvatar
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.live.activity.LivePushActivity
import com.brirovio.dd.util.StyleHelper

class GuardMyAdapter(private var showOrdinal: Boolean) :
    BaseQuickAdapter<GuardRankMeItem, BaseViewHolder>(R.layout.item_guard_my) {

    override fun convert(helper: BaseViewHolder, item: GuardRankMeItem?) {
        item?.run {
            helper.setText(R.id.tv_name, user.name)
            // Expired rows get a fixed semi-transparent colour whatever the level; active rows use
            // the level-200 threshold to pick between two colours.
            if (ifExpire)
                helper.setTextColor(R.id.tv_name, Color.parseColor("#44232129"))
            else
                helper.getView<AppCompatTextView>(R.id.tv_name).apply {
                    setTextColor(
                        if (user.level >= 200)
                            mContext.resources.getColor(R.color.nick_name)
                        else
                            mContext.resources.getColor(R.color.c_232129_FFFFFF)
                    )
                }
            // The score views show only on active rows and tv_keep only on expired rows, so each
            // row shows exactly one of the two.
            helper.setGone(R.id.tv_intimacy, !ifExpire)
            helper.setGone(R.id.tv_intimacy_value, !ifExpire)
            helper.setGone(R.id.tv_keep, ifExpire)
            if (!ifExpire) {
                helper.setText(R.id.tv_intimacy_value, score.toString())
            }
            // The ordinal frame is visible only when showOrdinal is false, and the badge text and
            // background are filled only in that case.
            helper.setGone(R.id.fl_ordinal, !showOrdinal)
            if (!showOrdinal)
                helper.getView<AppCompatTextView>(R.id.tv_ordinal).apply {
                    text = rank.toString()
                    background = mContext.getDrawable(StyleHelper.getShapeBg(rank))
                }
            helper.getView<AppCompatTextView>(R.id.tv_day).apply {
                text = if (ifExpire)
                    mContext.getString(R.string.guard_rank_expire)
                else
                    String.format(mContext.getString(R.string.guard_rank_day), guardDays)
            }
            helper.getView<AppCompatImageView>(R.id.iv_avatar)
                .apply { loadAvatar(mContext, user.avatar) }
            helper.setGone(R.id.iv_headwear, !showOrdinal && rank == 1)
            helper.getView<AppCompatImageView>(R.id.iv_guard).apply {
                isSelected = !ifExpire
            }
            // The indicator shows only when liveStarted is false and live is non-null; otherwise
            // it is hidden and its animation is stopped so that a recycled row does not keep
            // playing.
            helper.getView<SVGAImageView>(R.id.siv_live).apply {
                if (!LivePushActivity.liveStarted && live != null) {
                    isVisible = true
                    ImageLoader.loadSvgaFromAssets("svga/living_avatar.svga", this, null)
                } else {
                    isVisible = false
                    stopAnimation()
                }
            }
            helper.addOnClickListener(R.id.tv_keep)
        }
    }
}
