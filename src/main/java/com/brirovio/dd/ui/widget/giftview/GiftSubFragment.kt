/*
 * A lazily loaded page of the gift panel that shows its gift list in a four-column grid and sends
 * a gift when it is tapped. Path gifts are only handed to the parent GiftFragment and the
 * listener, while every other tap goes through sendGift. sendGift picks the live or the call
 * endpoint of the activity-scoped GiftViewModel and observes the result. On success it updates the
 * item count, the account and analytics; on failure it routes the response code to the listener.
 * When "from" is "chat", the outcome is reported only through the listener and an EventBus
 * SendGiftEvent. sendCount mirrors the view model's combo count, and initViews relies on the
 * adapter that initVariables built.
 */
package com.brirovio.dd.ui.widget.giftview

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brirovio.dd.R
import com.brirovio.dd.analytics.Analytics
import com.brirovio.dd.analytics.Event
import com.brirovio.dd.data.http.response.ResponseCode
import com.brirovio.dd.data.model.Gift
import com.brirovio.dd.event.SendGiftEvent
import com.brirovio.dd.ui.base.LazyFragment
import com.brirovio.dd.ui.live.GiftHelper
import com.brirovio.dd.util.LiveUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.GiftViewModel

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

class GiftSubFragment : LazyFragment() {
    private var liveId: Long = 0
    private var giftList: ArrayList<Gift>? = null
    private lateinit var giftViewModel: GiftViewModel
    private var channelId: Long = 0
    private var callId: Long = 0
    private var topicId: Long = 0
    var selectedGift: Gift? = null
    private var showCombo = false
    private var giftAdapter: GiftAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var listener: OnGiftClickListener? = null
    private var from: String = ""

    /**
     * The number of gifts per send; it starts at 1 and is overwritten by the combo-count LiveData.
     */
    private var sendCount = 1

    interface OnGiftClickListener {
        /**
         * 点击礼物
         */
        fun onGiftClick(gift: Gift?)

        /**
         * 点击路径礼物
         */
        fun onPathGiftClick(gift: Gift?)

        /**
         * 开始发送
         */
        fun onSendStart()

        /**
         * 发送完成
         */
        fun onSendFinished(start: Boolean, successful: Boolean)

        /**
         * 余额不足
         */
        fun onInsufficientBalance()

        /**
         * 禁止
         */
        fun onForbidden()

        /**
         * 非贵族禁行
         */
        fun onNobleForbidden()
    }

    private fun createItemClickListener(): GiftAdapter.OnGiftItemClickListener {
        return object : GiftAdapter.OnGiftItemClickListener {
            override fun onGiftClick(position: Int, gift: Gift?) {
                selectedGift = gift
                // selectedGift is assigned before the null check, so a null tap clears the
                // selection.
                if (gift == null) return
                listener?.onGiftClick(gift)
                // Path gifts are never sent here; they are handed to the parent fragment and the
                // listener for further handling.
                if (gift.isPathGift) {
                    (parentFragment as? GiftFragment)?.selectedGift = gift
                    listener?.onPathGiftClick(gift)
                } else {
                    listener?.onSendStart()
                    // With combo enabled, the gift gets a loop id for the combo run. Without
                    // combo, the listener is told right away that sending started and is not yet
                    // successful.
                    if (showCombo) {
                        LiveUtil.updateGiftLoopId(gift)
                    } else {
                        listener?.onSendFinished(true, false)
                    }
                    // The channel id is narrowed to Int, both here and in the send calls.
                    gift.setGIftType(channelId.toInt())
                    sendGift(position, gift)
                }
            }

            override fun onComboEnd() {
            }

        }
    }

    private fun sendGift(position: Int, gift: Gift) {
        // Gifts without quick send cannot be combo-sent. A pending count of, for example, 5 shows
        // a toast, resets the combo and sends a single gift.
        if (!gift.showQuicklySendView()) {
            if (sendCount > 1) {
                ToastUtil.showShortToast(R.string.no_quickly_gift_msg)
            }
            giftViewModel.resetCombo()
            sendCount = 1
        }
        // A positive liveId selects the live-room endpoint; otherwise the gift goes to the call
        // identified by callId.
        val liveData = if (liveId > 0) {
            giftViewModel.sendGiftNewWithoutMessage(
                gift.gid, liveId, topicId, gift.loopId, sendCount.toLong(), channelId.toInt()
            )
        } else {
            giftViewModel.sendGiftForCallWithoutMessage(
                gift.gid, callId, topicId, gift.loopId, sendCount.toLong(), channelId.toInt()
            )
        }
        // Each send returns its own LiveData, which is observed for the lifetime of this fragment.
        liveData.observe(this, Observer {
            it?.run {
                if (this.isSuccess) {
                    // The chat source only reports success to the listener and skips the count,
                    // account and analytics updates.
                    if (from == "chat") {
                        listener?.onSendFinished(false, true)
                    } else {
                        // The owned count drops only while it is positive, for example from 3 to
                        // 2, and the item is rebound with the new count as payload.
                        if (gift.count > 0) {
                            gift.count--
                            giftAdapter?.notifyItemChanged(position, gift.count)
                        }
                        giftAdapter?.setComboEnabled(true)
                        giftViewModel.postAccount(this.data.account)
                        Analytics.getInstance().trackSendGift(sendCount.toLong())
                        GiftHelper.sendGiftEvent(this.data, gift)
                    }
                } else {
                    if (from == "chat") {
                        listener?.onSendFinished(false, false)
                    } else {
                        // A failed send disables combo and rebinds the item with the "stop"
                        // payload.
                        giftAdapter?.setComboEnabled(false)
                        giftAdapter?.notifyItemChanged(position, "stop")
                    }
                    when (code) {
                        ResponseCode.F_BALANCE -> {
                            listener?.onInsufficientBalance()
                            // The no-balance analytics event depends on showCombo, logging the
                            // live-room event with combo and the news-detail event without it.
                            if (showCombo) {
                                Analytics.getInstance().logFirebaseEvent(Event.LIVE_LIVEROOM_GIFTGIFTPANEL_NOMONEY)
                            } else {
                                Analytics.getInstance().logFirebaseEvent(Event.NEWS_NEWSDETAILS_GIFTPANEL_NOMONEY)
                            }
                        }
                        ResponseCode.F_FORBIDDEN -> listener?.onForbidden()
                        ResponseCode.F_FORBIDDEN_NOBLE -> listener?.onNobleForbidden()
                        else -> ToastUtil.showShortToast(localizedMessage)
                    }
                }
                // Chat sends always post an event, carrying the gift and whether the send
                // succeeded.
                if (from == "chat") {
                    val event = SendGiftEvent(from)
                    event.setGift(gift)
                    event.setQuickSend(this.isSuccess)
                    EventBus.getDefault().post(event)
                }
            }
        })
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_gift_sub_layout
    }

    override fun initVariables(savedInstanceState: Bundle?) {
        arguments?.let {
            giftList = it.getParcelableArrayList("data")
            liveId = it.getLong("lid")
            callId = it.getLong("call_id")
            topicId = it.getLong("tid")
            channelId = it.getLong("cid")
            // A missing "from" becomes an empty string, so only an explicit "chat" value switches
            // to chat handling.
            from = it.getString("from", "")
            showCombo = it.getBoolean("show_combo")
        }
        // Combo starts enabled exactly when the page was opened with show_combo.
        giftAdapter = GiftAdapter(showCombo).apply {
            setComboEnabled(showCombo)
            setOnGiftItemClickListener(createItemClickListener())
            setNewData(giftList)
        }
        giftViewModel = ViewModelProviders.of(requireActivity()).get(GiftViewModel::class.java)
        // sendCount follows the activity-wide combo count, so every later send uses the latest
        // value.
        giftViewModel.getComboCountLiveData().observe(this) { count ->
            sendCount = count
        }
    }

    override fun initViews(findOrNull: View?) {
        if (findOrNull != null) {
            recyclerView = findOrNull.findViewById(R.id.rv)
        }
        recyclerView?.run {
            // Four gifts per row.
            layoutManager = GridLayoutManager(context, 4)
            giftAdapter?.bindToRecyclerView(this)
        }
        // The list is set again after the adapter is bound to the RecyclerView.
        giftAdapter?.setNewData(giftList)
    }

    override fun lazyLoad() {
    }

    companion object
}
