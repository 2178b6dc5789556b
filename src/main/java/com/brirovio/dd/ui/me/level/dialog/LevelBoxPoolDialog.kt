/*
 * Shows the prize pools of three box tiers, bronze, silver and gold, as pages of a ViewPager under
 * a segmented tab bar in a bottom dialog. readArguments reads the tier name to open on. initView
 * builds parallel title and fragment lists in the same order, binds them to the tabs and the
 * pager, keeps both in step through listeners, and finally jumps to the requested tier.
 */
package com.brirovio.dd.ui.me.level.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.brirovio.dd.R
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.setTextTypeface
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.me.level.adapter.LevelTabAdapter
import com.brirovio.dd.ui.me.level.fragment.LevelBoxPoolFragment
import com.brirovio.dd.ui.widget.textview.GilroyHeavyItalicTextView

/**
 * description: 等级箱子卡池
 *
 */
class LevelBoxPoolDialog : BaseDialog() {
    companion object

    private val mTab by bindView<SegmentTabLayout>(R.id.tab)
    private val mPager by bindView<ViewPager>(R.id.pager)
    /**
     * This default holds only when there are no arguments; a bundle without level_box_type turns
     * the null string into the text "null", which matches no tier and leaves the first page shown.
     */
    private var boxType = "bronze"

    private fun selectInitialTab() {
        // Tier names must follow the order of the titles and fragments lists in initView; an
        // unknown name changes nothing.
        when(boxType){
            "bronze"->mPager.setCurrentItem(0)
            "silver"->mPager.setCurrentItem(1)
            "gold"->mPager.setCurrentItem(2)
        }
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getDialogWidth(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_level_box_pool
    }

    override fun readArguments(bundle: Bundle?) {
        arguments?.let {
            boxType = "${it.getString("level_box_type")}"
        }
    }

    override fun initView(view: View) {
        dialog?.findViewById<View>(R.id.iv_close)?.setOnClickListener { dismissAllowingStateLoss() }

        // Titles, fragments and the branches in selectInitialTab share one index order: 0 bronze,
        // 1 silver, 2 gold.
        val titles = listOf<String>(
                getString(R.string.bronze),
                getString(R.string.silver),
                getString(R.string.gold)
        )
        val fragments = listOf(
                LevelBoxPoolFragment.newInstance("bronze"),
                LevelBoxPoolFragment.newInstance("silver"),
                LevelBoxPoolFragment.newInstance("gold")
        )
        mTab.setTabData(titles.toTypedArray())
        mTab.setTextTypeface(GilroyHeavyItalicTextView.gilroyHeavyItalicTypeface)
        mTab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // A tab tap moves the pager; page swipes update the tab through the page listener.
                mPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
        mPager.adapter = LevelTabAdapter(childFragmentManager, fragments, titles)
        // A limit equal to the page count keeps all three pool fragments alive once created, so
        // switching tabs does not rebuild them.
        mPager.offscreenPageLimit = titles.size
        mPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                mTab.currentTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        // This runs after the adapter and page listener are set, since ViewPager ignores item
        // changes while it has no adapter, and the page listener then moves the tab to match.
        selectInitialTab()
    }

    override fun loadData() {

    }

    override fun getTheme(): Int {
        return R.style.BottomDialog
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
