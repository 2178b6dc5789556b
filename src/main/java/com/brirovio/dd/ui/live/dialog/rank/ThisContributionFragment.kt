/*
 * Shows a paged list of contributors to the live identified by liveId, using a load-more adapter.
 * lazyLoad fetches the first page, and the adapter's load-more callback advances page and offset
 * before fetching again. Every non-null result goes to applySuccess or applyFailure, which use
 * page == 0 to tell the first page from later ones. Tapping a row opens either the user's page or
 * a profile dialog, depending on the row and on LivePushActivity.liveStarted. The views, adapter
 * and view model are nullable, so their safe calls do nothing before initData or initViews has set
 * them.
 */
package com.brirovio.dd.ui.live.dialog.rank

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.GiftRank
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.base.LazyFragment
import com.brirovio.dd.ui.live.activity.LivePushActivity
import com.brirovio.dd.ui.live.adapter.rank.ThisContributionAdapter
import com.brirovio.dd.ui.live.dialog.ProfileDialog
import com.brirovio.dd.ui.widget.EmptyView
import com.brirovio.dd.vm.GiftViewModel

class ThisContributionFragment : LazyFragment() {

  private var liveId = 0L
  private var recyclerView: RecyclerView? = null
  private var titleView: AppCompatTextView? = null
  private var adapter: ThisContributionAdapter? = null
  private var giftViewModel: GiftViewModel? = null
  private var page = 0
  private var offset = 0
  private var pageSize = 30

  private val emptyViewLazy = lazy {
    EmptyView(context).apply {
      setImg(R.drawable.ic_black_empty)
    }
  }

  companion object {
    fun newInstance(
      liveId: Long
    ): ThisContributionFragment {
      val args = Bundle().apply {
        putLong("live_id", liveId)
      }
      return ThisContributionFragment().apply {
        arguments = args
      }
    }
  }

  override fun getLayoutResId(): Int {
    return R.layout.fragment_this_contribution_layout
  }

  /**
   * The view model call takes pageSize before offset. Each call observes a fresh LiveData with
   * this fragment as the owner, and null emissions are ignored.
   */
  private fun fetchData() {
    giftViewModel?.fetchCurrentContributors(liveId, pageSize, offset)?.observe(this){
       it?.let{
         if (it.isSuccess) {
            applySuccess(it)
         } else {
           applyFailure()
         }
       }
    }
  }

  private fun getEmptyView() = emptyViewLazy.value

  /**
   * No header is used here: the whole first page, up to 30 ranks, goes straight into the list. The
   * page counter, not a refresh flag, decides whether rows replace or append.
   */
  private fun applySuccess(response: BaseResponse<List<GiftRank>>) {
    val gifts = response.data
    if (page == 0) {
      if (gifts != null && gifts.isNotEmpty()) {
        adapter?.setNewData(gifts)
        adapter?.disableLoadMoreIfNotFullPage()
      } else {
        adapter?.setEmptyView(getEmptyView())
        adapter?.setNewData(null)
      }
    } else {
      if (gifts != null && gifts.isNotEmpty()) {
        adapter?.addData(gifts)
        adapter?.loadMoreComplete()
      } else {
        adapter?.loadMoreEnd()
      }
    }
  }

  private fun applyFailure(){
    if (page == 0) {
      adapter?.setEmptyView(getEmptyView())
      adapter?.setNewData(null)
    } else {
      // Stepping back makes the retry recompute the failed offset: if page 1 fails, page returns
      // to 0, and the next load-more fetches offset 30 again.
      page--
      adapter?.loadMoreFail()
    }
  }

  private fun onLoadMore() {
    loadNextPage()
  }

  private fun onItemClick(adapter: ThisContributionAdapter, position: Int) {
    adapter.getItem(position)?.let {

      // Rows of mystery users do nothing on tap. Otherwise, if LivePushActivity.liveStarted is
      // false and the rank has a live, the anchor page opens. In every other case, a profile
      // dialog for this liveId opens.
      if (!it.user.isMystery) {
           if (!LivePushActivity.liveStarted && it.live != null) {
              openUserPage(it)
           } else {
             showProfileDialog(it)
           }
      }
    }
  }

  private fun openUserPage(rank: GiftRank){
    rank.user?.let{
      PageRouter.openLiveAnchor(context, this, it.uid)
    }
  }

  /**
   * The dialog is shown in the child fragment manager under the tag profile_dialog.
   */
  private fun showProfileDialog(rank: GiftRank){
    rank.user?.let{
      ProfileDialog.newInstance(liveId,
        it.uid).show(childFragmentManager, "profile_dialog")
    }
  }

  /**
   * Only liveId is read, and only from arguments. The args parameter is not used, and with no
   * arguments liveId stays 0.
   */
  override fun initData(args: Bundle?) {
    arguments?.let {
      liveId = it.getLong("live_id")
    }

    giftViewModel = ViewModelProviders.of(this)[GiftViewModel::class.java]

    adapter = ThisContributionAdapter()

    adapter?.let{
      it.setOnLoadMoreListener { onLoadMore() }
      it.setOnItemClickListener { _, _, position -> onItemClick(it, position) }
    }

  }

  override fun initViews(contentView: View?) {
    recyclerView = contentView?.findViewById(R.id.rv)
    titleView = contentView?.findViewById(R.id.tv_left)

    titleView?.text = getString(R.string.this_live_boardcast)
    recyclerView?.layoutManager = LinearLayoutManager(context)
    adapter?.bindToRecyclerView(recyclerView)
  }

  override fun lazyLoad() {
      fetchData()
  }


  /**
   * With pageSize 30, page 1 gives offset 30 and page 2 gives offset 60.
   */
  private fun loadNextPage() {
    ++page
    offset = page * pageSize
    fetchData()
  }
}
