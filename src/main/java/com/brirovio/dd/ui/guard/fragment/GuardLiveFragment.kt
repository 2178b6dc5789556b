/*
 * Shows the guard rank for the tid passed in the arguments, fifteen rows per request. loadData
 * asks with refresh set, which replaces the adapter data, and each load-more asks without it,
 * which appends. An empty result ends load-more, and on a refresh it also swaps in the empty view.
 */
package com.brirovio.dd.ui.guard.fragment

import android.os.Bundle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.data.model.GuardRankItem
import com.brirovio.dd.ui.guard.adapter.GuardLiveAdapter

/**
 * 直播守护列表
 */
class GuardLiveFragment : GuardBaseFragment() {
    /**
     * tid
     */
    private var tid: Long = 0

    companion object {
        /**
         * 构建
         * @param tid
         */
        fun newInstance(tid: Long): GuardLiveFragment {
            // The key "tid" must match the one read back in initData.
            val bundle = Bundle()
            bundle.putLong("tid", tid)
            val fragment = GuardLiveFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 初始化Data
     */
    override fun initData(savedInstanceState: Bundle?) {
        // super runs first because createAdapter needs no tid, so the adapter exists before tid is
        // read.
        super.initData(savedInstanceState)
        arguments?.apply {
            tid = getLong("tid")
        }
    }

    /**
     * 加载数据
     */
    override fun loadData() {
        loadRank(true)
    }

    /**
     * 创建适配器
     */
    override fun createAdapter(): BaseQuickAdapter<GuardRankItem, BaseViewHolder> {
        return GuardLiveAdapter()
    }

    /**
     * 加载一页
     */
    override fun loadPage() {
        loadRank(false)
    }

    /**
     * 加载守护榜
     */
    private fun loadRank(refresh: Boolean) {
        // Sends tid together with the shared pageSize and offset, so the current paging state
        // picks the slice.
        viewModel.getGuardRank(tid, pageSize, offset).observe(this, {
            it?.apply {
                if (isSuccess()) {
                    // A null or empty page means there is no more data, and only a first load
                    // turns this into the empty view.
                    if (data.isNullOrEmpty()) {
                        mAdapter.loadMoreEnd()
                        if (refresh) {
                            showList(false)
                        }
                    } else {
                        showList(true)
                        if (refresh) {
                            (mAdapter as GuardLiveAdapter).setNewData(data.toMutableList())
                        } else {
                            (mAdapter as GuardLiveAdapter).addData(data.toMutableList())
                        }
                        // After the first page, load-more is turned off if the rows don't fill the
                        // list. Later pages just close the running load-more so it can fire again.
                        if (refresh) {
                            mAdapter.disableLoadMoreIfNotFullPage()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                    }
                } else if (!refresh) {
                    // Only a failed load-more rolls the page back. A failed refresh leaves the
                    // list as it was.
                    undoNextPage()
                }
            }
        })
    }
}
