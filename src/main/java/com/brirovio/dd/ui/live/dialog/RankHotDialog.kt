/*
 * Bottom, full-width dialog that lists hot-rank entries through RankHotAdapter. Arguments give the
 * live id and whether the viewer is the anchor. The anchor flag hides the send-gift row, and a tap
 * on that row is forwarded to sendClickListener when one is set. A tapped entry opens that user's
 * live room or a profile dialog, and the rule icon opens a web page from UrlManager in a child
 * dialog.
 */
package com.brirovio.dd.ui.live.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brirovio.dd.R
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.live.activity.LivePushActivity
import com.brirovio.dd.ui.live.adapter.RankHotAdapter
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.dd.ui.widget.LabelView
import com.brirovio.dd.vm.LiveViewModel

class RankHotDialog : BaseDialog() {
    private val mIvRule by bindView<AppCompatImageView>(R.id.iv_rule)
    private val mRv by bindView<RecyclerView>(R.id.rv)
    private val mTvRank by bindView<AppCompatTextView>(R.id.tv_rank)
    private val mIvAvatar by bindView<AppCompatImageView>(R.id.iv_avatar)
    private val mTvName by bindView<AppCompatTextView>(R.id.tv_name)
    private val mLabelView by bindView<LabelView>(R.id.label)
    private val mTvCount by bindView<AppCompatTextView>(R.id.tv_count)
    private val mLlSend by bindView<LinearLayoutCompat>(R.id.ll_send_gift)

    private val mAdapter: RankHotAdapter by lazy { RankHotAdapter() }

    private var tid: Long = 0L
    private var liveId: Long = 0L
    private var isAnchor = false//默认普通用户
    private var sendClickListener: View.OnClickListener?= null
    private val mLiveViewModel by lazy { ViewModelProviders.of(this).get(LiveViewModel::class.java) }

    override fun getThemeRes(): Int {
        return R.style.BottomDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getDialogWidth(): Int {
        // Full screen width together with Gravity.BOTTOM and the BottomDialog style makes the
        // dialog span the bottom edge.
        return BaseDialog.getScreenWidth()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_rank_hot
    }

    /**
     * Missing keys fall back to Bundle defaults: 0 for the ids and false for is_anchor, so the
     * send-gift row is shown.
     */
    override fun readArguments(bundle: Bundle?) {
        arguments?.apply {
            tid = getLong("tid")
            liveId = getLong("live_id")
            isAnchor = getBoolean("is_anchor")
        }
    }

    override fun initViews(view: View) {
        mRv.layoutManager = LinearLayoutManager(context)
        mAdapter.bindToRecyclerView(mRv)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }

        mLlSend.visibility = if (isAnchor) View.GONE else View.VISIBLE
        mIvRule.setOnClickListener { showRuleDialog() }

        mLlSend.setOnClickListener {
            sendClickListener?.onClick(it)
        }
    }

    override fun observeData() {
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // BaseQuickAdapter.getItem returns null for a position outside the data, and in that case
        // the click is ignored.
        val item = mAdapter.getItem(position) ?: return
        val user = item.user
        val uid = user.uid

        // open the live room unless this device is already pushing a live stream
        if (!LivePushActivity.liveStarted && item.live != null) {
            PageRouter.openLiveAnchor(context, this, uid)
        } else {
            // Reached when this device is already live or the entry has no live room. Mystery
            // users get no profile, so the tap does nothing.
            if (user.isMystery) return
            // The profile dialog receives this room's liveId along with the tapped uid.
            ProfileDialog.newInstance(liveId, uid).show(childFragmentManager, "profileDialog")
        }
    }

    private fun showRuleDialog() {
        val url = UrlManager.getInstance().rankHotRuleUrl
        // Shown with childFragmentManager, so the rule page belongs to this dialog.
        WebViewDialog.newInstance(url).show(childFragmentManager, "rank_hot_rule_dialog")
    }

    companion object

}
