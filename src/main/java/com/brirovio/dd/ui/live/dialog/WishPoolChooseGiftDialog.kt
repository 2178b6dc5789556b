/*
 * Shows a bottom-sheet dialog where the user picks a wish-pool gift and a wish count, then passes
 * the chosen gift, with its count set, to a registered callback. The arguments carry the room id
 * and an optional earlier choice. onCreate reads them, and onActivityCreated wires up the views
 * and requests the gift list from GiftViewModel. When the list arrives, the earlier gift is
 * reselected by gid and receiveCount, or the first item is selected. The count comes from
 * whichever of four mutually exclusive views is selected; the custom value is entered through a
 * separate edit dialog.
 */
package com.brirovio.dd.ui.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.http.param.WishPoolParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.Gift
import com.brirovio.dd.data.model.WishPoolGift
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.live.adapter.WishPoolChooseGiftAdapter
import com.brirovio.dd.ui.widget.VerticalScrollBarDecoration
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.LogUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.GiftViewModel

class WishPoolChooseGiftDialog : BaseLiveDialog() {
    private val rvGifts by bindView<RecyclerView>(R.id.gift_rv_gift)
    private val progressBar by bindView<ProgressBar>(R.id.gift_pbr_loading)
    private val tvConfirm by bindView<TextView>(R.id.tv_confirm)
    private val tvNum10 by bindView<TextView>(R.id.tv_num_10)
    private val tvNum100 by bindView<TextView>(R.id.tv_num_100)
    private val tvNum999 by bindView<TextView>(R.id.tv_num_999)
    private val tvNumOther by bindView<TextView>(R.id.tv_num_custom)
    private val llNumOther by bindView<LinearLayoutCompat>(R.id.ll_num_custom)

    private val adapter by lazy { WishPoolChooseGiftAdapter() }
    /**
     * Holds the previous selection read from the arguments. When it is null, 10 is preselected and
     * the first grid item is selected once data loads.
     */
    private var gift: WishPoolGift? = null
    private var lid = 0L
    private var listener: ((WishPoolGift) -> Unit)? = null
    /**
     * Assigned in onCreate, which must run before onActivityCreated calls loadGifts.
     */
    private lateinit var giftViewModel: GiftViewModel

    companion object {
        fun newInstance(lid: Long, gift: Gift?): WishPoolChooseGiftDialog {
            val dialog = WishPoolChooseGiftDialog()
            val bundle = Bundle()
            bundle.putParcelable("gift", gift)
            bundle.putLong("lid", lid)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contentView = View.inflate(context, R.layout.dialog_wish_pool_choose_gift, null)
        return createBottomDialog(contentView, DensityUtil.dpToPx(360))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Views are wired before loading starts, so the adapter is attached and the listeners are
        // set before any response can arrive.
        setupViews()
        loadGifts()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            gift = arguments!!.getParcelable("gift")
            lid = arguments!!.getLong("lid")
        }
        giftViewModel = ViewModelProviders.of(this)[GiftViewModel::class.java]
    }

    private fun setupViews() {
        gift?.apply {
            if (wishCount > 0) {
                // A positive count outside the presets, such as 50, is shown in the custom field
                // and that field is selected. A count of 100 selects only tvNum100. A non-null
                // gift with a count of 0 or less leaves nothing selected, so confirming does
                // nothing until a count is picked.
                if (!intArrayOf(10, 100, 999).contains(wishCount)) {
                    tvNumOther.text = wishCount.toString()
                    llNumOther.isSelected = true
                } else {
                    tvNum10.isSelected = wishCount == 10
                    tvNum100.isSelected = wishCount == 100
                    tvNum999.isSelected = wishCount == 999
                }
            }
        }
        if (gift == null) selectNumView(tvNum10.id)
        val spanCount = 4
        val layoutManager = GridLayoutManager(context, spanCount)
        rvGifts.addItemDecoration(VerticalScrollBarDecoration())
        rvGifts.layoutManager = layoutManager
        rvGifts.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelectedPosition(position)
        }
        tvNum10.setOnClickListener { view -> selectNumView(view!!.id) }
        tvNum100.setOnClickListener { view -> selectNumView(view!!.id) }
        tvNum999.setOnClickListener { view -> selectNumView(view!!.id) }
        llNumOther.setOnClickListener { showNumEditDialog() }
        tvConfirm.setOnClickListener { confirmSelection() }
        dialog?.findViewById<View>(R.id.iv_back)?.setOnClickListener { dismissAllowingStateLoss() }
    }

    /**
     * Setting selection by id keeps at most one of the four views selected, which getSelectedCount
     * depends on.
     */
    private fun selectNumView(@IdRes id: Int) {
        tvNum10.isSelected = tvNum10.id == id
        tvNum100.isSelected = tvNum100.id == id
        tvNum999.isSelected = tvNum999.id == id
        llNumOther.isSelected = llNumOther.id == id
    }

    private fun showNumEditDialog() {
        val dialog = WishPoolNumEditDialog.newInstance(tvNumOther.text.toString())
        dialog.setListener { num ->
            if (!TextUtils.isEmpty(num)) {
                tvNumOther.text = num
                selectNumView(llNumOther.id)
            }
        }
        dialog.show(childFragmentManager, "WishPoolNumEditDialog")
    }

    private fun loadGifts() {
        progressBar.visibility = View.VISIBLE
        // Observing with the dialog as lifecycle owner delivers the response only while the dialog
        // is active.
        giftViewModel.fetchWishPoolGifts(lid).observe(this, { baseResponse: BaseResponse<WishPoolParam> ->
            this.onGiftsLoaded(baseResponse)
        })
    }

    private fun onGiftsLoaded(resp: BaseResponse<WishPoolParam>) {
        progressBar.visibility = View.GONE
        if (resp.isSuccess) {
            adapter.setNewData(resp.data!!.gifts)
            gift?.let {
                // selectGift returns -1 when the earlier gift is not in the new list. In that case
                // nothing is scrolled, and the selection is left to the adapter.
                val pos = adapter.selectGift(it.gid, it.receiveCount)
                if (pos != -1) {
                    rvGifts.scrollToPosition(pos)
                }
            } ?: adapter.setSelectedPosition(0)
            // The confirm button is shown only after a successful load, so after a failure there
            // is a toast and no way to confirm.
            tvConfirm.visibility = View.VISIBLE
        } else {
            ToastUtil.showShortToast(resp.localizedMessage)
        }
    }

    private fun confirmSelection() {
        val wishPoolGift = adapter.getSelectedGift()
        // Without a selected gift, or with no count selected, the dialog stays open.
        wishPoolGift ?: return
        val count = getSelectedCount()
        if (count == -1) return
        // The count is written onto the selected gift before the callback receives it.
        wishPoolGift.wishCount = count
        listener?.invoke(wishPoolGift)
        dismissAllowingStateLoss()
    }

    fun setListener(listener: (WishPoolGift) -> Unit) {
        this.listener = listener
    }

    private fun getSelectedCount(): Int {
        return when {
            tvNum10.isSelected -> 10
            tvNum100.isSelected -> 100
            tvNum999.isSelected -> 999
            llNumOther.isSelected -> tvNumOther.text.toString().toInt()
            else -> -1
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state. Any IllegalStateException is logged instead of propagating.
        try {
            manager.beginTransaction()
                    .add(this@WishPoolChooseGiftDialog, tag)
                    .commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            LogUtil.logError("WishPoolChooseGiftDialog", e.localizedMessage)
        }
    }
}
