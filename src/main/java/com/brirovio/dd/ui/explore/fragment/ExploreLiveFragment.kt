/*
 * Shows a three-column grid of live anchors for one explore tab, built on BaseLiveFragment, which
 * supplies the list view, adapter, paging counters and refresh layout. loadData asks the anchor
 * view model for a page by tab name and offset. onLivesLoaded either replaces the list on refresh
 * or appends to it, and drives the adapter's load-more state. A click opens the live player for
 * the tapped anchor and posts a sticky event with the de-duplicated list and the page index.
 */
package com.brirovio.dd.ui.explore.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.Anchor
import com.brirovio.dd.event.LivePlayListEvent
import com.brirovio.dd.ui.explore.adapter.ExploreLiveAdapter
import com.brirovio.dd.ui.home.fragment.BaseLiveFragment
import com.brirovio.dd.ui.live.activity.LivePlayActivity
import com.brirovio.dd.ui.widget.GridItemDecoration2
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.LiveUtil
import com.brirovio.dd.util.ToastUtil
import org.greenrobot.eventbus.EventBus

/**
 * 探索标签直播列表
 *
 */
class ExploreLiveFragment : BaseLiveFragment() {

    /**
     * Filled from the arguments that newInstance writes; if a key is absent, the string template
     * turns it into the text "null".
     */
    private var countryName: String = ""
    private var tabName: String = ""

    /**
     * This is the same object as anchorAdapter, cast once in initData so the subclass type is at
     * hand.
     */
    private lateinit var adapter: ExploreLiveAdapter

    companion object {
        fun newInstance(country: String, tab: String): ExploreLiveFragment {
            val bundle: Bundle = Bundle()
            bundle.putString("country_name", country)
            bundle.putString("tab_name", tab)
            val fragment = ExploreLiveFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onAnchorClick(view: View?, position: Int) {
        if (AntiShakeUtil.isShaking(mAnchorRv)) {
            return
        }
        val anchor: Anchor? = anchorAdapter.getItem(position) as Anchor?
        anchor?.run {
            val result: ArrayList<Anchor> = anchorAdapter.data as ArrayList<Anchor>
            // The activity starts before the event is posted, and sticky posting keeps the event
            // stored so a subscriber that registers afterwards still receives it.
            startActivity(LivePlayActivity.newFilteredIntent(context, this, 22, "", ""))

            val distinctAnchors = LiveUtil.distinctAnchors(result)
            val event = LivePlayListEvent(distinctAnchors, pageIndex)
            EventBus.getDefault().postSticky(event)
        }
    }

    override fun onAnchorLongClick(view: View?, position: Int): Boolean {
        return false
    }

    override fun createAdapter(): ExploreLiveAdapter {
        return ExploreLiveAdapter()
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        adapter = anchorAdapter as ExploreLiveAdapter
        arguments?.run {
            countryName = "${getString("country_name")}"
            tabName = "${getString("tab_name")}"
        }
    }

    override fun createLayoutManager(): GridLayoutManager {
        // Three columns, matching the column count given to GridItemDecoration2 in initViews.
        return GridLayoutManager(context, 3)
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        // The 4 dp side padding and the 8 dp decoration spacing together set the gaps around the
        // cells, and the larger bottom padding adds room after the last row.
        mAnchorRv.setPadding(DensityUtil.dpToPx(4), 0, DensityUtil.dpToPx(4), DensityUtil.dpToPx(58))
        mAnchorRv.addItemDecoration(GridItemDecoration2(DensityUtil.dpToPx(8), 3, false))
    }

    override fun loadData(refresh: Boolean) {
        // The country is sent as an empty string; loadOffset and pageSize come from the paging
        // state in the base class.
        anchorViewModel.getHotLiveNewAnchors("", tabName, loadOffset, pageSize)
                .observe(this, { resp ->
                    resp?.run {
                        onLivesLoaded(refresh, this)
                    }
                })
    }

    private fun onLivesLoaded(refresh: Boolean, resp: BaseResponse<List<Anchor>?>) {
        mRefreshSl.isRefreshing = false
        if (resp.isSuccess) {
            val data: List<Anchor>? = resp.data
            // && binds tighter than ||. With pageSize 20, a page of 12 items at pageIndex 2 sets
            // this true, while the same 12 items at pageIndex 0 leave it false. A null or empty
            // page always sets it true.
            preferReload = data.isNullOrEmpty() || data.size < pageSize && pageIndex > 0

            if (refresh) {//刷新
                if (!data.isNullOrEmpty()) {
                    // Clears whatever the empty view holds before the new data goes in, so an
                    // earlier empty state does not stay on screen.
                    if (adapter.emptyView != null) {
                        val emptyView = adapter.emptyView as ViewGroup
                        emptyView.removeAllViews()
                    }
                    adapter.setNewData(data)
                } else {
                    // The empty view is set before the list is cleared, so the blank list shows
                    // it.
                    adapter.setEmptyView(getEmptyView())
                    adapter.setNewData(null)
                }
            } else {//加载更多
                if (!data.isNullOrEmpty()) {
                    LiveUtil.removeCommonAnchors((adapter as ExploreLiveAdapter).data, data)
                    adapter.addData(data)
                    adapter.loadMoreComplete()
                } else {
                    adapter.loadMoreEnd()
                }
            }
        } else {
            // The empty view is set on every failure, whether refresh or load-more; only a failed
            // load-more lowers pageIndex by one and marks loading as failed.
            adapter.setEmptyView(getEmptyView())
            if (!refresh) {
                pageIndex--
                adapter.loadMoreFail()
            }
            ToastUtil.showShortToast(resp.getLocalizedMessage())
        }
    }

    override fun getAnchors(): List<Anchor>? {
        return null
    }

    override fun reloadPage() {
        // The first call copies the current list into anchorList, and later calls reuse that copy,
        // so each reload appends the same snapshot again.
        if (anchorList == null) {
            anchorList = ArrayList(anchorAdapter.data)
        }
        anchorAdapter.addData(anchorList!!)
        anchorAdapter.loadMoreComplete()
    }

}
