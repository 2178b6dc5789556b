/*
 * Base for the paged guard lists: a subclass supplies the adapter through createAdapter and
 * fetches rows in loadPage, and this class turns the adapter's load-more callback into the next
 * page request. pageIndex and offset are shared with subclasses and drive each request. A failed
 * load-more is rolled back with undoNextPage. showList switches between the RecyclerView and the
 * empty view. initData must run before initViews, because initViews binds the adapter that
 * initData creates.
 */
package com.brirovio.dd.ui.guard.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brirovio.dd.R
import com.brirovio.dd.ui.base.BaseFragment
import com.brirovio.dd.vm.GuardViewModel

/**
 * 守护基类
 */
abstract class GuardBaseFragment : BaseFragment() {
    private lateinit var rv: RecyclerView
    private lateinit var llEmpty: LinearLayoutCompat
    /**
     * Left public so subclass showList overrides can set the empty text and colour.
     */
    lateinit var tvEmpty: AppCompatTextView

    /**
     * 适配器
     */
    protected lateinit var mAdapter: BaseQuickAdapter<*, *>

    /**
     * 页大小
     */
    protected val pageSize = 15

    /**
     * 页Index
     */
    protected var pageIndex = 0

    /**
     * 偏移
     */
    protected var offset = 0

    /**
     * ViewModel
     */
    val viewModel: GuardViewModel by lazy {
        // Scoped to this fragment, so each guard list fragment gets its own GuardViewModel.
        ViewModelProviders.of(this).get(GuardViewModel::class.java)
    }

    /**
     * 布局
     */
    override fun getLayoutResId(): Int {
        return R.layout.fragment_guard
    }

    /**
     * 初始化Data
     */
    override fun initData(savedInstanceState: Bundle?) {
        //参数
        arguments

        //适配器
        mAdapter = createAdapter()
        // Scrolling to the list end triggers this, which moves the paging state forward before
        // loadPage runs.
        mAdapter.setOnLoadMoreListener {
            loadNextPage()
        }
    }

    /**
     * 初始化View
     */
    override fun initViews(view: View?) {
        view?.apply {
            rv = findViewById(R.id.rv_guard)
            llEmpty = findViewById(R.id.ll_empty)
            tvEmpty = findViewById(R.id.tv_empty)
        }
        // mAdapter is lateinit and set in initData, so reaching this line before initData throws.
        rv.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        mAdapter.bindToRecyclerView(rv)
    }

    /**
     * 创建适配器
     */
    protected abstract fun createAdapter(): BaseQuickAdapter<*, *>

    /**
     * 加载下一页
     */
    private fun loadNextPage() {
        // With pageSize 15, pageIndex going from 0 to 1 gives offset 15, so the request skips the
        // 15 rows already shown.
        pageIndex++
        offset = pageIndex * pageSize
        loadPage()
    }

    /**
     * A failed load-more steps the page back, so the next load-more asks for it again.
     */
    protected fun undoNextPage() {
        pageIndex--
        offset = pageIndex * pageSize
        mAdapter.loadMoreFail()
    }

    /**
     * 加载一页
     */
    protected abstract fun loadPage()

    /**
     * 是否显示列表
     */
    open fun showList(boolean: Boolean) {
        // The list and the empty view always get opposite visibility, so exactly one of them
        // shows.
        rv.visibility = if (boolean) {
            View.VISIBLE
        } else {
            View.GONE
        }
        llEmpty.visibility = if (boolean) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}
