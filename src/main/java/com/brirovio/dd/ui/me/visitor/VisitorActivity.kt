/*
 * Shows the visitor screen: total and today's counts plus a list of visitors. initData builds the
 * adapter and the activity-scoped RelationViewModel. initViews and loadData both use these
 * lateinit fields, so initData must run first. initViews attaches the adapter to the RecyclerView
 * with an empty-state view. loadData observes the ViewModel's visitor LiveData and fills the
 * counts and list only on success. Tapping a row opens that visitor's user info screen.
 */
package com.brirovio.dd.ui.me.visitor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity
import com.brirovio.dd.ui.widget.EmptyView
import com.brirovio.dd.util.NumberFormater
import com.brirovio.dd.util.XStatusBarHelper
import com.brirovio.dd.vm.RelationViewModel

class VisitorActivity : BaseActivity() {

    private val mStatusBarView by bindView<View>(R.id.view_status_bar)
    private val mScrollView by bindView<NestedScrollView>(R.id.scroll_view)
    private val mTotalVisitor by bindView<AppCompatTextView>(R.id.tv_total_visitor)
    private val mTodayVisitor by bindView<AppCompatTextView>(R.id.tv_today_visitor)
    private val mRv by bindView<RecyclerView>(R.id.rv)

    private lateinit var mAdapter: VisitorAdapter
    private lateinit var mRelationViewModel : RelationViewModel
    private lateinit var mEmptyView: EmptyView

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, VisitorActivity::class.java))
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_visitor_layout

    override fun initData(savedInstanceState: Bundle?) {

        mAdapter = VisitorAdapter().apply {
            setOnItemClickListener { _, _, position ->
                val entity = mAdapter.getItem(position) ?: return@setOnItemClickListener
                startActivity(UserInfoActivity.createIntent(this@VisitorActivity, entity.uid))
            }
        }

        // Because the ViewModel is scoped to this activity, it survives configuration changes.
        mRelationViewModel = ViewModelProviders.of(this).get(RelationViewModel::class.java)
    }

    override fun initViews() {
        XStatusBarHelper.applyStatusBarMargin(this, mStatusBarView)
        mScrollView.isNestedScrollingEnabled = false
        mRv.layoutManager = LinearLayoutManager(this)
        mAdapter.bindToRecyclerView(mRv)
        mEmptyView = EmptyView(this).apply {
            setTips1Visible(false)
            setTips2(R.string.visitor_empty)
        }
        // The empty view shows the visitor_empty tip, with the first tip line hidden, whenever the
        // list is empty.
        mAdapter.setEmptyView(mEmptyView)
        findViewById<View>(R.id.back_img)?.setOnClickListener { finish() }
    }

    override fun loadData() {
        val liveData = mRelationViewModel.fetchVisitors()
        // The observer is tied to this activity's lifecycle, so updates stop once it is destroyed.
        liveData.observe(this, Observer {
            // A failed result leaves the counts and the list exactly as they were.
            if (it.isSuccess) {

                mTotalVisitor.text = NumberFormater.formatCompactNumber(it.data.total)
                mTodayVisitor.text = NumberFormater.formatCompactNumber(it.data.today)
                val list = it.data.list
                // setNewData replaces the whole list rather than appending to it.
                mAdapter.setNewData(list)
            }
        })
    }
}
