/*
 * Shows a bottom sheet where the user picks a video-chat unit price from a two-column grid of
 * price tiles. loadData fetches the call profile, fills the grid and preselects the current price.
 * It also shows total income, level and the income for the selected price, which is priceToScore
 * times that price. Tapping a tile moves the selection and recomputes that income. Confirm sends
 * the chosen price back with the stored notDisturb flag, then dismisses and notifies
 * onUpdateUnitPriceListener on success. The adapter and view model are created in onInit and used
 * by every later callback, so onInit has to run before initView or loadData.
 */
package com.brirovio.dd.ui.videochat.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brirovio.dd.R
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.videochat.adapter.VideoChatPriceAdapter
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.dd.util.NumberFormater
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.CallViewModel

class VideoChatSetPriceDialog : BaseDialog() {
    private val ivRule by bindView<AppCompatImageView>(R.id.iv_rule)
    private val ivClose by bindView<AppCompatImageView>(R.id.iv_close)
    private val tvIncome by bindView<AppCompatTextView>(R.id.tv_income)
    private val tvTotalIncome by bindView<AppCompatTextView>(R.id.tv_total_income)
    private val tvLevel by bindView<AppCompatTextView>(R.id.tv_level)
    private val rv by bindView<RecyclerView>(R.id.rv)
    /**
     * Set by the caller; it is invoked only after the server accepts a new unit price, and a null
     * value simply skips the notification.
     */
    var onUpdateUnitPriceListener: IOnUpdateUnitPriceListener? = null
    private lateinit var adapter: VideoChatPriceAdapter
    private lateinit var callViewModel: CallViewModel
    /**
     * Copied from the profile and resent unchanged with setUnitPrice, so confirming a price keeps
     * the current do-not-disturb setting.
     */
    private var notDisturb = false
    /**
     * Income multiplier from the profile. It stays 0 until the profile loads, so any income
     * computed before then shows 0.
     */
    private var priceToScore = 0L

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_video_chat_set_price_layout
    }

    override fun getDialogStyle(): Int {
        return R.style.BottomDialog
    }

    override fun onInit(savedInstanceState: Bundle?) {
        adapter = VideoChatPriceAdapter()
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
        callViewModel =
            ViewModelProviders.of(this)[CallViewModel::class.java]
    }

    override fun initView(view: View) {
        initClick()
        rv.layoutManager = GridLayoutManager(context, 2)
        adapter.bindToRecyclerView(rv)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
    }

    override fun loadData() {
        // A null or unsuccessful response leaves the grid empty and the texts unchanged.
        callViewModel.getCallProfile().observe(this) {
            if (it != null) {
                if (it.isSuccess()) {
                    val data = it.data
                    adapter.setNewData(data.newPrices)
                    adapter.selectPrice(data.myPrice)
                    tvTotalIncome.text =
                        NumberFormater.formatWithCommas(data.currentIncome.toString())
                    tvLevel.text = "1v1 Level: LV.${data.level}"
                    priceToScore = data.priceToScore
                    // For example, with priceToScore 5 and myPrice 20, the income text is
                    // formatted with 100.
                    tvIncome.text =
                        String.format(
                            getString(R.string.video_chat_income),
                            priceToScore * data.myPrice
                        )
                    notDisturb = data.notDisturb
                }
            }
        }
    }

    private fun initClick() {
        ivRule.setOnClickListener {
            VideoChatRuleDialog.newInstance().show(childFragmentManager)
        }

        ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // The confirm button is looked up through the dialog window rather than bound like the
        // other views.
        dialog?.findViewById<View>(R.id.tv_confirm)?.setOnClickListener {
            val selectedPrice = adapter.getSelectedPrice()
            // A selected price of 0 is treated as no choice and sends no request.
            if (selectedPrice != 0L) {
                callViewModel.setUnitPrice(selectedPrice, notDisturb).observe(this) {
                    if (it != null) {
                        if (it.isSuccess()) {
                            dismissAllowingStateLoss()
                            onUpdateUnitPriceListener?.onUpdate()
                        }
                        // Runs for both success and failure, so the server's message is always
                        // toasted once a response arrives.
                        ToastUtil.showShortToast(it.localizedMessage)
                    }
                }
            }
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // Moves the highlight first, then reads the tapped item's price to recompute the income
        // with the same formula used in loadData.
        this.adapter.setSelectedPosition(i)
        val videoChatPriceInfo = this.adapter.data[i]
        tvIncome.text =
            String.format(getString(R.string.video_chat_income), priceToScore * videoChatPriceInfo.price)
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        when (view.getId()) {
            R.id.disabled_view -> {
                // Opens the price rule page, with user parameters appended to the configured URL,
                // when a tile's disabled overlay is tapped.
                val dialog = WebViewDialog.newInstance(
                    PageRouter.appendUserParams(
                        UrlManager.getInstance().videoChatPriceRuleUrl,
                        ""
                    )
                )
                dialog.show(childFragmentManager, "rule_dialog")
            }
        }
    }

    interface IOnUpdateUnitPriceListener {
        fun onUpdate()
    }

    companion object {
        fun newInstance(): VideoChatSetPriceDialog {
            val args = Bundle()

            val fragment = VideoChatSetPriceDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
