/*
 * Shows a three-column grid of recommended anchors after sign-in, all preselected, and lets the
 * user follow the selected ones or skip; both paths end in MainActivity. initViews leaves both
 * buttons disabled, and loadData enables them once the recommendation response arrives.
 * followAnchors takes the selected user ids from the adapter and sends them through
 * RelationViewModel. Back presses do nothing, so the screen is left only through goToMain.
 */
package com.brirovio.dd.ui.login2.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.Checkin
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.MainActivity
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.login2.addpter.RecommendAdapter
import com.brirovio.dd.ui.widget.GridItemDecoration2
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.util.XStatusBarHelper
import com.brirovio.dd.vm.AnchorViewModel
import com.brirovio.dd.vm.RelationViewModel

class RecommendActivity : BaseActivity() {
  private val tvTitle: AppCompatTextView by bindView(R.id.tv_title)
  private val rv: RecyclerView by bindView(R.id.rv)
  private val tvFollow: AppCompatTextView by bindView(R.id.tv_follow)
  private val tvSkip: AppCompatTextView by bindView(R.id.tv_skip)

  private val adapter by lazy { RecommendAdapter() }

  private var checkin: Checkin? = null

  private val anchorViewModel by lazy { ViewModelProviders.of(this).get(AnchorViewModel::class.java) }
  private val relationViewModel by lazy { ViewModelProviders.of(this).get(RelationViewModel::class.java) }

  companion object {
    /**
     * The flags clear every earlier activity in the task, so this screen becomes the task root;
     * the Checkin travels under the key "data", which initData reads back.
     */
    fun start(context: Context, checkin: Checkin) {
      val intent = Intent(context, RecommendActivity::class.java)
      intent.putExtra("data", checkin)
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
      context.startActivity(intent)
    }
  }

  /**
   * Finishes after starting MainActivity so this screen cannot be returned to.
   */
  private fun goToMain() {

    startActivity(MainActivity.newIntent(this, null))
    finish()
  }

  override fun getLayoutResId() = R.layout.activity_recommend_layout

  override fun initData(savedInstanceState: Bundle?) {
    checkin = intent.getParcelableExtra<Checkin>("data")
  }

  override fun initViews() {
    XStatusBarHelper.clearStatusBarMargin(this, tvTitle)
    rv.layoutManager = GridLayoutManager(this, 3)
    // The 3 passed here matches the span count above; change both together if the column count
    // changes.
    rv.addItemDecoration(GridItemDecoration2(DensityUtil.dpToPx(16), 3, false))
    adapter.bindToRecyclerView(rv)

    // Kept disabled until loadData's response arrives, so neither button can act on an empty grid.
    tvFollow.isEnabled = false
    tvSkip.isEnabled = false

    tvFollow.setOnClickListener {
      if (!AntiShakeUtil.isFastClick(it, 1000)) {
        followAnchors()
      }
    }

    tvSkip.setOnClickListener {
      if (!AntiShakeUtil.isFastClick(it, 1000)) {
        goToMain()
      }
    }
  }

  override fun loadData() {
    //获取推荐的
    anchorViewModel.getNewRecommendAnchors(0, 9).observe(this, Observer {
      it ?: return@Observer
      if (it.isSuccess()) {
        it.getData().forEach { u -> u.isSelect = true }
        adapter.setNewData(it.getData())
        tvFollow.isEnabled = true
      } else {
        ToastUtil.showShortToast(it.getLocalizedMessage())
      }
      tvSkip.isEnabled = true
    })
  }

  /**
   * Left empty so the back key does nothing.
   */
  override fun onBackPressed() {
  }

  private fun followAnchors() {
    // An empty selection skips the request and goes straight to main.
    val list = adapter.getSelectedUserIds()
    if (list.isEmpty()) {
      goToMain()
      return
    }
    showDefaultLoading()
    // On failure the loading dialog closes with the error message and the user stays here to retry
    // or skip.
    relationViewModel.followRecommendedAnchors(list, true).observe(this, Observer {
      it ?: return@Observer
      if (it.isSuccess()) {
        dismissLoading()
        ToastUtil.showShortToast(it.getLocalizedMessage())
        goToMain()
      } else {
        dismissLoadingWithToast(it.getLocalizedMessage(), false)
      }
    })
  }
}
