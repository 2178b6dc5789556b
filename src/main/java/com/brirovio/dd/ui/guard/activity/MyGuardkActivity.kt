/*
 * Shows a tabbed list of guard relationships in a ViewPager linked to a SlidingTabLayout. initData
 * builds parallel title and fragment lists: one tab normally, and two when start was called with
 * isAnchor true. It wraps both lists in a GuardTabAdapter. initViews dereferences those lists with
 * !!, so it relies on initData having run first. The top bar's right button opens the configured
 * guard web page in a dialog.
 */
package com.brirovio.dd.ui.guard.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.brirovio.dd.R
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.guard.adapter.GuardTabAdapter
import com.brirovio.dd.ui.guard.fragment.GuardMyFragment
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.dd.ui.widget.TopBarView

/**
 * 我的守护
 */
class MyGuardkActivity : BaseActivity() {

    private val topBar: TopBarView by bindView(R.id.top_bar)
    private val slTab: SlidingTabLayout by bindView(R.id.sl_tab)
    private val pager: ViewPager by bindView(R.id.pager)

    /**
     * Read from the "is_anchor" extra and false when the extra is absent; it decides whether the
     * second tab exists.
     */
    private var isAnchor: Boolean = false

    /**
     * The title at index i labels the fragment at index i, so both lists must grow together and
     * always hold one or two entries.
     */
    private var titles: MutableList<String>? = null
    private var fragments: MutableList<Fragment>? = null
    private var adapter: GuardTabAdapter? = null

    companion object {
        fun start(context: Context, isAnchor: Boolean) {
            val intent = Intent(context, MyGuardkActivity::class.java)
            intent.putExtra("is_anchor", isAnchor)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_guard_my

    override fun initData(b: Bundle?) {
        isAnchor = intent.getBooleanExtra("is_anchor", false)
        titles = mutableListOf()
        titles!!.add(getString(R.string.guard_my))
        if (isAnchor) {
            titles!!.add(getString(R.string.guard_me))
        }

        fragments = mutableListOf()
        // The first tab is added unconditionally, so the pager never has zero pages.
        fragments!!.add(GuardMyFragment.newInstance(true))
        if (isAnchor) {
            fragments!!.add(GuardMyFragment.newInstance(false))
        }

        adapter = GuardTabAdapter(supportFragmentManager, fragments, titles)
    }

    override fun initViews() {
        topBar.setOnRightClickListener { showGuardWebDialog(it) }
        pager.adapter = adapter
        // Setting the limit to the page count keeps every tab's fragment alive; with two tabs the
        // limit is 2, so swiping between them never destroys either one.
        pager.offscreenPageLimit = fragments!!.size
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {}
        })
        // Called after the adapter is assigned so that the tab strip is built from the adapter's
        // pages and titles.
        slTab.setViewPager(pager)
    }

    override fun loadData() {
        refreshData(true)
    }
    private fun refreshData(isRefresh: Boolean) {
    }

    private fun showGuardWebDialog(v: View) {
        val webUrl = UrlManager.getInstance().guardUrl
        // Opens the same guard web page as the ranking screen, with the user parameters appended
        // to the URL.
        WebViewDialog.newInstance(PageRouter.appendUserParams(webUrl, ""),).show(supportFragmentManager, "web_dialog")
    }
}
