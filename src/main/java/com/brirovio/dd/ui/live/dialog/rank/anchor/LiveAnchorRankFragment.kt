/*
 * Base page for one anchor ranking. Subclasses supply the tab titles, the list fragments behind
 * them and an optional rule URL, and this class builds a pager plus a row of generated text tabs
 * around them. initData reads the IDs from the arguments before calling initTabs, so createTitles
 * and createFragments can use liveId and anchorId. initViews then attaches the adapter, creates
 * one tab view per title and wires the rule click. selectTab keeps the highlighted tab and the
 * pager page in step, whether it is triggered by a tab click, a swipe or lazyLoad.
 */
package com.brirovio.dd.ui.live.dialog.rank.anchor

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewpager.widget.ViewPager
import com.brirovio.dd.R
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.base.LazyFragment
import com.brirovio.dd.ui.rank.adapter.RankTabAdapter
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.dd.util.DensityUtil

/**
 * anchor：小时榜 免费礼物榜 热度榜 Fragment的父类
 */
abstract class LiveAnchorRankFragment : LazyFragment() {

    /**
     * Readable by subclasses but set only from the arguments here.
     */
    protected var liveId: Long = 0
        private set                // 直播ID
    protected var anchorId: Long = 0
        private set                // 主播ID
    private var isAnchor = false                // 是否是主播
    /**
     * These lateinit fields are filled by initTabs; initViews reads them, so using them before
     * initData throws UninitializedPropertyAccessException.
     */
    protected lateinit var titles: Array<String>            // 选项卡标题
    protected lateinit var fragments: List<LazyFragment>           // 选项卡内容
    protected lateinit var tabAdapter: RankTabAdapter              // 选项卡适配器
    /**
     * Holds only the generated tabs, with child index equal to page index; selectTab casts every
     * child to AppCompatTextView.
     */
    protected lateinit var tabContainer: LinearLayoutCompat        // 分类选项卡
    protected lateinit var pager: ViewPager                 // 选项卡内容
    // 规则入口
    protected lateinit var tvLeft: AppCompatTextView

    protected lateinit var tvRight: AppCompatTextView

    /**
     * 列表标题数组
     */
    protected abstract fun createTitles(): Array<String>

    /**
     * 列表Fragment
     */
    protected abstract fun createFragments(): List<LazyFragment>

    /**
     * 获取规则url
     */
    protected open fun getRuleUrl() : String? = null


    override fun getLayoutResId(): Int {
        return R.layout.fragment_live_base_rank_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.run {
            liveId = getLong("live_id")
            anchorId = getLong("anchor_id")
            isAnchor = getBoolean("is_anchor")
        }
        // Runs after the arguments are read, so the subclass factories see real IDs.
        initTabs()
    }

    override fun initViews(rootView: View?) {
        rootView?.run {
            tabContainer = findViewById(R.id.tab_container)
            tvLeft = findViewById(R.id.tv_left)
            tvRight = findViewById(R.id.tv_right)
            pager = findViewById(R.id.pager)
        }
        pager.adapter = tabAdapter
        // Keeps every page alive; with a single title the limit is 1.
        pager.offscreenPageLimit = titles.size
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // A swipe calls selectTab, which sets currentItem to the page that is already current,
            // so the pager does not report the selection again.
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })

        // 动态创建 Tab
        titles.forEachIndexed { index, title ->
            val tabView = AppCompatTextView(requireContext()).apply {
                // 基础属性
                textSize = 12f
                gravity = Gravity.CENTER
                text = title

                background =
                    AppCompatResources.getDrawable(context, R.drawable.shape_round_white_r8_a6)

                // 加粗
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

                // 字体颜色
                setTextColor(Color.parseColor("#66FFFFFF"))

                // 点击事件
                setOnClickListener {
                    selectTab(index)
                }
            }

            // Each tab is a fixed 64 dp wide with an 8 dp gap on its right.
            val params = LinearLayoutCompat.LayoutParams(
                DensityUtil.dpToPx(64),
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                rightMargin = DensityUtil.dpToPx(8)
            }

            // Inserting at the title's index keeps the child order equal to the page order that
            // selectTab relies on.
            tabContainer.addView(tabView, index, params)
        }

        // 只有一个选项卡时隐藏选项卡栏
        if (titles.size > 1) {
            tabContainer.visibility = View.VISIBLE
        } else {
            tabContainer.visibility = View.GONE
        }
        // Does nothing when getRuleUrl returns null.
        tvLeft.setOnClickListener { showRuleDialog() }
    }

    override fun lazyLoad() {
        // Resets to the first page each time lazyLoad runs.
        selectTab(0)
        pager.currentItem = 0
    }

    private fun initTabs() {
        titles = createTitles()
        fragments = createFragments()
        tabAdapter = RankTabAdapter(childFragmentManager, titles, fragments)
    }

    private fun showRuleDialog(){
        val ruleUrl = getRuleUrl()
        ruleUrl?.let {
            val dialog = WebViewDialog.newInstance(PageRouter.appendUserParams(it, ""))
            // Shown on childFragmentManager, so the dialog belongs to this page.
            dialog.show(childFragmentManager, "rule_dialog")
        }

    }

    private fun selectTab(position: Int) {
        for (i in 0 until tabContainer.childCount) {
            val child = tabContainer.getChildAt(i)
            if (i == position) {
                val textView = child as AppCompatTextView
                textView.setTextColor(Color.WHITE)
                textView.isSelected = true
            } else {
                val textView = child as AppCompatTextView
                textView.setTextColor(Color.parseColor("#66FFFFFF"))
                textView.isSelected = false
            }
        }

        // 切换到指定的页面
        pager.currentItem = position
    }
}
