/*
 * Bottom dialog that shows three anchor ranking pages in a swipeable pager under a sliding tab
 * strip, and swaps the header image to match the visible page. newInstance packs the live ID,
 * anchor ID, anchor flag and starting tab into the arguments. initData reads them and builds the
 * titles, the page fragments and the adapter. initView wires the pager and tab strip to that
 * adapter, and restoreSelection then jumps to the stored tab. Titles, fragments and header images
 * all share the same index order, 0 to 2.
 */
package com.brirovio.dd.ui.live.dialog.rank.anchor

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.brirovio.dd.R
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.live.adapter.AudienceTabAdapter
import com.brirovio.dd.util.ScreenUtil

class LiveAnchorRankDialog : BaseDialog() {

    private var liveId = 0L  // 直播ID
    private var anchorId = 0L// 主播ID
    /**
     * Passed unchanged to every page fragment.
     */
    private var isAnchor = false // 是否是主播
    /**
     * Starting page read from the "index" key and applied in restoreSelection; a value outside 0–2
     * leaves the header image unchanged.
     */
    private var tabIndex = 0 // 当前选中下标

    private var titles: List<String>? = null        // 选项卡标题
    private var fragments: List<Fragment>? = null  // 选项卡内容
    private var topImage: AppCompatImageView? = null// 顶部背景
    private var tabAdapter: AudienceTabAdapter? = null        // 选项卡适配器
    private var tabLayout: SlidingTabLayout? = null  // 分类选项卡
    private var pager: ViewPager? = null                 // 选项卡内容

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * Returns a pixel size, 80% of the screen height, for example 2400 px → 1920.
     */
    override fun getWidthRatio(): Int {
        return (ScreenUtil.getScreenHeight(context) * 0.8).toInt()
    }

    override fun getLayoutId() = R.layout.dialog_live_anchor_rank_layout

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.run {
            readRankArguments(this)
        }
        // Read after the arguments, so any value stored here overrides the one the dialog was
        // created with.
        savedInstanceState?.run {
            readRankArguments(this)
        }
        // Order must match the fragments list, because the adapter pairs titles and pages by
        // position and updateTopImage assumes the same 0, 1, 2 order.
        titles = ArrayList<String>().apply {
            add(getString(R.string.hours))
            add(getString(R.string.charm))
            add(getString(R.string.popularity))
        }

        fragments = ArrayList<Fragment>().apply {
            add(LiveHourRankFragment.newInstance(liveId, anchorId, isAnchor))
            add(LiveFreeGiftRankFragment.newInstance(liveId, anchorId, isAnchor))
            add(LiveHotRankFragment.newInstance(liveId, anchorId, isAnchor))
        }

        // childFragmentManager makes the page fragments children of this dialog.
        tabAdapter = AudienceTabAdapter(childFragmentManager, fragments, titles)
    }

    override fun initView(rootView: View) {
        topImage = rootView.findViewById(R.id.iv_bg)

        tabLayout = rootView.findViewById(R.id.sl_tab)
        pager = rootView.findViewById(R.id.pager)
        pager?.adapter = tabAdapter
        // Keeps all pages (3) created while swiping; fragments!! relies on initData having run
        // before initView.
        pager?.offscreenPageLimit = fragments!!.size
        pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            // Fires only when a page settles as selected, not during a drag.
            override fun onPageSelected(position: Int) {
                updateTopImage(position)
            }
        })
        // The tab strip builds its tabs from the pager's adapter, so the adapter is assigned
        // first.
        tabLayout?.setViewPager(pager)

    }

    override fun restoreSelection() {
        // Setting currentItem to the page already shown, such as 0, does not fire onPageSelected,
        // so the header image is updated explicitly below.
        pager?.currentItem = tabIndex
        updateTopImage(tabIndex)
    }

    /**
     * Keys must match newInstance; a missing key reads as 0 or false.
     */
    private fun readRankArguments(bundle: Bundle) {
        liveId = bundle.getLong("live_id")
        anchorId = bundle.getLong("anchor_id")
        isAnchor = bundle.getBoolean("is_anchor")
        tabIndex = bundle.getInt("index")
    }

    /**
     * 更换顶部背景
     */
    private fun updateTopImage(position: Int) {
        // Any other position leaves the current image as it is.
        when (position) {
            0 -> topImage?.setImageResource(R.drawable.live_anchor_hour_rank_top_img_bg)
            1 -> topImage?.setImageResource(R.drawable.live_anchor_freegift_rank_top_img_bg)
            2 -> topImage?.setImageResource(R.drawable.live_anchor_hot_rank_top_img_bg)
        }
    }

    override fun getTheme(): Int {
        return R.style.BottomDialog
    }

    companion object {

        /**
         * The keys written here must match the ones read in readRankArguments.
         */
        fun newInstance(liveId: Long, anchorId: Long, isAnchor: Boolean, index: Int): LiveAnchorRankDialog {
            val args = Bundle()
            args.putLong("live_id", liveId)
            args.putLong("anchor_id", anchorId)
            args.putBoolean("is_anchor", isAnchor)
            args.putInt("index", index)
            val fragment = LiveAnchorRankDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
