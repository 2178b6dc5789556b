/*
 * Shows a paged list of 1v1 notices and lets the user open a notice's profile or start a call from
 * it. Loading takes two steps: loadNotices feeds getNotices, and that list's user ids are sent to
 * fetchNotices. mergeNotices then joins both results and replaces or appends adapter data.
 * isRefreshing, currentPage and requestOffset are shared by loadData and loadNextPage, and they
 * decide whether a merge replaces the list or appends to it.
 */
package com.brirovio.dd.ui.videochat.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.analytics.Analytics
import com.brirovio.dd.analytics.Event
import com.brirovio.dd.data.model.Notice1v1
import com.brirovio.dd.data.model.UserInfo
import com.brirovio.dd.data.model.VideoChatNotice
import com.brirovio.dd.ui.FragmentContainerActivity
import com.brirovio.dd.ui.base.BaseFragment
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity
import com.brirovio.dd.ui.videochat.activity.VideoChatActivity
import com.brirovio.dd.ui.videochat.adapter.VideoChatNoticeAdapter
import com.brirovio.dd.ui.widget.EmptyView
import com.brirovio.dd.ui.widget.LinearItemDecoration2
import com.brirovio.dd.ui.widget.TopBarView
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.XStatusBarHelper
import com.brirovio.dd.vm.CallViewModel
import com.brirovio.dd.vm.VideoChatNoticeViewModel

/**
 * 接待通知
 */
class VideoChatNoticeFragment : BaseFragment() {
    /**
     * Both views are set in initViews; reading either before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var topBarView: TopBarView
    private lateinit var rv: RecyclerView

    private val emptyView by lazy { EmptyView(context) }

    /**
     * True for a load started by loadData and false after loadNextPage; mergeNotices reads it to
     * choose between replacing and appending.
     */
    private var isRefreshing = false
    private var currentPage = 0
    private var pageSize = 30
    /**
     * Kept at currentPage * pageSize by loadNextPage; with pageSize 30, page 2 requests offset 60.
     */
    private var requestOffset = 0

    private val viewModel by lazy { ViewModelProviders.of(this).get(VideoChatNoticeViewModel::class.java) }

    private val callViewModel by lazy { ViewModelProviders.of(this).get(CallViewModel::class.java) }

    private val adapter by lazy { VideoChatNoticeAdapter() }

    /**
     * Holds the user last passed to a call, so the inviteLiveData observer can hand it to
     * VideoChatActivity.
     */
    private var inviter: UserInfo? = null

    companion object {

        fun newInstance(): VideoChatNoticeFragment {
            val args = Bundle()
            val fragment = VideoChatNoticeFragment()
            fragment.arguments = args
            return fragment
        }
    }
    override fun getLayoutResId(): Int {
        return R.layout.fragment_video_chat_notice_layout
    }

    /**
     * Requests from the current requestOffset, which starts at 0.
     */
    override fun loadData() {
        isRefreshing = true
        viewModel.loadNotices(requestOffset, pageSize)
    }

    override fun initData(savedInstanceState: Bundle?) {
        adapter.setOnLoadMoreListener { loadNextPage() }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            if (null != item) {
                markNoticeRead(item, position)
                startActivity(UserInfoActivity.createIntent(requireContext(), item.userId))
            }
        }

        // A child view tap marks the notice read, logs NOTICE_INVITE_PV and starts a call with a
        // UserInfo built from the notice, passing its isCanInvited flag.
        adapter.setOnItemChildClickListener { _, _, position ->
            val item = adapter.getItem(position)
            if (null != item) {
                markNoticeRead(item, position)
                Analytics.getInstance().logFirebaseEvent(Event.NOTICE_INVITE_PV)
                callViewModel.callFromFragment(buildInviter(item), this, 0, item.isCanInvited)
            }
        }

        // Each emitted notice list triggers a second request for full entries by user id. Only a
        // successful reply is merged, so a failed reply leaves the list and the load-more state
        // untouched.
        viewModel.getNotices().observe(this) {
            it?.run {
                viewModel.fetchNotices(extractUserIds(it)).observe(this@VideoChatNoticeFragment) { response ->
                    response?.run {
                        if (response.isSuccess) {
                            mergeNotices(it, response.data)
                        }
                    }
                }
            }
        }

        callViewModel.inviteLiveData.observe(this) {
            VideoChatActivity.start(requireContext(), "inviter", 0, inviter, null, it)
        }
    }

    override fun initViews(rootView: View?) {
        rootView?.run {
            rv = findViewById(R.id.rv)
            topBarView = findViewById(R.id.top_bar_view)
        }

        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.addItemDecoration(LinearItemDecoration2(LinearLayoutManager.VERTICAL, DensityUtil.dpToPx(12)))
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(emptyView)

        val layoutParams = topBarView.layoutParams as ViewGroup.MarginLayoutParams
        // Inside FragmentContainerActivity the bar shows a back button and sits below the status
        // bar; anywhere else it has no back button and a fixed 32dp top margin.
        if (activity is FragmentContainerActivity) {
            topBarView.setBackVisible(true)
            layoutParams.topMargin = XStatusBarHelper.getStatusBarHeight()
        } else {
            topBarView.setBackVisible(false)
            layoutParams.topMargin = DensityUtil.dpToPx(32)
        }
    }

    private fun extractUserIds(notices: List<Notice1v1>): ArrayList<Long> {
        val userIds = ArrayList<Long>()
        notices.mapTo(userIds) { it.userId }

        return userIds
    }

    private fun buildInviter(notice: VideoChatNotice): UserInfo {
        UserInfo().apply {
            userBase = notice.userBase
            relation = notice.relation
            // The new object is also stored in the inviter field as a side effect, so the later
            // call screen receives this same object.
            inviter = this
            return this
        }
    }

    /**
     * Keeps the order of notices and pairs each one with the first full entry whose userBase.uid
     * equals its userId; a notice with no match is dropped. The scan is nested, so 30 notices
     * against 30 entries take at most 900 comparisons.
     */
    private fun mergeNotices(notices: List<Notice1v1>, fullNotices: List<VideoChatNotice>) {
        val result = ArrayList<VideoChatNotice>()

        notices.indices.forEach outer@{ i ->
            val notice = notices[i]
            fullNotices.indices.forEach { j ->
                val fullNotice = fullNotices[j]
                if (notice.userId == fullNotice.userBase.uid.toLong()) {
                    result.add(VideoChatNotice().apply {
                        userId = notice.userId
                        time = notice.time
                        expireTime = notice.expireTime
                        isRead = notice.isRead
                        ownUid = notice.ownUid
                        userBase = fullNotice.userBase
                        relation = fullNotice.relation
                        isCanInvited = fullNotice.isCanInvited
                    })
                    // only the first matching entry is used
                    return@outer
                }
            }
        }

        // A refresh replaces the data, and null shows the empty view; a short page turns load-more
        // off. A next-page load appends and completes, or ends load-more when the merged result is
        // empty.
        if (isRefreshing) {
            if (result.isNotEmpty()) {
                adapter.setNewData(result)
                adapter.disableLoadMoreIfNotFullPage()
            } else {
                adapter.setNewData(null)
            }
        } else {
            if (result.isNotEmpty()) {
                adapter.addData(result)
                adapter.loadMoreComplete()
            } else {
                adapter.loadMoreEnd()
            }
        }
    }

    /**
     * Moves forward one page; going from currentPage 0 to 1 gives requestOffset 30.
     */
    private fun loadNextPage() {
        isRefreshing = false
        currentPage += 1
        requestOffset = currentPage * pageSize
        viewModel.loadNotices(requestOffset, pageSize)
    }

    /**
     * The row is updated locally first so the read state shows at once, and then the change is
     * reported through markRead.
     */
    private fun markNoticeRead(notice: VideoChatNotice, position: Int) {
        notice.isRead = true
        adapter.notifyItemChanged(position)
        viewModel.markRead(notice.userId)
    }
}
