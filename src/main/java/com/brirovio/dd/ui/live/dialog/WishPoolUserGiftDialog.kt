/*
 * Bottom-sheet dialog listing the wish-pool gifts for one anchor, letting the user send them and
 * keeping the gift list and rank view current. newInstance packs the living id, tid and anchor
 * name into arguments, which onCreate reads back. onActivityCreated binds the views, fetches the
 * wish pool through GiftViewModel and registers for IM messages. Pushed LiveWish payloads for the
 * same anchor refresh the same views as the fetch. A tapped gift flows through sendGift to
 * requestSendGift, and the last tapped gift is broadcast as a ClickGiftEvent when the dialog is
 * dismissed or cancelled.
 */
package com.brirovio.dd.ui.live.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brirovio.dd.R
import com.brirovio.dd.analytics.Analytics
import com.brirovio.dd.analytics.Event
import com.brirovio.dd.data.http.response.ResponseCode
import com.brirovio.dd.data.im.IMMsgHandler
import com.brirovio.dd.data.im.listener.OnMsgListener
import com.brirovio.dd.data.im.payload.PayloadWrapper
import com.brirovio.dd.data.im.payload.live.LiveWish
import com.brirovio.dd.data.model.Gift
import com.brirovio.dd.data.model.GiftSend
import com.brirovio.dd.data.model.WishPoolGift
import com.brirovio.dd.event.ClickGiftEvent
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.live.GiftHelper
import com.brirovio.dd.ui.live.LiveHelper
import com.brirovio.dd.ui.live.adapter.WishPoolDataDiffImpl
import com.brirovio.dd.ui.live.adapter.WishPoolUserGiftAdapter
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity
import com.brirovio.dd.ui.widget.LinearItemDecoration2
import com.brirovio.dd.ui.widget.wish.WishPoolRankView
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.LiveUtil
import com.brirovio.dd.util.LogUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.GiftViewModel

/**
 * 类名: WishPoolUserGiftDialog
 * 描述: 心愿中用户送礼物的弹框。
 **/
class WishPoolUserGiftDialog : BaseLiveDialog(), OnMsgListener {

    private val rvGifts: RecyclerView by bindView(R.id.rv_gift)
    private val rankView: WishPoolRankView by bindView(R.id.rank_view)
    private val titleTv: TextView by bindView(R.id.tv_title)

    private val adapter: WishPoolUserGiftAdapter by lazy { WishPoolUserGiftAdapter() }

    /**
     * livingId and tid stay 0 when the dialog is built without arguments; both are passed to every
     * fetch and send request.
     */
    private var livingId: Long = 0
    private lateinit var giftViewModel: GiftViewModel
    private var diamondDialog: DiamondInsufficientDialog? = null
    /**
     * Last gift reported by the adapter's onGiftSent. It becomes null when the adapter reports a
     * null gift.
     */
    private var selectedGift: WishPoolGift? = null
    private var tid: Long = 0
    private var anchorName:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the fetch and send LiveData share one view model instance.
        giftViewModel = ViewModelProviders.of(this).get(GiftViewModel::class.java)

        arguments?.let {
            livingId = it.getLong("living_id")
            tid = it.getLong("tid")
            // Falls back to an empty name when the key is absent, so the title format never
            // receives null.
            anchorName = it.getString("anchor_name", "")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = View.inflate(context, R.layout.dialog_wish_pool_user, null)
        // The inflated layout is handed to createBottomDialog with a height of 360dp converted to
        // pixels.
        return createBottomDialog(view, DensityUtil.dpToPx(360))
    }

    private fun initViews() {
        // Inserts the anchor name into the localized title template.
        titleTv.text = String.format(context!!.getString(R.string.wish_panel_user_title), anchorName)

        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvGifts.addItemDecoration(LinearItemDecoration2(RecyclerView.HORIZONTAL, DensityUtil.dpToPx(8)))
        rvGifts.layoutManager = layoutManager
        rvGifts.adapter = adapter
        adapter.setListener(object : WishPoolUserGiftAdapter.OnWishGiftItemClickListener {
            override fun onComboEnd() {
                // no-op
            }

            // postQuickSendEvent must run before selectedGift is overwritten, because it compares
            // the new gift with the previous selection. Swapping the two lines would make the gid
            // check always see the same gift.
            override fun onGiftSent(preCombo: Int, live_gift_loop_id: Int, gift: WishPoolGift?) {
                postQuickSendEvent(gift)
                selectedGift = gift
                if (null == gift) {
                    return
                }
                // The loop id is refreshed first because requestSendGift reads gift.loopId for the
                // request.
                LiveUtil.updateGiftLoopId(gift)
                sendGift(preCombo, live_gift_loop_id, gift)
            }
        })

        rankView.setOnUserClickListener(object : WishPoolRankView.IOnWishPollUserClickListener {
            override fun onUserClick(uid_target: Long, isGiftContrib: Boolean) {
                LiveHelper.showProfileDialog(livingId, uid_target, isGiftContrib, childFragmentManager)
            }
        })
    }

    /**
     * Broadcasts the last selected gift on dismissal so listeners learn which gift was picked.
     */
    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        selectedGift?.let {
            org.greenrobot.eventbus.EventBus.getDefault().post(ClickGiftEvent(selectedGift))
        }
    }

    /**
     * Same broadcast on cancel, covering closes that do not go through dismissAllowingStateLoss.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        selectedGift?.let {
            org.greenrobot.eventbus.EventBus.getDefault().post(ClickGiftEvent(selectedGift))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Views and adapter are set up before data loads, so the first response has an adapter to
        // fill.
        initViews()
        loadWishData()
        IMMsgHandler.getInstance().addListener(this)
        // analytics
        Analytics.getInstance().logFirebaseEvent(Event.WISH_VIEW)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the addListener in onActivityCreated so the handler stops delivering to a
        // dead view.
        IMMsgHandler.getInstance().removeListener(this)
    }

    /**
     * IM callbacks are posted to the UI thread before touching views. If the fragment has no
     * activity, the update is dropped.
     */
    override fun onLiveWish(payload: PayloadWrapper<LiveWish>?) {
        activity?.runOnUiThread {
            if (null == payload) {
                return@runOnUiThread
            }
            updateWish(payload.payload)
        }
    }

    /**
     * The insufficient-diamonds dialog is created once and reused. The isAdded guard keeps
     * repeated failures from stacking copies.
     */
    private fun showDiamondDialog() {
        if (diamondDialog == null) {
            diamondDialog = DiamondInsufficientDialog().apply {
                setCancelClickListener {
                    diamondDialog!!.dismissAllowingStateLoss()
                }
                setRechargeClickListener {
                    diamondDialog!!.dismissAllowingStateLoss()
                    startActivity(Intent(activity, WalletActivity::class.java))
                }
            }
        }
        if (diamondDialog!!.isAdded) {
            return
        }
        diamondDialog!!.show(childFragmentManager, "diamondInsufficientDialog")
    }

    private fun loadWishData() {
        // Observed with this fragment as lifecycle owner; a failed fetch only shows a toast and
        // leaves the list unchanged.
        giftViewModel.fetchLiveWishPool(livingId, tid).observe(this, Observer { response ->
            if (response.isSuccess) {
                updateWish(response.data)
            } else {
                ToastUtil.showShortToast(response.localizedMessage)
            }
        })
    }

    private fun updateWish(wish: LiveWish?) {
        if (null == wish) {
            return
        }
        // The new gift list is diffed against the adapter's current items through
        // WishPoolDataDiffImpl.
        adapter.setNewDiffData(WishPoolDataDiffImpl(wish.gifts!!))
        rankView.setData(wish)
    }

    private fun sendGift(preCombo: Int, live_gift_loop_id: Int, gift: Gift) {
        // The type is forced to -1 before the request and forwarded as the request's type
        // argument.
        gift.gIftType = -1
        requestSendGift(preCombo, live_gift_loop_id, gift)
    }

    private fun requestSendGift(preCombo: Int, live_gift_loop_id: Int, gift: Gift) {
        // preCombo is widened to Long for the request; the result is observed with this dialog as
        // lifecycle owner.
        giftViewModel.sendGiftNewWithoutMessage(gift.gid, livingId, tid, gift.loopId, preCombo.toLong(), gift.gIftType).observe(this@WishPoolUserGiftDialog, Observer { response ->
            if (response.isSuccess) {
                val giftSend: GiftSend = response.data
                // On success, items become selectable again, the returned account is pushed to the
                // view model and GiftHelper publishes the send.
                adapter.setSelectable(true)
                giftViewModel.postAccount(giftSend.account)

                Analytics.getInstance().trackWishSent()

                GiftHelper.sendGiftEvent(giftSend, gift)


            } else {
                // On failure, selection is disabled and a "stop" payload goes to the adapter item
                // at position live_gift_loop_id.
                adapter.setSelectable(false)
                adapter.notifyItemChanged(live_gift_loop_id, "stop")
                // A balance failure opens the recharge prompt; every other error code is shown as
                // a toast.
                if (ResponseCode.F_BALANCE == response.code) { // 钻石不足，弹出充值
                    showDiamondDialog()
                } else {
                    ToastUtil.showShortToast(response.localizedMessage)
                }
            }
        })
    }

    private fun postQuickSendEvent(selectedGift: WishPoolGift?) {
        selectedGift?.let {
            if (it.showQuicklySendView()) {
                // A quick-send event is posted only for gifts that show the quick-send view and
                // only when the gid differs from the previous selection. For example, tapping gid
                // 5 twice posts once, and tapping gid 7 next posts again.
                if (this.selectedGift == null || (this.selectedGift != null && selectedGift != null && this.selectedGift!!.gid != selectedGift.gid)) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(ClickGiftEvent(selectedGift, true))
                }
            }
        }
    }

    override fun acceptPayload(payload: PayloadWrapper<*>?): Boolean {
        // Only IM payloads whose anchorUid equals this dialog's tid are accepted, so other
        // anchors' wishes are ignored.
        return payload!!.anchorUid == tid
    }

    /**
     * Adds the fragment through a state-loss-tolerant commit. An IllegalStateException is logged
     * instead of crashing, and the dialog is then not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            LogUtil.logError("WishPoolUserGiftDialog", e.localizedMessage)
        }
    }

    companion object {

        /**
         * The keys written here must match the ones read in onCreate.
         */
        fun newInstance(living_id: Long, tid: Long, anchorName: String): WishPoolUserGiftDialog {
            val fragment = WishPoolUserGiftDialog()
            val arg = Bundle()
            arg.putLong("living_id", living_id)
            arg.putLong("tid", tid)
            arg.putString("anchor_name", anchorName)
            fragment.arguments = arg
            return fragment
        }
    }
}
