/*
 * Provides the shared behaviour of the crazy-zoo gift pages: subclasses supply the gift list
 * display and react to sends, while this class binds the common views, keeps the chosen send count
 * and animates the diamond balance. The CrazyZooViewModel comes from the parent fragment, so every
 * page under that parent reads and posts the same balance LiveData. A successful send or repeat
 * posts the new balance there, and its observer either drops the shown number at once or animates
 * it upward. initVariables must run before initViews, because initViews binds the history adapter
 * that initVariables creates.
 */
package com.brirovio.dd.ui.crazyzoo.fragment

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.ResponseCode
import com.brirovio.dd.data.model.Gift
import com.brirovio.dd.data.model.GiftSend
import com.brirovio.dd.data.model.crazyzoo.CrazyZooRepeat
import com.brirovio.dd.data.model.crazyzoo.GiftInfo
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.event.CrazyZooCloseEvent
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.base.LazyFragment
import com.brirovio.dd.ui.crazyzoo.adapter.CrazyZooGiftAdapter
import com.brirovio.dd.ui.crazyzoo.adapter.CrazyZooHistoryImgAdapter
import com.brirovio.dd.ui.crazyzoo.dialog.CrazyZooHistoryDialog
import com.brirovio.dd.ui.live.GiftHelper
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity
import com.brirovio.dd.ui.me.wallet.dialog.WalletDialog
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.dd.ui.widget.CrazyZooRepeatView
import com.brirovio.dd.ui.widget.LinearItemDecoration2
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.LiveUtil
import com.brirovio.dd.util.NumberFormater
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.CrazyZooViewModel
import org.greenrobot.eventbus.EventBus

abstract class BaseCrazyZooGiftFragment : LazyFragment() {

    /**
     * Read from the "tid" and "lid" arguments in initVariables and sent with every gift and repeat
     * request; both stay 0 when those arguments are absent.
     */
    protected var tid: Long = 0L
    protected var lid: Long = 0L
    /**
     * Sent with each gift and repeat request; they keep these defaults until setDateFilter is
     * called.
     */
    protected var dateStr = ""
    protected var dateType = 0

    /**
     * Expose whether a balance animation is currently running
     */
    fun isAnimating() = animationState == 1

    /**
     * Example: with 1000 shown and 1500 arriving from the balance observer, the number counts up
     * from 1000 to 1500 over 700 ms, and isAnimating reports true until the last frame.
     */
    fun animateBalanceTo(from: Int, to: Int) {
        // While an animation is running, a second call cancels it and animates on from the value
        // currently on screen.
        balanceAnimator?.cancel()
        animationState = 1
        balance = from
        targetBalance = to
        startBalanceAnimation()
    }

    /**
     * Mirrors the number in tvDiamonds; the balance observer compares each new value with it to
     * choose between an instant drop and an animated rise.
     */
    protected var balance = 0
    private var targetBalance = 0
    private var animationState = 0 // 0:normal, 1:animating
    private var balanceAnimator: ValueAnimator? = null

    protected lateinit var btn1: FrameLayout
    protected lateinit var btn10: FrameLayout
    protected lateinit var btn100: FrameLayout
    protected lateinit var btn1000: FrameLayout
    protected lateinit var rvHistory: RecyclerView
    protected lateinit var rlHistory: ViewGroup
    protected lateinit var rlDiamonds: RelativeLayout
    protected lateinit var tvDiamonds: AppCompatTextView
    protected lateinit var tvRepeat: CrazyZooRepeatView
    protected lateinit var llRank: LinearLayoutCompat
    /**
     * Number of gifts per send request, set by the four count buttons to 1, 10, 100 or 1000; it is
     * 1 after setup because initViews clicks btn1.
     */
    protected var sendCount = 1
    protected lateinit var historyAdapter : CrazyZooHistoryImgAdapter
    private var insufficientDialog: DiamondInsufficientDialog? = null

    protected lateinit var viewModel: CrazyZooViewModel

    /**
     * Marks the button whose id matches and clears the other three, so at most one count button
     * shows as selected.
     */
    private fun selectTab(tabId: Int) {
        btn1.isSelected = tabId == btn1.id
        btn10.isSelected = tabId == btn10.id
        btn100.isSelected = tabId == btn100.id
        btn1000.isSelected = tabId == btn1000.id
    }

    private fun startBalanceAnimation() {
        // Callers set balance and targetBalance first. When both are equal, for instance when the
        // same value is posted twice, the animator still runs for 700 ms and isAnimating stays
        // true until it ends.
        balanceAnimator = ValueAnimator.ofInt(balance, targetBalance).apply {
            duration = 700
            addUpdateListener {
                tvDiamonds.text = NumberFormater.formatWithCommas(it.animatedValue.toString())
                // Assigned on every frame, so balance holds the number on screen while the
                // animation is still running; a new value arriving mid-animation is compared
                // against that number.
                balance = it.animatedValue as Int
                // animationState returns to 0 here when the animator reaches its end, or when a
                // lower value cancels the animator.
                if (it.animatedFraction >= 1f) {
                    animationState = 0
                }
            }
            start()
        }
    }

    /**
     * The dialog is built once and reused on later balance failures; the isAdded check keeps a
     * repeated failure from showing it again while it is already on screen.
     */
    private fun showDiamondInsufficientDialog() {
        if (insufficientDialog == null) {
            DiamondInsufficientDialog().apply {
                setCancelClickListener { dismissAllowingStateLoss() }
                setRechargeClickListener {
                    dismissAllowingStateLoss()
                    startActivity(WalletActivity.createIntent(context, false))
                }
                insufficientDialog = this
            }
        }
        insufficientDialog?.let {
            if (!it.isAdded) {
                it.show(childFragmentManager, "diamondInsufficientDialog")
            }
        }
    }

    /**
     * Every argument after data is optional, so a caller can send a gift and skip the text,
     * selection, adapter or callback updates it does not need. The request uses the current
     * sendCount together with dateStr, dateType, tid and lid.
     */
    protected fun onSendGift(
        data: GiftInfo,
        textView: AppCompatTextView? = null,
        healthy: View? = null,
        adapter: CrazyZooGiftAdapter? = null,
        index: Int = -1,
        listener: IOnSendGiftListener? = null
    ) {
        // Runs before the request so that data.loopId, which is passed to sendGift and copied
        // into the Gift event, holds the updated value.
        LiveUtil.updateGiftInfoLoopId(data)
        viewModel.sendGift(dateStr, dateType, tid, data.giftCode, lid, data.loopId, sendCount.toLong())
            .observe(
                this,
                Observer {
                    if (it?.isSuccess() == true) {
                        // Called before the totals below change, so the subclass still sees the
                        // earlier data.amount.
                        onGiftSent(data, it.data)
                        // The total is the count in the response times the unit price; for
                        // example, a count of 10 at price 5 adds 50 both to the adapter entry and
                        // to data.amount.
                        val money = it.data.count * data.price
                        adapter?.onGiftSent(money, index)
                        data.amount += money
                        val amount = data.amount
                        textView?.text = NumberFormater.formatWithK(amount)

                        healthy?.isSelected = true
                        // The returned jewel balance goes through the balance observer in
                        // initVariables, which updates tvDiamonds instead of it being set here.
                        viewModel.getValueLive().postValue(it.data.account.jewel)
                        val gift = Gift()
                        gift.price = data.price.toInt()
                        gift.gid = data.giftCode
                        gift.loopId = data.loopId
                        gift.iconUrl = data.imgUrl
                        gift.lastComboTime = data.lastComboTime
                        // The event count is taken from data.sendCount, not from this fragment's
                        // sendCount field.
                        gift.count = data.sendCount.toLong()
                        GiftHelper.sendGiftEvent(it.data, gift)
                        listener?.onSuccess()
                    } else {
                        // A null response is ignored. The toast below is shown for every failure
                        // code, including the two handled here; the refresh code also posts a
                        // close event to EventBus subscribers.
                        if (it != null) {
                            if (it.code == ResponseCode.F_NEED_REFRESH) {
                                EventBus.getDefault().post(CrazyZooCloseEvent(16))
                            } else if (it.code == ResponseCode.F_BALANCE) {
                                showDiamondInsufficientDialog()
                            }

                            ToastUtil.showShortToast(it.localizedMessage)
                        }
                    }
                }
            )
    }

    override fun initVariables(savedInstanceState: Bundle?) {
        arguments?.let {
            tid = it.getLong("tid")
            lid = it.getLong("lid")
        }
        historyAdapter = CrazyZooHistoryImgAdapter()
        // Scoped to the parent fragment, so sibling pages under the same parent share this
        // ViewModel instance and its LiveData.
        viewModel = ViewModelProviders.of(requireParentFragment())[CrazyZooViewModel::class.java]
        // Each gift list emission is handed to the subclass and then starts a fresh history
        // request.
        viewModel.getGiftList().observe(this,
            Observer {
                onGiftListLoaded(it!!)
                fetchSimpleHistory()
            }
        )

        viewModel.getValueLive().observe(
            this,
            Observer {
                // Example: with 1250 on screen, a value of 900 cancels any running animation and
                // shows 900 at once, while 1800 animates from 1250 up to 1800.
                if (it!! < balance) {
                    balanceAnimator?.cancel()
                    animationState = 0
                    tvDiamonds.text = NumberFormater.formatWithCommas(it.toString())
                    balance = it.toInt()
                } else {
                    animateBalanceTo(balance, it.toInt())
                }
            }
        )
    }

    /**
     * These values are passed to sendGift and fetchRepeat, so they should be set before the user
     * sends or repeats.
     */
    fun setDateFilter(dateStr: String, dateType: Int) {
        this.dateStr = dateStr
        this.dateType = dateType
    }

    override fun initViews(root: View?) {
        root?.let {
            rvHistory = it.findViewById(R.id.rv_history)
            btn1 = it.findViewById(R.id.fl_btn1)
            btn10 = it.findViewById(R.id.fl_btn10)
            btn100 = it.findViewById(R.id.fl_btn100)
            btn1000 = it.findViewById(R.id.fl_btn1000)
            rlHistory = it.findViewById(R.id.rl_history)
            rlDiamonds = it.findViewById(R.id.rl_diamonds)
            tvDiamonds = it.findViewById(R.id.tv_diamonds)
            tvRepeat = it.findViewById(R.id.tv_repeat)
            llRank = it.findViewById(R.id.ll_rank)
        }
        rvHistory.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        rvHistory.addItemDecoration(LinearItemDecoration2(0, DensityUtil.dpToPx(4)))
        historyAdapter.bindToRecyclerView(rvHistory)
        // Item clicks ignore the position and open the same full history dialog as rlHistory.
        historyAdapter.setOnItemClickListener { adapter, view, position ->
            CrazyZooHistoryDialog.newInstance().showDialog(childFragmentManager)
        }
        rlHistory.setOnClickListener {
            CrazyZooHistoryDialog.newInstance().showDialog(childFragmentManager)
        }
        rlDiamonds.setOnClickListener {
            WalletDialog.newInstance(false).showDialog(childFragmentManager)
        }
        btn1.setOnClickListener {
            selectTab(btn1.id)
            sendCount = 1
        }
        btn10.setOnClickListener {
            selectTab(btn10.id)
            sendCount = 10
        }
        btn100.setOnClickListener {
            selectTab(btn100.id)
            sendCount = 100
        }
        btn1000.setOnClickListener {
            selectTab(btn1000.id)
            sendCount = 1000
        }
        llRank.setOnClickListener {
            WebViewDialog.newInstance(
                    PageRouter.appendUserParams(
                            UrlManager.getInstance().crazyZooRankUrl,
                            ""
                    )
            ).show(childFragmentManager, "crazy_zoo_rank_dialog")
        }
        // On success the subclass hook runs first, and the returned balance is then posted to the
        // balance observer. A null result does nothing and a failure shows a toast.
        tvRepeat.setOnClickListener {
            tvRepeat.startAnim()
            viewModel.fetchRepeat(dateStr, dateType, tid, lid).observe(
                this,
                Observer {
                    if (it != null) {
                        if (it.isSuccess()) {
                            onRepeatLoaded(it.data)
                            viewModel.getValueLive().postValue(it.data.balance)
                        } else {
                            ToastUtil.showShortToast(it.localizedMessage)
                        }
                    }
                }
            )
        }
        // The simulated click leaves the 1 button selected and sendCount at 1 each time the views
        // are set up.
        btn1.performClick()
    }

    abstract fun onGiftListLoaded(data: List<GiftInfo>)

    abstract fun onGiftSent(giftInfo: GiftInfo, data: GiftSend?)

    /**
     * Empty by default; it is called only after a successful repeat request, and its parameter is
     * nullable.
     */
    open fun onRepeatLoaded(data: CrazyZooRepeat?) {}

    /**
     * Left empty: the history request starts from the gift-list observer, and sends and repeats
     * start from clicks.
     */
    override fun lazyLoad() {
    }

    /**
     * Only a successful response replaces the history strip's items; a failed or null one keeps
     * the current items and shows nothing.
     */
    private fun fetchSimpleHistory() {
        viewModel.fetchSampleHistory().observe(
            this,
            Observer {
                if (it?.isSuccess() == true) {
                    historyAdapter.setNewData(it.data)
                }
            }
        )
    }

    companion object

    /**
     * Callback for onSendGift; onSuccess runs once per successful send, after the totals, the
     * balance post and the gift event.
     */
    interface IOnSendGiftListener {
        fun onSuccess()
    }
}
