/*
 * Shows recreation live anchors as a two-column grid on top of BaseLiveFragment by supplying the
 * adapter, the layout manager and the paging loader. loadData asks anchorViewModel for the page at
 * loadOffset and pageSize. handleLiveResponse then replaces the list on a refresh or appends to it
 * on load-more, and drives the adapter's empty, complete, end and fail states. Tapping an anchor
 * opens the live player and posts a sticky event that carries the de-duplicated list and the
 * current pageIndex.
 */
package com.brirovio.dd.ui.home.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.Anchor
import com.brirovio.dd.data.model.LiveHotData
import com.brirovio.dd.event.LivePlayListEvent
import com.brirovio.dd.ui.home.adapter.RecreationLiveAdapter
import com.brirovio.dd.ui.live.activity.LivePlayActivity
import com.brirovio.dd.ui.widget.GridItemDecoration2
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.LiveUtil
import com.brirovio.dd.util.ToastUtil

import org.greenrobot.eventbus.EventBus

/**
 * 娱乐列表
 */
class RecreationFragment : BaseLiveFragment() {

    /**
     * The same object as anchorAdapter, cast once in initData; the code below uses both names.
     */
    private lateinit var adapter: RecreationLiveAdapter

    companion object {}

    override fun createAdapter(): RecreationLiveAdapter {
        return RecreationLiveAdapter()
    }

    /** 数据初始化 */
    override fun initData(saveInstanceState: Bundle?) {
        super.initData(saveInstanceState)
        // The cast holds as long as anchorAdapter came from createAdapter, which only builds
        // RecreationLiveAdapter.
        adapter = anchorAdapter as RecreationLiveAdapter
    }

    /** 返回布局管理对象 */
    override fun createLayoutManager(): GridLayoutManager {
        // Two spans, matching the span count given to the item decoration in initViews.
        return GridLayoutManager(context, 2)
    }

    /** 初始化界面 */
    override fun initViews(rootView: View?) {
        super.initViews(rootView)
        // 12dp left and right padding, no top padding and 58dp bottom padding.
        mAnchorRv.setPadding(
            DensityUtil.dpToPx(12),
            0,
            DensityUtil.dpToPx(12),
            DensityUtil.dpToPx(58)
        )
        mAnchorRv.addItemDecoration(GridItemDecoration2(DensityUtil.dpToPx(8), 2, false))
    }

    override fun onAnchorClick(view: View?, position: Int) {
        // Repeated rapid taps are dropped.
        if (AntiShakeUtil.isRapidClick(mAnchorRv)) {
            return
        }
        (anchorAdapter.getItem(position) as Anchor?)?.let {
            // The whole loaded list, not just the tapped anchor, is handed to the player.
            val anchors = anchorAdapter.data as ArrayList<Anchor>
            startActivity(
                LivePlayActivity.newFilteredIntent(
                    context, it, 21,
                    "",
                    ""
                )
            )
            // Sticky, so the event stays available to the player activity even though it is posted
            // after startActivity.
            EventBus.getDefault()
                .postSticky(LivePlayListEvent(LiveUtil.distinctAnchors(anchors), pageIndex))
        }
    }

    override fun onAnchorLongClick(view: View?, position: Int): Boolean {
        // Long presses are not consumed.
        return false
    }

    /** 加载数据内容 */
    override fun loadData(isRefresh: Boolean) {
        anchorViewModel.getRecreationLive(loadOffset, pageSize).observe(this, {
            it?.let {
                // Null responses are ignored, which leaves the refresh spinner running.
                handleLiveResponse(isRefresh, it)
            }
        })
    }

    override fun getAnchors(): List<Anchor>? {
        return null
    }

    private fun handleLiveResponse(isRefresh: Boolean, response: BaseResponse<LiveHotData>) {
        // The spinner stops first for every non-null response, whether it succeeded or failed.
        mRefreshSl.isRefreshing = false
        if (response.isSuccess) {
            val newAnchors = response.data.anchors
            if (isRefresh) {
                // True only when the list is non-null and non-empty.
                if (newAnchors?.isNullOrEmpty() == false) {
                    // Clears the children of any earlier empty view so they do not remain once
                    // data arrives.
                    if (anchorAdapter.emptyView != null) {
                        (anchorAdapter.emptyView as ViewGroup).removeAllViews()
                    }

                    anchorAdapter.setNewData(newAnchors)
                    // Turns off load-more when the first page does not fill the screen.
                    anchorAdapter.disableLoadMoreIfNotFullPage()

                } else {
                    // An empty refresh shows the empty view and clears the list.
                    anchorAdapter.emptyView = this.emptyView
                    anchorAdapter.setNewData(null)
                }
            } else {
                if (newAnchors?.isNullOrEmpty() == false) {
                    // Compares the new page with the rows already shown before appending, so
                    // anchors that appear across pages are handled in one place.
                    LiveUtil.removeCommonAnchors((adapter as RecreationLiveAdapter).data, newAnchors)
                    adapter.addData(newAnchors)
                    adapter.loadMoreComplete()
                } else {
                    // An empty page ends paging.
                    adapter.loadMoreEnd()
                }
            }
        } else {
            // Set for both failure modes.
            anchorAdapter.emptyView = this.emptyView
            if (!isRefresh) {
                // Load-more failures step pageIndex back by one before showing the failure state;
                // refresh failures leave pageIndex unchanged.
                pageIndex--
                adapter.loadMoreFail()
            }
            // Every failure shows the response's localized message.
            ToastUtil.showShortToast(response.localizedMessage)
        }
    }

}
