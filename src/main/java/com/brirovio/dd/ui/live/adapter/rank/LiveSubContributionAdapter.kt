/*
 * Binds GiftRank entries to rows of a sub-contribution ranking, numbered from 3 by adapter
 * position. Each row shows the formatted gift count. It then shows either a mystery mask or the
 * giver's avatar, name, labels and a rank-change badge. The badge's text, color and end icon are
 * chosen by the rankChange status string and the sign of its diff.
 */
package com.brirovio.dd.ui.live.adapter.rank

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.GiftRank
import com.brirovio.dd.ui.widget.CenterLabelView
import com.brirovio.dd.ui.widget.GradientTextView
import com.brirovio.dd.ui.widget.MainAvatarView
import com.brirovio.dd.ui.widget.ScrollLabelView
import com.brirovio.dd.util.NumberFormater

class LiveSubContributionAdapter :
        BaseQuickAdapter<GiftRank, BaseViewHolder>(R.layout.live_sub_contribution_item_layout) {
    override fun convert(helper: BaseViewHolder, gift: GiftRank?) {
        if (gift != null) {
            val tvRank = helper.getView<AppCompatTextView>(R.id.tv_rank)
            val ivAvatar = helper.getView<MainAvatarView>(R.id.iv_avatar)
            val tvName = helper.getView<GradientTextView>(R.id.tv_name)
            val labelView = helper.getView<ScrollLabelView>(R.id.label_view)
            val tvCount = helper.getView<AppCompatTextView>(R.id.tv_count)
            val tvRankChange = helper.getView<AppCompatTextView>(R.id.tv_rank_change)

            // Position 0 shows "3" and position 4 shows "7".
            tvRank.text = (helper.adapterPosition + 3)
                    .toString()

            // The count is shown for mystery users too, since it is set before the mystery check.
            tvCount.text =
                    NumberFormater.formatMillionOrThousand(gift.count)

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
                tvName.text = gift.user.anonymousName
                tvName.setTextColor(mContext.resources.getColor(if (gift.user.level >= 200) R.color.nick_name_black else R.color.white))
                val labelList: MutableList<Any?> = ArrayList()
                for (item in gift.user.labelList) {
                    labelList.add(item)
                }
                val title = gift.user.title
                if (!TextUtils.isEmpty(title)) {
                    labelList.add(CenterLabelView.Data("NOBLE", title, "", "", -1))
                }
                labelView.setData(labelList)
                labelView.visibility = View.VISIBLE
                // The rank-change badge is set only for non-mystery users who have a rankChange.
                if (gift.rankChange != null) {
                    // Only the three listed status strings update the badge. Any other value
                    // leaves the text, color and icon from the row's previous bind.
                    when (gift.rankChange.status) {
                        "NEW" -> {
                            tvRankChange.text = "NEW"
                            tvRankChange.setTextColor(Color.parseColor("#FF4D55"))
                            // All four drawables are passed as 0, which removes any icon left on
                            // this recycled view by a SAME or change status.
                            tvRankChange.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    0,
                                    0,
                                    0,
                                    0
                            )
                        }
                        "SAME" -> {
                            tvRankChange.text =
                                    mContext.getString(R.string.ranking) + " +0"
                            tvRankChange.setTextColor(Color.parseColor("#B2FFFFFF"))
                            tvRankChange.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    0,
                                    0,
                                    R.drawable.ic_ranking_nochange,
                                    0
                            )
                        }
                        "CHANEG" -> {
                            tvRankChange.text =
                                    mContext.getString(R.string.ranking) + " " + gift.rankChange.diff
                            tvRankChange.setTextColor(Color.parseColor("#B2FFFFFF"))
                            tvRankChange.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    0,
                                    0,
                                    if (gift.rankChange.diff > 0) R.drawable.ic_ranking_rise else R.drawable.ic_ranking_descend,
                                    0
                            )
                        }
                    }
                }
            }
        }
    }
}
