/*
 * Runs an explore page with a rotating top-three rank card, a looping notice banner, and a
 * horizontal tab strip tied to a ViewPager of live-list pages. Data comes from MiscViewModel
 * LiveData fetches observed with the fragment as lifecycle owner, and lazyLoad starts them at most
 * once a minute. Rank rotation is a loop: scheduleRankRotation queues message 0 on
 * CountDownHandler three seconds ahead, and its tick starts the flip animation and queues the next
 * tick. The animator's start listener swaps the shown rank 250 ms later, at the midpoint of the
 * flip. Pausing or hiding the fragment stops the notice loop and clears the timer, and resuming or
 * showing it restarts both.
 */
package com.brirovio.dd.ui.explore.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brirovio.dd.R
import com.brirovio.dd.data.model.CountryTag
import com.brirovio.dd.data.model.ExploreRank
import com.brirovio.dd.data.model.GiftRank
import com.brirovio.dd.data.repository.I18nRepo
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.base.LazyFragment
import com.brirovio.dd.ui.home.CenterLayoutManager
import com.brirovio.dd.ui.home.adapter.HomeTabAdapter
import com.brirovio.dd.ui.home.adapter.HotCountryAdapter
import com.brirovio.dd.ui.home.fragment.BaseLiveFragment
import com.brirovio.dd.ui.rank.RankActivity
import com.brirovio.dd.ui.widget.LinearItemDecoration
import com.brirovio.dd.ui.widget.notise.INotiseClicker
import com.brirovio.dd.ui.widget.notise.LoopNotiseView
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.ThreadHelper
import com.brirovio.dd.util.WeakHandler
import com.brirovio.dd.vm.MiscViewModel

class ExplorePageFragment : LazyFragment() {

    companion object {
        /**
         * Attaches an empty argument bundle, and initData reads nothing from it.
         */
        fun newInstance(): ExplorePageFragment {
            return ExplorePageFragment().apply {
                arguments = Bundle()
            }
        }
    }

    private val miscViewModel: MiscViewModel by lazy { ViewModelProviders.of(this)[MiscViewModel::class.java] }
    private lateinit var rankTypeView: AppCompatTextView
    private lateinit var rankOneLayout: ConstraintLayout
    private lateinit var avatarOne: AppCompatImageView
    private lateinit var nameOne: AppCompatTextView
    private lateinit var rankTwoLayout: ConstraintLayout
    private lateinit var avatarTwo: AppCompatImageView
    private lateinit var nameTwo: AppCompatTextView
    private lateinit var rankThreeLayout: ConstraintLayout
    private lateinit var avatarThree: AppCompatImageView
    private lateinit var nameThree: AppCompatTextView
    private lateinit var animSet: AnimatorSet
    /**
     * Starts at -1 so the first advanceRank increment lands on entry 0.
     */
    private var rankIndex: Int = -1
    /**
     * Stays null until a fetch succeeds with a non-empty list, and each later such success
     * replaces it whole.
     */
    private var rankList: List<ExploreRank>? = null
    /**
     * Message what 0 is the only one sent, and hasMessages(0) serves as the check that the
     * rotation timer is pending.
     */
    private val countDownHandler: CountDownHandler by lazy { CountDownHandler(this) }
    private lateinit var loopNotise: LoopNotiseView

    /**
     * Turns the avatar edge-on at 90 degrees and back to 0; the content swap is timed for the
     * moment it is edge-on.
     */
    private val oneAnim: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(avatarOne, "rotationY", 0.0f, 90f, 0f)
    }

    private val twoAnim: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(avatarTwo, "rotationY", 0.0f, 90f, 0f)
    }

    private val threeAnim: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(avatarThree, "rotationY", 0.0f, 90f, 0f)
    }

    private lateinit var liveTab: RecyclerView
    private lateinit var liveVp: ViewPager
    private lateinit var liveLayoutManager: CenterLayoutManager
    private lateinit var itemDecoration: LinearItemDecoration
    private val liveTabAdapter: HotCountryAdapter by lazy { HotCountryAdapter() }
    /**
     * Zero makes the first lazyLoad always count as stale.
     */
    private var lastRefreshTime = 0L

    override fun isParentVisible(): Boolean {
        return true
    }

    override fun getLayoutResId(): Int = R.layout.fragment_explore_page

    override fun initData(arguments: Bundle?) {

    }

    /**
     * The rank views are looked up from the top of the attached hierarchy, and the tab, pager and
     * notice views from the fragment's own root.
     */
    override fun initViews(rootView: View?) {
        if (rootView != null) {
            rootView.rootView.let {
                rankTypeView = it.findViewById(R.id.tv_rank)
                rankOneLayout = it.findViewById(R.id.cl_one)
                avatarOne = it.findViewById(R.id.avatar_one)
                nameOne = it.findViewById(R.id.name_one)
                rankTwoLayout = it.findViewById(R.id.cl_two)
                avatarTwo = it.findViewById(R.id.avatar_two)
                nameTwo = it.findViewById(R.id.name_two)
                rankThreeLayout = it.findViewById(R.id.cl_three)
                avatarThree = it.findViewById(R.id.avatar_three)
                nameThree = it.findViewById(R.id.name_three)
                liveTab = rootView.findViewById(R.id.tab_live)
                liveVp = rootView.findViewById(R.id.vpr_pager)
                loopNotise = rootView.findViewById(R.id.loop_notise)
            }
        }

        // Runs after the lookups because these read the lateinit views, and the animators capture
        // the avatars when playTogether first touches them.
        initAnimators()
        bindListeners()
        initLiveTabs()
    }

    /**
     * Refreshes at most once per minute. lastRefreshTime is set when the requests go out, not when
     * they succeed, so a failed load waits a minute before lazyLoad retries it. Live tags load
     * only while the strip is empty, because tabs and pages are built once.
     */
    override fun lazyLoad() {
        if (isRankStale()) {
            loadRankTop()
            loadNotices()

            if (liveTabAdapter.data.isNullOrEmpty()) {
                loadLiveTags()
            }

            lastRefreshTime = System.currentTimeMillis()
        }
    }

    /**
     * When shown again, notices are fetched if none are held, and the rank rotation resumes or the
     * rank is fetched if none is held yet.
     */
    override fun onHiddenChanged(isFragmentHidden: Boolean) {
        super.onHiddenChanged(isFragmentHidden)
        if (isFragmentHidden) {
            loopNotise.stopLoop()
            cancelRankRotation()
        } else {
            resumeNoticeScroll()
            refreshRankIfStale(true)
        }
    }

    override fun onPause() {
        super.onPause()
        loopNotise.stopLoop()
        cancelRankRotation()
    }

    override fun onResume() {
        super.onResume()
        loopNotise.startLoop()
        // Passing false means resume never fetches ranks, and it only restarts rotation when a
        // list is already held.
        refreshRankIfStale(false)
    }

    private fun initAnimators() {
        animSet = AnimatorSet()
        animSet.apply {
            // With each flip taking 500 ms, the 250 ms delayed swap lands at the midpoint.
            duration = 500
            interpolator = AccelerateDecelerateInterpolator()
            playTogether(oneAnim, twoAnim, threeAnim)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // Swap the shown rank halfway through the flip
                    ThreadHelper.getInstance().postDelayed(
                        {
                            advanceRank()
                        }, 250
                    )
                }
            })
        }
    }

    private fun bindListeners() {
        loopNotise.setNotiseClicker(object: INotiseClicker {
            override fun onNoticeClick(jumpUrl: String) {
                PageRouter.routeUrlFromFragment(this@ExplorePageFragment, jumpUrl)
            }

        })
        rankOneLayout.setOnClickListener {
            onRankOneClicked(it)
        }
        rankTwoLayout.setOnClickListener {
            onRankTwoClicked(it)
        }
        rankThreeLayout.setOnClickListener {
            onRankThreeClicked(it)
        }
    }

    /**
     * Each rank slot opens the same target, the rank currently shown, not the clicked position.
     */
    private fun onRankOneClicked(view: View) {
        AntiShakeUtil.check(rankOneLayout)
        openRank()
    }

    private fun onRankTwoClicked(view: View) {
        AntiShakeUtil.check(rankTwoLayout)
        openRank()
    }

    private fun onRankThreeClicked(view: View) {
        AntiShakeUtil.check(rankThreeLayout)
        openRank()
    }

    private fun refreshRankIfStale(isCountdown: Boolean) {
        // A pending tick means rotation is already running, and rescheduling would only restart
        // the three-second countdown.
        if (countDownHandler.hasMessages(0)) {
            return
        }
        if (rankList.isNullOrEmpty()) {
            if (isCountdown) {
                loadRankTop()
            }
        } else {
            scheduleRankRotation(false)
        }
    }

    private fun isRankStale(): Boolean {
        // For example, with lastRefreshTime 1,000,000 and now 1,060,001, the gap of 60,001 ms is
        // over 60,000, so the data is stale; a gap of exactly 60,000 is not.
        return System.currentTimeMillis() - lastRefreshTime > 60 * 1000L
    }

    private fun loadRankTop() {
        // A failed or empty response keeps the previous list. A success shows the next entry at
        // once and restarts the timer.
        miscViewModel.fetchExploreRank().observe(this, Observer {
            if (it?.isSuccess() == true && !it.data.isNullOrEmpty()) {
                rankList = it.data
                scheduleRankRotation(true)
            }
        })
    }

    private fun loadNotices() {
        miscViewModel.fetchNoticeV2().observe(this, Observer {
            if (it?.isSuccess() == true) {
                it.data?.let { homeNoticeV2 ->
                    if (!homeNoticeV2.list.isNullOrEmpty()) {
                        loopNotise.setNotices(homeNoticeV2.list)
                    }
                }
            }
        })
    }

    private fun loadLiveTags() {
        miscViewModel.fetchExploreCountriesAndTags().observe(this, Observer {
            if (it?.isSuccess() == true) {
                it.data?.let { countryAndTag ->
                    if (!countryAndTag.tags.isNullOrEmpty()) {
                        bindLiveTabs(countryAndTag.tags)
                    }
                }
            }
        })
    }

    private fun resumeNoticeScroll() {
        // Fetches notices only when the banner holds none, and otherwise just resumes scrolling
        // the ones it has.
        if (loopNotise.isNoticesEmpty()) {
            loadNotices()
        } else {
            loopNotise.startLoop()
        }
    }

    private fun showEmptyRank(userAvatar: AppCompatImageView, userTextView: AppCompatTextView) {
        userAvatar.setImageResource(R.drawable.ic_placeholder_avatar)
        userTextView.text = getString(R.string.explore_rank_empty)
        userTextView.setTextColor(resources.getColor(R.color.c_232129))
    }

    private fun initLiveTabs() {
        // Horizontal strip with 8 dp item spacing; CenterLayoutManager is used by the smooth
        // scrolls that bring the selected tab into view.
        itemDecoration = LinearItemDecoration(context, 0, DensityUtil.dpToPx(8), 0)
        liveLayoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false)
        liveTab.layoutManager = liveLayoutManager
        liveTab.addItemDecoration(itemDecoration)
        liveTabAdapter.bindToRecyclerView(liveTab)
        liveTabAdapter.setOnItemClickListener { adapter, view, position ->
            onLiveTabClicked(adapter, view, position)
        }
    }

    private fun bindLiveTabs(tabs: List<CountryTag>?) {
        if (tabs == null) {
            return
        }
        // Pages are built from the tag names in order, so tab position i always matches page i.
        val titleList = ArrayList<BaseLiveFragment>(tabs.size)
        val nameList = ArrayList<String>(tabs.size)
        for (item in tabs) {
            nameList.add(item.name)
        }
        val arrTabName = nameList.toTypedArray()
        for (item in nameList) {
            titleList.add(ExploreLiveFragment.newInstance("", item))
        }
        val pageAdapter = HomeTabAdapter(childFragmentManager, arrTabName, titleList)
        // Keeps one page on each side of the current page alive.
        liveVp.offscreenPageLimit = 1
        liveVp.adapter = pageAdapter
        liveVp.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps the strip in step when the user swipes the pager.
                liveTabAdapter.setSelectedPosition(position)
                liveLayoutManager.smoothScrollToPosition(liveTab, RecyclerView.State(), position)
            }

        })
        liveTabAdapter.setNewData(tabs)
    }

    private fun onLiveTabClicked(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // setCurrentItem fires onPageSelected above when the page changes, which repeats this
        // selection and scroll.
        selectLiveTab(position)
        liveLayoutManager.smoothScrollToPosition(liveTab, RecyclerView.State(), position)
    }

    private fun selectLiveTab(index: Int) {
        liveTabAdapter.setSelectedPosition(index)
        liveVp.setCurrentItem(index)
    }

    private fun showRank(rank: ExploreRank?) {
        rank?.let {
            val i18n = I18nRepo.getInstance().getResource(rank.i18n)
            // Prefers the translated label from I18nRepo and falls back to the rank's own text
            // when there is none.
            rankTypeView.text = if (i18n.isNullOrEmpty()) rank.text else i18n
            // When the list is null or empty, the three slots keep what the previous rank showed.
            // With two users, slots one and two are filled and slot three gets the placeholder.
            if (!rank.list.isNullOrEmpty()) {
                if (rank.list.size > 0) {
                    showRankUser(rank.list[0], avatarOne, nameOne)
                } else {
                    showEmptyRank(avatarOne, nameOne)
                }
                if (rank.list.size > 1) {
                    showRankUser(rank.list[1], avatarTwo, nameTwo)
                } else {
                    showEmptyRank(avatarTwo, nameTwo)
                }
                if (rank.list.size > 2) {
                    showRankUser(rank.list[2], avatarThree, nameThree)
                } else {
                    showEmptyRank(avatarThree, nameThree)
                }
            }
        }
    }

    private fun showRankUser(
        rankUser: GiftRank?,
        userAvatar: AppCompatImageView,
        userTextView: AppCompatTextView
    ) {
        // A null entry or null user leaves the slot unchanged.
        rankUser?.let { user ->
            user.user?.let {
                ImageLoader.loadCircle(
                    context, user.user.avatar, R.drawable.ic_placeholder_avatar,
                    R.drawable.ic_placeholder_avatar, userAvatar
                )
                userTextView.text = user.user.name
                // Users below level 200 get the default text color, and those at 200 or above get
                // the nick_name color.
                if (user.user.level < 200) {
                    userTextView.setTextColor(resources.getColor(R.color.c_232129))
                } else {
                    userTextView.setTextColor(resources.getColor(R.color.nick_name))
                }
            }
        }
    }

    // Shows the next rank right away when asked and restarts the 3 second flip timer
    private fun scheduleRankRotation(immediate: Boolean) {
        if (immediate) {
            // The zero delay still defers the swap until the current message finishes running.
            ThreadHelper.getInstance().postDelayed(
                {
                    onRankRotationTick()
                }, 0L
            )
        }
        // Clears any pending tick first, so at most one timer message is queued.
        countDownHandler.removeCallbacksAndMessages(null)
        countDownHandler.sendEmptyMessageDelayed(0, 3000L)
    }

    private fun onRankRotationTick() {
        advanceRank()
    }

    private fun onCountDownTick() {
        // Runs on each timer tick, and the tick both animates and reschedules, which keeps the
        // cycle going.
        playRankAnimation()
    }

    private fun cancelRankRotation() {
        countDownHandler.removeCallbacksAndMessages(null)
    }

    private fun openRank() {
        if (rankList.isNullOrEmpty()) {
            // With no ranks loaded, opens the rank screen with fixed "RECV" and "DAY" arguments.
            RankActivity.start(requireContext(), "RECV", "DAY")
        } else {
            if (rankList != null) {
                // Resets rankIndex to 0 when no rank has been shown yet, since it is still -1
                // then.
                if (rankIndex < 0 || rankIndex >= rankList!!.size) {
                    rankIndex = 0
                }
                rankList?.get(rankIndex)?.let {
                    PageRouter.routeUrlFromFragment(this, it.jumpUrl)
                }
            }
        }
    }

    private fun playRankAnimation() {
        animSet.start()
        // Rescheduling right after starting the 500 ms flip gives one flip every 3 s, because the
        // animation runs alongside the countdown.
        scheduleRankRotation(false)
    }

    private fun advanceRank() {
        // These guards matter because the ThreadHelper posts are not cleared by cancelRankRotation
        // and may run after the view or activity is gone.
        if (isDetached || isRemoving) {
            return
        }
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        if (view == null || activity == null) {
            return
        }
        val act: ComponentActivity? = activity
        if (act?.lifecycle?.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        if (rankList.isNullOrEmpty()) {
            // Stops the timer so ticks stop firing while there is nothing to rotate.
            cancelRankRotation()
            return
        }
        rankList?.let {
            // Wraps around, so with three ranks an index of 2 becomes 3 and then resets to 0.
            rankIndex++
            if (rankIndex < 0 || rankIndex >= it.size) {
                rankIndex = 0
            }
            showRank(it[rankIndex])
        }
    }

    /**
     * Every message is routed to onCountDownTick whatever its what value, with the fragment
     * supplied by WeakHandler.
     */
    private class CountDownHandler(explore: ExplorePageFragment?) : WeakHandler<ExplorePageFragment>(explore) {
        override fun handleTargetMessage(msg: Message, target: ExplorePageFragment) {
            target.onCountDownTick()
        }
    }
}
