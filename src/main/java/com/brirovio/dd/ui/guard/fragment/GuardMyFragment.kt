/*
 * Lists guard relations in one of two modes picked by the "my_guard" argument: with it set, rows
 * come from getGuardMy, otherwise from getGuardRankMe. Both share the base paging, where loadData
 * resets to the first page and load-more appends. Tapping a row opens either a live profile or the
 * user info screen, and tapping a child view opens GuardDialog for that user. While its view
 * exists the fragment listens for GuardUpdateEvent and reloads in the my-guard mode.
 */
package com.brirovio.dd.ui.guard.fragment

import android.os.Bundle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brirovio.dd.R
import com.brirovio.dd.data.model.GuardRankMeItem
import com.brirovio.dd.event.GuardUpdateEvent
import com.brirovio.dd.ui.guard.adapter.GuardMyAdapter
import com.brirovio.dd.ui.guard.dialog.GuardDialog
import com.brirovio.dd.ui.live.LiveHelper
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的守护(我的守护、我守护的)
 */
class GuardMyFragment : GuardBaseFragment() {
    /**
     * 是不是我的守护
     */
    private var isMyGuard = true

    companion object {
        /**
         * 构建
         * @param isMyGuard
         */
        fun newInstance(isMyGuard: Boolean): GuardMyFragment {
            val bundle = Bundle()
            // The key "my_guard" must match the one read in initData.
            bundle.putBoolean("my_guard", isMyGuard)
            val fragment = GuardMyFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 初始化Data
     */
    override fun initData(savedInstanceState: Bundle?) {
        // This must come before super.initData, because super calls createAdapter, which passes
        // isMyGuard to GuardMyAdapter.
        arguments?.apply {
            isMyGuard = getBoolean("my_guard")
        }
        super.initData(savedInstanceState)
        // Rows are cast to GuardRankMeItem, which matches the adapter type that createAdapter
        // returns.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            (this@GuardMyFragment.mAdapter.data[position] as GuardRankMeItem).apply {
                // The live profile path needs both the my-guard mode and a non-null live, and any
                // other row opens the user info screen by uid.
                if (isMyGuard && null != live) {
                    LiveHelper.openUserProfile(
                        requireContext(),
                        this@GuardMyFragment,
                        user,
                        live,
                        childFragmentManager
                    )
                } else {
                    startActivity(UserInfoActivity.createIntent(requireContext(), user.uid))
                }
            }
        }
        // Child view taps open a GuardDialog for the row's user, shown through the child fragment
        // manager.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            (this@GuardMyFragment.mAdapter.data[position] as GuardRankMeItem).apply {
                GuardDialog.newInstance(user.uid, user.name, user.avatar)
                    .showDialog(childFragmentManager)
            }
        }
        // Registered here and unregistered in onDestroyView, so events arrive only between those
        // two calls.
        EventBus.getDefault().register(this)
    }

    /**
     * 加载数据
     */
    override fun loadData() {
        // Going back to page 0 makes a refresh, including one from an update event, ask for the
        // first slice again.
        offset = 0
        pageIndex = 0
        if (isMyGuard) {
            loadMy(true)
        } else {
            loadMe(true)
        }
    }

    /**
     * 创建适配器
     */
    override fun createAdapter(): BaseQuickAdapter<GuardRankMeItem, BaseViewHolder> {
        // The adapter gets the mode too, so the rows follow the same mode as the requests.
        return GuardMyAdapter(isMyGuard)
    }

    /**
     * 加载一页
     */
    override fun loadPage() {
        if (isMyGuard) {
            loadMy(false)
        } else {
            loadMe(false)
        }
    }

    /**
     * 是否显示列表
     */
    override fun showList(boolean: Boolean) {
        super.showList(boolean)
        // The text and colour are set on every call, even when the list is shown and the empty
        // view is hidden.
        tvEmpty.text = getString(R.string.guard_my_empty)
        tvEmpty.setTextColor(resources.getColor(R.color.c_66232129_66FFFFFF))
    }

    /**
     * 加载我的守护
     */
    private fun loadMy(refresh: Boolean) {
        viewModel.getGuardMy(pageSize, offset).observe(this, {
            it?.apply {
                if (isSuccess()) {
                    // An empty result here only ends load-more and doesn't call showList.
                    if (data.isNullOrEmpty()) {
                        mAdapter.loadMoreEnd()
                    } else {
                        // A refresh replaces every row and a later page appends to the current
                        // rows.
                        if (refresh) {
                            (mAdapter as GuardMyAdapter).setNewData(data.toMutableList())
                        } else {
                            (mAdapter as GuardMyAdapter).addData(data.toMutableList())
                        }
                        if (refresh) {
                            mAdapter.disableLoadMoreIfNotFullPage()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                    }
                } else if (!refresh) {
                    undoNextPage()
                }
            }
        })
    }

    /**
     * 加载我守护的
     */
    private fun loadMe(refresh: Boolean) {
        // Same flow as loadMy, but an empty first page switches to the empty view, and any
        // non-empty page shows the list.
        viewModel.getGuardRankMe(pageSize, offset).observe(this, {
            it?.apply {
                if (isSuccess()) {
                    if (data.isNullOrEmpty()) {
                        mAdapter.loadMoreEnd()
                        if (refresh) {
                            showList(false)
                        }
                    } else {
                        showList(true)
                        if (refresh) {
                            (mAdapter as GuardMyAdapter).setNewData(data.toMutableList())
                        } else {
                            (mAdapter as GuardMyAdapter).addData(data.toMutableList())
                        }
                        if (refresh) {
                            mAdapter.disableLoadMoreIfNotFullPage()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                    }
                } else if (!refresh) {
                    // Only a failed load-more steps the page back, so the same offset is asked for
                    // next time.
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
        // A null event is ignored, and in the other mode the event is dropped.
        event?.apply {
            if (isMyGuard) {
                loadData()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register in initData, so a recreated view registers again without a
        // duplicate subscription.
        EventBus.getDefault().unregister(this)
    }
}
