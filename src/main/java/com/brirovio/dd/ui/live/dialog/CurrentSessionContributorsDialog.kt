/*
 * Shows a bottom dialog that pages through the contributor ranking for one live session, 30
 * entries per request. initData reads the live id, creates the view model and adapter and hooks
 * load-more to advance the page, then initViews binds the adapter and handles taps. loadData
 * fetches the rows for the current page and offset and sends the result to the success or failure
 * handler. Both handlers use page to tell a first load, which replaces the list, from a later
 * load, which appends to it.
 */
package com.brirovio.dd.ui.live.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.GiftRank
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.live.activity.LivePushActivity
import com.brirovio.dd.ui.rank.adapter.CurrentRankAdapter
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.vm.GiftViewModel

class CurrentSessionContributorsDialog : BaseDialog() {

    companion object {
        /**
         * The id is stored under the key "lid" so that initData can read it back from the fragment
         * arguments.
         */
        fun newInstance(lid: Long) : CurrentSessionContributorsDialog {
            val args : Bundle = Bundle()
            args.putLong("lid", lid)
            val fragment = CurrentSessionContributorsDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays 0 when no arguments were set.
     */
    private var liveId : Long = 0
    private lateinit var viewModel : GiftViewModel
    /**
     * Always set to page * pageSize before a later page is loaded, so page 2 requests offset 60.
     */
    private var offset : Int = 0
    private var pageSize = 30
    private var page : Int = 0

    private lateinit var adapter : CurrentRankAdapter
    private lateinit var recyclerView : RecyclerView

    override fun getStyleRes(): Int {
        return R.style.BottomDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getDialogWidth(): Int {
        return DensityUtil.dpToPx(520)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_current_session_contributors_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let {
            liveId = it.getLong("lid")
        }
        viewModel = ViewModelProviders.of(this).get(GiftViewModel::class.java)
        adapter = CurrentRankAdapter()
        // The page is advanced before the fetch, and onLoadFailed steps it back, so a retry asks
        // again for the same offset.
        adapter.setOnLoadMoreListener {
            page += 1
            offset = page * pageSize
            loadData()
        }
    }

    override fun initViews(view: View) {
        recyclerView = view.findViewById(R.id.rv)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(recyclerView)
        adapter.setOnItemClickListener { _, _, position ->
            val rank : GiftRank? = adapter.getItem(position)
            // A missing entry or a mystery user does nothing when tapped.
            if (rank != null && !rank.user.isMystery()) {
                // An entry with a live session opens the user page only while no push stream has
                // started; otherwise a profile dialog is shown over this one.
                if (!LivePushActivity.liveStarted && rank.live != null) {
                    openUserPage(rank)
                } else {
                    showProfileDialog(rank)
                }
            }
        }
    }

    override fun loadData() {
        // Each call observes a new result with this dialog as lifecycle owner, and a null response
        // is ignored.
        viewModel.fetchCurrentContributors(liveId, pageSize, offset).observe(this, { response ->
            if (response != null) {
                if (response.isSuccess()) {
                    onLoadSucceeded(response)
                } else {
                    onLoadFailed()
                }
            }
        })
    }

    private fun onLoadFailed() {
        // A failed first page shows the empty view, while a failed later page undoes the page
        // increment.
        if (page == 0) {
            adapter.setEmptyView(R.layout.emptyview, recyclerView)
            adapter.setNewData(null)
        } else {
            page -= 1
            adapter.loadMoreFail()
        }
    }

    private fun onLoadSucceeded(response : BaseResponse<List<GiftRank>>) {
        val list: List<GiftRank>? = response.data
        if (page == 0) {
            if (list != null && list.isNotEmpty()) {
                adapter.setNewData(list)
                // Turns off load-more when the first page does not fill the list.
                adapter.disableLoadMoreIfNotFullPage()
            } else {
                adapter.setEmptyView(R.layout.emptyview, recyclerView)
                adapter.setNewData(null)
            }
        } else {
            if (list != null && list.isNotEmpty()) {
                adapter.addData(list)
                adapter.loadMoreComplete()
            } else {
                // An empty later page is treated as the end of the ranking.
                adapter.loadMoreEnd()
            }
        }
    }

    /**
     * 跳转个人主页
     */
    private fun openUserPage(rank: GiftRank) {
        rank.user?.let {
            PageRouter.openLiveAnchor(context, this, it.uid)
        }
    }

    private fun showProfileDialog(rank : GiftRank) {
        rank.user?.let {
            // The dialog is shown through childFragmentManager, so it belongs to this dialog
            // rather than to the activity.
            val dialog = ProfileDialog.newInstance(liveId, it.uid)
            dialog.show(
                childFragmentManager,
                "profile_dialog"
            )
        }
    }

}
