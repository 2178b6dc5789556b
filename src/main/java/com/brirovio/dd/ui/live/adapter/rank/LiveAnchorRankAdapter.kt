/*
 * Binds LiveAnchor entries to rows of an anchor ranking list. Rank numbers start at 4 for the
 * first list entry. rankType is fixed at construction and chooses what the count column shows. For
 * rankType 1, the count shows how far each anchor trails the one above it. For the first row, the
 * anchor above is topAnchor, which the caller supplies through setTopAnchor and which is not part
 * of the adapter's data. Each row also shows a live indicator animation, the anchor's name and
 * avatar, an image or SVGA headwear, and labels with an optional noble title.
 */
package com.brirovio.dd.ui.live.adapter.rank

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.LiveAnchor
import com.brirovio.dd.data.model.UserBase
import com.brirovio.dd.ktex.loadAvatar
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.widget.CenterLabelView
import com.brirovio.dd.ui.widget.GradientTextView
import com.brirovio.dd.ui.widget.ScrollLabelView
import com.brirovio.dd.util.NumberFormater
import com.brirovio.dd.util.StyleHelper
import java.net.MalformedURLException
import java.net.URL

class LiveAnchorRankAdapter(private val rankType: Int) :
        BaseQuickAdapter<LiveAnchor, BaseViewHolder>(R.layout.live_anchor_rank_item_layout) {
    /**
     * This is the reference anchor for the first row's gap when rankType is 1. It must be set to a
     * non-null value before such a row binds, because convert dereferences it with !!.
     */
    private var topAnchor: LiveAnchor? = null

    fun setTopAnchor(topAnchor: LiveAnchor?) {
        this.topAnchor = topAnchor
    }

    override fun convert(helper: BaseViewHolder, item: LiveAnchor?) {
        if (item != null) {
            val tvRank = helper.getView<AppCompatTextView>(R.id.tv_rank)
            val ivAvatar = helper.getView<AppCompatImageView>(R.id.iv_avatar)
            val sivLiving = helper.getView<SVGAImageView>(R.id.siv_live)
            val sivHeadwear = helper.getView<SVGAImageView>(R.id.siv_headwear)
            val tvName = helper.getView<GradientTextView>(R.id.tv_name)
            val tvLabel = helper.getView<ScrollLabelView>(R.id.label_view)
            val ivCount = helper.getView<AppCompatImageView>(R.id.iv_count)
            val tvCount = helper.getView<AppCompatTextView>(R.id.tv_count)

            // The number comes from the item's index in data. Index 0 shows "4" and index 6 shows
            // "10".
            tvRank.text = (data.indexOf(item) + 4).toString()

            // The live indicator plays when the anchor has a live session, or has none but has a
            // non-blank jumpUrl. Only when both are missing is it hidden and its animation
            // stopped.
            if (item.live == null) {
                if (item.jumpUrl.isNullOrBlank()) {
                    sivLiving.visibility = View.GONE
                    sivLiving.stopAnimation()
                } else {
                    ImageLoader.loadSvgaFromAssets(
                            "svga/living_avatar.svga",
                            sivLiving,
                            null
                    )
                }
            } else {
                ImageLoader.loadSvgaFromAssets(
                        "svga/living_avatar.svga",
                        sivLiving,
                        null
                )
            }

            // Name, avatar, headwear and labels are set only when the anchor carries a user.
            if (item.user != null) {
                tvName.text = item.user.name
                ivAvatar.loadAvatar(mContext, item.user.avatar)
                loadHeadwear(item.user, sivHeadwear)
                val labelList: MutableList<Any?> = ArrayList()
                for (label in item.user.labelList) {
                    labelList.add(label)
                }
                if (!TextUtils.isEmpty(item.user.title)) {
                    labelList.add(CenterLabelView.Data("NOBLE", item.user.title, "", "", -1))
                }
                tvLabel.setData(labelList)
            }
            // No branch handles a rankType other than 1, 2 or 3, so for other values the count
            // text and icon are left as they are.
            when (rankType) {
                3 -> {
                    tvCount.text =
                            NumberFormater.formatMillionOrThousand(item.count)
                    ivCount.setImageResource(R.drawable.ic_rank_hot)
                }
                2 -> {
                    tvCount.text =
                            NumberFormater.formatMillionOrThousand(item.score)
                    ivCount.setImageBitmap(StyleHelper.getFreeGiftBitmap())
                }
                1 -> {
                    // Shows the gap to the anchor ranked directly above
                    val index = data.indexOf(item)
                    if (index == 0) {
                        tvCount.text =
                                NumberFormater
                                        .formatMillionOrThousand(topAnchor!!.count - item.count)
                    } else {
                        tvCount.text = NumberFormater
                                .formatMillionOrThousand(data[index - 1].count - item.count)
                    }
                    ivCount.setImageResource(R.drawable.ic_candy14)
                    // The distance icon is placed at the end of the count text, and only in this
                    // rank type.
                    tvCount.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.ic_rank_distance,
                            0
                    )
                }
            }
        }
    }

    /**
     * Headwear whose value ends in ".svga" is parsed as a URL and played as an animation. Any
     * other non-empty value is loaded as a still image through ImageLoader.loadInto.
     */
    private fun loadHeadwear(
            userBase: UserBase,
            headwearView: SVGAImageView
    ) {
        var headwearSVGA = false
        if (!TextUtils.isEmpty(userBase.headwear)) {
            headwearSVGA = userBase.headwear.endsWith(".svga")
        }
        // A recycled view may still be playing the previous row's SVGA headwear, so it is cleared
        // and stopped before a non-SVGA image or empty headwear is shown.
        if (!headwearSVGA && headwearView.isAnimating()) {
            headwearView.clear()
            headwearView.stopAnimation(true)
        }
        if (TextUtils.isEmpty(userBase.headwear)) {
            // INVISIBLE rather than GONE keeps the headwear's space in the layout when the user
            // has none.
            headwearView.visibility = View.INVISIBLE
        } else {
            headwearView.visibility = View.VISIBLE
            if (!headwearSVGA) {
                ImageLoader.loadInto(
                        mContext,
                        userBase.headwear,
                        headwearView
                )
            } else {
                var svgaUrl: URL? = null
                try {
                    // A malformed URL only prints the stack trace, and no animation is loaded,
                    // while the view stays VISIBLE.
                    svgaUrl = URL(userBase.headwear)
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                }
                if (svgaUrl != null) {
                    ImageLoader.loadSvgaFromUrl(
                            svgaUrl,
                            headwearView,
                            null
                    )
                }
            }
        }
    }
}
