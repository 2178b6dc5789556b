/*
 * Shows ranking rows with rank text, avatar, coloured name, label and the value distance to the
 * entry ranked just above. Row 0 is measured against secondRank, which must be supplied through
 * setSecondRank before the first bind. Every other row is measured against the preceding entry in
 * mData.
 */
package com.brirovio.dd.ui.me.noble.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.NobleRankUser
import com.brirovio.dd.ktex.loadAvatar
import com.brirovio.dd.ktex.loadLabel
import com.brirovio.dd.util.NumberFormater
import kotlin.ranges.coerceAtLeast

class NobleRankAdapter : BaseQuickAdapter<NobleRankUser, BaseViewHolder>(R.layout.noble_rank_item_layout) {

    /**
     * Reference entry for the first row's gap. It stays null until setSecondRank is called, and
     * binding row 0 before then throws at the !! dereference.
     */
    private var secondRank: NobleRankUser? = null

    override fun convert(helper: BaseViewHolder, item: NobleRankUser?) {
        val tvCount = helper.getView<AppCompatTextView>(R.id.tv_count)
        val ivAvatar = helper.getView<AppCompatImageView>(R.id.iv_avatar)
        val tvName = helper.getView<AppCompatTextView>(R.id.tv_name)
        val tvDiamond = helper.getView<AppCompatTextView>(R.id.tv_diamond)
        val ivLevel = helper.getView<AppCompatImageView>(R.id.iv_level)
        item?.let {
            tvCount.text = it.rank
            ivAvatar.loadAvatar(mContext, it.head)
            tvName.text = it.name
            tvName.setTextColor(
                mContext.resources.getColor(
                    if (it.userLevel >= 200)
                        R.color.nick_name
                    else R.color.t_262529
                )
            )
            // Value gap to the rank above: the first row uses secondRank, others the previous row (at least 1)
            if (helper.adapterPosition == 0) {
                tvDiamond.text = NumberFormater.formatMillionOrThousand(secondRank!!.value - it.value)
            } else tvDiamond.text = NumberFormater.formatMillionOrThousand(
                (mData[helper.adapterPosition - 1].value - it.value).coerceAtLeast(1)
            )
            // Diamond icon on the left and distance icon on the right; 0 leaves the top and bottom
            // without a drawable.
            tvDiamond.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_noble_diamond,
                0,
                R.drawable.ic_noble_rank_distance,
                0
            )
            ivLevel.loadLabel(mContext, it.label)
        }
    }

    fun setSecondRank(secondRank: NobleRankUser) {
        this.secondRank = secondRank
    }
}
