/*
 * Shows a bottom sheet listing the free-gift ranking, with a rule button and a tag image.
 * `initArguments` creates the adapter and its click handler, creates the view model and reads
 * `tid`. `initView` then attaches the adapter to the list and wires the rule button. Tapping a row
 * opens either that user's profile or the row's jump URL.
 */
package com.brirovio.dd.ui.live.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.brirovio.dd.R
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.live.activity.LivePushActivity
import com.brirovio.dd.ui.live.adapter.FreeGiftRankAdapter
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.dd.ui.widget.LabelView
import com.brirovio.dd.util.StyleHelper
import com.brirovio.dd.vm.LiveItemsViewModel

class FreeGiftRankDialog : BaseDialog() {


    private val ivRule: AppCompatImageView by bindView(R.id.iv_rule)
    private val rv: RecyclerView by bindView(R.id.rv)
    private val rlSelfContainer: android.widget.RelativeLayout by bindView(R.id.rl_self_container)
    private val tvRank: AppCompatTextView by bindView(R.id.tv_rank)
    private val ivAvatar: AppCompatImageView by bindView(R.id.iv_avatar)
    private val tvName: AppCompatTextView by bindView(R.id.tv_name)
    private val label: LabelView by bindView(R.id.label)
    private val tvCount: AppCompatTextView by bindView(R.id.tv_count)
    private val ivTag: AppCompatImageView by bindView(R.id.iv_tag)
    private var tid: Long = 0
    private var viewModel: LiveItemsViewModel? = null
    /**
     * Assigned in `initArguments`; `initView` and row clicks read it, so reading it before that
     * assignment throws `UninitializedPropertyAccessException`.
     */
    private lateinit var adapter: FreeGiftRankAdapter

    companion object

    /**
     * Example: while `LivePushActivity.liveStarted` is true, every row opens `UserInfoActivity`
     * for `rank.user.uid`, whatever its jump URL. When not live, a row with a blank or null
     * `jumpUrl` also opens the profile; otherwise the URL is routed from this fragment.
     */
    private fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val rank = adapter.data[position]

        if (LivePushActivity.liveStarted || rank.jumpUrl.isNullOrBlank()) {
            startActivity(UserInfoActivity.createIntent(context, rank.user.uid))
        } else {
            PageRouter.routeUrlFromFragment(this, rank.jumpUrl)
        }
    }

    override fun getThemeResId(): Int {
        return R.style.BottomDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getWidth(): Int {
        return BaseDialog.defaultWidth()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_free_gift_rank_layout
    }

    override fun initArguments(savedInstanceState: Bundle?) {
        // The adapter and its listener are set up before `initView` binds them to the
        // RecyclerView.
        adapter = FreeGiftRankAdapter()
        adapter.setOnItemClickListener(OnItemClickListener { baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int -> onItemClick(baseQuickAdapter, view, position) })
        viewModel = LiveItemsViewModel()
        val arguments = this.arguments
        if (null != arguments) {
            // If the arguments are absent, `tid` stays 0.
            tid = arguments.getLong("tid")
        }
    }

    override fun initView(view: View) {
        rv.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(rv)
        ivRule.setOnClickListener { it: View ->
            val url = PageRouter.appendUserParams(UrlManager.getInstance().getFreeGiftRuleUrl(), "")
            // Shown with the child fragment manager, so the rule page is nested under this dialog.
            WebViewDialog.newInstance(url).show(childFragmentManager, "freegift_rule_dialog")
        }
        // The tag bitmap comes from `StyleHelper` rather than from the layout.
        ivTag.setImageBitmap(StyleHelper.getFreeGiftBitmap())
    }

    override fun loadData() {

    }
}
