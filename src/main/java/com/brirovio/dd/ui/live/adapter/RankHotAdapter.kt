/*
 * Binds hot-ranking rows: the rank number, a circular avatar, the user's name and labels, and a
 * formatted count. setRankBackground styles the row and the rank badge. It gives the first three
 * list positions their own backgrounds and all later rows one shared default. convert sets the
 * text first and then applies the style for the row's position.
 */
package com.brirovio.dd.ui.live.adapter

import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.RankHotList
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.widget.LabelView
import com.brirovio.dd.util.NumberFormater

class RankHotAdapter : BaseQuickAdapter<RankHotList, BaseViewHolder>(R.layout.item_hot_rank_layout) {

    private fun setRankBackground(helper: BaseViewHolder, ll: RelativeLayout, tvRank: AppCompatTextView) {
        // The style follows adapterPosition, not item.rank, so position 1 gets the second-place
        // background whatever rank its item carries. The else branch also resets rows recycled
        // from the top three back to the default look.
        when (helper.adapterPosition) {
            0 -> {
                ll.setBackgroundResource(R.drawable.bg_rank1)
                tvRank.setBackgroundResource(R.drawable.bg_rank1_num)
            }
            1 -> {
                ll.setBackgroundResource(R.drawable.bg_rank2)
                tvRank.setBackgroundResource(R.drawable.bg_rank2_num)
            }
            2 -> {
                ll.setBackgroundResource(R.drawable.bg_rank3)
                tvRank.setBackgroundResource(R.drawable.bg_rank3_num)
            }
            else -> {
                ll.setBackgroundResource(R.drawable.bg_rank_item)
                tvRank.setBackgroundResource(R.drawable.shape_round_faf9fc_r16)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: RankHotList?) {
        val llContent = helper.getView<RelativeLayout>(R.id.root_view)
        val tvRank = helper.getView<AppCompatTextView>(R.id.tv_rank)
        val ivAvatar = helper.getView<AppCompatImageView>(R.id.iv_avatar)
        val tvName = helper.getView<AppCompatTextView>(R.id.tv_name)
        val labelView = helper.getView<LabelView>(R.id.label)
        val tvCount = helper.getView<AppCompatTextView>(R.id.tv_count)
        // For a null item nothing is bound, so a recycled row keeps its previous rank, avatar,
        // name and count.
        item?.let {
            tvRank.text = it.rank.toString()
            setRankBackground(helper, llContent, tvRank)
            ImageLoader.loadCircle(mContext, it.user.avatar, R.drawable.ic_placeholder_avatar,
                    R.drawable.ic_placeholder_avatar, ivAvatar)
            tvName.text = it.user.name
            // Labels come from the user's labelList; LabelView decides how they are drawn.
            labelView.setData(it.user.labelList)

            // The count is shown only in the short form that
            // NumberFormater.formatMillionOrThousand returns.
            tvCount.text = NumberFormater.formatMillionOrThousand(it.count)
        }
    }
}
