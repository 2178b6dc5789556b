/*
 * A lazily loaded tab that lists the admins of a live room and shows a "count /limit" header.
 * `initData` registers with EventBus, reads the live id and admin limit, builds the adapter and
 * gets the view model. `initViews` needs that adapter, so it must run afterwards; it binds the
 * list, sets the empty view and shows a count of 0. `lazyLoad` fetches the list and feeds each
 * non-null response to `showAdmins`. `showAdmins` fills the adapter, updates the header and
 * broadcasts the count in an `AdminChangedEvent`. An incoming `AdminChangeEvent` reruns
 * `lazyLoad`, and `onDestroy` unregisters from EventBus.
 */
package com.brirovio.dd.ui.live.dialog.rank

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.UserRelation
import com.brirovio.dd.event.AdminChangeEvent
import com.brirovio.dd.event.AdminChangedEvent
import com.brirovio.dd.ktex.setHighlightText
import com.brirovio.dd.ui.base.LazyFragment
import com.brirovio.dd.ui.live.LiveHelper
import com.brirovio.dd.ui.live.adapter.rank.LiveAdminAdapter
import com.brirovio.dd.ui.widget.EmptyView
import com.brirovio.dd.vm.LiveViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveAdminFragment : LazyFragment() {

    companion object {
        fun newInstance(liveId:Long, adminLimit: Int): LiveAdminFragment {
            val args = Bundle()
            args.putLong("live_id", liveId)
            args.putInt("admin_limit", adminLimit)

            val fragment = LiveAdminFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_this_contribution_layout
    }

    /**
     * Both stay 0 until `initData` reads the arguments, and a missing key also reads as 0.
     */
    private var liveId:Long = 0
    private var adminLimit:Int = 0

    private lateinit var tvLeft: AppCompatTextView
    private lateinit var tvRight: AppCompatTextView
    private lateinit var rv: RecyclerView
    private lateinit var adapter: LiveAdminAdapter
    private lateinit var liveViewModel: LiveViewModel

    private fun showAdmins(response: BaseResponse<List<UserRelation>?>) {
        var admins: List<UserRelation>?
        if (!response.isSuccess) {
            adapter.setNewData(null)
            return
        }
        admins = response.data
        var count = 0
        // Null data and an empty list are handled alike: count stays 0 and the adapter receives
        // null.
        if (admins != null && admins.isNotEmpty()) {
            adapter.setNewData(admins)
            count = admins.size
        } else {
            adapter.setNewData(null)
        }

        updateTitleCount(count)
        // For example, three admins post `AdminChangedEvent(3)`; empty or null data posts 0.
        EventBus.getDefault().post(AdminChangedEvent(count))
    }

    override fun initData(savedInstanceState: Bundle?) {
        // This registration is balanced by the unregister in `onDestroy`.
        EventBus.getDefault().register(this)

        arguments?.let {
            liveId = it.getLong("live_id")
            adminLimit = it.getInt("admin_limit")
        }
        adapter = LiveAdminAdapter()
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.run {
                // The profile dialog is opened with the room id and the clicked user's uid and
                // `isMystery` flag, hosted by this fragment.
                LiveHelper.showProfileDialogInFragment(liveId, this.user.uid, this.user.isMystery,this@LiveAdminFragment)
            }
        }
        // The view model is scoped to this fragment.
        liveViewModel = ViewModelProviders.of(this).get(LiveViewModel::class.java)
    }

    override fun initViews(v: View?) {
        v?.run {
            tvLeft = findViewById(R.id.tv_left)
            tvRight = findViewById(R.id.tv_right)
            rv = findViewById(R.id.rv)
        }
        rv.layoutManager = LinearLayoutManager(context)
        // `adapter` is created in `initData`, so that call must come first or this lateinit access
        // throws.
        adapter.bindToRecyclerView(rv)

        val emptyView = EmptyView(context)
        emptyView.setImg(R.drawable.ic_black_empty)
        emptyView.setTips2(R.string.empty_admin)
        emptyView.setTips1Visible(false)
        adapter.setEmptyView(emptyView)

        tvLeft.text = getString(R.string.admin_list)
        tvLeft.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        // Shows "0 /limit" until the first successful load replaces it.
        updateTitleCount(0)
    }

    override fun lazyLoad() {
        // Requests the list for `liveId`, passing 0 and `adminLimit`; null emissions are skipped.
        liveViewModel.fetchAdminList(liveId, 0, adminLimit).observe(
            this, Observer {
                it?.let {
                    showAdmins(it)
                }
            })
    }

    private fun updateTitleCount(size: Int) {
        // With size 2 and limit 5 the text is "2 /5", with the "2" highlighted in yellow.
        setHighlightText(
            tvRight,
            "$size /$adminLimit",
            "$size",
            Color.parseColor("#FFD329")
        )
    }

    /**
     * Handled on the main thread, so the reload touches views safely, and it runs whenever any
     * sender posts `AdminChangeEvent`.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun adminChange(event: AdminChangeEvent) {
        // 管理员变更后重新加载列表
        lazyLoad()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
