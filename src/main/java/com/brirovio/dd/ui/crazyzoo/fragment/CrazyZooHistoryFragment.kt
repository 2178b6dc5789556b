/*
 * Shows a paged list of Crazy Zoo round history in a RecyclerView, in one of two modes picked by
 * the "type" argument: 2 loads all history with rows not clickable and two header texts hidden, 1
 * loads the user's own history, where a row tap opens a detail dialog. The adapter and mode are
 * set up in initData and bound to views in initViews, so initViews relies on initData having run.
 * lazyLoad starts a refresh, the adapter's load-more callback moves to the next page, and every
 * fetch result goes through setHistory, which replaces, appends or rolls back the page.
 */
package com.brirovio.dd.ui.crazyzoo.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.crazyzoo.CrazyZooHistory
import com.brirovio.dd.ui.base.LazyFragment
import com.brirovio.dd.ui.crazyzoo.adapter.CrazyZooMyHistoryAdapter
import com.brirovio.dd.ui.crazyzoo.dialog.CrazyZooHistoryDetailDialog
import com.brirovio.dd.ui.widget.LinearItemDecoration2
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.CrazyZooViewModel

/**
 * @Description: 疯狂动物城：历史下注记录
 */
class CrazyZooHistoryFragment : LazyFragment() {
    // 游戏历史记录 2集疯狂动物城、1我的游戏记录
    private var historyType = 2
    private var adapter: CrazyZooMyHistoryAdapter? = null
    /**
     * page is the offset sent to the API, always pageIndex * pageSize; for example, pageIndex 2
     * with pageSize 30 gives page 60.
     */
    private var page = 0 // 请求接口用
    private var pageIndex = 0 // 页码
    private var pageSize = 30 // 每次请求数量
    private lateinit var viewModel: CrazyZooViewModel
    private lateinit var recyclerView: RecyclerView
    private lateinit var returnDiamondsText: AppCompatTextView
    private lateinit var detailText: AppCompatTextView
    /**
     * Built lazily on first use in initViews, so requireContext is only called once the view
     * exists.
     */
    private val emptyView: AppCompatTextView by lazy {
        val layout = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        AppCompatTextView(requireContext()).apply {
            setLayoutParams(layout)
            gravity = Gravity.CENTER
            setTextSize(10f)
            setTextColor(Color.parseColor("#5F5C66"))
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            text = getString(R.string.no_data)
        }
    }

    companion object {
        /**
         * The type is stored under "type" and read back in initData.
         */
        fun newInstance(type: Int): CrazyZooHistoryFragment {
            val bundle = Bundle()
            bundle.putInt("type", type)
            val fragment = CrazyZooHistoryFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_crazy_zoo_history_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Without arguments the mode stays 2; if the bundle lacks "type", getInt gives 0, which
        // matches neither mode, so lazyLoad fetches nothing.
        arguments?.let {
            historyType = it.getInt("type")
        }
        adapter = CrazyZooMyHistoryAdapter(historyType)
        adapter?.run {
            setOnLoadMoreListener {
                loadNextPage()
            }
            setOnItemClickListener { adapter, _, position ->
                // 疯狂动物城分区不可点击详情
                if (historyType == 2) return@setOnItemClickListener
                // The item is cast to a nullable type so that a null item simply skips opening the
                // dialog.
                val history = (adapter.getItem(position) as CrazyZooHistory?)
                history?.run {
                    val historyDetailDialog = CrazyZooHistoryDetailDialog.newInstance(history.dateStr, history.roundNum)
                    historyDetailDialog.showDialog(childFragmentManager)
                }
            }

        }
        // The ViewModel is scoped to this fragment, so it survives configuration changes with it.
        viewModel = ViewModelProviders.of(this).get(CrazyZooViewModel::class.java)
    }

    override fun initViews(view: View?) {
        view?.let {
            recyclerView = it.findViewById(R.id.rv)
            returnDiamondsText = it.findViewById(R.id.tv_return_diamonds)
            detailText = it.findViewById(R.id.tv_detail)
        }
        // The return-diamonds and detail headers only apply to the user's own records (mode 1).
        if (historyType == 2) {
            returnDiamondsText.visibility = View.GONE
            detailText.visibility = View.GONE
        } else {
            returnDiamondsText.visibility = View.VISIBLE
            detailText.visibility = View.VISIBLE
        }
        recyclerView = view?.findViewById(R.id.rv)!!
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.addItemDecoration(LinearItemDecoration2(LinearLayout.VERTICAL, DensityUtil.dpToPx(8)))
        adapter?.bindToRecyclerView(recyclerView)
        // Shown by the adapter whenever a refresh sets null data.
        adapter?.emptyView = emptyView

    }

    /**
     * Both modes start with a refresh at the current page offset, which is 0 on first load.
     */
    override fun lazyLoad() {
        if (historyType == 2)
            fetchHistory(true)
        else if (historyType == 1)
            fetchHistory(true)
    }

    private fun fetchHistory(isRefresh: Boolean) {
        if (historyType == 2) {
            // Each call observes a new LiveData owned by this fragment; null emissions are ignored
            // and only real responses reach setHistory.
            viewModel.fetchAllHistory(page, pageSize).observe(this, Observer {
                if (it != null) {
                    setHistory(isRefresh, it)
                }
            })
        } else if (historyType == 1) {
            viewModel.fetchMyHistory(page, pageSize).observe(this, Observer {
                if (it != null) {
                    setHistory(isRefresh, it)
                }
            })
        }
    }

    /**
     * On a refresh, a non-empty result replaces the list, while empty data clears it so the empty
     * view shows. A load-more appends, or ends loading when nothing comes back. A failed refresh
     * clears the list and a failed load-more keeps it; both show a toast.
     */
    private fun setHistory(isRefresh: Boolean, response: BaseResponse<List<CrazyZooHistory>>) {
        if (response.isSuccess) {
            if (isRefresh) {
                if (!response.data.isNullOrEmpty()) {
                    adapter?.setNewData(response.data)
                    // 禁用加载更多
                    adapter?.disableLoadMoreIfNotFullPage()
                } else {
                    adapter?.setNewData(null)
                }
            } else {
                if (!response.data.isNullOrEmpty()) {
                    adapter?.addData(response.data)
                    adapter?.loadMoreComplete()
                } else {
                    adapter?.loadMoreEnd()
                }
            }
        } else {
            if (isRefresh) {
                adapter?.setNewData(null)
            } else {
                // Undoes the step taken in loadNextPage so the next load-more asks for the same
                // page again; for example, failing at pageIndex 1 resets to 0 (page 0), and the
                // retry moves back to 1 (page 30).
                pageIndex--
                page = pageIndex * pageSize
                adapter?.loadMoreFail()
            }
            ToastUtil.showShortToast(response.localizedMessage)
        }
    }

    private fun loadNextPage() {
        // Advances before fetching; from pageIndex 0 with pageSize 30, this requests page 30.
        pageIndex++
        page = pageIndex * pageSize
        fetchHistory(false)
    }
}
