/*
 * Shows a paged, pull-to-refresh list of red pack records, either received or sent, chosen by the
 * "type" argument. refresh and loadMore set page and offset, then loadRecords asks
 * RedPackViewModel for the matching record kind. createObserver sends each response to
 * showRecords, which either replaces or appends data and updates the adapter's load-more state.
 * Tapping a record that is not of type "rain" opens RedPackActivity for its id.
 */
package com.brirovio.dd.ui.live.fragment.rp

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.RedPackRecord
import com.brirovio.dd.ui.base.BaseFragment
import com.brirovio.dd.ui.live.activity.rp.RedPackActivity
import com.brirovio.dd.ui.live.adapter.rp.RedPackRecordAdapter
import com.brirovio.dd.ui.widget.EmptyView
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.RedPackViewModel

class RedPackRecordFragment : BaseFragment() {

    /**
     * Only "received" loads received records; any other value loads sent records.
     */
    private var type = "received"
    private lateinit var viewModel: RedPackViewModel
    private lateinit var emptyView: EmptyView
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var adapter: RedPackRecordAdapter
    /**
     * Pages hold 30 records, so offset is always page times 30.
     */
    private val pageSize = 30
    private var offset = 0
    private var page = 0

    companion object {

        fun newInstance(type: String): RedPackRecordFragment {
            val bundle = Bundle()
            bundle.putString("type", type)
            val fragment = RedPackRecordFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_red_pack_record_layout
    }

    override fun initData(bundle: Bundle?) {
        arguments?.let {
            // A missing "type" key falls back to "received".
            type = it.getString("type", "received")
        }
        viewModel = ViewModelProviders.of(this).get(RedPackViewModel::class.java)
        adapter = RedPackRecordAdapter(type)
        adapter.setOnItemClickListener { _, _, position ->
            val record = adapter.getItem(position)
            if (record != null) {
                // Records of type "rain" ignore taps; all other types open their red pack by id.
                if ("rain" != record.type) {
                    RedPackActivity.startById(requireContext(), record.redPackId)
                }
            }
        }
        adapter.setOnLoadMoreListener {
            loadMore()
        }
    }

    override fun initViews(view: View?) {
        refreshLayout = view!!.findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener {
            refresh()
        }
        recyclerView = view.findViewById(R.id.rv)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(recyclerView)
        emptyView = EmptyView(context)
        adapter.emptyView = emptyView
    }

    override fun loadData() {
        refresh()
    }

    private fun loadRecords(isRefresh: Boolean) {
        if (TextUtils.equals(type, "received")) {
            // Each call makes a new observation tied to this fragment, and isRefresh decides how
            // its result is used.
            viewModel.getRedPackRecordReceive(offset, pageSize).observe(this, createObserver(isRefresh))
        } else {
            viewModel.getRedPackRecordSendOut(offset, pageSize).observe(this, createObserver(isRefresh))
        }
    }

    private fun createObserver(isRefresh: Boolean): Observer<BaseResponse<out List<RedPackRecord>?>> {
        return Observer {
            // The spinner stops on every response, success or failure.
            refreshLayout.isRefreshing = false
            it?.run {
                if (it.isSuccess) {
                    // A null data list counts as empty, so a refresh with no data shows the empty
                    // view.
                    showRecords(data.orEmpty(), isRefresh)
                } else {
                    if (isRefresh) {
                        ToastUtil.showShortToast(localizedMessage)
                    } else {
                        // This undoes the page increment from loadMore, so a retry asks for the
                        // same offset. For example, if page 1 fails, page goes back to 0, and the
                        // next loadMore sets page 1 and offset 30 again.
                        page--
                        adapter.loadMoreFail()
                    }
                }
            }
        }
    }

    private fun showRecords(list: List<RedPackRecord>, isRefresh: Boolean) {
        if (isRefresh) {
            adapter.setNewData(list)
            // After a refresh, load-more is turned off if the first page does not fill the screen.
            adapter.disableLoadMoreIfNotFullPage()
        } else {
            if (list.isEmpty()) {
                // An empty page means there are no more records, so load-more shows its end state
                // instead of asking again.
                adapter.loadMoreEnd()
            } else {
                adapter.addData(list)
                adapter.loadMoreComplete()
            }
        }
    }

    private fun loadMore() {
        // Advancing from page 1 gives page 2 and offset 60.
        page++
        offset = page * pageSize
        loadRecords(false)
    }

    private fun refresh() {
        // Resetting to the first page means a pull-to-refresh always reloads from offset 0 and
        // replaces the whole list.
        page = 0
        offset = 0
        loadRecords(true)
    }


}
