/*
 * Renders a free-gift leaderboard. Each row shows a rank number, a circular avatar, a name,
 * labels, a formatted score and a shared gift tag bitmap. The first three adapter positions get
 * their own background drawables for the row and the rank badge, and every later position shares a
 * default style. jumpUrl switches the SVGA avatar ring on or off for each row. The tag bitmap is
 * built once and reused by every row.
 */
package com.brirovio.dd.ui.live.adapter

import android.graphics.Bitmap
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.FreeGiftRank
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.widget.LabelView
import com.brirovio.dd.util.NumberFormater
import com.brirovio.dd.util.StyleHelper

class FreeGiftRankAdapter : BaseQuickAdapter<FreeGiftRank, BaseViewHolder>(R.layout.item_free_gift_rank_layout) {

    /**
     * Built by StyleHelper on first use and kept for the adapter's lifetime, so every row shares
     * one Bitmap instance.
     */
    private val freeGiftImg: Bitmap by lazy {
        StyleHelper.getFreeGiftBitmap()
    }

    private fun setRankBackground(helper: BaseViewHolder, rootView: RelativeLayout, tvRank: AppCompatTextView) {
        // The style follows adapterPosition, not the item's rank value, so a first item with rank
        // 2 still gets the first-place drawables.
        when (helper.adapterPosition) {
            0 -> {
                rootView.setBackgroundResource(R.drawable.bg_rank1)
                tvRank.setBackgroundResource(R.drawable.bg_rank1_num)
            }
            1 -> {
                rootView.setBackgroundResource(R.drawable.bg_rank2)
                tvRank.setBackgroundResource(R.drawable.bg_rank2_num)
            }
            2 -> {
                rootView.setBackgroundResource(R.drawable.bg_rank3)
                tvRank.setBackgroundResource(R.drawable.bg_rank3_num)
            }
            else -> {
                // Positions 3 and above land here, and so does -1 when the holder has no position.
                rootView.setBackgroundResource(R.drawable.bg_rank_item)
                tvRank.setBackgroundResource(R.drawable.shape_round_faf9fc_r16)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: FreeGiftRank?) {
        val rootView = helper.getView<RelativeLayout>(R.id.root_view)
        val tvRank = helper.getView<AppCompatTextView>(R.id.tv_rank)
        val ivAvatar = helper.getView<AppCompatImageView>(R.id.iv_avatar)
        val sivAvatar = helper.getView<SVGAImageView>(R.id.siv_avatar)
        val tvName = helper.getView<AppCompatTextView>(R.id.tv_name)
        val labelView = helper.getView<LabelView>(R.id.label)
        val tvCount = helper.getView<AppCompatTextView>(R.id.tv_count)
        val viewTag = helper.getView<AppCompatImageView>(R.id.iv_tag)
        // This runs before the null check, so a row with a null item still shows the tag.
        viewTag.setImageBitmap(freeGiftImg)

        item?.run {
            // The rank is printed as given; for example, 12 shows as "12".
            tvRank.text = rank.toString()

            //设置背景色
            setRankBackground(helper, rootView, tvRank)

            ImageLoader.loadCircle(mContext, user.avatar, R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, ivAvatar)
            tvName.text = user.name
            labelView.setData(user.labelList)
            // The raw score goes through NumberFormater.formatMillionOrThousand and is not printed
            // directly.
            tvCount.text = NumberFormater.formatMillionOrThousand(score)
            // The SVGA ring shows only when jumpUrl has text; otherwise the view is hidden and
            // its animation is stopped.
            if (!jumpUrl.isNullOrBlank())
                // The animation file is loaded from the app's assets with no callback.
                ImageLoader.loadSvgaFromAssets("svga/living_avatar.svga", sivAvatar, null)
            else {
                sivAvatar.visibility = View.GONE
                sivAvatar.stopAnimation()
            }
        }
    }
}
