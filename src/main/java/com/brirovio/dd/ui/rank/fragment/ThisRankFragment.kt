/*
 * Shows the contributors of one live session as a paged list. initData reads the live id and
 * creates the adapter and view model, and initViews binds the adapter and hooks up load-more and
 * item clicks. lazyLoad requests pageSize rows from offset and sends the result to first-page or
 * next-page handling, depending on page. If a load-more fails, page is rolled back so the next
 * attempt asks for the same rows.
 */
package com.brirovio.dd.ui.rank.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.GiftRank
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.base.LazyFragment
import com.brirovio.dd.ui.live.activity.LivePushActivity
import com.brirovio.dd.ui.live.dialog.ProfileDialog
import com.brirovio.dd.ui.rank.adapter.CurrentRankAdapter
import com.brirovio.dd.vm.GiftViewModel

class ThisRankFragment : LazyFragment() {
    private var liveId: Long = 0
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: CurrentRankAdapter
    private var offset: Int = 0
    private var page: Int = 0
    /**
     * Rows per request; offset is page * pageSize, so page 2 starts at row 60.
     */
    private var pageSize = 30
    private lateinit var viewModel: GiftViewModel

    companion object {
        fun newInstance(lid: Long): ThisRankFragment {
            val bundle = Bundle()
            bundle.putLong("lid", lid)
            val fragment = ThisRankFragment()
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_this_rank_layout
    }

    override fun initData(bundle: Bundle?) {
        arguments?.let {
            this.liveId = it.getLong("lid")
        }
        adapter = CurrentRankAdapter()

        viewModel = ViewModelProviders.of(this).get(GiftViewModel::class.java)

    }

    override fun initViews(view: View?) {
        recyclerView = view!!.findViewById(R.id.rv)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(recyclerView)

        adapter.setOnLoadMoreListener {
            // Advances to the next page before fetching, for example page 1 to 2, which moves
            // offset from 30 to 60.
            page++
            offset = page * pageSize
            lazyLoad()
        }

        adapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val rank = adapter.getItem(position)
            // Mystery users are not clickable; user is force-unwrapped, so each item is expected
            // to carry one.
            if (rank != null && !rank.user!!.isMystery) {
                // When this device's push session has not started and the ranked user has a live,
                // the user's room opens; otherwise a profile dialog is shown.
                if (!LivePushActivity.liveStarted && rank.live != null) {
                    rank.user?.let {
                        PageRouter.openLiveAnchor(context, this@ThisRankFragment, it.uid)
                    }
                } else {
                    rank.user?.let {
                        ProfileDialog.newInstance(liveId, it.uid).show(childFragmentManager, "profile_dialog")
                    }
                }
            }
        }

    }

    override fun lazyLoad() {
        val liveData = viewModel.fetchCurrentContributors(liveId, pageSize, offset)
        // Every call observes a fresh LiveData with this fragment as lifecycle owner, and a null
        // response is ignored.
        liveData.observe(this, Observer<BaseResponse<List<GiftRank>>> { response ->
            response?.let {
                if (it.isSuccess) onResponseReceived(it) else onRequestFailed()
            }
        })
    }

    private fun onRequestFailed() {
        if (page == 0) {
            adapter.setEmptyView(R.layout.emptyview, recyclerView)
            adapter.setNewData(null)
        } else {
            // Rolls back the page so a retried load-more fetches the same offset again.
            page--
            adapter.loadMoreFail()
        }
    }

    private fun onResponseReceived(response: BaseResponse<List<GiftRank>>) {
        val list = response.data
        // The first page replaces all rows or shows the empty view, and later pages append.
        if (page == 0) {
            if (list == null || list.isEmpty()) {
                adapter.setEmptyView(R.layout.emptyview, recyclerView)
                adapter.setNewData(null)
            } else {
                adapter.setNewData(list)
                // Turns off load-more when the first page does not fill the screen.
                adapter.disableLoadMoreIfNotFullPage()
            }
        } else {
            if (list == null || list.isEmpty()) {
                // An empty later page ends paging.
                adapter.loadMoreEnd()
            } else {
                adapter.addData(list)
                adapter.loadMoreComplete()
            }
        }
    }
}
