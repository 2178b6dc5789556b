/*
 * Hosts the dress-up backpack screen: a horizontal tab strip over a ViewPager of four
 * DressUpBackpackFragment pages, plus the user's diamond and bean balances in the header. A tap on
 * a tab selects it, moves the pager and scrolls the strip to it. A swipe in the pager does the
 * same to the tab strip, so the two stay in step in both directions. Balances arrive through
 * accountObserver and are written only when the response succeeds. initViews must build the tabs
 * before the pager, because the pager's listener uses the layout manager that initTabs creates.
 */
package com.brirovio.dd.ui.me.dressup.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.Account
import com.brirovio.dd.data.model.DressUpList
import com.brirovio.dd.data.model.DressUpTag
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.home.CenterLayoutManager
import com.brirovio.dd.ui.me.dressup.adapter.DressUpTabAdapter
import com.brirovio.dd.ui.me.dressup.fragment.DressUpBackpackFragment
import com.brirovio.dd.ui.rank.adapter.RankSubTabAdapter
import com.brirovio.dd.ui.widget.LinearItemDecoration
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.XStatusBarHelper

class DressUpBackpackActivity : BaseDressUpActivity() {

    private val mStatusBarView by bindView<View>(R.id.view_status_bar)
    private val mTab by bindView<RecyclerView>(R.id.tab)
    private val mPager by bindView<ViewPager>(R.id.pager)
    private val mTvDiamond by bindView<AppCompatTextView>(R.id.tv_diamonds)
    private val mTvBean by bindView<AppCompatTextView>(R.id.tv_beans)
    private val mIvBackpack by bindView<AppCompatImageView>(R.id.iv_backpack)

    /**
     * Created on first use in initTabs, where it is bound to the tab RecyclerView before data is
     * set.
     */
    private val tabAdapter by lazy { DressUpTabAdapter() }

    /**
     * Set in initTabs and read by both the tab click handler and the pager listener, so it must
     * exist before any page change.
     */
    private lateinit var liveLayoutManager: CenterLayoutManager
    private lateinit var itemDecoration: LinearItemDecoration

    override fun getLayoutResId() = R.layout.activity_dress_up_backpack

    override fun initViews() {
        XStatusBarHelper.applyStatusBarMargin(this, mStatusBarView)
        // initTabs has to run before initPager, since the page listener reads liveLayoutManager,
        // which is otherwise uninitialised.
        initTabs()
        initPager()
        // The header button shows the store icon, and its click opens DressUpActivity.
        mIvBackpack.setImageResource(R.drawable.ic_store)
        bindClickListeners()
    }

    /**
     * A failed response leaves the bean and diamond labels as they were.
     */
    override val accountObserver: Observer<BaseResponse<Account>> = Observer { response ->
        if (response.isSuccess) {
            val data = response.data
            mTvBean.text = data.bean.toString()
            mTvDiamond.text = data.jewel.toString()
        }
    }

    override fun showDressUpInfo(data: DressUpList) {
    }

    private fun bindClickListeners() {
        // The safe call skips the listener when the layout has no back view.
        findViewById<View>(R.id.iv_back)?.setOnClickListener { finish() }
        mTvDiamond.setOnClickListener { openWallet() }
        mTvBean.setOnClickListener { openTaskCenter() }
        mIvBackpack.setOnClickListener { DressUpActivity.start(this) }
    }


    private fun initTabs() {
        // Tab index i maps to pager page i, so this order must match the fragments in initPager;
        // only the first tag is built with true.
        val tabs = listOf(
            DressUpTag(getString(R.string.store_car), true),
            DressUpTag(getString(R.string.store_headwear), false),
            DressUpTag(getString(R.string.store_bubble), false),
            DressUpTag(getString(R.string.dress_up_combo), false)
        )
        // The 8dp value is converted to pixels before it is passed to the decoration.
        itemDecoration = LinearItemDecoration(this, 0, DensityUtil.dpToPx(8), 0)
        liveLayoutManager = CenterLayoutManager(this, RecyclerView.HORIZONTAL, false)

        mTab.layoutManager = liveLayoutManager
        mTab.addItemDecoration(itemDecoration)

        tabAdapter.bindToRecyclerView(mTab)
        // Marks the tab, switches the page and scrolls the strip. Setting currentItem also fires
        // onPageSelected, which repeats the same tab update.
        tabAdapter.setOnItemClickListener { _, _, i ->
            tabAdapter.selectTab(i)
            mPager.currentItem = i
            liveLayoutManager.smoothScrollToPosition(mTab, RecyclerView.State(), i)
        }
        tabAdapter.setNewData(tabs)
    }

    private fun initPager() {
        // one page per tab, in tab order
        val subFragments = mutableListOf<androidx.fragment.app.Fragment>(
            DressUpBackpackFragment.newInstance(1),
            DressUpBackpackFragment.newInstance(2),
            DressUpBackpackFragment.newInstance(3),
            DressUpBackpackFragment.newInstance(4)
        )

        val adapter = RankSubTabAdapter(supportFragmentManager, subFragments)
        mPager.adapter = adapter
        // A limit equal to the page count keeps all four fragments alive, so switching tabs does
        // not recreate them.
        mPager.offscreenPageLimit = subFragments.size

        mPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Mirrors a swipe back onto the tab strip, keeping the highlighted tab equal to the
            // page shown.
            override fun onPageSelected(position: Int) {
                tabAdapter.selectTab(position)
                liveLayoutManager.smoothScrollToPosition(mTab, RecyclerView.State(), position)
            }
        })
    }

    companion object {

        /**
         * Starts the screen with no extras; the pages and tabs are fixed in code.
         */
        fun start(context: Context) = context.startActivity(Intent(context, DressUpBackpackActivity::class.java))
    }
}
