/*
 * Asks the viewer to confirm sending a chosen pavilion gift a given number of times, then sends
 * it. The live id, tid, gift and count arrive through newInstance's argument bundle and are read
 * back in readArguments. bindData then displays them and the confirm handler uses them. Confirming
 * calls the gift view model and observes the result: success fires the gift event and posts an
 * event to close child dialogs. Failure shows a toast and, for an insufficient-balance code, a
 * recharge prompt in this dialog's child fragment manager.
 */
package com.brirovio.dd.ui.giftpavilion.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.ResponseCode
import com.brirovio.dd.data.model.Gift
import com.brirovio.dd.data.model.GiftPavilionGift
import com.brirovio.dd.event.DisChildDialogEvent
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ktex.setHighlightText
import com.brirovio.dd.ktex.loadImage
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.live.GiftHelper
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.ScreenUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.GiftViewModel

import org.greenrobot.eventbus.EventBus

class GiftPavilionConfirmSendDialog : BaseDialog() {

    private val ivGift: AppCompatImageView by bindView(R.id.iv_gift)
    private val tvName: AppCompatTextView by bindView(R.id.tv_name)
    private val tvPrice: AppCompatTextView by bindView(R.id.tv_price)
    private val tvConfirm: AppCompatTextView by bindView(R.id.tv_confirm)
    private val tvCancel: AppCompatTextView by bindView(R.id.tv_cancel)
    private var count = 0
    private var gift: GiftPavilionGift? = null
    private var liveId = 0L
    private var tid = 0L
    private val viewModel: GiftViewModel by lazy {
        ViewModelProviders.of(this).get(GiftViewModel::class.java)
    }
    private var diamondDialog: DiamondInsufficientDialog? = null

    companion object {
        /**
         * These bundle keys must match the ones read in readArguments. A null gift is stored as
         * is, and then the dialog neither binds gift details nor sends anything.
         */
        fun newInstance(liveId: Long, tid: Long, gift: GiftPavilionGift?, count: Int): GiftPavilionConfirmSendDialog {
            val arguments = Bundle()
            arguments.putLong("live_id", liveId)
            arguments.putLong("tid", tid)
            arguments.putParcelable("GIFT", gift)
            arguments.putInt("count", count)
            val dialog = GiftPavilionConfirmSendDialog()
            dialog.arguments = arguments
            return dialog
        }
    }

    override fun readArguments(savedInstanceState: Bundle?) {
        arguments?.run {
            liveId = getLong("live_id")
            tid = getLong("tid")
            gift = getParcelable("GIFT")
            count = getInt("count")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_gift_pavilion_confirm_send_layout
    }

    override fun getDialogWidth(): Int {
        // Leaves the dialog 64dp narrower than the screen; at a density of 3 on a 1080px screen
        // that is 1080 - 192 = 888px.
        return ScreenUtil.getScreenWidth(context) - DensityUtil.dpToPx(64)
    }

    override fun initView(view: View) {
        tvConfirm.setOnClickListener {
            // A click within 1000ms of the previous one on the same view is ignored, so a quick
            // double tap does not send the gift twice.
            if (AntiShakeUtil.isRapidClick(tvConfirm,1000L)) {
                return@setOnClickListener
            }
            gift?.run sendingGift@{
                // Each accepted click starts a new request and observes its result with this
                // dialog as the lifecycle owner, so results stop arriving once the dialog is
                // destroyed.
                val data = viewModel.sendGiftNewWithoutMessage(gid, liveId, tid, 0L, count.toLong(), categoryId.toInt())
                data.observe(this@GiftPavilionConfirmSendDialog, Observer {
                    it?.run {
                        when {
                            isSuccess -> {
                                //发送礼物
                                val sendGift = Gift()
                                // The sendingGift label makes these reads come from the pavilion
                                // gift, because inside the response's run block the plain receiver
                                // is the response.
                                sendGift.gid = this@sendingGift.gid
                                sendGift.iconUrl = this@sendingGift.iconUrl
                                GiftHelper.sendGiftEvent(this.data, sendGift)
                                EventBus.getDefault().post(DisChildDialogEvent())
                            }
                            else -> {
                                if (ResponseCode.F_BALANCE == code) {
                                    //钱不够
                                    showDiamondInsufficientDialog()
                                }
                                // This toast appears for every failure, including the balance
                                // case, which also opens the recharge prompt.
                                ToastUtil.showShortToast(localizedMessage)
                            }
                        }
                    }
                })
            }
        }
        tvCancel.setOnClickListener {
            if (AntiShakeUtil.isRapidClick(tvCancel,1000L)){
                return@setOnClickListener
            }
            dismissAllowingStateLoss()
        }
    }

    override fun bindData() {
        gift?.run {
            ivGift.loadImage(context, iconUrl)
            // The name!! call throws if the gift has no name.
            setSendTitle(count, name!!)
            // Shows the total for all units, count times the unit price, followed by the diamond
            // string, all inside parentheses.
            tvPrice.text = "(${count * price}${getString(R.string.diamond)})"
        }
    }

    private fun showDiamondInsufficientDialog() {
        // The prompt and its listeners are created once and reused on later failures. The isAdded
        // check stops a repeated failure from showing the prompt again while it is already shown.
        if (diamondDialog == null) {
            diamondDialog = DiamondInsufficientDialog()
            diamondDialog!!.setCancelClickListener {
                diamondDialog!!.dismissAllowingStateLoss()
            }
            diamondDialog!!.setRechargeClickListener {
                diamondDialog!!.dismissAllowingStateLoss()
                diamondDialog!!.startActivity(WalletActivity.createIntent(diamondDialog!!.context, false))
            }
        }
        if (!diamondDialog!!.isAdded) {
            diamondDialog!!.show(childFragmentManager, "diamondInsufficientDialog")
        }
    }

    private fun setSendTitle(count: Int, name: String) {
        tvName.setHighlightText("${getString(R.string.send)}$count $name", name, Color.parseColor("#FF7F06"))
    }
}
