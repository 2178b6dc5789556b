/*
 * Shows red-packet records in two tabs, received and sent out, with a segmented tab bar kept in
 * step with a ViewPager in both directions. initData builds the tab titles and the fragment list,
 * and initViews reads both lateinit fields, so initData must run before initViews or the read
 * throws. loadData does nothing, because each fragment is created with its own record type.
 */
package com.brirovio.dd.ui.live.activity.rp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.brirovio.dd.R
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.base.BaseFragment
import com.brirovio.dd.ui.live.fragment.rp.RedPackRecordFragment
import com.brirovio.dd.ui.rank.adapter.RankSubTabAdapter
import com.brirovio.dd.util.XStatusBarHelper

/**
 * 红包记录（收到/发出）
 */
class RedPackRecordActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RedPackRecordActivity::class.java))
        }
    }

    private val mStatusBarView by bindView<View>(R.id.view_status_bar)
    private val mTab by bindView<SegmentTabLayout>(R.id.tab)
    private val mPager by bindView<ViewPager>(R.id.pager)

    private lateinit var mTitle: Array<String>
    private lateinit var mFragment: List<BaseFragment>

    override fun getLayoutResId(): Int = R.layout.activity_red_pack_record_layout

    override fun initData(savedInstanceState: Bundle?) {
        // Titles and fragments share index order: index 0 is "received" in both and index 1 is
        // "send_out", so a tab position is also a page position.
        mTitle = arrayOf(resources.getString(R.string.received), resources.getString(R.string.send_out))
        mFragment = listOf(
            RedPackRecordFragment.newInstance("received"),
            RedPackRecordFragment.newInstance("send_out")
        )
    }

    override fun initViews() {
        XStatusBarHelper.applyStatusBarMargin(this, mStatusBarView)

        mTab.setTabData(mTitle)
        mTab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {}
            // Tapping a tab moves the pager, and onPageSelected below moves the tab after a swipe,
            // so both always show the same index.
            override fun onTabSelect(position: Int) {
                mPager.currentItem = position
            }
        })

        val adapter = RankSubTabAdapter(supportFragmentManager, mFragment)
        mPager.adapter = adapter
        // The limit is 2 for the 2 pages, so both fragments stay alive and switching tabs never
        // rebuilds a list.
        mPager.offscreenPageLimit = mTitle.size
        mPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}
            override fun onPageScrollStateChanged(p0: Int) {}
            override fun onPageSelected(position: Int) {
                mTab.currentTab = position
            }
        })

        // If the layout has no back_img, findViewById returns null and no handler is set.
        findViewById<View>(R.id.back_img)?.setOnClickListener { finish() }
    }

    override fun loadData() {}
}
