/*
 * Shows the 1v1 video chat list in a one-page ViewPager with a sliding tab strip, along with
 * toolbar buttons for video chat settings, search and a notice inbox. initData builds the title
 * array, the page list and the adapter, and starts watching the unread notice count. initViews
 * needs initData to have run first, because it reads adapter and title; it then binds the views
 * and wires the pager, tab and click listeners. loadData shows the notice button only when the
 * user is a host, and in that case requests the unread count.
 */
package com.brirovio.dd.ui.home.fragment

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.brirovio.dd.R
import com.brirovio.dd.analytics.Analytics
import com.brirovio.dd.analytics.Event
import com.brirovio.dd.data.model.manager.UnreadCountNoticeLiveData
import com.brirovio.dd.data.repository.Notice1v1Repo
import com.brirovio.dd.ktex.setTypeface
import com.brirovio.dd.ui.FragmentContainerActivity
import com.brirovio.dd.ui.base.BaseFragment
import com.brirovio.dd.ui.home.activity.SearchActivity
import com.brirovio.dd.ui.home.adapter.HomeTabAdapter
import com.brirovio.dd.ui.videochat.activity.VideoChatSettingActivity
import com.brirovio.dd.ui.widget.textview.GilroyHeavyItalicTextView
import com.brirovio.dd.util.XStatusBarHelper
import com.brirovio.dd.vm.UserViewModel
import com.brirovio.dd.vm.VideoChatNoticeViewModel

class LikeFragment : BaseFragment() {

    //视频通话设置
    private lateinit var ivVideoChatSetting: AppCompatImageView

    //视频通话通知
    private lateinit var ivVideoChatNotice: AppCompatImageView
    /**
     * Made visible in loadData only for hosts; nothing in this class hides it again.
     */
    private lateinit var flNoticeContainer: FrameLayout
    /**
     * Unread dot, toggled by the UnreadCountNoticeLiveData observer registered in initData.
     */
    private lateinit var noticeUnreadView: View

    private lateinit var ivSearch: AppCompatImageView
    private lateinit var pager: ViewPager
    private lateinit var viewStateBar: View
    private lateinit var slTab: SlidingTabLayout

    /**
     * title and fragments are parallel lists with one title per page, and title.size also sets the
     * pager's offscreen limit.
     */
    private lateinit var title: Array<String>
    private lateinit var fragments: ArrayList<BaseLiveFragment>
    private lateinit var adapter: HomeTabAdapter

    /**
     * Scoped to this fragment through ViewModelProviders.of(this) and created on first access.
     */
    private val videoChatNoticeViewModel: VideoChatNoticeViewModel by lazy {
        ViewModelProviders.of(
            this,
        ).get(VideoChatNoticeViewModel::class.java)
    }
    private val userViewModel: UserViewModel by lazy {
        ViewModelProviders.of(this).get(UserViewModel::class.java)
    }
    /**
     * Used only to check and record whether the notice page-view analytics event has been logged.
     */
    private val noticeRepo: Notice1v1Repo by lazy {
        Notice1v1Repo()
    }

    companion object {}

    override fun getLayoutResId(): Int {
        return R.layout.fragment_like_layout
    }

    override fun initData(saveInstanceState: Bundle?) {
        // A single title, so fragments must hold exactly one page in the same order.
        title = arrayOf(getString(R.string._1v1))
        fragments = ArrayList()
        fragments.add(VideoChatListFragment.newInstance())
        adapter = HomeTabAdapter(childFragmentManager, title, fragments)

        //未读
        UnreadCountNoticeLiveData.observe(this, {
            // Any count above zero shows the dot, and zero or below hides it; the callback writes
            // a view bound in initViews, so it needs initViews to have run before the first value
            // arrives.
            noticeUnreadView.visibility = if (it > 0) VISIBLE else GONE
        })
    }

    override fun initViews(rootView: View?) {
        // A null rootView leaves every view property unassigned, and the lines below would then
        // throw on first access.
        rootView?.let {
            viewStateBar = it.findViewById(R.id.view_top_bar)
            slTab = it.findViewById(R.id.sl_tab)
            ivVideoChatSetting = it.findViewById(R.id.iv_video_chat_setting)
            flNoticeContainer = it.findViewById(R.id.fl_notice_container)
            ivVideoChatNotice = it.findViewById(R.id.iv_video_chat_notice)
            noticeUnreadView = it.findViewById(R.id.notice_unread_view)
            ivSearch = it.findViewById(R.id.iv_search)
            pager = it.findViewById(R.id.pager)
        }

        XStatusBarHelper.applyStatusBarMargin(context, viewStateBar)
        pager.adapter = adapter
        // Equals the page count, so every page stays alive; with one title the limit is 1.
        pager.offscreenPageLimit = title.size
        slTab.setTypeface(GilroyHeavyItalicTextView.gilroyHeavyItalicTypeface)
        // The adapter is set before this call because the tab strip builds its tabs from the
        // pager's adapter.
        slTab.setViewPager(pager)
        slTab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
            }

            // Reselecting a tab applies the same rule as onPageSelected; INVISIBLE keeps the
            // icon's layout space so the toolbar does not shift.
            override fun onTabReselect(position: Int) {
                ivVideoChatSetting.visibility =
                    if (position == 0) VISIBLE else View.INVISIBLE
            }
        })

        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Only page 0 shows the settings icon; with one page the position is always 0.
            override fun onPageSelected(position: Int) {
                ivVideoChatSetting.visibility =
                    if (position == 0) VISIBLE else View.INVISIBLE
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

        ivVideoChatSetting.setOnClickListener { VideoChatSettingActivity.start(requireContext()) }
        ivSearch.setOnClickListener {
            startActivity(Intent(activity, SearchActivity::class.java))
        }
        // Both icons get the same tint color.
        ivVideoChatSetting.imageTintList =
            ColorStateList.valueOf(resources.getColor(R.color.c_232129_FFFFFF))
        ivSearch.imageTintList =
            ColorStateList.valueOf(resources.getColor(R.color.c_232129_FFFFFF))

        //视频通话通知
        ivVideoChatNotice.setOnClickListener {
            // Opens the notice screen on every click, but logs the analytics event only while the
            // repo has no record of an earlier log.
            FragmentContainerActivity.start(requireContext(), FragmentContainerActivity.FragmentType.NOTICE_1V1)
            if (!noticeRepo.isAnalytics()) {
                Analytics.getInstance().logFirebaseEvent(Event.NOTICE_UV)
                noticeRepo.recordAnalytics()
            }
        }
    }

    override fun loadData() {
        //仅主播显示通知
        userViewModel.loadHostStatus().observe(this, {
            // Requires both a successful response and a host flag; a failure or a non-host leaves
            // the container as it was and skips the unread fetch.
            if (it?.isSuccess == true && it.data.isHost) {
                flNoticeContainer.visibility = VISIBLE
                videoChatNoticeViewModel.fetchUnreadCount()

            }
        })
    }
}
