/*
 * Shows contribution rankings for a live room under three period tabs, day, week and month, each
 * paged by a ViewPager as a LiveSubContributionFragment. initData reads the live id, tid and
 * anchor flag and builds the titles, child fragments and adapter. initViews depends on all of
 * these to set up the pager and to add one text tab per title to tabContainer. Tab taps and pager
 * swipes both go through onTabClicked, which highlights the matching tab and moves the pager, so
 * the tabs and the pages stay in step. lazyLoad selects the first tab.
 */
package com.brirovio.dd.ui.live.dialog.rank

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.brirovio.dd.R
import com.brirovio.dd.data.model.RankPeriod
import com.brirovio.dd.ui.base.LazyFragment
import com.brirovio.dd.ui.rank.adapter.RankTabAdapter
import com.brirovio.dd.util.DensityUtil

//直播贡献榜
class LiveContributionFragment : LazyFragment() {
    companion object {
        /**
         * initData reads these keys back; if a key is missing, its field keeps its default of 0 or
         * false.
         */
        fun newInstance(liveId: Long, tid: Long, anchor: Boolean): LiveContributionFragment {
            val args = Bundle()
            args.putLong("live_id", liveId)
            args.putLong("tid", tid)
            args.putBoolean("is_anchor", anchor)
            val fragment = LiveContributionFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * These are assigned in setupAdapter during initData and read in initViews; reading them
     * before initData has run throws UninitializedPropertyAccessException.
     */
    private lateinit var tabAdapter: RankTabAdapter
    private lateinit var fragments: ArrayList<Fragment>
    private lateinit var titles: Array<String>
    private var liveId: Long = 0
    private var tid: Long = 0
    private var anchor: Boolean = false

    /**
     * These are assigned only when initViews gets a non-null view; otherwise their first use just
     * below throws.
     */
    private lateinit var tabContainer: LinearLayoutCompat
    private lateinit var pager: ViewPager
    private lateinit var tvLeft: AppCompatTextView

    override fun getLayoutResId(): Int {
        return R.layout.fragment_live_base_rank_layout
    }

    override fun initData(bundle: Bundle?) {
        arguments?.let {
            liveId = it.getLong("live_id")
            tid = it.getLong("tid")
            anchor = it.getBoolean("is_anchor")
        }
        setupAdapter()
    }

    override fun initViews(view: View?) {
        view?.let {
            tabContainer = it.findViewById(R.id.tab_container)
            pager = it.findViewById(R.id.pager)
            tvLeft = it.findViewById(R.id.tv_left)
        }
        // Clears every compound drawable on the left label.
        tvLeft.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        pager.adapter = tabAdapter
        // Keeps all three pages alive, so switching tabs never recreates a child fragment.
        pager.offscreenPageLimit = titles.size
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Swipes also pass through onTabClicked. Setting the pager to the page it already
                // shows returns without firing another selection, so this does not loop.
                onTabClicked(position)
            }
        })
        // Each tab is added at index i in title order, so a child's index equals its page
        // position; onTabClicked depends on this.
        for (i in titles.indices) {
            val tabView = AppCompatTextView(requireContext())
            // This is the same colour onTabClicked gives to unselected tabs.
            tabView.setTextColor(Color.parseColor("#66FFFFFF"))
            tabView.textSize = 12f
            tabView.gravity = Gravity.CENTER
            tabView.text = titles[i]
            tabView.background=AppCompatResources.getDrawable(tabView.context,R.drawable.shape_round_white_r8_a6)
            tabView.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            tabView.setOnClickListener {
                onTabClicked(i)
            }
            // Each tab is a fixed 64dp wide, fills the container's height and has an 8dp gap after
            // it.
            val params = LinearLayoutCompat.LayoutParams(
                DensityUtil.dpToPx(64), LinearLayoutCompat.LayoutParams.MATCH_PARENT
            )
            params.rightMargin = DensityUtil.dpToPx(8)
            tabContainer.addView(tabView, i, params)
        }
    }

    override fun lazyLoad() {
        // Highlights the first tab; onTabClicked has already set currentItem to 0, so the next
        // line repeats that.
        onTabClicked(0)
        pager.currentItem = 0
    }

    private fun setupAdapter() {
        // Title order must match the fragment order below, because the adapter pairs title i with
        // fragment i.
        titles = arrayOf(
            getString(R.string.tab_rank_day),
            getString(R.string.tab_rank_week),
            getString(R.string.tab_rank_month)
        )
        fragments = arrayListOf(
            LiveSubContributionFragment.newInstance(
                liveId,
                tid,
                anchor,
                RankPeriod.DAILY
            ),
            LiveSubContributionFragment.newInstance(
                liveId,
                tid,
                anchor,
                RankPeriod.WEEKLY
            ),
            LiveSubContributionFragment.newInstance(
                liveId,
                tid,
                anchor,
                RankPeriod.MONTHLY
            )
        )
        // childFragmentManager makes the pages belong to this fragment's own lifecycle.
        tabAdapter = RankTabAdapter(childFragmentManager, titles, fragments)
    }

    private fun onTabClicked(position: Int) {
        // The casts assume every child is an AppCompatTextView added in initViews; any other child
        // view would throw ClassCastException.
        for (i in 0 until tabContainer.childCount) {
            val tabView = tabContainer.getChildAt(i)
            if (i == position) {
                (tabView as AppCompatTextView).setTextColor(Color.WHITE)
                tabView.isSelected = true
            } else {
                (tabView as AppCompatTextView).setTextColor(Color.parseColor("#66FFFFFF"))
                tabView.isSelected = false
            }
        }
        // After a swipe the pager is already on this page; after a tap this line moves it there.
        pager.currentItem = position
    }
}
