/*
 * Shows a bottom-anchored gift panel whose pages come from fetched gift categories plus a trailing
 * backpack page, and drives gift selection, combo count, path-gift drawing and sending for a host
 * screen. Arguments written by newInstance are read in onInit, which also attaches observers to
 * the activity-scoped GiftViewModel. initViews then binds the views, and bindListeners starts the
 * category, VIP and noble loads; a successful category load builds the pager. Closing through
 * dismissAllowingStateLoss or onCancel notifies cancelListener and may post a ClickGiftEvent, and
 * onDestroyView unregisters from EventBus and detaches the shared observers.
 */
package com.brirovio.dd.ui.widget.giftview

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.brirovio.dd.R
import com.brirovio.dd.analytics.Analytics
import com.brirovio.dd.analytics.Event
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.http.response.ResponseCode
import com.brirovio.dd.data.model.Account
import com.brirovio.dd.data.model.Gift
import com.brirovio.dd.data.model.GiftCategories
import com.brirovio.dd.data.model.GiftSend
import com.brirovio.dd.data.model.Noble
import com.brirovio.dd.data.model.NobleInfo
import com.brirovio.dd.data.model.Vip
import com.brirovio.dd.data.model.VipData
import com.brirovio.dd.event.ClickGiftEvent
import com.brirovio.dd.ktex.formatNumber
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.live.GiftHelper
import com.brirovio.dd.ui.live.LiveGiftType
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog
import com.brirovio.dd.ui.me.noble.activity.NobleActivity
import com.brirovio.dd.ui.me.vip.VipActivity
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity
import com.brirovio.dd.ui.me.wallet.dialog.WalletDialog
import com.brirovio.dd.ui.widget.ConfirmDialog2
import com.brirovio.dd.ui.widget.giftview.gift2.GiftTabAdapter2
import com.brirovio.dd.ui.widget.live.bubble.GiftGuideView
import com.brirovio.dd.ui.widget.live.pathgift.PathGiftDrawContainer
import com.brirovio.dd.util.LogUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.GiftViewModel
import com.brirovio.dd.vm.NobleViewModel
import com.brirovio.dd.vm.ShopViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the click and guide listener for every GiftFragment page it creates, so gift taps,
 * path-gift taps, send progress and balance or permission failures from the pages all land here.
 */
class GiftDialog : BaseDialog(), GiftSubFragment.OnGiftClickListener, GiftFragment.OnGiftGuideListener {

    /**
     * Live room id: a positive value sends path gifts through sendGiftNew and logs the live-room
     * recharge event; otherwise sends go through sendGiftForCall and the news event is logged.
     */
    private var lid = 0L
    private var tid: Long = 0
    /**
     * Only used for sends when lid is not positive, passed to sendGiftForCall.
     */
    private var callId = 0L
    /**
     * Category to open first: -1 means none, and 4 opens the backpack page through ivPackage; read
     * with getLong, so a missing argument becomes 0, not -1.
     */
    private var cid = 0L
    /**
     * Only the page whose category equals cid receives this value (see resolveGiftId); every other
     * page gets -1.
     */
    private var gid = -1L    // cid对应的具体的gid
    /**
     * Forwarded unchanged to every GiftFragment page.
     */
    private var showCombo = false
    /**
     * Caller tag: "chat" suppresses ClickGiftEvent posts and opens WalletActivity from openWallet,
     * while "live" makes the insufficient-balance recharge show WalletDialog.
     */
    private var from = ""


    /**
     * Scoped to the activity, so its LiveData outlives this dialog and is shared with anything
     * else in that activity using GiftViewModel.
     */
    private lateinit var giftViewModel: GiftViewModel
    private lateinit var shopViewModel: ShopViewModel
    private lateinit var nobleViewModel: NobleViewModel
    /**
     * Kept as a field so onDestroyView can remove this exact instance from the activity-scoped
     * LiveData.
     */
    private lateinit var accountObserver: Observer<Account>
    private lateinit var lastClickObserver: Observer<Gift?>
    /**
     * Last gift passed to onGiftClick; its gid decides whether the next click posts a
     * ClickGiftEvent, and it is posted again when the dialog closes.
     */
    private var selectedGift: Gift? = null
    private var listener: IOnGiftDialogListener? = null
    private var cancelListener: DialogInterface.OnCancelListener? = null
    /**
     * Null until the category fetch succeeds; buildPager and selectTabForGift do nothing while it
     * is null.
     */
    private var categories: List<GiftCategories>? = null
    /**
     * Built once on first use and reused, so repeated forbidden responses show the same dialog
     * instance.
     */
    private var openVipDialog: ConfirmDialog2? = null
    /**
     * Picks the analytics event by lid alone: a positive lid logs the live-room event, and
     * anything else, including a call, logs the news-details event.
     */
    private fun trackRechargeClick() {
        if (lid > 0) {
            Analytics.getInstance().logFirebaseEvent(Event.LIVE_LIVEROOM_GIFTGIFTPANEL_RECHARGE)
        } else {
            Analytics.getInstance().logFirebaseEvent(Event.NEWS_NEWSDETAILS_GIFTPANEL_RECHARGE)
        }
    }

    /**
     * The isInitialized check drops balances that arrive before initViews has bound tvDiamonds.
     */
    private fun createAccountObserver(): Observer<Account> {
        return Observer { account ->
            if (::tvDiamonds.isInitialized) {
                tvDiamonds.text = "${account.jewel}"
            }
        }
    }

    /**
     * A path gift opens the drawing container; any other value, including the null posted as a
     * reset in onInit, brings the count row back through onSendStart.
     */
    private fun createLastClickObserver(): Observer<Gift?> {
        return Observer { gift ->
            if (gift != null && gift.isPathGift) {
                onPathGiftClick(gift)
            } else {
                onSendStart()
            }
        }
    }


    private fun resString(id: Int): String {
        return getString(id)
    }

    /**
     * Example: with cid 7 and gid 120, category 7 gets 120 and every other category gets -1; with
     * cid -1, all pages get -1.
     */
    private fun resolveGiftId(cid: Long): Long {
        return if (this.cid != -1L && this.cid == cid) gid else -1
    }

    /**
     * Example: three categories give four pages and a titles array of size four, with the backpack
     * title at index 3.
     */
    private fun buildPager() {
        categories?.let { list ->
            val fragmentList = ArrayList<Fragment>(list.size)
            // One title per page, the backpack's last: the tab layout takes as many titles as pages.
            val titles = arrayOfNulls<String>(list.size + 1)
            var index = 0
            for (category in list) {
                val id = category.id
                val targetGid = resolveGiftId(id)
                fragmentList.add(
                    GiftFragment.newInstance(lid, callId, tid, from, showCombo, id, targetGid)
                        .setGuideListener(this)
                        .setClickListener(this)
                )
                titles[index++] = category.title
            }
            //添加背包
            titles[index] = getString(R.string.bag)
            // The backpack page always uses category id 4, the same value selectTabForGift treats
            // as the backpack.
            val targetGid = resolveGiftId(4L)
            fragmentList.add(
                GiftFragment.newInstance(lid, callId, tid, from, showCombo, 4L, targetGid)
                    .setGuideListener(this)
                    .setClickListener(this))
            val adapter = GiftTabAdapter2(childFragmentManager, fragmentList)
            // With a limit equal to the page count, the pager keeps every page alive, so each
            // page's selection survives swiping.
            pager.offscreenPageLimit = fragmentList.size
            pager.adapter = adapter
            setupTabTitles(titles)
            // Shown only once pages exist, because its click jumps to the adapter's last page.
            ivPackage.visibility = View.VISIBLE
            // The container's close dismisses the whole gift dialog, and its send goes to
            // sendPathGift with the drawing's extra JSON.
            pathGiftContainer.setClickListener(object : PathGiftDrawContainer.ClickListener {
                override fun close() {
                    dismissAllowingStateLoss()
                }

                override fun send(gift: Gift, extJson: String) {
                    sendPathGift(gift, extJson)
                }
            })
            // Runs after the adapter and tab titles are set, so the target tab already exists.
            selectTabForGift()
        }
    }

    /**
     * Binds the titles to the pager by position; reselecting an already selected tab also moves
     * the pager to that position.
     */
    private fun setupTabTitles(titles: Array<String?>) {
        slTab.setViewPager(pager, titles)
        slTab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
            }

            override fun onTabReselect(position: Int) {
                pager.currentItem = position
            }

        })
    }

    /**
     * Dispatches by view identity, so every bound view must be assigned in initViews first; a tap
     * on rootContainer outside the panel dismisses the dialog.
     */
    private fun onClick(view: View) {
        when (view) {
            tvVip -> {
                startActivity(VipActivity.newIntent(requireContext()))
            }

            ivPackage -> {
                // The backpack page is always the adapter's last page, as buildPager appends it
                // after all categories.
                pager.adapter?.let { adapter ->
                    pager.currentItem = adapter.count - 1
                }
            }
            rootContainer -> {
                dismissAllowingStateLoss()
            }

            llNobleContainer, nobleContainer -> {
                NobleActivity.start(requireContext())
            }

            tvCharge, tvDiamonds -> {
                openWallet()
            }
            tvCount1,
            tvCount10,
            tvCount99,
            tvCount199,
            tvCount999 -> selectCount(view)
        }
    }

    /**
     * Exactly one count button ends up selected. The count comes from the tapped view's tag, so a
     * tag of "99" posts 99; a tag that is not an integer makes parseInt throw
     * NumberFormatException.
     */
    private fun selectCount(v: View) {
        tvCount1.isSelected = v.id == R.id.tv_count1
        tvCount10.isSelected = v.id == R.id.tv_count10
        tvCount99.isSelected = v.id == R.id.tv_count99
        tvCount199.isSelected = v.id == R.id.tv_count199
        tvCount999.isSelected = v.id == R.id.tv_count999


        val count = Integer.parseInt(v.tag.toString())
        giftViewModel.postComboCount(count)
    }

    /**
     * Posts the current selection on close unless opened from chat; nothing is posted when no gift
     * was chosen.
     */
    private fun postClickGiftEvent() {
        if (selectedGift != null) {
            if (from != "chat")
                EventBus.getDefault().post(ClickGiftEvent(selectedGift))
        }
    }

    /**
     * Returns early until categories load. A cid of 4 clicks ivPackage; otherwise the first
     * category with a matching id is selected on slTab's message queue, and only while the dialog
     * is showing. A cid of -1 or an unmatched cid leaves the pager on its first page.
     */
    private fun selectTabForGift() {
        categories ?: return
        if (cid != -1L) {
            if (cid == 4L) {
                ivPackage.performClick()
            } else {
                categories?.let {
                    val length = it.size
                    for (i in 0 until length) {
                        if (cid == it[i].id) {
                            if (slTab != null && dialog?.isShowing == true) {
                                slTab.post { slTab.currentTab = i }
                            }
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a non-cancelable loading state first, then picks the endpoint by lid. A null emission
     * is ignored and leaves loading showing; any response clears it. Success dismisses the dialog
     * before GiftHelper.sendLoopGift, F_BALANCE opens the insufficient-balance dialog, F_FORBIDDEN
     * opens the VIP prompt, and any other code shows a toast.
     */
    private fun sendPathGift(gift: Gift, sgEvent: String) {
        onSendFinished(true, false)
        LogUtil.logDebug("PathGiftDrawContainer", sgEvent)
        val ongoing: LiveData<BaseResponse<GiftSend>?> = if (lid > 0) {
            giftViewModel.sendGiftNew(
                gift.gid, lid, tid, 0L, gift.count, gift.gIftType,
                sgEvent
            )
        } else {
            giftViewModel.sendGiftForCall(
                gift.gid, callId, tid, 0L, gift.count, gift.gIftType,
                sgEvent
            )
        }
        ongoing.observe(this, Observer { response ->
            response ?: return@Observer
            onSendFinished(false, false)
            if (response.isSuccess) {
                dismissAllowingStateLoss()
                val giftSend = response.data
                GiftHelper.sendLoopGift(giftSend, gift)
            } else {
                when (response.code) {
                    ResponseCode.F_BALANCE -> onInsufficientBalance()
                    ResponseCode.F_FORBIDDEN -> onForbidden()
                    else -> ToastUtil.showShortToast(response.localizedMessage)
                }
            }
        })
    }

    /**
     * Also reachable as an EventBus subscriber, since onInit registers this dialog. A blank name
     * shows the entry container instead of the level card.
     */
    @Subscribe
    private fun notifyNobleData(data: NobleInfo) {
        if (data.name.isNullOrBlank()) {
            llNobleContainer.visibility = View.VISIBLE
            nobleContainer.visibility = View.INVISIBLE
            return
        }
        llNobleContainer.visibility = View.INVISIBLE
        nobleContainer.visibility = View.VISIBLE

        // valueOf throws IllegalArgumentException when the name matches no Noble.Level constant.
        val level = Noble.Level.valueOf(data.name)
        tvNobleLevel.setText(level.id)
        // Codes outside noble1 to noble8 map to 0, which leaves ivNoble with no drawable.
        val resId = when (level.code) {
            Noble.Level.noble1.code -> R.drawable.ic_noble_profile_knight
            Noble.Level.noble2.code -> R.drawable.ic_noble_profile_lord
            Noble.Level.noble3.code -> R.drawable.ic_noble_profile_baron
            Noble.Level.noble4.code -> R.drawable.ic_noble_profile_viscount
            Noble.Level.noble5.code -> R.drawable.ic_noble_profile_count
            Noble.Level.noble6.code -> R.drawable.ic_noble_profile_marquis
            Noble.Level.noble7.code -> R.drawable.ic_noble_profile_duke
            Noble.Level.noble8.code -> R.drawable.ic_noble_profile_king
            else -> 0
        }
        ivNoble.setImageResource(resId)
        tvExp.text = formatNumber(data.value)
        // Example: value 250 with nextValue 1000 sets progress to 25; a non-positive nextValue
        // shows an infinite total and measures progress against keepValue instead.
        if (data.nextValue <= 0) {
            tvTotalExp.text = "/∞"
            nobleProgress.progress = (1f * data.value / data.keepValue*100).toInt()
        } else {
            tvTotalExp.text = "/" + formatNumber(data.nextValue)
            nobleProgress.progress = (1f * data.value / data.nextValue*100).toInt()
        }
    }

    /**
     * Starts NobleActivity from the confirm dialog's own context, then dismisses that dialog; the
     * gift dialog stays open.
     */
    private fun openNobleFromConfirm(dialog: ConfirmDialog2, v: View) {
        NobleActivity.start(dialog.requireContext())
        dialog.dismissAllowingStateLoss()
    }

    private fun dismissNobleConfirm(dialog: ConfirmDialog2, v: View) {
        dialog.dismissAllowingStateLoss()
    }

    /**
     * Starts VipActivity from the confirm dialog, then dismisses it.
     */
    private fun openVipFromConfirm(dialog: ConfirmDialog2, v: View) {
        dialog.startActivity(VipActivity.newIntent(dialog.requireContext()))
        dialog.dismissAllowingStateLoss()
    }

    private fun dismissVipConfirm(dialog: ConfirmDialog2, v: View) {
        dialog.dismissAllowingStateLoss()
    }

    /**
     * Built once on first use and reused, like the two confirm dialogs.
     */
    private var unbalanceDialog: DiamondInsufficientDialog? = null
    private var openNobleDialog: ConfirmDialog2? = null


    private fun dismissUnbalance(dialog: DiamondInsufficientDialog, v: View) {
        dialog.dismissAllowingStateLoss()
    }

    /**
     * gd is the gift dialog. For "live" the wallet appears as a WalletDialog child of the gift
     * dialog; otherwise WalletActivity is started from the insufficient-balance dialog.
     */
    private fun rechargeFromUnbalance(dialog: DiamondInsufficientDialog, gd: GiftDialog, v: View) {
        dialog.dismissAllowingStateLoss()
        if (gd.from == "live") {
            val dialog = WalletDialog.newInstance(false)
            dialog.showDialog(gd.childFragmentManager)

        } else {
            dialog.startActivity(Intent(dialog.requireContext(), WalletActivity::class.java))
        }
    }

    /**
     * A "chat" caller gets WalletActivity, and every other caller gets WalletDialog; the recharge
     * event is logged in both cases.
     */
    private fun openWallet() {
        if (from == "chat") {
            startActivity(WalletActivity.createIntent(requireContext(), false))
        } else if (from != "chat") {
            val dialog = WalletDialog.newInstance(false)
            dialog.showDialog(childFragmentManager)
        }
        trackRechargeClick()
    }

    fun getIOnGiftDialogListener(): IOnGiftDialogListener? {
        return listener
    }

    /**
     * Together these make the dialog a full-width sheet anchored to the bottom of the screen.
     */
    override fun getStyleRes(): Int = R.style.BottomTransparentDialog

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun getWidthParam(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getLayoutRes(): Int = R.layout.dialog_gift_layout

    /**
     * A ClickGiftEvent is posted only when the gift differs by gid from the previous selection and
     * the caller is not chat. showQuicklySendView runs on every non-null click, and selectedGift
     * is replaced even by null.
     */
    override fun onGiftClick(gift: Gift?) {
        gift?.let {
            if ((selectedGift == null || selectedGift!!.gid != it.gid)) {
                if (from != "chat") {
                    EventBus.getDefault().post(ClickGiftEvent(it, true))
                }
            }
            it.showQuicklySendView()
        }
        selectedGift = gift
    }

    /**
     * The isAdded check keeps the same fragment instance from being shown twice while it is
     * already up.
     */
    override fun onInsufficientBalance() {
        if (unbalanceDialog == null) {
            val dialog = DiamondInsufficientDialog()
            dialog.setCancelClickListener { v -> dismissUnbalance(dialog, v) }
            dialog.setRechargeClickListener { v -> rechargeFromUnbalance(dialog, this, v) }
            unbalanceDialog = dialog
        }
        unbalanceDialog?.let {
            if (!it.isAdded) {
                it.show(childFragmentManager, "unbalanceDialog")
            }
        }
    }

    /**
     * Same lazy, single-instance pattern as onInsufficientBalance, but the prompt leads to
     * NobleActivity.
     */
    override fun onNobleForbidden() {
        if (openNobleDialog == null) {
            val dialog = ConfirmDialog2.newInstance(true)
            dialog.setMessage(resString(R.string.open_noble_to_send_gift))
            dialog.setOkText(resString(R.string.open_noble))
            dialog.setOkListener { v -> openNobleFromConfirm(dialog, v) }
            dialog.setCancelListener { v -> dismissNobleConfirm(dialog, v) }
            openNobleDialog = dialog
        }
        openNobleDialog?.let {
            if (!it.isAdded) {
                it.show(childFragmentManager, "openNobleDialog")
            }
        }
    }

    /**
     * The background tint is applied only on the hidden-to-visible change, so picking another path
     * gift just swaps the drawing's gift. The host is notified on each call, and the count row
     * stays hidden until onSendStart restores it.
     */
    override fun onPathGiftClick(gift: Gift?) {
        gift?.let {
            pathGiftContainer.setGift(it)
            if (pathGiftContainer.visibility != View.VISIBLE) {
                pathGiftContainer.visibility = View.VISIBLE
                rootContainer.setBackgroundColor(Color.parseColor("#33000000"))
            }
            listener?.onPathGiftShown()
            llCountContainer.visibility = View.INVISIBLE
        }
    }

    /**
     * The pages report the type, but only anchorX is used to place the shared guide tip.
     */
    override fun onGiftGuideShown(type: LiveGiftType, anchorX: Int) {
        guideView.showGuide(resString(R.string.gift_guide_tip), anchorX)
    }

    /**
     * Must run before initViews, because the tvCount1 click there posts a count to giftViewModel.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        arguments?.let {
            lid = it.getLong("lid")
            tid = it.getLong("tid")
            callId = it.getLong("call_id")
            cid = it.getLong("cid")
            gid = it.getLong("gid")
            from = it.getString("from", "")
            showCombo = it.getBoolean("show_combo")
        }

        accountObserver = createAccountObserver()
        lastClickObserver = createLastClickObserver()
        giftViewModel = ViewModelProviders
            .of(requireActivity())
            .get(GiftViewModel::class.java)
            .apply {
                // LiveData replays its latest value to new observers, so without this reset a gift
                // from an earlier dialog in the same activity would reopen the path container
                // here.
                postGift(null)//重置
                this.accountLiveData.observe(this@GiftDialog, accountObserver)
                giftLiveData.observe(this@GiftDialog, lastClickObserver)
                // Any reset emission selects count 1 again, once the count buttons are bound.
                resetLiveData.observe(this@GiftDialog, Observer<Any?> {
                    if (this@GiftDialog::tvCount1.isInitialized) {
                        tvCount1.performClick()
                    }
                })
            }
        // Unlike giftViewModel, these two are scoped to this dialog and are discarded with it.
        shopViewModel = ViewModelProviders.of(this).get(ShopViewModel::class.java)
        nobleViewModel = ViewModelProviders.of(this).get(NobleViewModel::class.java)
    }

    /**
     * Every lateinit view must be assigned here before onClick, the observers or the load
     * callbacks touch it.
     */
    override fun initViews(view: View) {
        rootContainer = view.findViewById(R.id.root_container)
        giftPanel = view.findViewById(R.id.gift_panel)
        tvDiamonds = view.findViewById(R.id.tv_diamonds)

        pager = view.findViewById(R.id.pager)
        slTab = view.findViewById(R.id.gift_sl_tab)
        ivPackage = view.findViewById(R.id.iv_package)
        tvVip = view.findViewById(R.id.tv_vip)
        pathGiftContainer = view.findViewById(R.id.gift_draw_container)
        llCountContainer = view.findViewById(R.id.ll_count_container)
        tvCharge = view.findViewById(R.id.tv_charge)
        tvCount1 = view.findViewById(R.id.tv_count1)
        tvCount10 = view.findViewById(R.id.tv_count10)
        tvCount99 = view.findViewById(R.id.tv_count99)
        tvCount199 = view.findViewById(R.id.tv_count199)
        tvCount999 = view.findViewById(R.id.tv_count999)
        llNobleContainer = view.findViewById(R.id.ll_noble_container)
        nobleContainer = view.findViewById(R.id.noble_container)
        ivNoble = view.findViewById(R.id.iv_noble)
        nobleProgress = view.findViewById(R.id.noble_progress)
        tvNobleLevel = view.findViewById(R.id.tv_noble_level)
        tvTotalExp = view.findViewById(R.id.tv_total_exp)
        tvExp = view.findViewById(R.id.tv_exp)
        guideView = view.findViewById(R.id.view_guide)

        // All these clicks go through onClick. The tvCount1 click below already posts count 1 to
        // giftViewModel.
        tvVip.setOnClickListener { v -> onClick(v) }
        ivPackage.setOnClickListener { v -> onClick(v) }
        rootContainer.setOnClickListener { v -> onClick(v) }
        llNobleContainer.setOnClickListener { v -> onClick(v) }
        nobleContainer.setOnClickListener { v -> onClick(v) }
        tvCharge.setOnClickListener { v -> onClick(v) }
        tvDiamonds.setOnClickListener { v -> onClick(v) }
        tvCount1.setOnClickListener { v -> onClick(v) }
        tvCount10.setOnClickListener { v -> onClick(v) }
        tvCount99.setOnClickListener { v -> onClick(v) }
        tvCount199.setOnClickListener { v -> onClick(v) }
        tvCount999.setOnClickListener { v -> onClick(v) }

        // 默认赠送数量 1x
        tvCount1.performClick()

        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // On the backpack page ivPackage is highlighted as well as its tab.
            override fun onPageSelected(position: Int) {
                // The adapter is null until categories load.
                val adapter = pager.adapter as FragmentPagerAdapter? ?: return
                if (position == adapter.count - 1) {
                    slTab.setCurrentTab(position)
                    ivPackage.isSelected = true
                } else {
                    ivPackage.isSelected = false
                    slTab.setCurrentTab(position)
                }
                // The cast holds because buildPager adds only GiftFragment pages. The container is
                // then matched to the selection of the page just shown.
                val fragment = adapter.getItem(position) as GiftFragment
                val gift = fragment.selectedGift
                if (gift != null && gift.isPathGift) {
                    onPathGiftClick(gift)
                } else {
                    onSendStart()
                }
            }

        })
    }


    /**
     * Bound in initViews; touching them before that throws UninitializedPropertyAccessException,
     * which is why the observers check isInitialized.
     */
    private lateinit var rootContainer: View
    private lateinit var giftPanel: View
    private lateinit var tvDiamonds: AppCompatTextView
    private lateinit var pager: ViewPager
    private lateinit var slTab: SlidingTabLayout
    private lateinit var ivPackage: AppCompatImageView
    private lateinit var tvVip: AppCompatTextView

    private lateinit var pathGiftContainer: PathGiftDrawContainer
    private lateinit var llCountContainer: LinearLayoutCompat
    private lateinit var tvCharge: AppCompatTextView
    private lateinit var tvCount1: AppCompatTextView
    private lateinit var tvCount10: AppCompatTextView
    private lateinit var tvCount99: AppCompatTextView
    private lateinit var tvCount199: AppCompatTextView
    private lateinit var tvCount999: AppCompatTextView
    private lateinit var llNobleContainer: LinearLayoutCompat
    private lateinit var nobleContainer: ConstraintLayout
    private lateinit var ivNoble: AppCompatImageView
    private lateinit var nobleProgress: ProgressBar
    private lateinit var tvNobleLevel: AppCompatTextView
    private lateinit var tvTotalExp: AppCompatTextView
    private lateinit var tvExp: AppCompatTextView
    private lateinit var guideView: GiftGuideView

    /**
     * Starts the three loads in parallel; only the category load affects whether the dialog stays
     * open.
     */
    override fun bindListeners() {
        loadGiftCategories()
        loadVipStore()
        loadNoble()

        // 监听 panel 测量完毕，通知其高度
        giftPanel.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                listener?.onHeightMeasured(giftPanel.measuredHeight)
                // Removing the listener means only the first layout is reported; later height
                // changes are not, and onDestroyView reports 0.
                giftPanel.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Null emissions are ignored. A failure shows a toast and dismisses, since the panel has no
     * pages to show.
     */
    private fun loadGiftCategories() {
        giftViewModel.fetchGiftCategories().observe(this, Observer { response ->
            response ?: return@Observer
            if (response.isSuccess) {
                categories = response.data
                buildPager()
            } else {
                ToastUtil.showShortToast(response.localizedMessage)
                dismissAllowingStateLoss()
            }
        })
    }

    /**
     * Failures and empty data are ignored silently, leaving the noble views as laid out.
     */
    private fun loadNoble() {
        nobleViewModel.fetchNobleInfo().observe(this, Observer {
            it ?: return@Observer
            if (it.isSuccess) {
                val data = it.data
                data?.let { d ->
                    notifyNobleData(d)
                }
            }
        })
    }

    /**
     * Failures are ignored, leaving tvVip with its layout defaults.
     */
    private fun loadVipStore() {
        shopViewModel.fetchVipStore().observe(this, Observer {
            it ?: return@Observer
            if (it.isSuccess) {
                notifyVipData(it.data)
            }
        })
    }

    /**
     * Every close from inside the dialog goes through here, so the cancel listener and the click
     * event run before the base dismissal.
     */
    override fun dismissAllowingStateLoss() {
        cancelListener?.onCancel(dialog)
        postClickGiftEvent()
        super.dismissAllowingStateLoss()
    }

    /**
     * A null or none VIP level gets the "open" styling, and any other level gets the "renew"
     * styling; it also receives VipData posted on EventBus.
     */
    @Subscribe
    fun notifyVipData(vipData: VipData) {
        val vipLevel = vipData.mine.vipLevel
        if (vipLevel == null || vipLevel == Vip.Level.none) {
            tvVip.text = getString(R.string.gift_open_vip)
            tvVip.setTextColor(Color.parseColor("#813800"))
            tvVip.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_gift_dialog_vip_notopen,
                0,
                0,
                0
            )
            tvVip.setBackgroundResource(R.drawable.shape_ffde5e_r8_bg)
        } else {
            tvVip.text = getString(R.string.gift_renew_vip)
            tvVip.setTextColor(Color.parseColor("#FFD329"))
            tvVip.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_gift_dialog_renewal_vip,
                0,
                0,
                0
            )
            tvVip.setBackgroundResource(R.drawable.shape_round_white_12_a10)
        }
    }

    /**
     * Hides the path container and clears the tint only when it is visible, but notifies the host
     * and shows the count row on every call.
     */
    override fun onSendStart() {
        if (pathGiftContainer.visibility == View.VISIBLE) {
            pathGiftContainer.visibility = View.INVISIBLE
            rootContainer.setBackgroundColor(Color.TRANSPARENT)
        }
        listener?.onPathGiftHidden()
        llCountContainer.visibility = View.VISIBLE
    }

    /**
     * The height is reported only on the first layout, so a listener set later misses it until
     * onDestroyView reports 0.
     */
    fun setGiftDialogListener(listener: IOnGiftDialogListener?) {
        this.listener = listener
    }

    /**
     * The loading indicator only appears when the host activity is a BaseActivity. Passing true
     * for showDialog also closes the gift dialog.
     */
    override fun onSendFinished(loading: Boolean, showDialog: Boolean) {
        val activity = activity
        if (activity is BaseActivity) {
            if (loading) {
                activity.showLoadingCancelable(false)
            } else {
                activity.dismissLoading()
            }
        }
        if (showDialog) {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Same lazy, single-instance pattern as onNobleForbidden, but the prompt leads to VipActivity.
     */
    override fun onForbidden() {
        if (openVipDialog == null) {
            val dialog = ConfirmDialog2.newInstance(true)
            dialog.setMessage(resString(R.string.open_vip_to_send_gift))
            dialog.setOkText(resString(R.string.open_vip))
            dialog.setOkListener { v -> openVipFromConfirm(dialog, v) }
            dialog.setCancelListener { v -> dismissVipConfirm(dialog, v) }
            openVipDialog = dialog
        }
        openVipDialog?.let {
            if (!it.isAdded) {
                it.show(childFragmentManager, "openVipDialog")
            }
        }
    }

    /**
     * Back or outside cancels get the same notifications as dismissAllowingStateLoss.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelListener?.onCancel(dialog)
        postClickGiftEvent()
    }

    /**
     * Reports height 0 so the host can drop the space it reserved for the panel, and detaches the
     * observers from the activity-scoped view model, which outlives this view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        listener?.onHeightMeasured(0)
        if (::giftViewModel.isInitialized) {
            if (::accountObserver.isInitialized) {
                giftViewModel.accountLiveData.removeObserver(accountObserver)
            }
            if (::lastClickObserver.isInitialized) {
                giftViewModel.giftLiveData.removeObserver(lastClickObserver)
            }
        }
    }


    /**
     * Lets the host react to panel height and to the path-gift container being shown or hidden.
     */
    interface IOnGiftDialogListener {

        fun onHeightMeasured(height: Int)

        fun onPathGiftShown()

        fun onPathGiftHidden()

    }

    companion object {

        /**
         * The keys here must match those read in onInit. Pass cid -1 to open on the first page, or
         * 4 for the backpack.
         */
        fun newInstance(
            lid: Long, callId: Long, tid: Long,
            from: String, showCombo: Boolean, cid: Long, gid: Long
        ): GiftDialog {
            val args = Bundle().apply {
                putLong("lid", lid)
                putLong("tid", tid)
                putLong("call_id", callId)
                putLong("cid", cid)
                putLong("gid", gid)
                putString("from", from)
                putBoolean("show_combo", showCombo)

            }
            val dialog = GiftDialog()
            dialog.arguments = args
            return dialog
        }
    }
}
