/*
 * Bottom sheet with two history tabs over a ViewPager. Page 0 is a CrazyZooHistoryFragment in mode
 * 2 and page 1 one in mode 1, and setTab maps the all-history label to page 0 and the my-history
 * label to page 1. initData builds the pager adapter that initViews attaches, so initData must run
 * first.
 */
package com.brirovio.dd.ui.crazyzoo.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.brirovio.dd.MainApplication
import com.brirovio.dd.R
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.crazyzoo.adapter.FragmentPagerAdapter
import com.brirovio.dd.ui.crazyzoo.fragment.CrazyZooHistoryFragment
import com.brirovio.dd.util.ScreenUtil

class CrazyZooHistoryDialog : BaseCrazyZooDialog() {
    private val ivTabBg: AppCompatImageView by bindView(R.id.iv_tab_bg)
    private val tvMyHistory: AppCompatTextView by bindView(R.id.tv_my_history)
    private val tvAllHistory: AppCompatTextView by bindView(R.id.tv_all_history)

    private val pager: ViewPager by bindView(R.id.pager)
    private var pagerAdapter: FragmentPagerAdapter? = null

    /**
     * Starts on all history, which matches page 0, the page the pager shows first. Only setTab
     * writes this value.
     */
    private var selectedTabId = R.id.tv_all_history

    override fun getLayoutId(): Int = R.layout.dialog_crazy_zoo_history_layout

    override fun getGravity(): Int = Gravity.BOTTOM

    // Height follows the screen width at a 1125:1745 ratio
    override fun getDialogHeight(): Int =
        ScreenUtil.getScreenWidth(MainApplication.getInstance()) * 1745 / 1125


    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // childFragmentManager ties the page fragments to this dialog rather than to the hosting
        // activity.
        pagerAdapter = FragmentPagerAdapter(
            childFragmentManager, mutableListOf(
                CrazyZooHistoryFragment.newInstance(2),
                CrazyZooHistoryFragment.newInstance(1)
            )
        )
    }

    override fun initViews(view: View) {
        super.initViews(view)
        dialog?.findViewById<View>(R.id.iv_back)?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        ivTabBg.isSelected = true
        tvMyHistory.setOnClickListener {
            setTab(R.id.tv_my_history)
        }

        tvAllHistory.setOnClickListener {
            setTab(R.id.tv_all_history)
        }

        pager.adapter = pagerAdapter


        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Between pages 0 and 1, position stays 0 and the offset runs from 0 to 1. With a
                // background 300 px wide, the background moves from 0 to nearly 300 px. The early
                // return for offset 0 keeps that last translation once the pager comes to rest,
                // instead of snapping the background back to 0.
                if (positionOffset == 0f) return
                ivTabBg.translationX = positionOffset * ivTabBg.measuredWidth
            }

            override fun onPageSelected(position: Int) {
            }
        })
    }

    override fun loadData() {

    }

    override fun getTheme(): Int = R.style.BottomDialog

    private fun setTab(id: Int) {
        // The pager moves even when the tab is already selected. selectedTabId only records the
        // choice.
        pager.currentItem = if (id == R.id.tv_all_history) 0 else 1
        if (selectedTabId == id) return
        selectedTabId = id
    }

    companion object {
        fun newInstance(): CrazyZooHistoryDialog {
            val dialog = CrazyZooHistoryDialog()
            val bundle = Bundle()
            dialog.arguments = bundle
            return dialog
        }
    }
}
