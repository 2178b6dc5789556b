/*
 * Shows a live room's audience as a paged list in a RecyclerView, loading pages by offset from
 * LiveViewModel. lazyLoad resets the paging state and asks for the first page as a refresh. The
 * adapter's load-more callback asks for each later page. Both paths end in fetchAudiences, whose
 * observer either replaces the list, appends to it, ends load-more, or shows the empty or
 * network-error view. The adapter is created in initData and bound in initViews, so if initViews
 * ran first the binding call would be skipped. BlackEvent posts from EventBus remove rows, and
 * tapping a row opens that user's profile dialog.
 */
package com.brirovio.dd.ui.live.dialog.rank

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.event.BlackEvent
import com.brirovio.dd.ui.base.LazyFragment
import com.brirovio.dd.ui.live.LiveHelper
import com.brirovio.dd.ui.live.adapter.rank.LiveAudienceAdapter
import com.brirovio.dd.ui.widget.EmptyView
import com.brirovio.dd.ui.widget.NetErrorView
import com.brirovio.dd.vm.LiveViewModel
import com.brirovio.dd.vm.RelationViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 观众排行榜
 */
class LiveAudienceFragment : LazyFragment() {
    /**
     * Zero-based index of the last requested page; offset is derived from it as page * pageSize.
     */
    private var page = 0
    private var liveId = 0L

    private var adapter: LiveAudienceAdapter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Start index sent to fetchAudiences; with pageSize 30, page 2 requests offset 60.
     */
    private var offset = 0
    private var relationViewModel: RelationViewModel? = null
    private var liveViewModel: LiveViewModel? = null
    private var pageSize = 30

    companion object {
        /**
         * Puts the live id under "live_id", which initData reads back; a fragment built without
         * these arguments keeps liveId at 0.
         */
        fun newInstance(liveId: Long): LiveAudienceFragment {
            val fragment = LiveAudienceFragment()
            val args = Bundle()
            args.putLong("live_id", liveId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_live_audience_layout

    override fun initData(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        arguments?.let {
            liveId = it.getLong("live_id")
        }
        adapter = LiveAudienceAdapter()
        adapter?.setOnLoadMoreListener { loadNextPage() }
        adapter?.setOnItemClickListener { _, _, position ->
            adapter?.getItem(position)?.let {
                // Opens the profile dialog for the tapped row's user, passing the room id and the
                // user's isMystery flag.
                LiveHelper.showProfileDialogInFragment(liveId, it.user.uid, it.user.isMystery, this)
            }
        }
        liveViewModel = ViewModelProviders.of(this).get(LiveViewModel::class.java)
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel::class.java)
    }

    override fun initViews(view: View?) {
        recyclerView = view?.findViewById(R.id.rv)
        recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        recyclerView?.setHasFixedSize(true)
        adapter?.bindToRecyclerView(recyclerView)
    }

    /**
     * Resets all paging state, so a retry from the empty or error view starts again at offset 0
     * instead of continuing from the last page.
     */
    override fun lazyLoad() {
        page = 0
        offset = 0
        pageSize = 30
        fetchAudiences(true)
    }

    /**
     * Built on first use and then reused; its refresh action reruns lazyLoad.
     */
    private val emptyView : EmptyView by lazy {
        EmptyView(context).apply {
            setImg(R.drawable.ic_black_empty)
            setOnRefreshListener { lazyLoad() }
        }
    }

    private val netErrorView : NetErrorView by lazy {
        NetErrorView(context).apply {
            setOnRefreshListener { lazyLoad() }
        }
    }

    private fun fetchAudiences(refresh : Boolean) {
        // Each call observes a new LiveData from fetchAudiences; a null value is skipped.
        liveViewModel?.fetchAudiences(liveId, offset, pageSize)?.observe(this, Observer { it?: return@Observer
            if (it.isSuccess()) {
                val audiences = it.data
                if (refresh) {
                    // A non-empty first page replaces the list, and load-more is turned off when
                    // that page does not fill the list.
                    if (!audiences.isNullOrEmpty()) {
                        adapter?.setNewData(audiences)
                        adapter?.disableLoadMoreIfNotFullPage()
                    } else {
                        // The empty view is set before the data is cleared, so the adapter shows
                        // it in place of the rows.
                        adapter?.setEmptyView(emptyView)
                        adapter?.setNewData(null)
                    }
                } else {
                    // A non-empty later page is appended and load-more is re-armed; an empty page
                    // marks the end of the list.
                    if (!audiences.isNullOrEmpty()) {
                        adapter?.addData(audiences)
                        adapter?.loadMoreComplete()
                    } else {
                        adapter?.loadMoreEnd()
                    }
                }
            } else {
                // A failed first page shows the network-error view. A failed later page rolls page
                // back, so the next loadNextPage asks for the same offset again.
                if (refresh) {
                    adapter?.setEmptyView(netErrorView)
                    adapter?.setNewData(null)
                } else {
                    page--
                    adapter?.loadMoreFail()
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBlack(event: BlackEvent) {
        // The user named by the event is removed from the list.
        adapter?.removeByUid(event.uid)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in initData, so no BlackEvent reaches this fragment after
        // its view is gone.
        EventBus.getDefault().unregister(this)
    }

    private fun loadNextPage() {
        // Advances the page and then recomputes offset; going from page 0 to page 1 gives offset
        // 30.
        page++
        offset = page * pageSize
        fetchAudiences(false)
    }
}
