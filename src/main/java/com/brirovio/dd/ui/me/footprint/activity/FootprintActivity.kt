/*
 * Shows the visitors recorded in local footprint records as a paged list with pull-to-refresh,
 * load-more and a clear action. A call to loadAsync with the current offset and page size makes
 * FootprintViewModel emit local records (uid and visit time). Each emission makes the activity
 * fetch server details for those uids. The response gets the local visit times copied onto it, and
 * then either replaces the adapter's data or is appended to it. pageIndex and offset are shared by
 * load-more, refresh and clearing, and pageIndex at emission time decides whether results replace
 * or extend the list.
 */
package com.brirovio.dd.ui.me.footprint.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brirovio.dd.R
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.Footprint
import com.brirovio.dd.data.model.LocalFootprint
import com.brirovio.dd.data.model.Relation
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.me.footprint.adapter.FootprintAdapter
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity
import com.brirovio.dd.ui.widget.ConfirmDialog2
import com.brirovio.dd.ui.widget.EmptyView
import com.brirovio.dd.util.FragmentUtil
import com.brirovio.dd.util.LogUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.util.XStatusBarHelper
import com.brirovio.dd.vm.FootprintViewModel
import com.brirovio.dd.vm.RelationViewModel

class FootprintActivity : BaseActivity() {
  private val viewStatusBar: View by bindView(R.id.view_status_bar)
  private val backImg: AppCompatImageView by bindView(R.id.back_img)
  private val icDel: AppCompatImageView by bindView(R.id.ic_del)
  private val refreshLayout: SwipeRefreshLayout by bindView(R.id.refresh_layout)
  private val rv: RecyclerView by bindView(R.id.rv)

  /**
   * Number of local records requested per page; offset is always a multiple of it (pageIndex *
   * pageSize).
   */
  private val pageSize = 30
  private var pageIndex = 0
  private var offset = 0
  private lateinit var adapter: FootprintAdapter

  private lateinit var emptyView: EmptyView

  private lateinit var relationViewModel: RelationViewModel

  private lateinit var footprintViewModel: FootprintViewModel

  override fun getLayoutResId(): Int {
    return R.layout.activity_footprint_layout
  }

  override fun initData(savedInstanceState: Bundle?) {
    adapter = FootprintAdapter()
    adapter.setOnLoadMoreListener {
      loadNextPage()
    }
    adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
      val footprint = adapter.getItem(position) ?: return@OnItemClickListener
      startActivity(UserInfoActivity.createIntent(this@FootprintActivity, footprint.user.uid))
    }
    adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
      val footprint = adapter.getItem(position) ?: return@OnItemChildClickListener
      when (view.id) {
        R.id.iv_avatar -> {
          // A visitor with a live session is routed to their live room instead of the profile.
          if (footprint.live != null) {
            PageRouter.openLiveAnchor(this@FootprintActivity, this@FootprintActivity, footprint.user.uid)
          } else {
            startActivity(UserInfoActivity.createIntent(this@FootprintActivity, footprint.user.uid))
          }
        }
        R.id.iv_follow -> {
          followUser(footprint.relation, footprint.user.uid, position)
        }
      }
    }
    relationViewModel = ViewModelProviders.of(this).get(RelationViewModel::class.java)
    footprintViewModel = ViewModelProviders.of(this).get(FootprintViewModel::class.java)
    // Null emissions are skipped; every non-null list of local records triggers a server fetch for
    // exactly those uids.
    footprintViewModel.footprints.observe(this, Observer { local->
      if (local == null) {
        return@Observer
      }
      LogUtil.logDebug("fzt", local.toString())
      val list = arrayListOf<Long>()
      local.forEach { list.add(it.uid) }
      // The reload flag is taken from pageIndex when the local page arrives, so page 0 replaces
      // the list and later pages are appended.
      footprintViewModel.fetchFootprints(list).observe(this, footprintObserver(pageIndex == 0, local))
    })
  }

  override fun initViews() {
    XStatusBarHelper.applyStatusBarMargin(this, viewStatusBar)
    backImg.setOnClickListener { finish() }
    icDel.setOnClickListener {
      showClearDialog()
    }

    rv.layoutManager = LinearLayoutManager(this)
    emptyView = EmptyView(this)
    emptyView.setTips1Visible(false)
    emptyView.setTips2(R.string.footprint_empty)
    adapter.emptyView = emptyView
    adapter.bindToRecyclerView(rv)
    refreshLayout.setOnRefreshListener {
      reloadFirstPage()
    }
  }

  override fun loadData() {
    loadFootprints(true)
  }

  private fun loadFootprints(reload: Boolean) {
    // The window is read from the offset field, so callers must update offset (and pageIndex)
    // before calling.
    footprintViewModel.loadAsync(offset, pageSize)
  }

  private fun followUser(relation: Relation, uid: Long, position: Int) {
    // On a successful response only the tapped row's relation is marked as followed and redrawn; a
    // null response changes nothing and a failure shows the server message.
    relationViewModel.blockUser(
      true, relation.black(), uid, lifecycle,
      object : RelationViewModel.AdapterRelationListener() {
        override fun onFollowResult(resp: BaseResponse<*>?, block: Boolean) {
          if (resp == null) {
            return
          }
          if (resp.isSuccess) {
            relation.setFollow(true)
            adapter.notifyItemChanged(position)
          } else {
            ToastUtil.showShortToast(resp.localizedMessage)
          }
        }
      })
  }

  private fun footprintObserver(reload: Boolean, localFootprints: List<LocalFootprint>): Observer<BaseResponse<List<Footprint>>> {
    return Observer {
      // The refresh spinner is stopped on every response, including null and failed ones.
      refreshLayout.isRefreshing = false
      it ?: return@Observer
      if (it.isSuccess) {
        mergeVisitTimes(localFootprints, it.data)
        updateList(it.data, reload)
      } else {
        if (!reload) {
          // Rolls the page back after a failed load-more, so the next loadNextPage increments to
          // the same page. For example, a failure on page 2 returns to 1, and the retry computes
          // offset 2 * 30 = 60 again.
          pageIndex--
          adapter.loadMoreFail()
        } else {
          ToastUtil.showShortToast(it.localizedMessage)
        }
      }
    }
  }

  private fun updateList(footprints: List<Footprint>, reload: Boolean) {
    if (reload) {
      adapter.setNewData(footprints)
      // Turns load-more off when the first page does not fill the screen.
      adapter.disableLoadMoreIfNotFullPage()
    } else {
      if (footprints.isEmpty()) {
        // An empty appended page marks the end, and no further load-more is triggered.
        adapter.loadMoreEnd()
      } else {
        adapter.addData(footprints)
        adapter.loadMoreComplete()
      }
    }
    // The clear icon is enabled only if the batch just delivered has items.
    icDel.isEnabled = !footprints.isEmpty()
  }

  private fun mergeVisitTimes(localList: List<LocalFootprint>, footprints: List<Footprint>?) {
    if (footprints == null) {
      return
    }
    // Matches server entries to local records by uid and copies the local visit time. When a uid
    // appears twice locally, the later record's time wins. For example, local (5, t1), (5, t2)
    // gives uid 5 the time t2.
    footprints.forEach { footprint ->
      localList.forEach {
        if (footprint.user.uid == it.uid) {
          footprint.time = it.time
        }
      }
    }
  }

  private fun loadNextPage() {
    // Prefix increment runs before the multiply: from pageIndex 0 this requests offset 30, and the
    // next call requests offset 60.
    offset = ++pageIndex * pageSize
    loadFootprints(false)
  }

  private fun clearFootprints() {
    FragmentUtil.dismissDialogFragments(supportFragmentManager)
    footprintViewModel.deleteAsync()
    // After the local records are deleted, paging restarts from page 0 so the list is replaced,
    // not appended.
    reloadFirstPage()
  }

  private fun reloadFirstPage() {
    pageIndex = 0
    offset = 0
    loadFootprints(true)
  }

  private fun showClearDialog() {
    val dialog = ConfirmDialog2.newInstance(true)
    title = getString(R.string.clear_footprint)
    dialog.setMessage(getString(R.string.clear_footprint_desc))
    dialog.setCancelText(getString(R.string.cancel_uc))
    dialog.setOkText(getString(R.string.empty))
    dialog.setCancelListener { dialog.dismissAllowingStateLoss() }
    // Confirming clears the records; dismissal of the dialog happens inside clearFootprints.
    dialog.setOkListener { clearFootprints() }
    dialog.show(supportFragmentManager, "clear_footprint_dialog")
  }

  companion object {
    fun start(context: Context) {
      context.startActivity(Intent(context, FootprintActivity::class.java))
    }
  }
}
