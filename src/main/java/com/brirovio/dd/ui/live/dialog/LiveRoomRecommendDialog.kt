/*
 * Shows live anchors recommended for a target id in a dialog on the end edge and opens an anchor's
 * live page when one is tapped. onInit reads the id from the tid argument and creates the adapter
 * and view model. initView binds the adapter and finds the empty-state view. loadData asks
 * fetchData to replace the whole list. fetchData watches one page request and then either replaces
 * the list and toggles the empty view, or appends the page for load-more.
 */
package com.brirovio.dd.ui.live.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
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
import com.brirovio.dd.ui.live.adapter.LiveRoomRecommendAdapter
import com.brirovio.dd.ui.widget.LinearItemDecoration2
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.DensityUtil.dpToPx
import com.brirovio.dd.util.LiveUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.util.XStatusBarHelper
import com.brirovio.dd.vm.AnchorViewModel

class LiveRoomRecommendDialog : BaseDialog() {
    private lateinit var containerLayout: LinearLayoutCompat
    private lateinit var titleView: AppCompatTextView
    private lateinit var closeButton: AppCompatImageView
    private lateinit var recommendList: RecyclerView
    private lateinit var anchorViewModel: AnchorViewModel

    /**
     * Read from the tid argument in onInit. It stays 0 if there are no arguments or the key is
     * missing, because Bundle.getLong defaults to 0.
     */
    private var targetId: Long = 0
    private var adapter: LiveRoomRecommendAdapter? = null
    private var page: Int = 0
    private var pageSize: Int = 60

    override fun getStyleRes(): Int = R.style.RightDialog
    override fun getDialogWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT
    override fun getDialogHeight(): Int = DensityUtil.dpToPx(182)
    override fun isCancelableOnTouch(): Boolean = true
    override fun getGravity(): Int = Gravity.END
    override fun getLayoutId(): Int = R.layout.dialog_live_room_recommend

    override fun onInit(savedInstanceState: Bundle?) {
        arguments?.let {
            targetId = it.getLong("tid")
        }
        adapter = LiveRoomRecommendAdapter()
        // A stale position gives null and the tap is ignored. Otherwise the uid from the anchor's
        // userBase chooses the live page to open.
        adapter?.setOnItemClickListener { _, _, position ->
            adapter?.getItem(position)?.let {
                PageRouter.openLiveAnchor(context, this@LiveRoomRecommendDialog, it.userBase.uid)
            }
        }
        anchorViewModel = ViewModelProviders.of(this).get(AnchorViewModel::class.java)
    }

    override fun initView(view: View) {
        titleView = view.findViewById(R.id.tv)
        closeButton = view.findViewById(R.id.iv_close)
        recommendList = view.findViewById(R.id.rv_recommend)
        containerLayout = view.findViewById(R.id.ll_container)
        emptyView = view.findViewById(R.id.empty_view)

        XStatusBarHelper.clearStatusBarMargin(context, titleView)
        XStatusBarHelper.clearStatusBarMargin(context, closeButton)
        containerLayout.setPadding(dpToPx(12), 0, dpToPx(12), 0)
        closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }
        recommendList.layoutManager = LinearLayoutManager(context)
        recommendList.addItemDecoration(LinearItemDecoration2(LinearLayoutManager.VERTICAL, dpToPx(12)))
        adapter?.bindToRecyclerView(recommendList)
        // The window is full width on the end edge, but only this 160dp container, with 12dp side
        // padding, holds the content.
        containerLayout.layoutParams.width = dpToPx(160)
    }

    // fetchAll replaces the whole list; otherwise the result is appended as a load-more page.
    private fun fetchData(fetchAll: Boolean) {
        // Observed with this dialog as lifecycle owner, and a null result is ignored. On failure
        // the list is cleared and a long toast is shown, while the empty view keeps the visibility
        // it had before.
        anchorViewModel.getLiveRecommendAnchors(targetId, page, pageSize).observe(this, Observer {
            if (it != null) {
                if (it.isSuccess) {
                    if (fetchAll) {
                        if (it.getData() != null && !it.getData().isEmpty()) {
                            emptyView.visibility = View.GONE
                            adapter?.setNewData(it.getData())
                            // Turns load-more off when this first page doesn't fill the list.
                            adapter?.disableLoadMoreIfNotFullPage()
                        } else {
                            // Null or empty data clears the adapter and shows the layout's own
                            // empty view in its place.
                            adapter?.setNewData(null)
                            emptyView.visibility = View.VISIBLE
                        }
                    } else {
                        if (it.getData().isEmpty()) {
                            adapter?.loadMoreEnd()
                        } else {
                            // The current adapter data and the new page go through
                            // removeCommonAnchors before the page is appended. After addData, the
                            // page would already be part of adapter.data, so the comparison could
                            // no longer tell the two apart.
                            adapter?.let { adapter ->
                                LiveUtil.removeCommonAnchors(adapter.data, it.getData())
                            }
                            adapter?.addData(it.getData())
                            adapter?.loadMoreComplete()
                        }
                    }
                } else {
                    adapter?.setNewData(null)
                    ToastUtil.showLongToast(it.localizedMessage)
                }
            }
        })
    }

    override fun loadData() {
        fetchData(true)
    }

    /**
     * Must be assigned in initView before any result arrives, or the visibility changes in
     * fetchData throw on the uninitialized lateinit.
     */
    private lateinit var emptyView: LinearLayoutCompat

    companion object {
        /**
         * Stores targetId under tid, the key that onInit reads back.
         */
        fun newInstance(targetId: Long): LiveRoomRecommendDialog {
            val args = Bundle()
            args.putLong("tid", targetId)

            val fragment = LiveRoomRecommendDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
