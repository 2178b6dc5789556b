/*
 * Shows video chats in a two-column grid with a game entry card, and starts calls from it.
 * loadData first fetches the avatar list for the match count, then fetches a page of chats that
 * updateChatList either swaps in on refresh or appends on load-more. Tapping a call button stores
 * the chosen chat in selectedVideoChat and asks CallViewModel to place a call. The resulting call
 * id arrives through callerLiveData, whose observer opens VideoChatActivity for that stored chat.
 * The game center URL arrives separately as a sticky AppConfs event.
 */
package com.brirovio.dd.ui.home.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.Anchor
import com.brirovio.dd.data.model.AppConfs
import com.brirovio.dd.data.model.Relation
import com.brirovio.dd.data.model.UserInfo
import com.brirovio.dd.data.model.VideoChatData
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.data.repository.VideoChatTipRepo
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.home.adapter.BaseLiveAdapter
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity
import com.brirovio.dd.ui.videochat.activity.VideoChatActivity
import com.brirovio.dd.ui.videochat.adapter.VideoChatListAdapter
import com.brirovio.dd.ui.webview.WebViewActivity
import com.brirovio.dd.util.LiveUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.CallViewModel
import com.brirovio.dd.vm.RelationViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoChatListFragment : BaseLiveFragment() {
    companion object {
        fun newInstance(): VideoChatListFragment {
            return VideoChatListFragment().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * Internal so ShowVideoChatTipDialogListener can reach it; created on first access.
     */
    internal val videoChatTipRepo by lazy { VideoChatTipRepo() }

    /**
     * Filled by handleAppConfs; while null or blank, the game center click opens the lucky
     * roulette page instead.
     */
    private var gameCenterUrl: String? = null
    /**
     * Taken from a successful avatar list response and shown on the game entry card; it stays 0
     * until such a response arrives.
     */
    private var matchCount = 0

    /**
     * Set by startCall so the callerLiveData observer knows which chat a call id belongs to; while
     * null, no call screen is opened.
     */
    private var selectedVideoChat: VideoChatData? = null

    private lateinit var callViewModel: CallViewModel
    private lateinit var relationViewModel: RelationViewModel

    private lateinit var videoChatAdapter: VideoChatListAdapter<MultiItemEntity>

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        callViewModel = ViewModelProviders.of(this).get(CallViewModel::class.java)
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel::class.java)
        // Throws ClassCastException unless adapter is a VideoChatListAdapter, the type
        // createAdapter returns.
        videoChatAdapter = adapter as VideoChatListAdapter<MultiItemEntity>
        videoChatAdapter.setEnterCenterListener(object : VideoChatListAdapter.IOnEnterCenterListener {
            override fun onMatchClick() {
                VideoChatActivity.startMatch(requireContext())
            }

            override fun onGameCenterClick() {
                val url = gameCenterUrl
                if (url.isNullOrBlank()) {
                    startActivity(WebViewActivity.createIntent(context, PageRouter.appendUserParams(UrlManager.getInstance().luckyRouletteUrl, "")))
                } else {
                    PageRouter.routeUrlFromFragment(this@VideoChatListFragment, url)
                }
            }
        })

        // callId!! throws if a null id is posted.
        callViewModel.callerLiveData.observe(this, Observer { callId ->
            selectedVideoChat?.let { videoChat ->
                VideoChatActivity.start(requireContext(), callId!!, 0, createUserInfo(videoChat))
            }
        })

        // Each blocked uid observes a new LiveData from blackUser; only on success is
        // UserManager's black id list updated and then cached, in that order.
        callViewModel.blockedUid.observe(this, Observer { uid ->
            relationViewModel.blackUser(false, uid!!).observe(this, Observer { response ->
                if (response?.isSuccess == true) {
                    UserManager.getInstance().updateBlackIds(false, uid)
                    relationViewModel.cacheBlackIds()
                }
            })
        })
    }

    override fun lazyLoad() {
        super.lazyLoad()
    }

    override fun createAdapter(): VideoChatListAdapter<MultiItemEntity> {
        return VideoChatListAdapter()
    }

    override fun createLayoutManager(): GridLayoutManager {
        return GridLayoutManager(context, 2)
    }

    override fun loadData(isRefresh: Boolean) {
        // The chat page is requested only after the avatar list succeeds, so a failed avatar call
        // never reaches updateChatList.
        callViewModel.getAvatarList().observe(this, Observer { response ->
            response?.let {
                if (it.isSuccess) {
                    matchCount = it.data.count
                    callViewModel.fetchVideoChatList(loadOffset, pageSize).observe(this, Observer { listResponse ->
                        listResponse?.let { videoChatList -> updateChatList(isRefresh, videoChatList) }
                    })
                }
            }
        })
    }

    /**
     * The relation is always marked as followed, whatever the real relation is; the same UserInfo
     * shape is used to place the call and to open VideoChatActivity.
     */
    private fun createUserInfo(videoChatData: VideoChatData): UserInfo {
        val userInfo = UserInfo()
        userInfo.userBase = videoChatData.user
        val relation = Relation()
        relation.setFollow(true)
        userInfo.relation = relation
        return userInfo
    }

    private fun updateChatList(isRefresh: Boolean, response: BaseResponse<List<VideoChatData>>) {
        // Cleared before any branching, so success and failure alike stop the refresh spinner.
        mRefreshSl.isRefreshing = false
        val videoChatList = response.data
        if (response.isSuccess) {
            if (isRefresh) {
                // A non-empty refresh clears the empty view's children, replaces the data and adds
                // the game card. An empty or null list shows the empty view with no items.
                if (!videoChatList.isNullOrEmpty()) {
                    val emptyView = adapter.emptyView
                    if (emptyView != null) {
                        (emptyView as ViewGroup).removeAllViews()
                    }
                    adapter.setNewData(videoChatList)
                    // Runs after setNewData so the card lands at index 1 of the new list rather
                    // than the old one.
                    addGameEnterItem()
                    adapter.disableLoadMoreIfNotFullPage()
                } else {
                    adapter.setEmptyView(emptyView)
                    adapter.setNewData(null)
                }
            } else {
                // On load-more, LiveUtil.removeCommonVideoChats gets the shown items and the new
                // page before the page is appended. An empty page ends load-more.
                if (!videoChatList.isNullOrEmpty()) {
                    LiveUtil.removeCommonVideoChats(videoChatAdapter.data as List<VideoChatData>, videoChatList)
                    videoChatAdapter.addData(videoChatList)
                    videoChatAdapter.loadMoreComplete()
                } else {
                    videoChatAdapter.loadMoreEnd()
                }
            }
        } else {
            // Failures on both refresh and load-more show the empty view and a toast; a failed
            // load-more is reported to the adapter.
            if (!isRefresh) {
                pageIndex--
                videoChatAdapter.loadMoreFail()
            }
            adapter.setEmptyView(emptyView)
            ToastUtil.showShortToast(response.localizedMessage)
        }
    }

    // Inserts the game entry card as the second item of the list
    private fun addGameEnterItem() {
        val gameEnterData = VideoChatListAdapter.GameEnterData()
        // Uses the count from this load's avatar list response.
        gameEnterData.count = matchCount
        (adapter as VideoChatListAdapter<MultiItemEntity>).addItem(1, gameEnterData)
    }

    override fun onAnchorClick(view: View?, position: Int) {
        // Positions include the game card, so only VideoChatData items open the profile, tagged
        // "CALL_LIST".
        val item = videoChatAdapter.data[position]
        if (item is VideoChatData) {
            requireContext().startActivity(UserInfoActivity.createIntent(requireContext(), (item as VideoChatData).user.uid, "CALL_LIST"))
        }
    }

    override fun onAnchorLongClick(view: View?, position: Int): Boolean {
        // Consumes the long press without doing anything.
        return true
    }

    override fun getAnchors(): List<Anchor> {
        // A new empty list on every call.
        return ArrayList()
    }

    override fun dispatchChildClick(vhAdapter: BaseLiveAdapter<*, *>?, view: View?, position: Int) {
        if (view != null) {
            when (view.id) {
                R.id.iv_call -> {
                    // Throws ClassCastException if the item at position is not VideoChatData.
                    val videoChat = adapter.data.get(position) as VideoChatData
                    startCall(videoChat)
                }
            }
        }
    }

    private fun startCall(videoChat: VideoChatData) {
        // Must be stored before the call is placed, because the callerLiveData observer reads it
        // to build the UserInfo.
        selectedVideoChat = videoChat
        callViewModel.callFromFragment(createUserInfo(videoChat), this, 0)
    }

    /**
     * Being sticky, it also receives the last AppConfs posted before registration; MAIN_ORDERED
     * queues delivery on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    fun handleAppConfs(config: AppConfs) {
        gameCenterUrl = config.gameCenterUrl
    }
}
