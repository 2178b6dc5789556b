/*
 * Shows the user's medals in two pagers: a tab-strip pager of gained medals split into all,
 * achievement and activity categories, and a dot-indicated pager shown inside the in-progress
 * container. The gained tabs are wired up in initData without waiting for network data. loadData
 * then fetches medals through MedalViewModel and, on a successful non-null result, splits them
 * into pages of three for the second pager. setTotalMedals is public so other code can write the
 * highlighted medal count into the header.
 */
package com.brirovio.dd.ui.me.medal.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.rd.PageIndicatorView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.medal.Medal
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.setHighlightText
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.live.adapter.CommonTabAdapter
import com.brirovio.dd.ui.me.medal.adapter.MedalGettingAdapter
import com.brirovio.dd.ui.me.medal.fragment.MedalGainedFragment
import com.brirovio.dd.ui.me.medal.fragment.MedalGettingFragment
import com.brirovio.dd.ui.widget.TopBarView
import com.brirovio.dd.util.XStatusBarHelper
import com.brirovio.dd.vm.MedalViewModel

/**
 * 我的勋章
 */
class MyMedalActivity : BaseActivity() {

    private val topBarView by bindView<TopBarView>(R.id.top_bar_view)
    private val tvTotal by bindView<AppCompatTextView>(R.id.tv_total)
    private val pagerGetting by bindView<ViewPager>(R.id.pager_getting)
    private val pageIndicator by bindView<PageIndicatorView>(R.id.page_indicator)
    private val slTab by bindView<SlidingTabLayout>(R.id.sl_tab)
    private val pagerGained by bindView<ViewPager>(R.id.pager_gained)
    private val inProgressContainer by bindView<LinearLayoutCompat>(R.id.ll_in_progress_container)

    /**
     * Assigned only inside setupGettingPager, which returns early on an empty list, so it stays
     * uninitialised until a non-empty result arrives.
     */
    private lateinit var gettingAdapter: MedalGettingAdapter
    private lateinit var gainedAdapter: CommonTabAdapter

    private lateinit var gettingFragments: MutableList<Fragment>
    private lateinit var gainedFragments: List<Fragment>
    private lateinit var gainedTitles: List<String>

    private lateinit var allGainedFragment: MedalGainedFragment

    private val viewModel by lazy {
        ViewModelProviders.of(this).get(MedalViewModel::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_my_medal_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        gainedTitles = listOf(
            getString(R.string.all),
            getString(R.string.medal_of_achievement),
            getString(R.string.activity_medal)
        )

        allGainedFragment = MedalGainedFragment.newInstance("ALL")

        gainedFragments = listOf(
            allGainedFragment,
            MedalGainedFragment.newInstance("MARVEL"),
            MedalGainedFragment.newInstance("ACT")
        )

        gainedAdapter = CommonTabAdapter(supportFragmentManager, gainedFragments, gainedTitles)
        pagerGained.adapter = gainedAdapter
        // A limit equal to the tab count (three) keeps every category fragment alive, so switching
        // tabs does not recreate them.
        pagerGained.offscreenPageLimit = gainedTitles.size
        // The tab strip is attached only after the adapter is set, so it has the pages and titles
        // to build its tabs from.
        slTab.setViewPager(pagerGained)
    }

    override fun initViews() {
        topBarView.setOnRightClickListener {
            MedalTitleManagerActivity.start(this)
        }
    }

    override fun loadData() {
        showDefaultLoading()
        // The observer runs once per emission of the LiveData, tied to this activity's lifecycle.
        viewModel.getMedals().observe(this, Observer {
            // update views
            if (it != null && it.isSuccess && it.data != null) {
                // The data must be an ArrayList<Medal> at runtime, or this cast throws.
                setupGettingPager(it.data as ArrayList<Medal>)
            }
            // Runs for every emission, including failed or null results, so the loading indicator
            // is dismissed even when nothing is shown.
            dismissLoading()
        })
    }

    private fun setupGettingPager(list: ArrayList<Medal>) {
        // Returning here leaves the in-progress container's visibility unchanged, so an empty
        // result never shows an empty pager.
        if (list.isEmpty()) {
            return
        }

        inProgressContainer.visibility = View.VISIBLE

        gettingFragments = mutableListOf()
        val size = list.size
        // Seven medals give pages of 3, 3 and 1; three or fewer go onto one page as the whole
        // list.
        if (size > 3) {
            var subList = ArrayList<Medal>()
            var i = 0
            for (medal in list) {
                // The check uses the value before the increment, so a new page starts at indexes
                // 0, 3, 6 and so on, and each medal goes into the page opened last.
                if (i++ % 3 == 0) {
                    subList = ArrayList<Medal>()
                    gettingFragments.add(MedalGettingFragment.newInstance(subList))
                }
                subList.add(medal)
            }
        } else {
            gettingFragments.add(MedalGettingFragment.newInstance(list))
        }

        gettingAdapter = MedalGettingAdapter(supportFragmentManager, gettingFragments)
        pagerGetting.adapter = gettingAdapter
        // One indicator dot per page, matching the adapter's page count.
        pageIndicator.count = gettingFragments.size

        // Keeps every page in memory so flipping back and forth never rebuilds them.
        pagerGetting.offscreenPageLimit = gettingFragments.size
        pagerGetting.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps the dot indicator in step with the page the user settles on; scroll
                // callbacks are not needed for this.
                pageIndicator.selection = position
            }
        })
    }

    fun setTotalMedals(size: Int) {
        val total = getString(R.string.my_total_medals)
        // The string resource must hold a format placeholder for the count, e.g. 5 fills in as the
        // number of medals.
        val text = String.format(total, size)
        // Only the count's digits inside the formatted text are coloured.
        tvTotal.setHighlightText(text,size.toString(),Color.parseColor("#FFA800"))
    }

    /**
     * Ignores both arguments: the status bar is always made transparent with light mode turned
     * off.
     */
    override fun setStatusBar(color: Int, lightMode: Boolean) {
        XStatusBarHelper.setStatusBarLightMode(this, false)
        XStatusBarHelper.setStatusBarTransparent(this)
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, MyMedalActivity::class.java))
        }
    }
}
