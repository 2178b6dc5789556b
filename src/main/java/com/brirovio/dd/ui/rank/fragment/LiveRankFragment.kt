/*
 * Hosts a pager of ranking lists under a segmented tab strip, with each one keeping the other's
 * selection in step. newInstance packs the arguments that initData reads back. On lazyLoad, the
 * tab titles and the page fragments are built together so that their counts line up, and then the
 * pager and tab strip are wired. In anchor mode an extra current-session page comes first, which
 * moves daily, weekly and monthly from positions 0–2 to 1–3.
 */
package com.brirovio.dd.ui.rank.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.brirovio.dd.R
import com.brirovio.dd.data.model.RankPeriod
import com.brirovio.dd.ui.base.LazyFragment
import com.brirovio.dd.ui.rank.adapter.RankTabAdapter

class LiveRankFragment : LazyFragment() {
    private var pager: ViewPager? = null
    private var tabLayout: SegmentTabLayout? = null
    private var tabAdapter: RankTabAdapter? = null

    private var isAnchor: Boolean = false
    private var rankContribution: Boolean = false
    private var tid: Long = 0
    private var liveId: Long = 0
    private var tabTitles: Array<String>? = null

    /**
     * Created lazily as one instance, so the listener removed in onDestroyView is the same object
     * that lazyLoad added.
     */
    private val pagerChangeListener by lazy {
        object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Mirrors swipes onto the tab strip, so the highlighted segment follows the
                // visible page.
                tabLayout!!.currentTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        }
    }

    /**
     * Order must match tabTitles from setupTabs: anchors get 4 pages with ThisRankFragment at
     * index 0, and viewers get 3 pages starting with the daily list.
     */
    private fun buildFragments(): List<Fragment> {
        val dayFragment = DialogRankFragment.newInstance(liveId, tid, rankContribution, RankPeriod.DAILY)
        val weekFragment = DialogRankFragment.newInstance(liveId, tid, rankContribution, RankPeriod.WEEKLY)
        val monthFragment = DialogRankFragment.newInstance(liveId, tid, rankContribution, RankPeriod.MONTHLY)

        val fragments = mutableListOf<Fragment>()

        if (isAnchor) {
            fragments.add(ThisRankFragment.newInstance(liveId))
        }

        fragments.add(dayFragment!!)
        fragments.add(weekFragment!!)
        fragments.add(monthFragment!!)

        return fragments
    }

    companion object {
        /**
         * These bundle keys must stay identical to the ones initData reads, or the values fall
         * back to 0 and false.
         */
        fun newInstance(liveId: Long, tid: Long,
                        rankContribution: Boolean, isAnchor: Boolean): LiveRankFragment {
            val bundle = Bundle()
            bundle.putLong("live_id", liveId)
            bundle.putLong("tid", tid)
            bundle.putBoolean("rank_contribution", rankContribution)
            bundle.putBoolean("is_anchor", isAnchor)
            val fragment = LiveRankFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_live_rank
    }

    override fun initData(bundle: Bundle?) {
        // Without arguments, every field keeps its default: ids stay 0 and both flags stay false.
        arguments?.let {
            this.liveId = it.getLong("live_id")
            this.tid = requireArguments().getLong("tid")
            this.rankContribution = requireArguments().getBoolean("rank_contribution")
            this.isAnchor = requireArguments().getBoolean("is_anchor")
        }
    }

    private fun setupTabs() {
        // The title count and order decide the tab segments and must equal the fragment list
        // passed to the adapter.
        tabTitles = if (isAnchor) {
            arrayOf(getString(R.string.now),
                    getString(R.string.tab_rank_day),
                    getString(R.string.tab_rank_week),
                    getString(R.string.tab_rank_month))
        } else {
            arrayOf(getString(R.string.tab_rank_day),
                    getString(R.string.tab_rank_week),
                    getString(R.string.tab_rank_month))
        }

        tabAdapter = RankTabAdapter(childFragmentManager, tabTitles, buildFragments())
    }

    override fun initViews(view: View?) {

    }

    override fun lazyLoad() {
        setupTabs()

        view?.let {
            pager = view!!.findViewById(R.id.rank_vpr_pager)
            pager?.let {
                it.adapter = tabAdapter
                // A limit equal to the page count (4 for anchors, 3 otherwise) keeps every ranking
                // page attached, so switching tabs reuses pages that already exist.
                it.offscreenPageLimit = tabTitles!!.size
                it.addOnPageChangeListener(pagerChangeListener)
            }

            tabLayout = view!!.findViewById(R.id.rank_sl_tab)
            tabLayout?.let {
                it.setTabData(tabTitles)

                // Starts on the first segment, which matches the pager's initial item 0.
                it.currentTab = 0
                it.setOnTabSelectListener(object : OnTabSelectListener {
                    override fun onTabReselect(position: Int) {

                    }

                    override fun onTabSelect(position: Int) {
                        // Tab taps drive the pager, and its onPageSelected then sets the same tab
                        // again, which keeps both in agreement.
                        pager!!.currentItem = position
                    }
                })
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Detaches the shared listener from this view's pager; a later lazyLoad on a new view adds
        // the same instance again.
        pager?.removeOnPageChangeListener(pagerChangeListener)
    }
}
