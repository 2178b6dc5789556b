/*
 * Shows a paged list of income records for a chosen month, taken from one of two view-model
 * sources picked by a boolean extra. Tapping the date label opens a month picker whose range runs
 * from two months ago to now. Picking a month stores it in month and reloads from the first page.
 * Swipe-to-refresh and the adapter's load-more callback both go through fetchData, which observes
 * the returned LiveData and passes each result to onResponse and then setData. page and offset are
 * shared paging state: refresh resets them, loadMore advances them, and a failed load-more steps
 * page back.
 */
package com.brirovio.dd.ui.me.account.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brirovio.date_picker.CustomDatePicker
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.LiveDataBonus
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.me.account.adapter.IncomeRecordAdapter
import com.brirovio.dd.ui.widget.EmptyView
import com.brirovio.dd.util.DateUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.util.XStatusBarHelper
import com.brirovio.dd.vm.UserViewModel
import java.util.Calendar
import java.util.Date

class LiveActivityIncomeRecordActivity : BaseActivity() {

    companion object {
        /**
         * isEvent true makes fetchData call loadLiveDataServe; false makes it call
         * loadLiveDataBonus.
         */
        fun start(ctx: Context,isEvent:Boolean) {
            val intent = Intent(ctx, LiveActivityIncomeRecordActivity::class.java)
            intent.putExtra("is_event",isEvent)
            ctx.startActivity(intent)
        }
    }

    private lateinit var mUserViewModel: UserViewModel
    private val mStatusBar by bindView<View>(R.id.view_status_bar)
    private val mTvDate by bindView<AppCompatTextView>(R.id.tv_date)
    private val mRefreshLayout by bindView<SwipeRefreshLayout>(R.id.refresh_layout)
    private val mRv by bindView<RecyclerView>(R.id.rv)
    private lateinit var mAdapter: IncomeRecordAdapter
    private var emptyView: EmptyView? = null

    private var page = 0
    private var offset=0
    private var pageSize = 30
    private var isEvent=false

    private var startTime: Long = 0L
    private var selectedDate: Long=0L
    /**
     * The picker is built lazily on the first tap of the date label and reads startTime at that
     * moment, so initData must have set startTime before then.
     */
    private val mDatePickerDialog: CustomDatePicker by lazy {
        val datePickerDialog = CustomDatePicker(this@LiveActivityIncomeRecordActivity, { time: Long ->
            selectedDate=time
            showMonth(time)
            refresh()
        }, startTime, System.currentTimeMillis())
        datePickerDialog.setCancelable(false)//不允许点击屏幕或物理返回键关闭
        datePickerDialog.setCanShowPreciseTime(false)//不显示时和分
        datePickerDialog.setScrollLoop(false)//不允许循环滚动
        datePickerDialog.setCanShowAnim(false)
        datePickerDialog
    }
    override fun getLayoutResId(): Int {
        return R.layout.activity_live_activity_income_record_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        isEvent = intent.getBooleanExtra("is_event",false)
        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)
        mAdapter = IncomeRecordAdapter()
        mAdapter.setOnLoadMoreListener {
           loadMore()
        }
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        // The picker's lower bound is the current time minus two calendar months.
        calendar.add(Calendar.MONTH, -2)
        startTime = calendar.time.time
        // The default month is the current one, so the first load asks for this month's records.
        selectedDate=System.currentTimeMillis()
        showMonth(selectedDate)
    }

    override fun initViews() {
        XStatusBarHelper.applyStatusBarMargin(this, mStatusBar)
        mRefreshLayout.setOnRefreshListener {
            refresh()
        }
        mRv.layoutManager = LinearLayoutManager(this)
        emptyView = EmptyView(this)
        mAdapter.emptyView = emptyView
        mAdapter.bindToRecyclerView(mRv)
        findViewById<View>(R.id.back_img)?.setOnClickListener {
            finish()
        }
        mTvDate.setOnClickListener {
            mDatePickerDialog.show(selectedDate)
        }
    }

    override fun loadData() {
        fetchData(true)
    }


    /**
     * isRefresh sets whether the spinner shows and whether results replace or append. Each call
     * observes a newly returned LiveData.
     */
    private fun fetchData(isRefresh: Boolean) {
        mRefreshLayout.isRefreshing = isRefresh
        if (isEvent){
            mUserViewModel.loadLiveDataServe(month, pageSize, offset).observe(this, Observer {
                onResponse(it, isRefresh)
            })
        }else{
            mUserViewModel.loadLiveDataBonus(month, pageSize, offset).observe(this, Observer {
                onResponse(it, isRefresh)
            })
        }
    }

    private fun loadMore() {
        // offset counts records, not pages: with pageSize 30, page 1 asks from offset 30 and page
        // 2 from offset 60.
        page++
        offset = page * pageSize
        fetchData(false)
    }

    private fun refresh() {
        page = 0
        // page was just set to 0, so offset becomes 0 too.
        offset = page
        fetchData(true)
    }

    private var month = ""
    private fun showMonth(time:Long) {
        // The same "yyyy-MM" string is sent to the server and shown as the label.
        month = DateUtil.format(time, "yyyy-MM")
        mTvDate.text = month
    }

    private fun onResponse(data: BaseResponse<List<LiveDataBonus>>?, isRefresh: Boolean) {
        mRefreshLayout.isRefreshing = false
        // A null response only stops the spinner and leaves the list as it is.
        if (data == null) return
        if (data.isSuccess) {
            setData(data.data, isRefresh)
        } else {
            if (!isRefresh) {
                // This undoes the increment from loadMore, so a retry asks for the same offset
                // again.
                page--
                mAdapter.loadMoreFail()
            } else {
                ToastUtil.showShortToast(data.localizedMessage)
            }
        }
    }
    private fun setData(data: List<LiveDataBonus>, isRefresh: Boolean) {
        if (isRefresh) {
            mAdapter.setNewData(data)
            // After a refresh, load-more is turned off when the first page does not fill the
            // screen.
            mAdapter.disableLoadMoreIfNotFullPage()
        } else {
            // An empty page ends loading more; otherwise the rows are appended and loading more is
            // allowed again.
            if (data.isEmpty()) {
                mAdapter.loadMoreEnd()
            } else {
                mAdapter.addData(data)
                mAdapter.loadMoreComplete()
            }
        }
    }
}
