/*
 * Binds ranked users into list rows and uses each row's adapter position as its rank. The first
 * three positions get a medal background from a drawable resource, layered under one shared border
 * drawable, plus a fixed text colour. Every later position has its background cleared and uses a
 * translucent white colour. Each row also shows the user's avatar, a masked name, and a naming
 * badge when the user is named.
 */
package com.brirovio.dd.ui.giftpavilion.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.GiftPavilionRankUser
import com.brirovio.dd.ktex.loadAvatar
import com.brirovio.dd.ui.live.LiveHelper
import com.brirovio.dd.ui.widget.BorderDrawable
import com.brirovio.dd.util.DensityUtil

class GiftPavilionRankAdapter :
    BaseQuickAdapter<GiftPavilionRankUser, BaseViewHolder>(R.layout.gift_pavilion_rank_item_layout) {

    /**
     * Built on first use and then shared by the LayerDrawable of every top-three row, rather than
     * created on each bind. It has a 1dp stroke, an 8dp corner radius and four colours, of which
     * only the second is not transparent.
     */
    private val borderDrawable: BorderDrawable by lazy {
        val drawable = BorderDrawable(DensityUtil.dpToPx(1).toFloat())
        drawable.setColors(intArrayOf(Color.TRANSPARENT, Color.parseColor("#66FFF9F0"), Color.TRANSPARENT, Color.TRANSPARENT))
        drawable.setRadius(DensityUtil.dpToPx(8).toFloat())
        return@lazy drawable
    }

    override fun convert(helper: BaseViewHolder, user: GiftPavilionRankUser?) {
        user?.run {
            val tvRank = helper.getView<AppCompatTextView>(R.id.tv_rank)
            val ivAvatar = helper.getView<AppCompatImageView>(R.id.iv_avatar)
            val tvName = helper.getView<AppCompatTextView>(R.id.tv_name)
            val tvNaming: View = helper.getView<AppCompatTextView>(R.id.tv_naming)
            // Position 0 is rank 1: the text set below is the position plus one, so positions 0, 1
            // and 2 display 1, 2 and 3.
            when (helper.adapterPosition) {
                0 -> {
                    val drawables = arrayOf<Drawable?>(mContext.getDrawable(R.drawable.gift_pavilion_rank_1_bg), borderDrawable)
                    tvRank!!.background = LayerDrawable(drawables)
                    tvRank.setTextColor(Color.parseColor("#FFD329"))
                }
                1 -> {
                    val drawables = arrayOf<Drawable?>(mContext.getDrawable(R.drawable.gift_pavilion_rank_2_bg), borderDrawable)
                    tvRank!!.background = LayerDrawable(drawables)
                    tvRank.setTextColor(Color.parseColor("#B6A6FF"))
                }
                2 -> {
                    val drawables = arrayOf<Drawable?>(mContext.getDrawable(R.drawable.gift_pavilion_rank_3_bg), borderDrawable)
                    tvRank!!.background = LayerDrawable(drawables)
                    tvRank.setTextColor(Color.parseColor("#FF8B5B"))
                }
                else ->{
                    // Both the background and the colour must be reset here, because a recycled
                    // row that last held a top-three rank would otherwise keep its medal and
                    // colour.
                    tvRank!!.setBackgroundResource(0)
                    tvRank.setTextColor(mContext.resources.getColor(R.color.white_a70))
                }
            }
            tvRank!!.text = (helper.adapterPosition + 1).toString()
            ivAvatar!!.loadAvatar(mContext, head)
            tvName!!.text = LiveHelper.maskName(name, uid)
            tvNaming.visibility = if (isNamed) View.VISIBLE else View.GONE
        }
    }

}
