/*
 * Shows a gift panel: it fetches the gift list, cuts it into pages of eight in a horizontally
 * snapping RecyclerView with a page indicator, and sends a gift when an item is tapped. initData
 * reads the newInstance arguments and the shared GiftViewModel, initViews binds the views and page
 * listeners, and lazyLoad fetches the gifts once, after which refreshEmptyView builds the pages. A
 * tap goes from the adapter's click listener to routeGiftClick, which either sends at once or
 * first shows a guide dialog, once per gift type, as recorded in GiftGuideRepo. The dialogs call
 * back into sendGift, which reports the result through clickListener, analytics and EventBus,
 * while comboCount mirrors the view model's combo count.
 */
package com.brirovio.dd.ui.widget.giftview

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.rd.PageIndicatorView
import com.brirovio.dd.R
import com.brirovio.dd.analytics.Analytics
import com.brirovio.dd.analytics.Event
import com.brirovio.dd.data.http.response.ResponseCode
import com.brirovio.dd.data.model.Gift
import com.brirovio.dd.data.model.GiftPopInfo
import com.brirovio.dd.data.repository.GiftGuideRepo
import com.brirovio.dd.event.GuardOpenEvent
import com.brirovio.dd.event.SendGiftEvent
import com.brirovio.dd.ui.base.LazyFragment
import com.brirovio.dd.ui.live.GiftHelper
import com.brirovio.dd.ui.live.LiveGiftType
import com.brirovio.dd.ui.me.noble.activity.NobleActivity
import com.brirovio.dd.ui.me.vip.VipActivity
import com.brirovio.dd.ui.widget.BannerLinearLayoutManager
import com.brirovio.dd.util.LiveUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.GiftViewModel
import org.greenrobot.eventbus.EventBus

class GiftFragment : LazyFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var pager: ViewPager
    private lateinit var indicator: PageIndicatorView
    private lateinit var loading: ProgressBar
    private lateinit var emptyView: AppCompatTextView

    /**
     * Number of gifts sent per request, kept in step with comboCountLiveData by the observer set
     * up in initData; sendGift forces it back to 1 for gifts that cannot be sent quickly.
     */
    private var comboCount: Int = 1

    private lateinit var giftViewModel: GiftViewModel
    private var clickListener: GiftSubFragment.OnGiftClickListener? = null
    /**
     * A positive lid makes sendGift use the live endpoint; otherwise callId is used with the call
     * endpoint.
     */
    private var lid: Long = 0L
    private var tid: Long = 0L
    private var callId: Long = 0L
    private var from: String = ""
    private var showCombo = false
    private var cid: Long = 0
    /**
     * -1 means no gift is preselected, so the recommended-gift guide runs instead of scrolling to
     * a page.
     */
    private var gid: Long = -1L

    /**
     * Stays null until a fetch succeeds, and lazyLoad skips fetching once it is non-null.
     */
    private var gifts: List<Gift>? = null
    private var guideListener: OnGiftGuideListener? = null

    /**
     * Lazy, so showCombo is captured on first use and must already hold the argument value by
     * then.
     */
    private val giftAdapter by lazy {
        GiftGroupAdapter(showCombo).apply {
            giftItemClickListener = createGroupItemClickListener()
        }
    }

    /**
     * Public so a child GiftFragment can set it on its parent when a path gift is tapped; page
     * changes and item clicks also overwrite it.
     */
    var selectedGift: Gift? = null
    private val giftGuideRepo by lazy { GiftGuideRepo() }

    /**
     * Cuts gifts into pages of at most eight in list order; with 19 gifts, i takes the values 0, 8
     * and 16, giving pages of 8, 8 and 3, and then j = 24 moves i past the end and the loop stops.
     * A null list gives no pages.
     */
    private fun buildPages(): ArrayList<ArrayList<Gift>> {
        val pages = arrayListOf<ArrayList<Gift>>()
        gifts?.let {
            var i = 0
            var subList: ArrayList<Gift>
            while (i < it.size) {
                val j = i + 8
                if (j < it.size) {
                    subList = ArrayList(8)
                    subList.addAll(it.slice(i until j))
                } else {
                    subList = ArrayList(it.size - i)
                    subList.addAll(it.slice(i until it.size))
                }
                pages.add(subList)
                i = j
            }
        }
        // The adapter data and the indicator count must match, because page positions index both.
        giftAdapter.setNewData(pages)
        indicator.count = pages.size

        // 如果礼物有礼物id, 就显示指定的礼物选中ui
        scrollToSelectedGift(pages)
        return pages
    }

    /**
     * Scrolls to the first page that holds gid and stops there; if no page holds it, nothing
     * moves. Page 0 exists when showRecommendGuide(0) runs, because buildPages is only called for
     * a non-empty list.
     */
    private fun scrollToSelectedGift(pages: ArrayList<ArrayList<Gift>>) {
        // 如果礼物有礼物id, 就显示指定的礼物选中ui
        var finished = false
        if (gid != -1L) {
            for (i in pages.indices) {
                // break in the inner loop leaves only that loop, so this flag stops the outer scan
                // once a match is found.
                if (!finished) {
                    val subList = pages[i]
                    for (gift in subList) {
                        if (gift.gid == gid) {
                            recyclerView.scrollToPosition(i)
                            indicator.selection = i
                            finished = true
                            break
                        }
                    }
                } else {
                    break
                }
            }
        } else {
            showRecommendGuide(0)
        }
    }

    /**
     * Sends one gift request and handles its result; position and subPosition are the page and the
     * slot within it, used to update that item in the adapter.
     */
    private fun sendGift(position: Int, subPosition: Int, gift: Gift) {
        // A gift without a quick-send view cannot be sent as a combo, so a pending count above one
        // is dropped with a toast, and both the view model and the local count go back to 1.
        if (!gift.showQuicklySendView()) {
            if (comboCount > 1) {
                ToastUtil.showShortToast(R.string.no_quickly_gift_msg)
            }
            giftViewModel.resetCombo()
            comboCount = 1
        }
        val data = when {
            lid > 0L -> {
                giftViewModel.sendGiftNewWithoutMessage(
                    gift.gid, lid, tid, gift.loopId, comboCount.toLong(), cid.toInt()
                )
            }
            else -> {
                giftViewModel.sendGiftForCallWithoutMessage(
                    gift.gid, callId, tid, gift.loopId, comboCount.toLong(), cid.toInt()
                )
            }
        }
        // Each call adds an observer to the LiveData it gets back; a null value is ignored.
        data.observe(this) {
            if (it != null) {
                if (it.isSuccess) {
                    // 礼物发送成功
                    if (from == "chat") {
                        clickListener?.onSendFinished(false, true)
                    } else {
                        // 减少礼物数量并且更新
                        if (gift.count > 0) {
                            gift.count--
                            giftAdapter.updateGiftItem(position, subPosition, gift.count)
                        }
                        giftAdapter.setAdapterExpanded(position, true)

                        // The new balance goes to the shared view model so other observers of the
                        // account see it.
                        giftViewModel.postAccount(it.data.account)

                        // analytics
                        Analytics.getInstance().trackSendGift(comboCount.toLong())
                        GiftHelper.sendGiftEvent(it.data, gift)
                    }
                } else {
                    // 礼物发送失败
                    if (from == "chat") {
                        clickListener?.onSendFinished(false, false)
                    } else {
                        // 结束连击loading动效
                        giftAdapter.updateGiftItemPayload(position, subPosition, "stop")
                    }

                    // Only a low balance and the three forbidden codes get special handling; any
                    // other failure shows the server's message.
                    when (it.code) {
                        ResponseCode.F_BALANCE -> {
                            clickListener?.onInsufficientBalance()
                            // analytics
                            if (showCombo) {
                                Analytics.getInstance().logFirebaseEvent(Event.LIVE_LIVEROOM_GIFTGIFTPANEL_NOMONEY)
                            } else {
                                Analytics.getInstance().logFirebaseEvent(Event.NEWS_NEWSDETAILS_GIFTPANEL_NOMONEY)
                            }
                        }
                        ResponseCode.F_FORBIDDEN -> {
                            showSendGiftFailDialog(LiveGiftType.VIP)
                        }
                        ResponseCode.F_FORBIDDEN_NOBLE -> {
                            showSendGiftFailDialog(LiveGiftType.NOBLE)
                        }
                        ResponseCode.F_FORBIDDEN_GUARD -> {
                            showSendGiftFailDialog(LiveGiftType.GUARD)
                        }
                        else -> ToastUtil.showShortToast(it.localizedMessage)
                    }
                }

                // In chat the result is posted whether it worked or not, and quickSend carries the
                // outcome.
                if (from == "chat") {
                    // 发礼物结果
                    SendGiftEvent(from).apply {
                        this.gift = gift
                        quickSend = it.isSuccess
                        EventBus.getDefault().post(this)
                    }
                }
            }
        }
    }

    /**
     * The VIP and NOBLE choices open their screen and close the dialog; GUARD only posts
     * GuardOpenEvent and leaves the dialog open.
     */
    private fun showSendGiftFailDialog(type: LiveGiftType) {
        val dialog = GiftGuideDialog.newInstanceByType(type)
        dialog.setGiftGuideListener(object : GiftGuideDialog.OnGiftGuideListen {
            override fun onGiftTypeSelected(giftType: LiveGiftType) {
                when (giftType) {
                    LiveGiftType.VIP -> {
                        dialog.startActivity(VipActivity.newIntent(dialog.requireContext()))
                        dialog.dismissAllowingStateLoss()
                    }
                    LiveGiftType.NOBLE -> {
                        NobleActivity.start(dialog.requireContext())
                        dialog.dismissAllowingStateLoss()
                    }
                    LiveGiftType.GUARD -> {
                        val ev = GuardOpenEvent()
                        EventBus.getDefault().post(ev)
                    }
                    else -> {

                    }
                }
            }
        })
        dialog.show(childFragmentManager, "GiftGuideDialog")
    }

    /**
     * The dialog returns a gift, possibly null; nothing is sent unless one is chosen.
     */
    private fun showGiftGuideDialog(position: Int, subPosition: Int, gift: Gift) {
        val dialog = GiftGuideDialog.newInstance(position, subPosition, gift)
        dialog.setGiftGuideListener(object : GiftGuideDialog.OnGiftGuideListen {
            override fun onGiftSelected(position: Int, subPosition: Int, selectedGift: Gift?) {
                selectedGift?.let {
                    sendGift(position, subPosition, it)
                }
            }
        })
        dialog.show(childFragmentManager, "GiftGuideDialog")
    }

    /**
     * Shown only after the popularity info has loaded in showPopularGiftGuide, so giftPopInfo is
     * never null here.
     */
    private fun showPopularGiftGuideDialog(
        position: Int, subPosition: Int, gift: Gift, giftPopInfo: GiftPopInfo
    ) {
        val dialog = GiftPopularGuideDialog.newInstance(
            position, subPosition, gift, true, giftPopInfo
        )
        dialog.setOnGiftGuideListener(object : GiftGuideDialog.OnGiftGuideListen {
            override fun onGiftSelected(position: Int, subPosition: Int, selectedGift: Gift?) {
                selectedGift?.let {
                    sendGift(position, subPosition, it)
                }
            }
        })
        dialog.show(childFragmentManager, "GiftPopularGuideDialog")
    }

    /**
     * A gift with no remote type, or a type not listed here, is sent at once. For the listed types
     * the first tap only shows the guide and marks it as seen, and the gift is sent only if it is
     * picked in the dialog. RECOMMNED instead loads popularity info first, and the guide is marked
     * as seen only once that info arrives.
     */
    private fun routeGiftClick(position: Int, subPosition: Int, gift: Gift) {
        var type = gift.remoteGiftType
        when {
            type == null -> {
                sendGift(position, subPosition, gift)
            }
            type == LiveGiftType.RECOMMNED -> {
                if (giftGuideRepo.isFirstGift(type.name)) {
                    showPopularGiftGuide(position, subPosition, gift)
                } else {
                    sendGift(position, subPosition, gift)
                }
            }
            type == LiveGiftType.SL || type == LiveGiftType.LUCK || type == LiveGiftType.SPECIAL ||
                    type == LiveGiftType.BLIND || type == LiveGiftType.WEEKLY
                    || type == LiveGiftType.DRAW || type == LiveGiftType.FACE -> {
                if (giftGuideRepo.isFirstGift(type.name)) {
                    // first gift, show guide
                    showGiftGuideDialog(position, subPosition, gift)
                    giftGuideRepo.saveGiftGuide(type.name)
                } else {
                    sendGift(position, subPosition, gift)
                }
            }
            else -> {
                sendGift(position, subPosition, gift)
            }
        }
    }

    /**
     * Fires the guide callback once, for the first recommended gift on the given page, with its
     * index within that page. It uses the fixed key "G_RECOMMNED", so it is tracked apart from the
     * per-type keys in routeGiftClick. If the page has no recommended gift, nothing is saved, so a
     * later page can still trigger it.
     */
    private fun showRecommendGuide(position: Int) {
        // 礼物tab内控制推荐礼物引导
        if (!giftGuideRepo.isFirstGift("G_RECOMMNED")) {
            return
        }
        // position is a page index into the adapter's data, which holds the pages that buildPages
        // set.
        val gifts = giftAdapter.data[position]
        for (i in gifts.withIndex()) {
            if (i.value.remoteGiftType == LiveGiftType.RECOMMNED) {
                guideListener?.onGiftGuideShown(i.value.remoteGiftType!!, i.index)
                giftGuideRepo.saveGiftGuide("G_RECOMMNED")
                break
            }
        }
    }

    /**
     * A null gift only clears selectedGift. Path gifts are handed to the listener, and the
     * selection is also set on the parent when the parent is a GiftFragment. Every other gift
     * starts a send: in the live room its loopId is refreshed for the combo animation, while chat
     * sends once and updates the button state at once.
     */
    private fun createGroupItemClickListener(): GiftGroupAdapter.IOnGiftGroupItemClickListener {
        return object : GiftGroupAdapter.IOnGiftGroupItemClickListener {
            override fun onItemClick(position: Int, subPosition: Int, gift: Gift?) {
                selectedGift = gift

                gift?.let {
                    clickListener?.onGiftClick(gift)
                    when {
                        gift.isPathGift -> {
                            val parent = parentFragment
                            if (parent != null && parent is GiftFragment) {
                                parent.selectedGift = gift
                            }
                            clickListener?.onPathGiftClick(gift)
                        }
                        else -> {
                            clickListener?.onSendStart()
                            if (showCombo) { // 直播间用，更新 loopId,并处理连送中的动画逻辑
                                LiveUtil.updateGiftLoopId(gift)
                            } else {
                                // 私聊 单次发送, 更新按钮状态
                                clickListener?.onSendFinished(true, false)
                            }
                            // The gift type is set from cid before routing, so the request and the
                            // guide logic see it.
                            gift.setGIftType(cid.toInt())

                            routeGiftClick(position, subPosition, gift)
                        }
                    }

                }

            }
        }
    }

    /**
     * If the request fails, the gift is sent directly. If it succeeds with no data, nothing is
     * sent and the guide is not marked as seen, so the next tap tries again.
     */
    private fun showPopularGiftGuide(position: Int, subPosition: Int, gift: Gift) {
        val data = giftViewModel.fetchGiftPopInfo(gift.gid, false)
        data.observe(this) {
            if (it != null) {
                if (it.isSuccess) {
                    val popularInfo = it.data
                    if (popularInfo != null) {
                        showPopularGiftGuideDialog(position, subPosition, gift, popularInfo)
                        giftGuideRepo.saveGiftGuide(gift.remoteGiftType!!.name)
                    }
                } else {
                    // 接口请求失败，直接发送
                    sendGift(position, subPosition, gift)
                }
            }
        }
    }

    /**
     * Pages are built only for a non-empty list, which keeps showRecommendGuide(0) inside the page
     * bounds.
     */
    private fun refreshEmptyView() {
        if (gifts.isNullOrEmpty()) {
            // 空布局
            emptyView.visibility = View.VISIBLE
        } else {
            emptyView.visibility = View.GONE
            buildPages()
        }
    }

    companion object {

        /**
         * The bundle keys must match those read in initData.
         */
        fun newInstance(
            lid: Long, callId: Long, tid: Long, from: String,
            showCombo: Boolean, cid: Long, gid: Long
        ): GiftFragment {
            val args = Bundle().apply {
                putLong("lid", lid)
                putLong("call_id", callId)
                putLong("tid", tid)
                putString("from", from)
                putBoolean("show_combo", showCombo)
                putLong("cid", cid)
                putLong("gid", gid)
            }

            val fragment = GiftFragment()
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    fun setClickListener(listener: GiftSubFragment.OnGiftClickListener?): GiftFragment {
        this.clickListener = listener
        return this
    }

    override fun getLayoutResId(): Int = R.layout.fragment_gift_layout

    fun setGuideListener(listener: OnGiftGuideListener): GiftFragment {
        this.guideListener = listener
        return this
    }

    /**
     * Without arguments gid stays -1; with arguments but no "gid" key, Bundle.getLong returns 0.
     * The view model is scoped to the activity, so it is shared with other fragments of that
     * activity, and its combo count updates comboCount here.
     */
    override fun initData(bundle: Bundle?) {
        arguments?.let {
            lid = it.getLong("lid")
            tid = it.getLong("tid")
            callId = it.getLong("call_id")
            from = it.getString("from", "")
            showCombo = it.getBoolean("show_combo")
            cid = it.getLong("cid")
            gid = it.getLong("gid")
        }
        giftViewModel =
            ViewModelProviders.of(requireActivity()).get(GiftViewModel::class.java).apply {
                comboCountLiveData.observe(this@GiftFragment, Observer {
                    comboCount = it
                })
            }
    }

    override fun initViews(view: View?) {
        view?.let {
            recyclerView = it.findViewById(R.id.rv)
            pager = it.findViewById(R.id.pager)
            indicator = it.findViewById(R.id.pager_indicator)
            loading = it.findViewById(R.id.loading)
            emptyView = it.findViewById(R.id.empty_view)
        }

        // setup recyclerview
        val manager = BannerLinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false).apply {
            // On each page change the page's selected gift is posted to the view model and the
            // indicator follows.
            setOnPositionChangeListener(object : BannerLinearLayoutManager.IOnPositionChangeListener {
                override fun onPositionChanged(position: Int) {
                    selectedGift = giftAdapter.selectedGifts[position]
                    giftViewModel.postGift(selectedGift)
                    indicator.selection = position

                    // 推荐guide展示
                    showRecommendGuide(position)
                }
            })
        }
        recyclerView.layoutManager = manager
        recyclerView.setHasFixedSize(true)
        // Snapping makes the horizontal list move one page at a time.
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        giftAdapter.bindToRecyclerView(recyclerView)

        // sync viewpager and indicator
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                (pager.adapter as FragmentPagerAdapter?)?.run {
                    selectedGift = (getItem(position) as GiftSubFragment).selectedGift
                    giftViewModel.postGift(selectedGift)
                }
                indicator.selection = position
            }
        })
    }

    /**
     * Runs at most one fetch while gifts is null. On failure the spinner hides but gifts stays
     * null, so a later call fetches again and the empty view is not shown.
     */
    override fun lazyLoad() {
        if (gifts != null) {
            return
        }
        loading.visibility = View.VISIBLE
        val data = giftViewModel.fetchGiftsNew(lid, callId, cid.toInt(), tid)
        data.observe(this) {
            if (it != null) {
                loading.visibility = View.GONE
                if (it.isSuccess) {
                    gifts = it.data.gifts
                    giftViewModel.postAccount(it.data.account)
                    refreshEmptyView()
                }
            }
        }
    }

    /**
     * Lets the host start the guide animation for the given gift type at the given slot in the
     * page.
     */
    interface OnGiftGuideListener {

        /**
         * 礼物引导动效入口
         */
        fun onGiftGuideShown(giftType: LiveGiftType, position: Int)

    }
}
