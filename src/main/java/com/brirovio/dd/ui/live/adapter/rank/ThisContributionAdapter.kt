/*
 * Binds GiftRank entries to rows of a contribution ranking numbered from 1 by adapter position,
 * each showing the formatted gift count and either a mystery mask or the giver's avatar, name and
 * labels. The first three positions get a rank badge: a LayerDrawable stacking a position-specific
 * background resource under a rounded BorderDrawable, plus a text color per position. Later
 * positions have the badge removed. A new BorderDrawable is built on every bind and shared by
 * whichever top-three branch runs.
 */
package com.brirovio.dd.ui.live.adapter.rank

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.GiftRank
import com.brirovio.dd.ui.widget.BorderDrawable
import com.brirovio.dd.ui.widget.CenterLabelView
import com.brirovio.dd.ui.widget.GradientTextView
import com.brirovio.dd.ui.widget.MainAvatarView
import com.brirovio.dd.ui.widget.ScrollLabelView
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.NumberFormater

class ThisContributionAdapter :
        BaseQuickAdapter<GiftRank, BaseViewHolder>(R.layout.this_contribution_item_layout) {
    override fun convert(helper: BaseViewHolder, gift: GiftRank?) {
        if (gift != null) {
            val tvRank = helper.getView<AppCompatTextView>(R.id.tv_rank)
            val ivAvatar = helper.getView<MainAvatarView>(R.id.iv_avatar)
            val tvName = helper.getView<GradientTextView>(R.id.tv_name)
            val labelView = helper.getView<ScrollLabelView>(R.id.label_view)
            val tvDiamonds = helper.getView<AppCompatTextView>(R.id.tv_diamonds)

            // Position 0 shows "1", which is the first of the three positions that get a badge.
            tvRank.text = (helper.adapterPosition + 1)
                    .toString()

            tvDiamonds.text =
                    NumberFormater.formatMillionOrThousand(gift.count)

            // The border is 1dp wide with an 8dp corner radius, both converted to pixels through
            // DensityUtil.dpToPx.
            val borderWidth = DensityUtil.dpToPx(1).toFloat()
            val borderDrawable = BorderDrawable(borderWidth)
            borderDrawable.setRadius(DensityUtil.dpToPx(8).toFloat())
            // Four colors are handed to BorderDrawable. Only the second is not transparent, and
            // the drawable decides where each color is drawn.
            borderDrawable.setColors(
                    intArrayOf(
                            Color.TRANSPARENT,
                            Color.parseColor("#33FFF9F0"),
                            Color.TRANSPARENT,
                            Color.TRANSPARENT
                    )
            )

            // LayerDrawable draws its layers in array order, so the border in slot 1 is painted
            // over the background resource in slot 0.
            when (helper.adapterPosition) {
                0 -> {
                    val drawables = arrayOfNulls<Drawable>(2)
                    drawables[0] =
                            AppCompatResources.getDrawable(mContext, R.drawable.live_contribution_rank_one_bg)
                    drawables[1] = borderDrawable
                    tvRank.background = LayerDrawable(drawables)
                    tvRank.setTextColor(Color.parseColor("#FFD329"))
                }
                1 -> {
                    val drawables = arrayOfNulls<Drawable>(2)
                    drawables[0] =
                            AppCompatResources.getDrawable(mContext, R.drawable.live_contribution_rank_two_bg)
                    drawables[1] = borderDrawable
                    tvRank.background = LayerDrawable(drawables)
                    tvRank.setTextColor(Color.parseColor("#B6A6FF"))
                }
                2 -> {
                    val drawables = arrayOfNulls<Drawable>(2)
                    drawables[0] =
                            AppCompatResources.getDrawable(mContext, R.drawable.live_contribution_rank_three_bg)
                    drawables[1] = borderDrawable
                    tvRank.background = LayerDrawable(drawables)
                    tvRank.setTextColor(Color.parseColor("#FF8B5B"))
                }
                else -> {
                    // The background is cleared and the text color reset here because a recycled
                    // view may still carry a top-three badge from an earlier position.
                    tvRank.background = null
                    tvRank.setTextColor(Color.parseColor("#B2FFFFFF"))
                }
            }
            if (gift.user.isMystery) {
                ivAvatar.setAvatar(
                        R.drawable.ic_mystery_avatar,
                        ""
                )
                tvName.setBold(true)
                tvName.enableGradient()
                tvName.setText(R.string.mystery_man)
                labelView.visibility = View.GONE
            } else {
                ivAvatar.setAvatar(
                        gift.user.avatar,
                        gift.user.headwear
                )
                tvName.setBold(false)
                tvName.disableGradient()
                // This list shows user.name, and it sets no level-based name color.
                tvName.text = gift.user.name
                val labelList: MutableList<Any?> = ArrayList()
                for (item in gift.user.labelList) {
                    labelList.add(item)
                }
                val title = gift.user.title
                if (!TextUtils.isEmpty(title)) {
                    // The noble title is added after the user's own labels.
                    labelList.add(CenterLabelView.Data("NOBLE", title, "", "", -1))
                }
                labelView.setData(labelList)
                labelView.visibility = View.VISIBLE
            }
        }
    }
}
