/*
 * Shows two LevelFragment pages, one built with false and one with true, as swipeable tabs under a
 * top bar. Callers open it through the companion start method, which passes a boolean extra.
 * initData reads that flag and builds the titles, the fragments and the tab adapter. initViews
 * then wires the adapter into the pager and the tab strip and picks the starting tab. initData
 * must run before initViews, because initViews dereferences the fragment list with !!.
 */
package com.brirovio.dd.ui.me.level.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.brirovio.dd.R
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.me.level.adapter.LevelTabAdapter
import com.brirovio.dd.ui.me.level.fragment.LevelFragment
import com.brirovio.dd.ui.widget.TopBarView

class LevelActivity : BaseActivity() {
    private val topBar: TopBarView by bindView(R.id.top_bar)
    private val slTab: SlidingTabLayout by bindView(R.id.sl_tab)
    private val pager: ViewPager by bindView(R.id.pager)


    //是否进入时就是主播模式
    private var isAnchor: Boolean = false
    //标题
    private var titles: MutableList<String>? = null
    //Fragments
    private var fragments: MutableList<Fragment>? = null
    //adapter
    private var tabAdapter: LevelTabAdapter? = null

    companion object{
        fun start(context: Context,isAnchor:Boolean){
            val toLevelIntent = Intent(context,LevelActivity::class.java)
            // This key must match the one read in initData, where a missing extra defaults to
            // false and so to the first tab.
            toLevelIntent.putExtra("is_anchor",isAnchor)
            context.startActivity(toLevelIntent)
        }
    }
    override fun getLayoutResId(): Int = R.layout.activity_level
    //加载相关
    private fun setLoading(isShow:Boolean){

    }
    //初始化数据
    override fun initData(savedInstanceState: Bundle?) {
        isAnchor = intent.getBooleanExtra("is_anchor",false)
        titles = ArrayList<String>().apply {
            add(getString(R.string.level_user))
            add(getString(R.string.level_anchor))
        }
        // The order matters: index 0 is built with false and index 1 with true, which is what the
        // tab selection in initViews relies on.
        fragments = ArrayList<Fragment>().apply {
            add(LevelFragment.newInstance(false))
            add(LevelFragment.newInstance(true))
        }

        tabAdapter = LevelTabAdapter(supportFragmentManager,fragments,titles)
    }
    //初始化控件
    override fun initViews() {
        pager.adapter = tabAdapter
        // With two fragments the limit is 2, so both pages stay alive and neither is rebuilt while
        // swiping.
        pager.offscreenPageLimit = fragments!!.size
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            override fun onPageSelected(position: Int) {
            }
        })
        slTab.setViewPager(pager)
        // This runs after setViewPager so that the strip already knows the pages; a true flag
        // opens index 1, the page built with true.
        slTab.currentTab = if (isAnchor) 1 else 0
    }
    //加载数据
    override fun loadData() {
        setLoading(true)
    }
}
