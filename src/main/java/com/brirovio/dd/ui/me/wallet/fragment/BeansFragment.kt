/*
 * Shows a paged list of bean records filtered by one month and by the type passed in the
 * fragment's arguments, with the total for that selection shown above it. The first load waits for
 * lazyLoad. After that, a refresh comes from a net-error retry or a picked month, and a further
 * page comes from the adapter's load-more callback. Every request goes through loadRecords, which
 * reads the month from the date label's text. The response lands in handleResponse, which updates
 * the total and routes to showList or showError. The page counter is shared by these methods and
 * is rolled back when a load-more fails.
 */
package com.brirovio.dd.ui.me.wallet.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.date_picker.CustomDatePicker
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.BeansRecord
import com.brirovio.dd.data.model.BeansRecordData
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.base.LazyFragment
import com.brirovio.dd.ui.me.wallet.adapter.BeansRecordAdapter
import com.brirovio.dd.ui.widget.EmptyView
import com.brirovio.dd.ui.widget.NetErrorView
import com.brirovio.dd.util.DateUtil
import com.brirovio.dd.vm.UserViewModel

class BeansFragment : LazyFragment() {
    private var viewModel: UserViewModel? = null
    /**
     * Zero-based page index; the request offset is page * pageSize, so page 2 asks from record 60.
     */
    private var page = 0
    private var picker: CustomDatePicker? = null
    /**
     * Timestamp the picker opens at; starts as now and then follows the last picked month.
     */
    private var selectedTime = 0L
    private var total = 0L
    private val dateTv: TextView by bindView(R.id.tv_date_select)
    private val totalTv: TextView by bindView(R.id.tv_total)
    private val listRv: RecyclerView by bindView(R.id.rv)
    private val minDate = 1640966400000L //2022/1/1
    private val pageSize = 30
    private var type = ""

    private val adapter: BeansRecordAdapter by lazy {
        BeansRecordAdapter()
    }
    private val emptyView: EmptyView by lazy {
        EmptyView(context).apply {
            setGravity(Gravity.CENTER)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
    private val netErrorView: NetErrorView by lazy {
        NetErrorView(context).apply {
            setGravity(Gravity.CENTER)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Retrying from the error view reloads from the first page.
            setOnRefreshListener { loadRecords(true) }
        }
    }

    override fun getLayoutResId() = R.layout.fragment_beans_record

    companion object {
        /**
         * The type is stored under "type", the key initData reads back.
         */
        fun newInstance(type: String): BeansFragment {
            return BeansFragment().apply {
                arguments = Bundle().apply {
                    putString("type", type)
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Scoped to the activity, so every fragment of that activity that asks gets the same
        // UserViewModel.
        viewModel = ViewModelProviders.of(requireActivity()).get(UserViewModel::class.java)
        selectedTime = System.currentTimeMillis()
        arguments?.getString("type", "")
            ?.let {
                type = it
            }
    }

    override fun initViews(view: View?) {
    }

    override fun lazyLoad() {
        loadRecords(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This label text is also the query month that loadRecords sends, not just a display.
        dateTv.text = DateUtil.format(System.currentTimeMillis(), "yyyy/MM")
        listRv.layoutManager = LinearLayoutManager(context)
        listRv.setHasFixedSize(true)
        adapter.bindToRecyclerView(listRv)
        adapter.setOnLoadMoreListener { loadRecords(false) }
        dateTv.setOnClickListener { showDatePicker() }
    }

    private fun loadRecords(isRefresh: Boolean) {
        if (viewModel == null) {
            return
        }
        // A refresh restarts at offset 0; a load-more moves one page forward before building the
        // offset.
        if (isRefresh) {
            page = 0
        } else {
            ++page
        }
        val date = dateTv.text.toString().trim()
        // The date selector stays disabled until the response arrives
        dateTv.isEnabled = false
        // Each call registers a new observer on the LiveData returned for that request.
        viewModel?.loadBeansRecord(date, type, page * pageSize, pageSize)?.observe(this, Observer { response ->
            handleResponse(isRefresh, response)
        })
    }

    private fun handleResponse(isRefresh: Boolean, response: BaseResponse<BeansRecordData>?) {
        // Re-enabled before the null check, so the date selector is usable again even when no
        // response body arrives.
        dateTv.isEnabled = true
        if (response == null) {
            return
        }
        if (response.isSuccess) {
            val data = response.data ?: return
            val total = data.total
            // Only a first-page response with a total other than -1 updates the shown count; later
            // pages leave it untouched.
            if (total != -1L && page == 0) {
                this.total = total
                totalTv.text = total.toString()
            }
            showList(isRefresh, data.list)
        } else {
            showError(isRefresh)
        }
    }

    private fun showError(isRefresh: Boolean) {
        if (isRefresh) {
            adapter.emptyView = netErrorView
            adapter.setNewData(null)
        } else {
            // Undoes the increment from loadRecords, so the next load-more asks for the same
            // offset again.
            --page
            adapter.loadMoreFail()
        }
    }

    private fun showList(isRefresh: Boolean, list: List<BeansRecord>?) {
        if (isRefresh) {
            if (list != null && list.isNotEmpty()) {
                adapter.setNewData(list)
                // A first page shorter than the list area turns load-more off.
                adapter.disableLoadMoreIfNotFullPage()
            } else {
                adapter.emptyView = emptyView
                adapter.setNewData(null)
            }
        } else {
            if (list != null && list.isNotEmpty()) {
                adapter.addData(list)
                // A page shorter than pageSize, such as 12 of 30, is taken as the last page.
                if (list.size < pageSize) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
            } else {
                adapter.loadMoreEnd()
            }
        }
    }

    private fun showDatePicker() {
        if (picker == null) {
            // Built once with a range from minDate up to the moment of creation, so the upper
            // bound stays fixed for later openings.
            picker = CustomDatePicker(context, { select -> onDateSelected(select) }, minDate, System.currentTimeMillis())
            picker?.setShowDay(false)
            picker?.setShowHour(false)
            picker?.setShowMinute(false)
            picker?.setScrollLoop(false)
            picker?.setShowAnimation(false)
        }
        picker?.show(selectedTime)
    }

    private fun onDateSelected(timestamp: Long) {
        selectedTime = timestamp
        dateTv.text = DateUtil.format(timestamp, "yyyy/MM")
        // Clears the old month's rows before the refresh result arrives.
        adapter.setNewData(null)
        loadRecords(true)
    }

}
