/*
 * Shows a full-width bottom dialog where the user spends beans on a free gift. On creation it
 * reads the live id and anchor uid from its arguments, inflates and wires the views, then observes
 * a gift-info fetch whose successful result is stored in freeGiftInfo and drawn by updateInfo.
 * Tapping exchange opens a confirm dialog; confirming checks the bean balance and either observes
 * a purchase or offers a jump to the task center web page. A successful purchase closes the
 * confirm, shows a success dialog, posts a BuyFreeGiftEvent and updates the shown balance and
 * remaining times locally. Click handlers route through companion helpers that receive the dialog
 * as an argument.
 */
package com.brirovio.dd.ui.live.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.en.download.util.DownloadFileUtil
import com.brirovio.dd.R
import com.brirovio.dd.config.PathConfig
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.FreeGiftInfo
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.data.repository.AppConfsRepo
import com.brirovio.dd.event.BuyFreeGiftEvent
import com.brirovio.dd.ktex.loadImage
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.dd.ui.widget.ConfirmDialog
import com.brirovio.dd.ui.widget.ConfirmDialog2
import com.brirovio.dd.util.LogUtil
import com.brirovio.dd.util.SpannableStringBuilderUtil
import com.brirovio.dd.vm.LiveItemsViewModel
import java.io.File
import org.greenrobot.eventbus.EventBus

/**
 * 免费礼物兑换
 */
class FreeGiftDialog : BaseLiveDialog() {

    private lateinit var liveItemsViewModel: LiveItemsViewModel
    /**
     * null until the first successful fetch; both exchange steps return early while it is null.
     */
    private var freeGiftInfo: FreeGiftInfo? = null

    private lateinit var tvBeans: AppCompatTextView
    private lateinit var tvTitle: AppCompatTextView
    private lateinit var tvCount: AppCompatTextView
    private lateinit var tvTimes: AppCompatTextView
    private lateinit var tvCancel: AppCompatTextView
    private lateinit var tvExchange: AppCompatTextView
    private lateinit var ivFreeGift: AppCompatImageView

    /**
     * both stay 0 when no arguments bundle is present, and both are only used to build the task
     * center URL.
     */
    private var liveId: Long = 0
    private var anchorUid: Long = 0

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // the dialog window exists by this point, so it can be sized here: width fills the screen,
        // height follows the content.
        val window = dialog!!.window
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog)
        isCancelable = true
        // arguments are set by newInstance; a dialog created any other way keeps both ids at 0.
        val args = arguments
        if (args != null) {
            liveId = args.getLong(KEY_LIVE_ID)
            anchorUid = args.getLong(KEY_ANCHOR_UID)
        }
        // scoped to this fragment, so the gift-info and purchase LiveData observed below are tied
        // to this dialog.
        liveItemsViewModel = ViewModelProviders.of(this).get(LiveItemsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = View.inflate(context, R.layout.free_gift_dialog_layout, null)
        bindViews(v)
        // a new observer is registered each time the view is created.
        observeGiftInfo()
        return v
    }

    /**
     * commitAllowingStateLoss lets the dialog be shown after state is saved; an
     * IllegalStateException from the transaction is only logged, and the dialog is not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            LogUtil.logError(FreeGiftDialog::class.java.name, e.localizedMessage)
        }

    }

    private fun bindViews(v: View?) {
        tvBeans = v!!.findViewById(R.id.tv_beans)
        tvTitle = v.findViewById(R.id.tv_title)
        tvCount = v.findViewById(R.id.tv_count)
        tvTimes = v.findViewById(R.id.tv_times)
        tvCancel = v.findViewById(R.id.tv_cancel)
        tvExchange = v.findViewById(R.id.tv_exchange)
        ivFreeGift = v.findViewById(R.id.iv_free_gift)
        // the beans label doubles as a link to the task center.
        tvBeans.setOnClickListener { onBeansTextClick(this@FreeGiftDialog) }
        tvCancel.setOnClickListener { dismissAllowingStateLoss() }
        tvExchange.setOnClickListener { onExchangeClick(this@FreeGiftDialog) }

        // load the downloaded gift icon, falling back to the bundled drawable
        val giftUrl = AppConfsRepo().confs.freeGiftMeta ?: ""
        // an absent freeGiftMeta becomes an empty URL, and the returned path is then checked on
        // disk.
        val cacheKey = DownloadFileUtil.getFullPath(giftUrl, PathConfig.getFreeGiftPath(), false)
        // the bundled drawable is used when the path is empty, nothing exists there, or it is a
        // directory; otherwise the file path itself goes to loadImage.
        val loadKey: Any = if (TextUtils.isEmpty(cacheKey) || !File(cacheKey).exists() || File(cacheKey).isDirectory) {
            R.drawable.ic_live_free_gift
        } else {
            cacheKey
        }
        loadImage(ivFreeGift, context!!, loadKey)
    }

    private fun observeGiftInfo() {
        // failed responses leave the texts unset, and a null response throws at the !! in
        // onGiftInfoLoaded.
        liveItemsViewModel.fetchFreeGiftInfo().observe(this, Observer { response -> onGiftInfoLoaded(this@FreeGiftDialog, response) })
    }

    private fun getStringById(id: Int): String {
        return resources.getString(id)
    }

    private fun buildTimesText(count: Int): CharSequence {
        // the count is formatted into exchange_times, then its digits are passed to be coloured
        // white within that text.
        val text = String.format(getStringById(R.string.exchange_times), count)
        return SpannableStringBuilderUtil.buildColorSpannable(text, count.toString(), Color.parseColor("#FFFFFF"))
    }

    private fun buildPriceText(beans: Int): CharSequence {
        // the amount is formatted as a string; for beans 100 the substring "100" is coloured
        // #FFD329.
        val beansText = String.format(getStringById(R.string.need_beans), beans.toString())
        return SpannableStringBuilderUtil.buildColorSpannable(beansText, beans.toString(), Color.parseColor("#FFD329"))
    }

    private fun onExchangeClicked() {
        if (freeGiftInfo == null) {
            return
        }

        // with zero or negative remaining times the tap does nothing; updateInfo also disables the
        // button in that case.
        if (freeGiftInfo!!.remainingTimes > 0) {
            showExchangeConfirmDialog()
        }
    }


    private fun startExchange(confirmDialog: ConfirmDialog2) {
        if (freeGiftInfo == null) {
            return
        }
        // captured so the success callback decrements this same object after the purchase returns.
        val waitInfo = freeGiftInfo
        val bean = waitInfo!!.bean
        val price = waitInfo.price

        // the purchase is only requested when the balance strictly exceeds the price, e.g. bean
        // 100 and price 100 shows the not-enough dialog, while bean 101 buys.
        if (bean > price) {
            liveItemsViewModel.buyFreeGift().observe(this, Observer { response -> onExchangeSuccess(confirmDialog, this@FreeGiftDialog, waitInfo, response) })
        } else {
            showNotEnoughBeansDialog()
        }
    }


    /**
     * a null info leaves the previous texts in place.
     */
    private fun updateInfo(freeGiftInfo: FreeGiftInfo?) {
        if (freeGiftInfo != null) {
            tvBeans.text = freeGiftInfo.bean.toString()
            tvTitle.text = buildPriceText(freeGiftInfo.price)
            tvTimes.text = buildTimesText(freeGiftInfo.remainingTimes)
            tvCount.text = "X" + freeGiftInfo.buyCount
            // keeps the button state in step with remainingTimes, e.g. it turns off once a
            // purchase takes it from 1 to 0.
            tvExchange.isEnabled = freeGiftInfo.remainingTimes > 0
        }
    }

    private fun showBuySuccessDialog() {
        // the image src names a cache key rather than a URL, and the count comes from the current
        // freeGiftInfo.
        val message = "<img src='" + "cache=" + FREE_GIFT_KEY + "'/>" +
                "<font color='#FFA800'>" + "x" + freeGiftInfo?.buyCount + "</font>" + "&nbsp;"

        val dialog = ConfirmDialog2()
        dialog.setMessageText(message, 50)
        dialog.setCancelVisible(false)
        dialog.setOkText(getStringById(R.string.a_confirm))
        dialog.setOkListener { view -> dismissOnConfirm(dialog, view) }
        dialog.show(childFragmentManager, "star_buy_success_dialog")
    }


    /**
     * the price goes into confirm_use_beans_to_exchanges, followed by the gift image and count,
     * all as HTML for ConfirmDialog2. The confirm button does not close this dialog itself; it
     * stays open until the purchase succeeds or the user cancels.
     */
    private fun showExchangeConfirmDialog() {

        val message = "<font color='#3C3C3C'>" +
                String.format(getStringById(R.string.confirm_use_beans_to_exchanges), freeGiftInfo?.price) +
                "</font>" + "&nbsp;" +
                "<img src='" + "cache=" + FREE_GIFT_KEY + "'/>" +
                "<font color='#FFA800'>" + "x" + freeGiftInfo?.buyCount + "</font>" + "&nbsp;"

        val dialog = ConfirmDialog2()
        dialog.setMessageText(message, 20)
        dialog.setCancelText(getStringById(R.string.cancel_uc))
        dialog.setCancelListener { view -> dismissOnCancel(dialog, view) }
        dialog.setOkText(getStringById(R.string.a_confirm))
        dialog.setOkListener { view -> confirmExchangeClicked(this@FreeGiftDialog, dialog, view) }
        dialog.show(childFragmentManager, "exchange_start_dialog")
    }

    private fun showNotEnoughBeansDialog() {

        // ok opens the task center and closes this prompt; cancel only closes it.
        val dialog = ConfirmDialog()
        dialog.setMessage(getStringById(R.string.task_to_more_beans))
        dialog.setOkText(getStringById(R.string.go))
        dialog.setCancelText(getStringById(R.string.cancel_uc))
        dialog.setOkListener { view -> goToTaskCenter(this@FreeGiftDialog, dialog, view) }
        dialog.setCancelListener { view -> dismissOnNotEnoughCancel(dialog, view) }

        dialog.show(childFragmentManager, "star_buy_success_dialog")
    }

    private fun showTaskCenter() {
        // appendUserParams adds the user parameters plus liveUserId; liveId, height 5 and width 4
        // are then joined with '&', which relies on the URL already carrying a query string.
        val url = PageRouter.appendUserParams(UrlManager.getInstance().taskCenterLiveUrl, "liveUserId=$anchorUid")
        WebViewDialog.newInstance("$url&liveId=$liveId&height=5&width=4")
            .show(childFragmentManager, "WebViewDialog")
    }

    companion object {

        /**
         * argument keys shared by newInstance and onCreate.
         */
        private val KEY_LIVE_ID = "live_id"
        private val KEY_ANCHOR_UID = "anchor_uid"

        /**
         * the cache key named in the img tags of both HTML messages.
         */
        const val FREE_GIFT_KEY = "free_gift_key"
        /**
         * sets the arguments that onCreate reads, so liveId and anchorUid survive fragment
         * recreation.
         */
        fun newInstance(liveId: Long, anchorUid: Long): FreeGiftDialog {
            val args = Bundle()
            args.putLong(KEY_LIVE_ID, liveId)
            args.putLong(KEY_ANCHOR_UID, anchorUid)
            val fragment = FreeGiftDialog()
            fragment.arguments = args
            return fragment
        }


        /**
         * the listeners call these helpers with the dialog passed in explicitly.
         */
        private fun onExchangeClick(dialog: FreeGiftDialog) {
            dialog.onExchangeClicked()
        }

        private fun onBeansTextClick(dialog: FreeGiftDialog) {
            dialog.showTaskCenter()
        }

        private fun dismissOnConfirm(dialog: ConfirmDialog2, view: View?) {
            dialog.dismissAllowingStateLoss()
        }

        private fun dismissOnCancel(dialog: ConfirmDialog2, view: View?) {
            dialog.dismissAllowingStateLoss()
        }

        private fun confirmExchangeClicked(dialog: FreeGiftDialog, confirmDialog: ConfirmDialog2, view: View?) {
            dialog.startExchange(confirmDialog)
        }

        private fun dismissOnNotEnoughCancel(dialog: ConfirmDialog, view: View?) {
            dialog.dismissAllowingStateLoss()
        }

        private fun goToTaskCenter(dialog: FreeGiftDialog, confirmDialog: ConfirmDialog, view: View?) {
            dialog.showTaskCenter()
            confirmDialog.dismissAllowingStateLoss()
        }

        /**
         * runs on each emission of the purchase LiveData; the response must be non-null.
         */
        private fun onExchangeSuccess(confirmDialog: ConfirmDialog2, dialog: FreeGiftDialog, waitInfo: FreeGiftInfo, response: BaseResponse<*>?) {
            if (response!!.isSuccess) {
                // the confirm closes first, then the success dialog shows and the event carries
                // the current buyCount, before the local values change.
                confirmDialog.dismissAllowingStateLoss()
                dialog.showBuySuccessDialog()
                EventBus.getDefault().post(BuyFreeGiftEvent(dialog.freeGiftInfo!!.buyCount))
                // the balance is adjusted locally rather than refetched, e.g. bean 500, price 100,
                // remainingTimes 3 becomes bean 400, remainingTimes 2.
                waitInfo.bean = waitInfo.bean - waitInfo.price
                waitInfo.remainingTimes = waitInfo.remainingTimes - 1
                // draws dialog.freeGiftInfo, which is waitInfo unless a later fetch replaced it.
                dialog.updateInfo(dialog.freeGiftInfo)
            }
        }

        private fun onGiftInfoLoaded(dialog: FreeGiftDialog, response: BaseResponse<*>?) {
            if (response!!.isSuccess) {
                // the data is cast to FreeGiftInfo, so any other type throws ClassCastException.
                val info = response.data as FreeGiftInfo
                dialog.freeGiftInfo = info
                dialog.updateInfo(info)
            }
        }
    }
}
