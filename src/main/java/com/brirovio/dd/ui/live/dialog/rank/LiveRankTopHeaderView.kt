/*
 * Renders the top three entries of a ranking list into three fixed slots of an inflated header
 * layout. Each slot is made of an avatar, a live ring animation, a headwear animation, a name, a
 * count row and a rank-change label. setRanks stores up to three entries, then binds slots 1, 2
 * and 3 in that order through bindRankView. bindRankView branches on whether an entry is a
 * GiftRank or a LiveAnchor and, for LiveAnchor, on the type field. The stored entries persist
 * between calls, and slots 2 and 3 of type 1 read the entries above them to show gaps, so type and
 * listener should be set before setRanks.
 */
package com.brirovio.dd.ui.live.dialog.rank

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.opensource.svgaplayer.SVGAImageView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.GiftRank
import com.brirovio.dd.data.model.Live
import com.brirovio.dd.data.model.LiveAnchor
import com.brirovio.dd.data.model.UserBase
import com.brirovio.dd.ktex.loadAvatar
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.widget.GradientTextView
import com.brirovio.dd.util.NumberFormater
import com.brirovio.dd.util.StyleHelper
import java.net.MalformedURLException
import java.net.URL

/**
 * T is unconstrained, but bindRankView fills counts and user data only for GiftRank and LiveAnchor
 * entries.
 */
class LiveRankTopHeaderView<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                         defStyleAttr: Int = 0) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    private lateinit var avatarImage1: AppCompatImageView

    private lateinit var avatarImage2: AppCompatImageView

    private lateinit var avatarImage3: AppCompatImageView

    private lateinit var liveSvga1: SVGAImageView

    private lateinit var liveSvga2: SVGAImageView

    private lateinit var liveSvga3: SVGAImageView

    private lateinit var headwearSvga1: SVGAImageView

    private lateinit var headwearSvga2: SVGAImageView

    private lateinit var headwearSvga3: SVGAImageView

    private lateinit var nameText1: GradientTextView

    private lateinit var nameText2: GradientTextView

    private lateinit var nameText3: GradientTextView

    private lateinit var countLayout1: androidx.appcompat.widget.LinearLayoutCompat

    private lateinit var countLayout2: androidx.appcompat.widget.LinearLayoutCompat

    private lateinit var countLayout3: androidx.appcompat.widget.LinearLayoutCompat

    private lateinit var countIcon1: AppCompatImageView

    private lateinit var countIcon2: AppCompatImageView

    private lateinit var countIcon3: AppCompatImageView

    private lateinit var countText1: AppCompatTextView

    private lateinit var countText2: AppCompatTextView

    private lateinit var countText3: AppCompatTextView

    private lateinit var stateText1: AppCompatTextView

    private lateinit var stateText2: AppCompatTextView

    private lateinit var stateText3: AppCompatTextView

    /**
     * Kept between calls: setRanks clears the slots its list does not fill, so a shorter list
     * leaves no older entries in place.
     */
    private var firstRank: T? = null
    private var secondRank: T? = null
    private var thirdRank: T? = null

    /**
     * Called with the bound entry when a non-mystery avatar is tapped; it is read at tap time, so
     * replacing it later also affects slots that are already bound.
     */
    var listener: IOnHeaderClickListener<T>? = null

    /**
     * Picks the LiveAnchor count layout: 1 shows TOP 1 or the gap to the entry above, 2 shows
     * score, and 3 shows count with the ic_rank_hot icon. Any other value leaves the count text
     * and icon as they were, and GiftRank entries ignore it.
     */
    var type = -1

    init {
        // Inflating with this as parent attaches the layout to this view, so every lookup searches
        // the header's own children, and every lateinit view is assigned here before any bind.
        val root = View.inflate(context, R.layout.contribution_rank_top_header_view_layout, this)
        avatarImage1 = root.findViewById(R.id.iv_avatar1)
        avatarImage2 = root.findViewById(R.id.iv_avatar2)
        avatarImage3 = root.findViewById(R.id.iv_avatar3)
        liveSvga1 = root.findViewById(R.id.siv_live1)
        liveSvga2 = root.findViewById(R.id.siv_live2)
        liveSvga3 = root.findViewById(R.id.siv_live3)
        headwearSvga1 = root.findViewById(R.id.siv_headwear1)
        headwearSvga2 = root.findViewById(R.id.siv_headwear2)
        headwearSvga3 = root.findViewById(R.id.siv_headwear3)
        nameText1 = root.findViewById(R.id.tv_name1)
        nameText2 = root.findViewById(R.id.tv_name2)
        nameText3 = root.findViewById(R.id.tv_name3)
        countLayout1 = root.findViewById(R.id.ll_count1)
        countLayout2 = root.findViewById(R.id.ll_count2)
        countLayout3 = root.findViewById(R.id.ll_count3)
        countIcon1 = root.findViewById(R.id.iv_count1)
        countIcon2 = root.findViewById(R.id.iv_count2)
        countIcon3 = root.findViewById(R.id.iv_count3)
        countText1 = root.findViewById(R.id.tv_count1)
        countText2 = root.findViewById(R.id.tv_count2)
        countText3 = root.findViewById(R.id.tv_count3)
        stateText1 = root.findViewById(R.id.tv_state1)
        stateText2 = root.findViewById(R.id.tv_state2)
        stateText3 = root.findViewById(R.id.tv_state3)
    }

    /**
     * Binds one slot: a null entry resets it to the placeholder state. Otherwise the entry's type
     * sets the count text, icon and state label, and then the user's name, avatar, headwear and
     * live ring are applied. rankIndex is the 1-based slot number and only matters for LiveAnchor
     * with type 1.
     */
    private fun bindRankView(rank: T?, avatarImage: AppCompatImageView, liveSvga: SVGAImageView,
                             headwearSvga: SVGAImageView,
                             nameText: GradientTextView, countLayout: androidx.appcompat.widget.LinearLayoutCompat,
                             countIcon: AppCompatImageView,
                             countText: AppCompatTextView, stateText: AppCompatTextView, rankIndex: Int) {
        // Empty slot: placeholder avatar, the absent label in white, both animations stopped, and
        // the count row and state label hidden.
        if (rank == null) {
            avatarImage.setImageResource(R.drawable.ic_placeholder_avatar)
            liveSvga.stopAnimation(true)
            headwearSvga.stopAnimation(true)
            nameText.setText(R.string.absent)
            nameText.setTextColor(resources.getColor(R.color.white))
            countLayout.visibility = View.GONE
            stateText.visibility = View.GONE
            return
        }

        var user: UserBase? = null
        var live: Live? = null
        // Starts as an empty string and is only reassigned for LiveAnchor, so for GiftRank entries
        // only live decides whether the ring is shown.
        var jumpUrl: String? = ""
        when (rank) {
            is GiftRank -> {
                //礼物榜
                countText.setTextColor(Color.parseColor("#FFD329"))
                countText.text = NumberFormater.formatMillionOrThousand(rank.count)
                countIcon.setImageResource(R.drawable.ic_candy14)
                user = rank.user
                live = rank.live
                rank.rankChange?.let { rankChange ->
                    stateText.visibility = View.VISIBLE
                    when (rankChange.status) {
                        "NEW" -> {
                            stateText.text = "NEW"
                            stateText.setTextColor(Color.parseColor("#FF4D55"))
                            stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                        }
                        "CHANEG" -> {
                            // diff is printed as given: diff 3 gives the ranking label followed by
                            // 3 with the rise icon, while 0 or any negative value picks the
                            // descend icon.
                            stateText.text = "${resources.getString(R.string.ranking)} ${rankChange.diff}"
                            stateText.setTextColor(Color.parseColor("#B2FFFFFF"))
                            stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, if (rankChange.diff > 0) R.drawable.ic_ranking_rise else R.drawable.ic_ranking_descend, 0)
                        }
                        "SAME" -> {
                            stateText.text = "${resources.getString(R.string.ranking)} +0"
                            stateText.setTextColor(Color.parseColor("#B2FFFFFF"))
                            stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_ranking_nochange, 0)
                        }
                    }
                }
            }
            is LiveAnchor -> {
                //主播榜
                countText.setTextColor(Color.parseColor("#FF6694"))
                when (type) {
                    1 -> {
                        //贡献榜
                        when (rankIndex) {
                            // Slot 1 has nobody above it, so it shows TOP 1 with the icon hidden;
                            // slots 2 and 3 make the icon visible again because the same views are
                            // rebound on every setRanks call.
                            1 -> {
                                countText.text = "TOP 1"
                                countIcon.visibility = View.GONE
                            }
                            2 -> {
                                // gap to the entry ranked just above
                                countText.text = NumberFormater.formatMillionOrThousand((firstRank as LiveAnchor).count - rank.count)
                                countText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_rank_distance, 0)
                                countIcon.visibility = View.VISIBLE
                            }
                            3 -> {
                                // Example: second place with count 9500 and third with 7000 passes
                                // 2500 to the formatter. The cast needs secondRank to be a
                                // LiveAnchor, which holds for a list of LiveAnchor entries, since
                                // setRanks fills secondRank whenever a third entry exists.
                                countText.text = NumberFormater.formatMillionOrThousand((secondRank as LiveAnchor).count - rank.count)
                                countText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_rank_distance, 0)
                                countIcon.visibility = View.VISIBLE
                            }
                        }
                        // Set after the index branch for every type-1 slot, including slot 1,
                        // where the icon stays hidden.
                        countIcon.setImageResource(R.drawable.ic_candy14)
                    }
                    2 -> {
                        //心意榜
                        countText.text = NumberFormater.formatMillionOrThousand(rank.score)
                        // Uses score rather than count, and clears the trailing drawable so a
                        // distance arrow from an earlier type-1 bind does not remain.
                        countIcon.setImageBitmap(StyleHelper.getFreeGiftBitmap())
                        countText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                    }
                    3 -> {
                        //热度榜
                        countText.text = NumberFormater.formatMillionOrThousand(rank.count)
                        countIcon.setImageResource(R.drawable.ic_rank_hot)
                        countText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                    }
                }
                user = rank.user
                live = rank.live
                jumpUrl = rank.jumpUrl
            }
        }

        // Any non-null entry shows the count row again, undoing the GONE set for an empty slot.
        countLayout.visibility = View.VISIBLE
        if (user != null) {
            // Mystery users get a fixed avatar, a bold gradient label and no click handler, so
            // tapping their avatar does nothing.
            if (user.isMystery) {
                avatarImage.setImageResource(R.drawable.ic_mystery_avatar)
                nameText.setBold(true)
                nameText.enableGradient()
                nameText.setText(R.string.mystery_man)
                avatarImage.setOnClickListener(null)
            } else {
                nameText.setBold(false)
                nameText.disableGradient()
                // LiveAnchor slots show the user's name, and GiftRank slots show anonymousName.
                nameText.text = if (rank is LiveAnchor) {
                    user.name
                } else {
                    user.anonymousName
                }
                // Level 200 or higher picks nick_name_black; level 199, for example, stays white.
                nameText.setTextColor(resources.getColor(if (user.level >= 200) R.color.nick_name_black else R.color.white))
                avatarImage.loadAvatar(context, user.avatar)

                loadHeadwear(headwearSvga, user.headwear)

                avatarImage.setOnClickListener {
                    listener?.onHeaderClick(rank)
                }
                // The ring is hidden and stopped when there is neither a live nor a non-blank
                // jumpUrl; a whitespace-only jumpUrl counts as blank.
                if (live == null && (jumpUrl == null || jumpUrl.isBlank())) {
                    liveSvga.visibility = View.GONE
                    liveSvga.stopAnimation()
                } else {
                    // The loader shows the ring view again once the animation is parsed, so a
                    // slot hidden by an earlier bind shows it again.
                    ImageLoader.loadSvgaFromAssets("svga/living_avatar.svga", liveSvga, null)
                }
            }
        }
    }

    /**
     * Shows a headwear in the given view. An empty url hides it but keeps its space (INVISIBLE), a
     * url ending in .svga is played as an animation, and any other url is loaded as a plain image
     * into the same view. The suffix check is case-sensitive, so a url ending in .SVGA takes the
     * image path.
     */
    private fun loadHeadwear(svgaImageView: SVGAImageView, url: String) {
        val isSvga = !TextUtils.isEmpty(url) && url.endsWith(".svga")
        // An animation still running from an earlier bind is cleared and stopped before the view
        // switches to a static image or is hidden.
        if (!isSvga && svgaImageView.isAnimating()) {
            svgaImageView.clear()
            svgaImageView.stopAnimation(true)
        }
        if (TextUtils.isEmpty(url)) {
            svgaImageView.visibility = View.INVISIBLE
        } else {
            svgaImageView.visibility = View.VISIBLE
            if (isSvga) {
                try {
                    ImageLoader.loadSvgaFromUrl(URL(url), svgaImageView, null)
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                }

            } else {
                ImageLoader.loadInto(context, url, svgaImageView)
            }
        }
    }

    /**
     * Fills slots by list position: index 0 is first place. A null list rebinds the stored
     * entries; in a longer list, entries past the third are ignored.
     */
    fun setRanks(ranks: List<T>?) {
        if (ranks != null) {
            // Resetting all three first means a list of two leaves thirdRank null, so slot 3 binds
            // as empty.
            firstRank = null
            secondRank = null
            thirdRank = null
            for (i in 0 until minOf(ranks.size, 3)) {
                when (i) {
                    0 -> {
                        firstRank = ranks[i]
                    }
                    1 -> {
                        secondRank = ranks[i]
                    }
                    2 -> {
                        thirdRank = ranks[i]
                    }
                    else -> return

                }
            }
        }
        // All three fields are assigned before any bind. Slots 2 and 3 need this when type is 1,
        // because they read firstRank and secondRank to compute their gaps.
        bindRankView(firstRank, avatarImage1, liveSvga1, headwearSvga1, nameText1, countLayout1, countIcon1, countText1, stateText1, 1)
        bindRankView(secondRank, avatarImage2, liveSvga2, headwearSvga2, nameText2, countLayout2, countIcon2, countText2, stateText2, 2)
        bindRankView(thirdRank, avatarImage3, liveSvga3, headwearSvga3, nameText3, countLayout3, countIcon3, countText3, stateText3, 3)
    }

    /**
     * Implemented by the owner to react to avatar taps; it receives the entry bound to the tapped
     * slot.
     */
    interface IOnHeaderClickListener<T> {
        fun onHeaderClick(rank: T)
    }
}
