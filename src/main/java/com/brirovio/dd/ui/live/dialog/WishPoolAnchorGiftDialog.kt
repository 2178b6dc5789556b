/*
 * Shows the current anchor's wish pool in a fixed-height bottom dialog: the live id and user id
 * from the arguments drive a GiftViewModel fetch, whose result fills a horizontal gift list and a
 * rank view. Later wish changes arrive as IM messages, and the dialog accepts only those whose
 * anchor uid matches the logged-in user. These messages feed the same updateWish path on the UI
 * thread. curWish keeps the latest wish so the edit button can hand a copy to WishPoolEditDialog.
 * The IM listener is registered in onActivityCreated and removed in onDestroyView.
 */
package com.brirovio.dd.ui.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.http.param.WishPoolParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.im.IMMsgHandler
import com.brirovio.dd.data.im.listener.OnMsgListener
import com.brirovio.dd.data.im.payload.PayloadWrapper
import com.brirovio.dd.data.im.payload.live.LiveWish
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.live.adapter.WishPoolAnchorGiftAdapter
import com.brirovio.dd.ui.live.adapter.WishPoolDataDiffImpl
import com.brirovio.dd.ui.widget.LinearItemDecoration2
import com.brirovio.dd.ui.widget.wish.WishPoolRankView
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.LogUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.GiftViewModel

@Suppress("DEPRECATION")
class WishPoolAnchorGiftDialog : BaseLiveDialog(), OnMsgListener {

    private var liveId: Long = 0
    private var userId: Long = 0
    private lateinit var giftViewModel: GiftViewModel
    /**
     * Holds the latest non-null wish from either the fetch or an IM message, and stays null until
     * the first one arrives.
     */
    private var curWish: LiveWish? = null

    private val rvGifts: RecyclerView by bindView(R.id.rv_gift)
    private val tvEdit: TextView by bindView(R.id.tv_edit)
    private val rankView: WishPoolRankView by bindView(R.id.rank_view)
    private val adapter by lazy { WishPoolAnchorGiftAdapter() }

    /**
     * Runs after onCreate, so the view model and ids are already set when observeWish uses them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        observeWish()
        IMMsgHandler.getInstance().addListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        giftViewModel = ViewModelProviders.of(this).get(GiftViewModel::class.java)
        // Without arguments, both ids stay 0 and the fetch uses those zeros.
        arguments?.let {
            liveId = it.getLong("living_id")
            userId = it.getLong("uid")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = View.inflate(context, R.layout.dialog_wish_pool_anchor, null)
        // The dialog is 357dp tall and anchored to the bottom of the screen.
        return createDialog(view, R.style.BottomDialog, DensityUtil.dpToPx(357), Gravity.BOTTOM)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onActivityCreated, so IM callbacks stop once the views
        // are gone.
        IMMsgHandler.getInstance().removeListener(this)
    }

    private fun observeWish() {
        giftViewModel.fetchLiveWishPool(liveId, userId).observe(this) {
            onWishResponse(it)
        }
    }

    private fun initViews() {
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvGifts.addItemDecoration(LinearItemDecoration2(RecyclerView.HORIZONTAL, DensityUtil.dpToPx(8)))
        rvGifts.layoutManager = layoutManager
        rvGifts.adapter = adapter
        tvEdit.setOnClickListener {
            showEditDialog()
        }
    }

    private fun showEditDialog() {
        // Tapping edit does nothing until a wish has been loaded.
        val wish = curWish ?: return
        val param = WishPoolParam()
        param.setAuto(wish.isAutoWish())
        // Copies the gifts into a new ArrayList, so adding or removing entries in the param leaves
        // curWish's list unchanged.
        param.setGifts(wish.getGifts().let { ArrayList(it) })
        param.setLid(liveId)
        WishPoolEditDialog.newInstanceWithParam(
            liveId,
            userId,
            param,
        ).show(activity!!.supportFragmentManager, "WishPoolEditDialog")
        // Closes this dialog once the edit dialog is queued, allowing state loss.
        dismissAllowingStateLoss()
    }

    private fun onWishResponse(response: BaseResponse<LiveWish?>) {
        if (response.isSuccess) {
            updateWish(response.data)
            // Edit is shown after any successful response, even one whose data is null.
            tvEdit.visibility = View.VISIBLE
        } else {
            ToastUtil.showShortToast(response.localizedMessage)
        }
    }

    private fun updateWishFromPayload(wrapper: PayloadWrapper<out LiveWish>?, dialog: WishPoolAnchorGiftDialog) {
        val payload: LiveWish = wrapper?.payload ?: return
        dialog.updateWish(payload)
    }

    private fun updateWish(wish: LiveWish?) {
        // A null wish is ignored, so the list and rank view keep their previous content.
        if (wish == null) {
            return
        }
        curWish = wish
        // Passes the gifts through a diff wrapper so the adapter can update rows instead of
        // rebuilding the whole list.
        adapter.setNewDiffData(WishPoolDataDiffImpl(wish.getGifts()))
        rankView.setData(wish)
    }

    companion object {
        fun newInstance(liveId: Long, uid: Long): WishPoolAnchorGiftDialog {
            val fragment = WishPoolAnchorGiftDialog()
            val args = Bundle().apply {
                putLong("living_id", liveId)
                putLong("uid", uid)
            }
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Uses commitAllowingStateLoss so showing after the state is saved does not throw, and any
     * IllegalStateException is logged rather than rethrown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            LogUtil.logError("WishPoolAnchorGiftDialog", e.localizedMessage)
        }
    }

    override fun acceptPayload(wrapper: PayloadWrapper<*>?): Boolean {
        // 选择当前主播的消息
        return wrapper!!.anchorUid.toLong() == UserManager.getInstance().user.uid
    }

    override fun onLiveWish(wrapper: PayloadWrapper<LiveWish>?) {
        // Posts the update to the UI thread; if the dialog is no longer attached to an activity,
        // the message is dropped.
        activity?.runOnUiThread { updateWishFromPayload(wrapper, this) }
    }

}
