/*
 * Shows a ranking of anchors inside a live-room dialog. The first three entries go into a header
 * view, the rest into a RecyclerView, and the current user's own entry into a pinned row. initData
 * reads the live id, anchor id and time type from the arguments, then builds the adapter from
 * rankType and creates the view model. Because of this, subclasses set rankType before calling
 * super.initData. lazyLoad calls the subclass's loadData, and the subclasses here pass each
 * non-null response to onRankLoaded, which adds the header once and then binds or clears the
 * ranks. Taps on the header and on list rows both end in openAnchorProfile.
 */
package com.brirovio.dd.ui.live.dialog.rank.anchor

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.opensource.svgaplayer.SVGAImageView
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.LiveAnchor
import com.brirovio.dd.data.model.LiveAnchorRank
import com.brirovio.dd.ktex.loadImage
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.base.LazyFragment
import com.brirovio.dd.ui.live.LiveHelper
import com.brirovio.dd.ui.live.activity.LivePushActivity
import com.brirovio.dd.ui.live.adapter.rank.LiveAnchorRankAdapter
import com.brirovio.dd.ui.live.dialog.ProfileDialog
import com.brirovio.dd.ui.live.dialog.rank.LiveRankTopHeaderView
import com.brirovio.dd.ui.widget.CenterLabelView
import com.brirovio.dd.ui.widget.EmptyView
import com.brirovio.dd.ui.widget.GradientTextView
import com.brirovio.dd.ui.widget.ScrollLabelView
import com.brirovio.dd.util.NumberFormater
import com.brirovio.dd.util.StyleHelper

/**
 * Base fragment for an anchor rank list; subclasses supply the view model and load the data.
 */
abstract class LiveSubAnchorRankFragment : LazyFragment() {
    /**
     * Stays null until the first onRankLoaded creates it and is reused afterwards, so the header
     * is added to the adapter at most once.
     */
    private var topHeaderView: LiveRankTopHeaderView<LiveAnchor>? = null
    protected lateinit var tvCount: AppCompatTextView
    protected var anchorId: Long = 0
        private set
    protected lateinit var ivCount: AppCompatImageView
    protected lateinit var labelView: ScrollLabelView
    protected var liveId: Long = 0
        private set
    protected lateinit var tvName: GradientTextView
    protected var page = 0
        private set
    protected lateinit var adapter: LiveAnchorRankAdapter
    protected lateinit var viewModel: ViewModel
    protected lateinit var tvRank: AppCompatTextView
    protected lateinit var rlMineContainer: RelativeLayout
    protected lateinit var rv: RecyclerView
    protected lateinit var sivLive: SVGAImageView
    protected lateinit var ivAvatar: AppCompatImageView
    protected lateinit var sivHeadwear: SVGAImageView
    private var timeType = "last"
    /**
     * Chooses the count and icon in bindMine: 1 is candy count, 2 is free gift score, 3 is hot
     * value. The default -1 leaves the count views untouched.
     */
    protected var rankType = -1
    /**
     * Also the fallback rank label: if the user's own entry is not in the returned list, the
     * pinned row shows "50+".
     */
    protected var pageSize = 50
    private val emptyView: EmptyView by lazy {
        val view = EmptyView(context)
        view.setImg(R.drawable.ic_black_empty)
        view.setTips2(R.string.no_data)
        view.setTips1Visible(false)
        view
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_live_sub_contribution_layout
    }

    override fun initData(bundle: Bundle?) {
        val args = arguments
        if (args != null) {
            liveId = args.getLong("live_id")
            anchorId = args.getLong("anchor_id")
            timeType = args.getString("time_type", "last")
        }
        // The adapter takes rankType when it is built, so a value set after this point never
        // reaches it.
        adapter = LiveAnchorRankAdapter(rankType).apply {
            setOnItemClickListener { _, _, i ->
                val liveAnchor = getItem(i)
                liveAnchor?.let {
                    openAnchorProfile(it)
                }
            }
        }
        // Runs after the arguments are read, so loadData can use viewModel and anchorId once
        // initData has finished.
        viewModel = createViewModel()
    }

    /**
     * Assumes a non-null view; if it is null, the lateinit rv below throws.
     */
    override fun initViews(view: View?) {
        if (view != null) {
            rv = view.findViewById(R.id.rv)
            rlMineContainer = view.findViewById(R.id.rl_mine_container)
            tvRank = view.findViewById(R.id.tv_rank)
            ivAvatar = view.findViewById(R.id.iv_avatar)
            sivLive = view.findViewById(R.id.siv_live)
            sivHeadwear = view.findViewById(R.id.siv_headwear)
            tvName = view.findViewById(R.id.tv_name)
            labelView = view.findViewById(R.id.label_view)
            ivCount = view.findViewById(R.id.iv_count)
            tvCount = view.findViewById(R.id.tv_count)
        }
        rv.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(rv)
    }

    override fun lazyLoad() {
        loadData()
    }

    abstract override fun loadData()

    protected abstract fun createViewModel(): ViewModel

    private fun clearRanks() {
        adapter.setNewData(null)
    }

    /**
     * bindMine runs first, so the pinned row updates even when the list is empty. With 10 entries,
     * indices 0–2 fill the header, the third entry also goes to setTopAnchor, and indices 3–9
     * (seven rows) fill the list. With exactly 3 or fewer entries, all of them go to the header
     * and the list is cleared.
     */
    private fun bindRankList(response: BaseResponse<LiveAnchorRank>) {
        val list = response.data.list
        bindMine(response.data.mine, list)
        if (list != null && !list.isEmpty()) {
            val size = list.size
            // The first three entries go to the header, the rest to the list
            if (size > 3) {
                adapter.setTopAnchor(list[2])
                topHeaderView?.setRanks(list.subList(0, 3))
                adapter.setNewData(list.subList(3, size))
                adapter.disableLoadMoreIfNotFullPage()
            } else {
                topHeaderView?.setRanks(list)
                adapter.setNewData(null)
            }
        } else {
            adapter.setNewData(null)
            topHeaderView?.setRanks(null)
        }
    }

    /**
     * Does nothing when liveAnchor is null, so the pinned row keeps its previous content and
     * visibility.
     */
    private fun bindMine(liveAnchor: LiveAnchor?, list: List<LiveAnchor>?) {
        if (liveAnchor != null) {
            var rankLabel = pageSize.toString() + "+"
            if (list != null) {
                val size = list.size
                // Matches by uid, and the loop does not break, so the last match sets the label.
                // Example: a match at index 4 gives the label "5".
                for (i in 0 until size) {
                    val anchor = list[i]
                    if (liveAnchor.user.uid == anchor.user.uid) {
                        rankLabel = (i + 1).toString()
                    }
                }
            }
            tvRank.text = rankLabel
            loadImage(ivAvatar, context, liveAnchor.user.avatar)
            tvName.setText(liveAnchor.user.anonymousName)
            when (rankType) {
                // candy count
                1 -> {
                    tvCount.setText(NumberFormater.formatMillionOrThousand(liveAnchor.count))
                    ivCount.setImageResource(R.drawable.ic_candy14)
                }
                // free gift score
                2 -> {
                    tvCount.setText(NumberFormater.formatMillionOrThousand(liveAnchor.score))
                    ivCount.setImageBitmap(StyleHelper.getFreeGiftBitmap())
                }
                // hot value
                3 -> {
                    tvCount.setText(NumberFormater.formatMillionOrThousand(liveAnchor.count))
                    ivCount.setImageResource(R.drawable.ic_rank_hot)
                }
                else -> {
                }
            }
            val labels = liveAnchor.user.labelList
            val labelData: MutableList<Any?> = ArrayList()
            for (label in labels) {
                // The !! assertion throws if the label list holds a null entry.
                labelData.add(label!!)
            }
            val title = liveAnchor.user.title
            if (!TextUtils.isEmpty(title)) {
                // The title is appended after the user's own labels as a "NOBLE" entry and is
                // skipped when it is null or empty.
                labelData.add(CenterLabelView.Data("NOBLE", title!!, "", "", -1))
            }
            labelView.setData(labelData)
            rlMineContainer.setVisibility(View.VISIBLE)
        }
    }

    /**
     * The order of checks decides the target. While LivePushActivity.liveStarted is true, the
     * profile dialog always opens. Otherwise, an anchor with a live session opens its live page.
     * Failing that, a non-blank jumpUrl is routed, and a null or blank one falls back to the
     * dialog.
     */
    protected fun openAnchorProfile(liveAnchor: LiveAnchor?) {
        if (liveAnchor != null) {
            if (LivePushActivity.liveStarted) {
                ProfileDialog.newInstanceWithAnchor(liveId, liveAnchor.user.uid, isSelfUser(liveAnchor.user.uid)).show(childFragmentManager, "ProfileDialog")
            } else if (liveAnchor.live != null) {
                PageRouter.openLiveAnchor(context, this, liveAnchor.user.uid)
            } else {
                val jumpUrl = liveAnchor.jumpUrl
                if (jumpUrl == null || jumpUrl.isBlank()) {
                    ProfileDialog.newInstanceWithAnchor(liveId, liveAnchor.user.uid, isSelfUser(liveAnchor.user.uid)).show(childFragmentManager, "ProfileDialog")
                } else {
                    PageRouter.routeUrlFromFragment(this, liveAnchor.jumpUrl)
                }
            }
        }
    }

    /**
     * The dialog's self flag is true when the uid equals LiveHelper.getAnchorUid().
     */
    protected fun isSelfUser(uid: Long): Boolean {
        return uid == LiveHelper.getAnchorUid()
    }

    /**
     * The header is created before the success check, so it exists even after a failed load. On
     * failure, clearRanks empties only the list, and the header and pinned row keep whatever they
     * last showed.
     */
    protected fun onRankLoaded(response: BaseResponse<LiveAnchorRank>) {
        if (adapter.headerLayoutCount == 0 && topHeaderView == null) {
            val headerView = LiveRankTopHeaderView<LiveAnchor>(requireContext())
            headerView.type = rankType
            headerView.listener = object : LiveRankTopHeaderView.IOnHeaderClickListener<LiveAnchor> {
                override fun onHeaderClick(liveAnchor: LiveAnchor) {
                    openAnchorProfile(liveAnchor)
                }
            }
            topHeaderView = headerView
            adapter.addHeaderView(topHeaderView)
        }
        if (response.isSuccess) {
            bindRankList(response)
        } else {
            clearRanks()
        }
    }

    companion object {}
}
