/*
 * Shows a user's guard rank for the tid from the arguments, paged through the base class fifteen
 * rows at a time. loadData resets to page 0 and replaces the rows, while load-more appends. A
 * GuardUpdateEvent received while the view exists reloads from the start. An empty first page
 * swaps in the empty view with the shared empty text.
 */
package com.brirovio.dd.ui.guard.fragment

import android.os.Bundle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.GuardRankItem
import com.brirovio.dd.event.GuardUpdateEvent
import com.brirovio.dd.ui.guard.adapter.GuardRankAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 用户守护榜列表
 */
class GuardRankFragment : GuardBaseFragment() {
    /**
     * tid
     */
    private var tid: Long = 0

    companion object {
        /**
         * 构建
         * @param tid
         */
        fun newInstance(tid: Long): GuardRankFragment {
            val bundle = Bundle()
            // The key "tid" must match the one read back in initData.
            bundle.putLong("tid", tid)
            val fragment = GuardRankFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 初始化Data
     */
    override fun initData(savedInstanceState: Bundle?) {
        // super creates the adapter first. Reading tid afterwards is fine because GuardRankAdapter
        // does not need it.
        super.initData(savedInstanceState)
        arguments?.apply {
            tid = getLong("tid")
        }
        // Registered here and unregistered in onDestroyView, so update events only reach this
        // fragment while its view exists.
        EventBus.getDefault().register(this)
    }

    /**
     * 加载数据
     */
    override fun loadData() {
        // Resetting both values means an update event never continues from a later page. With
        // pageIndex 0 the request uses offset 0.
        offset = 0
        pageIndex = 0
        loadRank(true)
    }

    /**
     * 创建适配器
     */
    override fun createAdapter(): BaseQuickAdapter<GuardRankItem, BaseViewHolder> {
        return GuardRankAdapter()
    }

    /**
     * 加载一页
     */
    override fun loadPage() {
        loadRank(false)
    }

    /**
     * 是否显示列表
     */
    override fun showList(boolean: Boolean) {
        super.showList(boolean)
        // This reuses the same empty text and colour as the my-guard list.
        tvEmpty.text = getString(R.string.guard_my_empty)
        tvEmpty.setTextColor(resources.getColor(R.color.c_66232129_66FFFFFF))
    }

    /**
     * 加载守护榜
     */
    private fun loadRank(refresh: Boolean) {
        // The request slice comes from the current offset, which is 0 on refresh and pageIndex
        // times 15 after load-more.
        viewModel.getGuardRank(tid, pageSize, offset).observe(this, {
            it?.apply {
                if (isSuccess()) {
                    // A null or empty page ends load-more, and on a refresh it also shows the
                    // empty view.
                    if (data.isNullOrEmpty()) {
                        mAdapter.loadMoreEnd()
                        if (refresh) {
                            showList(false)
                        }
                    } else {
                        showList(true)
                        if (refresh) {
                            (mAdapter as GuardRankAdapter).setNewData(data.toMutableList())
                        } else {
                            (mAdapter as GuardRankAdapter).addData(data.toMutableList())
                        }
                        // The first page turns load-more off when the rows don't fill the list,
                        // and later pages release load-more for the next scroll.
                        if (refresh) {
                            mAdapter.disableLoadMoreIfNotFullPage()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                    }
                } else if (!refresh) {
                    // Only a failed load-more is rolled back. A failed refresh changes nothing.
                    undoNextPage()
                }
            }
        })
    }

    /**
     * GuardUpdate
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onGuardUpdateEvent(event: GuardUpdateEvent?) {
        // Any non-null event restarts the list from the first page.
        if (null != event) {
            loadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
}
