/*
 * Shows the anchor event banners in a dialog on the end edge and opens a banner's page when it is
 * tapped. onInit creates the view model and the adapter. initView binds that adapter to the list
 * and sets up the header. loadData watches the banner request and passes the result into the
 * adapter. The adapter is lateinit, so initView and the click listener need onInit to have run
 * first.
 */
package com.brirovio.dd.ui.live.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.live.adapter.LiveRoomAnchorEventAdapter
import com.brirovio.dd.ui.widget.EmptyView2
import com.brirovio.dd.ui.widget.LinearItemDecoration2
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.DensityUtil.dpToPx
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.util.XStatusBarHelper
import com.brirovio.dd.vm.LiveViewModel

class LiveRoomAnchorEventDialog : BaseDialog() {
    private lateinit var containerLayout: LinearLayoutCompat
    private lateinit var titleView: AppCompatTextView
    private lateinit var closeButton: AppCompatImageView
    private lateinit var recommendList: RecyclerView
    private lateinit var viewModel: LiveViewModel
    private lateinit var adapter: LiveRoomAnchorEventAdapter
    /**
     * Created on first access, which is in onInit when it is handed to the adapter, so context
     * must already be available then. The 300dp height gives the empty state a fixed size when
     * there are no banners.
     */
    private val emptyView: EmptyView2 by lazy {
        EmptyView2(context).apply {
            setTips(R.string.anchor_activity_empty)
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(300))
        }
    }

    /**
     * The window spans the full width on the end edge, but initView narrows the visible container
     * to 196dp.
     */
    override fun getDialogHeight(): Int = DensityUtil.dpToPx(218)
    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun isCancelableOnTouch(): Boolean = true
    override fun getGravity(): Int = Gravity.END
    override fun getStyleRes(): Int = R.style.RightDialog
    override fun getLayoutId(): Int = R.layout.dialog_live_room_recommend

    override fun onInit(savedInstanceState: Bundle?) {
        viewModel = ViewModelProviders.of(this).get(LiveViewModel::class.java)
        adapter = LiveRoomAnchorEventAdapter()
        adapter.setEmptyView(emptyView)
        // getItem can return null for a stale position, and then the tap does nothing. Otherwise
        // the banner's id is appended to its jump URL (id 7 adds bannerId=7), and the URL is
        // routed from this fragment.
        adapter.setOnItemClickListener { _, _, position ->
            val banner = adapter.getItem(position) ?: return@setOnItemClickListener
            val url = PageRouter.appendUserParams(banner.jumpUrl, "bannerId=${banner.bannerId}")
            PageRouter.routeUrlFromFragment(this@LiveRoomAnchorEventDialog, url)
        }
    }

    override fun initView(view: View) {
        titleView = view.findViewById(R.id.tv)
        closeButton = view.findViewById(R.id.iv_close)
        recommendList = view.findViewById(R.id.rv_recommend)
        containerLayout = view.findViewById(R.id.ll_container)
        containerLayout.setPadding(dpToPx(12), 0, dpToPx(12), 0)
        XStatusBarHelper.clearStatusBarMargin(context, titleView)
        XStatusBarHelper.clearStatusBarMargin(context, closeButton)
        closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }

        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_setting_anchor_event, 0, 0, 0)
        titleView.text = getString(R.string.anchor_activity)
        titleView.compoundDrawablePadding = dpToPx(4)
        recommendList.layoutManager = LinearLayoutManager(context)
        recommendList.addItemDecoration(LinearItemDecoration2(LinearLayoutManager.VERTICAL, dpToPx(16)))
        // Needs the adapter made in onInit; if this ran earlier, reading the uninitialized
        // lateinit would throw.
        adapter.bindToRecyclerView(recommendList)
        containerLayout.layoutParams.width = dpToPx(196)
    }

    override fun loadData() {
        // Observed with this dialog as lifecycle owner. A null result is ignored. A successful
        // non-empty list replaces the adapter data. A successful empty or null list clears it so
        // the empty view can show. A failure only shows a toast and leaves the list already on
        // screen.
        viewModel.fetchAnchorEventBanners().observe(this, Observer {
            if (it != null) {
                if (it.isSuccess) {
                    if (it.getData() != null && it.getData()!!.size > 0) {
                        adapter.setNewData(it.getData())
                    } else {
                        adapter.setNewData(null)
                    }
                } else {
                    ToastUtil.showShortToast(it.localizedMessage)
                }
            }
        })
    }

    companion object {
        /**
         * The arguments bundle stays empty because this dialog takes no inputs.
         */
        fun newInstance(): LiveRoomAnchorEventDialog {
            val args = Bundle()
            val fragment = LiveRoomAnchorEventDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
