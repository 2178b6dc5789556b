/*
 * Hosts the explore screen: a sliding tab strip bound to a view pager whose pages come from a
 * title array and a fragment list built in initData. initData has to run before initViews, because
 * initViews hands the adapter to the pager and sizes the offscreen limit from the titles.
 * Hidden-state changes reaching this fragment are passed on to the page fragment currently shown.
 */
package com.brirovio.dd.ui.explore.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.brirovio.dd.R
import com.brirovio.dd.ktex.setTypeface
import com.brirovio.dd.ui.base.BaseFragment
import com.brirovio.dd.ui.base.LazyFragment
import com.brirovio.dd.ui.explore.adapter.ExploreTabAdapter
import com.brirovio.dd.ui.widget.textview.GilroyHeavyItalicTextView
import com.brirovio.dd.util.XStatusBarHelper

/**
 * 探索页面
 *
 */
class ExploreFragment : BaseFragment() {

    private lateinit var viewStateBar: View
    private lateinit var slTab: SlidingTabLayout
    private lateinit var noticeContainer: FrameLayout
    private lateinit var pager: ViewPager

    private lateinit var title: Array<String>
    private lateinit var fragments: ArrayList<LazyFragment>
    private lateinit var adapter: ExploreTabAdapter

    override fun getLayoutResId(): Int {
        return R.layout.fragment_explore
    }

    override fun initData(bundle: Bundle?) {
        // There is one title and one page fragment, so the strip shows a single tab.
        title = arrayOf(getString(R.string.explore))
        fragments = arrayListOf()
        fragments.add(ExplorePageFragment.newInstance())

        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        adapter = ExploreTabAdapter(childFragmentManager, title, fragments)
    }

    override fun initViews(view: View?) {
        // A non-null view is required; otherwise the fields below stay uninitialized and reading
        // them throws.
        if (view != null) {
            viewStateBar = view.findViewById(R.id.view_top_bar)
            slTab = view.findViewById(R.id.sl_tab)
            noticeContainer = view.findViewById(R.id.fl_notice_container)
            pager = view.findViewById(R.id.pager)
        }

        XStatusBarHelper.applyStatusBarMargin(context, viewStateBar)
        pager.adapter = adapter
        // The limit follows the number of titles: with one title it is 1, which keeps one page on
        // each side of the current page.
        pager.offscreenPageLimit = title.size
        slTab.setTypeface(GilroyHeavyItalicTextView.gilroyHeavyItalicTypeface)
        slTab.setViewPager(pager)
        slTab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {

            }

            override fun onTabReselect(position: Int) {

            }
        })
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {

            }
        })
    }

    override fun loadData() {

    }

    override fun onHiddenChanged(hidden: Boolean) {
        // The pager's current index picks which page fragment hears the change; with one page this
        // is always fragments[0].
        if (pager != null && fragments.isNotEmpty()) {
            val fragment = fragments[pager.currentItem]
            fragment?.onHiddenChanged(hidden)
        }
    }

    companion object {

        /**
         * The bundle is empty, but it makes arguments non-null for the new fragment.
         */
        fun newInstance(): ExploreFragment {
            val bundle: Bundle = Bundle()
            val fragment = ExploreFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
