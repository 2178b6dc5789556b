/*
 * Shows a paged gift-contribution ranking for one tid and rank period, with the first three
 * entries in a header view and the rest in a load-more list. lazyLoad starts a refresh fetch. Each
 * later page comes from the adapter's load-more callback through loadNextPage, which advances page
 * and offset before fetching. Every fetch observes the view model's result and hands non-null
 * responses to renderResult, which adds the header on refresh and then routes to applyData or
 * showEmptyOrLoadFail. initData must run before initViews, because it creates the adapter that
 * initViews binds to the RecyclerView.
 */
package com.brirovio.dd.ui.live.dialog.rank

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.GiftRank
import com.brirovio.dd.data.model.RankPeriod
import com.brirovio.dd.ui.base.LazyFragment
import com.brirovio.dd.ui.live.LiveHelper
import com.brirovio.dd.ui.live.adapter.rank.LiveSubContributionAdapter
import com.brirovio.dd.ui.widget.EmptyView
import com.brirovio.dd.vm.GiftViewModel

class LiveSubContributionFragment : LazyFragment() {

  private var liveId = 0L
  private var tid = 0L
  private var isAnchor = false
  private var rankPeriod: RankPeriod? = null
  private lateinit var adapter: LiveSubContributionAdapter
  private lateinit var rv: RecyclerView
  private lateinit var giftViewModel: GiftViewModel
  /**
   * Counts load-more pages from zero. It is stepped back when a load-more fails.
   */
  private var page = 0
  private var offset = 0
  private var pageSize = 30
  private var headerView: LiveRankTopHeaderView<GiftRank>? = null

  /**
   * Built only on first use, so a list that never comes back empty never creates the view, and
   * later calls reuse the same instance.
   */
  private val emptyViewLazy = lazy {
    EmptyView(context).apply {
      setImg(R.drawable.ic_black_empty)
    }
  }

  companion object {

    /**
     * Stores the values under the same keys that initData and onSaveInstanceState use, with the
     * period stored by its enum name.
     */
    fun newInstance(
      liveId: Long,
      tid: Long,
      isAnchor: Boolean,
      rankPeriod: RankPeriod
    ): LiveSubContributionFragment {
      val args = Bundle().apply {
        putLong("live_id", liveId)
        putLong("tid", tid)
        putBoolean("is_anchor", isAnchor)
        putString("rank_period", rankPeriod.name)
      }
      return LiveSubContributionFragment().apply {
        arguments = args
      }
    }
  }

  override fun getLayoutResId(): Int = R.layout.fragment_live_sub_contribution_layout

  /**
   * Each call gets a new LiveData from the view model and observes it with this fragment as the
   * lifecycle owner. Null emissions are ignored.
   */
  private fun fetchData(refresh : Boolean) {
    val data = giftViewModel.fetchReceivedGiftRanks("",
      tid,rankPeriod, offset, pageSize)
    data.observe(this) {
      if (it != null) {
        renderResult(refresh, it)
      }
    }
  }

  private fun getEmptyView() = emptyViewLazy.value

  /**
   * On load-more, a non-empty page is appended and the loading state cleared, while a null or
   * empty page tells the adapter there is nothing further.
   */
  private fun applyData(isRefresh: Boolean, response: BaseResponse<List<GiftRank>>) {
    val gifts = response.data
    if (isRefresh) {
      if (gifts != null && gifts.isNotEmpty()) {
        val size = gifts.size
        // The top three go into the header, the rest into the list
        if (size > 3) {
          headerView?.setRanks(gifts.subList(0, 3))
          adapter.setNewData(gifts.subList(3, size))
          adapter.disableLoadMoreIfNotFullPage()
        } else {
          headerView?.setRanks(gifts)
          adapter.setNewData(null)
        }
      } else {
        adapter.setEmptyView(getEmptyView())
        adapter.setNewData(null)
      }
    } else {
      if (gifts != null && gifts.isNotEmpty()) {
        adapter.addData(gifts)
        adapter.loadMoreComplete()
      } else {
        adapter.loadMoreEnd()
      }
    }
  }

  private fun showEmptyOrLoadFail(isRefresh : Boolean){
    if (isRefresh) {
      adapter.setEmptyView(getEmptyView())
      adapter.setNewData(null)
    } else {
      // Stepping back lets the next retry recompute the same offset: if page 2 fails, page returns
      // to 1, and the next loadNextPage asks for offset 60 again.
      page--
      adapter.loadMoreFail()
    }
  }

  private fun renderResult(isRefresh: Boolean, response: BaseResponse<List<GiftRank>>) {
     if (isRefresh) {
       // The double check keeps the header from being added a second time when later refreshes
       // come back.
       if(adapter.headerLayoutCount == 0 && headerView == null) {
         headerView = LiveRankTopHeaderView(requireContext())
         headerView?.listener = object : LiveRankTopHeaderView.IOnHeaderClickListener<GiftRank>{
           override fun onHeaderClick(data: GiftRank) {
             // Tapping a header entry opens the same profile dialog as tapping a list row.
             LiveHelper.showProfileDialogInFragment(
               liveId,
               data.user.uid,
               data.user.isMystery,
               this@LiveSubContributionFragment
             )
           }
         }
         adapter.addHeaderView(headerView)
       }
    }

    if (response.isSuccess) {
      applyData(isRefresh, response)
    } else {
      showEmptyOrLoadFail(isRefresh)
    }
  }

  private fun onLoadMore() {
    loadNextPage()
  }

  private fun onItemClick(adapter: LiveSubContributionAdapter, position: Int) {
    adapter.getItem(position)?.let{
      LiveHelper.showProfileDialogInFragment(
        liveId,
        it.user.uid,
        it.user.isMystery,
         this)
    }
  }

  override fun initData(args: Bundle?) {
    arguments?.let {
        liveId = it.getLong("live_id")
        tid = it.getLong("tid")
        isAnchor = it.getBoolean("is_anchor")
        // Arguments are read first, then a saved-state bundle passed as args overrides them. A
        // missing or null period name falls back to DAILY, and a name that is not a RankPeriod
        // constant makes valueOf throw.
        rankPeriod = RankPeriod.valueOf(it.getString("rank_period", "DAILY"))
    }

    args?.let {
      liveId = it.getLong("live_id")
      tid = it.getLong("tid")
      isAnchor = it.getBoolean("is_anchor")
      rankPeriod = RankPeriod.valueOf(it.getString("rank_period", "DAILY"))
    }

    adapter = LiveSubContributionAdapter()
    adapter.setOnLoadMoreListener { onLoadMore() }
    adapter.setOnItemClickListener { _, _, position -> onItemClick(adapter, position) }

    giftViewModel = ViewModelProviders.of(this)[GiftViewModel::class.java]
  }

  override fun initViews(contentView: View?) {
    if (contentView != null) {
      rv = contentView.findViewById(R.id.rv)
    }
    rv.layoutManager = LinearLayoutManager(context)

    adapter.bindToRecyclerView(rv)

  }

  override fun lazyLoad() {
       fetchData(true)
  }

  /**
   * Writes the same keys as newInstance so initData can restore them from args. A null period is
   * written as null and read back as DAILY.
   */
  override fun onSaveInstanceState(outState: Bundle) {
     super.onSaveInstanceState(outState)

     outState.putLong("live_id", liveId)
     outState.putLong("tid", tid)
     outState.putBoolean("is_anchor", isAnchor)
     outState.putString("rank_period", rankPeriod?.name)
  }

  /**
   * The increment comes before the offset, so the first load-more fetches page 1 from offset 30.
   */
  private fun loadNextPage() {
    ++page
    offset = page * pageSize
    fetchData(false)
  }
}
