/*
 * Bottom dialog for editing a live room's wish pool: a horizontal list of gift rows, a total candy
 * value and an auto switch. onCreate reads lid, uid and an optional prefilled WishPoolParam from
 * the arguments. setupView, run from onActivityCreated, either fills the list from that param or
 * fetches the pool through GiftViewModel, and onWishLoaded then fills it. Tapping a row opens a
 * gift chooser whose result replaces that row and updates the total. Confirm builds a new param
 * from the rows and posts it, and the dialog closes only after success; the back key opens an exit
 * prompt.
 */
package com.brirovio.dd.ui.live.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brirovio.dd.R
import com.brirovio.dd.analytics.Analytics
import com.brirovio.dd.analytics.Event
import com.brirovio.dd.data.http.param.WishPoolParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.im.payload.live.LiveWish
import com.brirovio.dd.data.model.WishPoolGift
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.dialogfix.TouchOutsideDialog
import com.brirovio.dd.ui.live.adapter.WishPoolEditGiftAdapter
import com.brirovio.dd.ui.widget.LinearItemDecoration2
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.LogUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.GiftViewModel

class WishPoolEditDialog :
    BaseLiveDialog(),
    DialogInterface.OnKeyListener,
    TouchOutsideDialog.OnTouchOutsideListener {
    private lateinit var giftViewModel: GiftViewModel

    /**
     * Set from the arguments or by a successful fetch; if it is null when the view is set up, the
     * pool is loaded from the server.
     */
    private var wishPoolParam: WishPoolParam? = null
    private var lid: Long = 0
    private var uid: Long = 0

    private val rvGifts by bindView<RecyclerView>(R.id.rv_gift)
    private val tvConfirm by bindView<TextView>(R.id.tv_confirm)
    private val tvTotal by bindView<TextView>(R.id.tv_candy_value)
    private val swAuto by bindView<Switch>(R.id.switch_auto)

    private val adapter: WishPoolEditGiftAdapter by lazy {
        WishPoolEditGiftAdapter()
    }

    /**
     * The total is the sum of revenuePrice times wishCount over every row, so rows priced 10 with
     * count 3 and 5 with count 2 give 40.
     */
    private fun updateTotal(gifts: List<WishPoolGift>) {
        var total = 0L
        gifts.forEach {
            total += it.revenuePrice * it.wishCount
        }
        tvTotal.text = "$total"
    }

    private fun submit() {
        // This copies the current adapter rows. An empty list shows a tip and stops before any
        // request is made.
        val gifts = adapter.data.toMutableList()
        if (gifts.isEmpty()) {
            ToastUtil.showShortToast(R.string.choose_gift_tip)
            return
        }

        // Only lid, the switch state and the current rows are sent; uid is not part of the
        // submitted param.
        val param = WishPoolParam().apply {
            isAuto = swAuto.isChecked
            this.gifts = gifts
            lid = this@WishPoolEditDialog.lid
        }
        sendWish(param)
    }


    /**
     * 调用愿望池接口
     */
    private fun loadWishPool() {
        giftViewModel.fetchLiveWishPool(lid, uid).observe(this) { response: BaseResponse<LiveWish> ->
            onWishLoaded(response)
        }
    }

    /**
     * 愿望池接口回调
     */
    private fun onWishLoaded(response: BaseResponse<LiveWish>) {
        // The confirm button appears only after a successful load; a failed load shows the server
        // message and closes the dialog.
        if (response.isSuccess) {
            tvConfirm.visibility = View.VISIBLE

            // This fetch runs only while wishPoolParam is null, so null data leaves it null and
            // the null-row branch below runs.
            if (response.data != null) {
                wishPoolParam = WishPoolParam().apply {
                    isAuto = response.data!!.isAutoWish
                    gifts = response.data!!.gifts
                    lid = this@WishPoolEditDialog.lid
                }
            }

            wishPoolParam?.apply {
                updateTotal(gifts)
                adapter.setGifts(gifts as ArrayList<WishPoolGift?>)
                swAuto.isChecked = isAuto
            }

            if (wishPoolParam == null) {
                // A single null row is added so the user has a row to tap for choosing the first
                // gift.
                adapter.addGift(null)
            }
        } else {
            ToastUtil.showShortToast(response.localizedMessage)
            dismissAllowingStateLoss()
        }
    }

    /**
     * 调用愿望池提交接口
     */
    private fun sendWish(param: WishPoolParam) {
        // The loading indicator is shown only when the host is a BaseActivity; onWishSent hides it
        // under the same check.
        if (activity is BaseActivity) {
            (activity as BaseActivity).showDefaultLoading()
        }
        giftViewModel.editWishPoolGifts(param).observe(this) { response: BaseResponse<*> ->
            onWishSent(response)
        }
    }

    /**
     * 愿望池提交接口回调
     */
    private fun onWishSent(response: BaseResponse<*>) {
        if (activity is BaseActivity) {
            (activity as BaseActivity).dismissLoading()
        }
        // The server message is shown as a toast on success and on failure, but only success logs
        // the event and closes the dialog.
        if (response.isSuccess) {
            Analytics.getInstance().logFirebaseEvent(Event.WISH_START)
            dismissAllowingStateLoss()
        }
        ToastUtil.showShortToast(response.localizedMessage)
    }

    private fun setupView() {
        val lam = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvGifts.addItemDecoration(LinearItemDecoration2(RecyclerView.HORIZONTAL, DensityUtil.dpToPx(8)))
        rvGifts.layoutManager = lam
        rvGifts.adapter = adapter
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position -> onGiftItemClick(adapter, view, position) }
        // After a row is deleted, the total is recomputed from the rows that remain.
        adapter.setDelAction {
            updateTotal(adapter.data.toMutableList())
        }

        // A param passed in the arguments fills the list directly and skips the network fetch.
        if (wishPoolParam == null) {
            loadWishPool()
        } else {
            tvConfirm.visibility = View.VISIBLE

            wishPoolParam!!.apply {
                updateTotal(gifts)
                adapter.setGifts(gifts as ArrayList<WishPoolGift?>)
                swAuto.isChecked = isAuto
            }
        }
        tvConfirm.setOnClickListener { submit() }
    }

    private fun onGiftItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The row may be null; its gid then falls back to -1, and that value is the key updateGift
        // uses to choose the row to replace with the chooser's result.
        var gift = this.adapter.data[position] as WishPoolGift?
        val gid = gift?.gid ?: -1

        val chooseDialog = WishPoolChooseGiftDialog.newInstance(lid, gift)
        chooseDialog.setListener {
            this.adapter.updateGift(gid, it)
            updateTotal(this.adapter.data.toMutableList())
        }
        chooseDialog.show(childFragmentManager, "WishPoolChooseGiftDialog")
    }

    private fun showExitDialog() {
        val tipDialog = WishPoolExitTipDialog()
        tipDialog.setOnExitAction { dismissAllowingStateLoss() }
        tipDialog.show(childFragmentManager, "WishPoolExitTipDialog")
    }

    /**
     * A back press opens the exit prompt instead of closing the editor directly.
     */
    override fun onBackPressed(): Boolean {
        showExitDialog()
        return true
    }

    /**
     * Setup runs here, after onCreateDialog has set the content view that the bound views are
     * found in.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These keys must match the ones newInstanceWithParam writes.
        arguments?.let {
            val serializable = it.getSerializable("wishPoolParam")
            if (serializable != null) {
                wishPoolParam = serializable as WishPoolParam
            }
            lid = it.getLong("lid")
            uid = it.getLong("uid")
        }

        giftViewModel = ViewModelProviders.of(this).get(GiftViewModel::class.java)
    }

    /**
     * The dialog cannot be cancelled by back or by touching outside. It closes through the exit
     * prompt, a successful submit or a failed load.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogView = View.inflate(context, R.layout.dialog_wish_pool_edit, null)
        return TouchOutsideDialog(context!!, R.style.BottomDialog).apply {
            setContentView(dialogView)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setOnKeyListener(this@WishPoolEditDialog)
            setOnTouchOutsideListener(this@WishPoolEditDialog)
            window!!.let {
                // The dialog spans the full width, is 291dp tall and sits at the bottom of the
                // screen.
                it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(291))
                it.setGravity(Gravity.BOTTOM)
            }
            applyWindowFlags(this)
        }
    }

    /**
     * Only a back key press going down is handled; key up events and other keys return false and
     * are passed on.
     */
    override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent?): Boolean {
        return if (event == null) {
            false
        } else if (event.action == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_BACK) {
            showExitDialog()
            true
        } else false
    }

    /**
     * commitAllowingStateLoss lets the dialog be shown after the host has saved its state; if the
     * transaction still throws IllegalStateException, the error is logged and the dialog is not
     * shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            LogUtil.logError("WishPoolChooseGiftDialog", e.localizedMessage)
        }
    }

    companion object {
        fun newInstance(lid: Long, uid: Long): WishPoolEditDialog {
            return newInstanceWithParam(lid, uid, null)
        }

        /**
         * A null param is stored as well and is read back as null in onCreate, which makes
         * setupView fetch the pool.
         */
        fun newInstanceWithParam(lid: Long, uid: Long, param: WishPoolParam?): WishPoolEditDialog {
            val dialog = WishPoolEditDialog()
            val bundle = Bundle()
            bundle.putSerializable("wishPoolParam", param)
            bundle.putLong("lid", lid)
            bundle.putLong("uid", uid)
            dialog.arguments = bundle
            return dialog
        }
    }

}
