/*
 * Shows the user's titles in a pager with a single "all" tab, backed by one MyTitleFragment, under
 * a tab strip. initData builds the titles, fragment and adapter. initViews then attaches them to
 * the pager, so initData has to run first, or the non-null assertion on titles throws.
 * setTotalTitles lets other code write the highlighted title count into the header.
 */
package com.brirovio.dd.ui.me.medal.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.brirovio.dd.R
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.setHighlightText
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.live.adapter.CommonTabAdapter
import com.brirovio.dd.ui.me.medal.fragment.MyTitleFragment
import com.brirovio.dd.ui.widget.TopBarView

/**
 * 我的头衔
 */
class MyTitleActivity : BaseActivity() {

    private val topBarView by bindView<TopBarView>(R.id.top_bar_view)
    private val tvTotal by bindView<AppCompatTextView>(R.id.tv_total)
    private val slTab by bindView<SlidingTabLayout>(R.id.sl_tab)
    private val pager by bindView<ViewPager>(R.id.pager)

    private var adapter: CommonTabAdapter? = null

    private var titles: List<String>? = null
    private var fragments: List<Fragment>? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_my_title_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        titles = listOf(getString(R.string.all))

        fragments = listOf(MyTitleFragment.newInstance("ALL"))

        // The adapter is only created here and is attached to the pager in initViews.
        adapter = CommonTabAdapter(supportFragmentManager, fragments, titles)
    }

    override fun initViews() {
        bindListeners()
        pager.adapter = adapter
        // With a single tab this limit is 1.
        pager.offscreenPageLimit = titles!!.size
        // Attached after the adapter is set, so the strip can build its tab from the adapter's
        // title.
        slTab.setViewPager(pager)
    }

    override fun loadData() {
    }

    // bind listeners
    private fun bindListeners() {
        topBarView.setOnTitleClickListener {
        }

        topBarView.setOnRightClickListener {
            // The right-hand top bar button opens the same manager screen as the medal page.
            MedalTitleManagerActivity.start(this)
        }
    }

    fun setTotalTitles(size: Int) {
        val total = getString(R.string.my_total_titles)
        // The resource must hold a format placeholder for the count, and only those digits are
        // coloured.
        val text = String.format(total, size)
        tvTotal.setHighlightText(text,size.toString(),Color.parseColor("#FFA800"))
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, MyTitleActivity::class.java))
        }
    }
}
