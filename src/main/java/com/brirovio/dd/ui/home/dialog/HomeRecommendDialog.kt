/*
 * Shows one recommended anchor, either as a live room (type 0) or as a one-to-one call (type 1),
 * and acts on it from a single button. newInstance packs the anchor and type into the arguments,
 * initVariables reads them back and listens for a call result, and initData fills the views for
 * the chosen type. For a live room, a five-second countdown and a button tap both lead to
 * jumpToLivePlayActivity, which fetches fresh anchor data before opening the room. For a call, the
 * button asks CallViewModel for a call, and its result opens the video chat screen through the
 * observer.
 */
package com.brirovio.dd.ui.home.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.R
import com.brirovio.dd.data.http.ServiceFactory
import com.brirovio.dd.data.http.param.AnchorParam
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.http.service.AnchorService
import com.brirovio.dd.data.model.Anchor
import com.brirovio.dd.data.model.HomeRecommendAnchor
import com.brirovio.dd.data.model.UserInfo
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.live.activity.LivePlayActivity
import com.brirovio.dd.ui.videochat.activity.VideoChatActivity
import com.brirovio.dd.ui.videochat.adapter.UserLabelAdapter
import com.brirovio.dd.ui.widget.LinearItemDecoration2
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.ScreenUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.CallViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeRecommendDialog : BaseDialog() {

    /**
     * Stays null when no anchor was passed, in which case initData fills nothing and both button
     * paths do nothing.
     */
    private var anchor: HomeRecommendAnchor? = null
    // 0 = live room recommendation, 1 = one-to-one call recommendation
    private var anchorType: Int? = null
    private val iv: AppCompatImageView by bindView(R.id.iv)
    private val tvTag: AppCompatTextView by bindView(R.id.tv_tag)
    private val tvPrice: AppCompatTextView by bindView(R.id.tv_price)
    private val tvName: AppCompatTextView by bindView(R.id.tv_name)
    private val tvContent: AppCompatTextView by bindView(R.id.tv_content)
    private val rvTag: RecyclerView by bindView(R.id.rv_tag)
    private val tvBtn: AppCompatTextView by bindView(R.id.tv_btn)
    /**
     * Scoped to this dialog through ViewModelProviders.of(this), so callerLiveData is observed and
     * fed within the same owner.
     */
    private val callViewModel by lazy {
        ViewModelProviders.of(this).get(CallViewModel::class.java)
    }
    /**
     * anchor is a mutable property, so the early null return does not smart-cast it and the body
     * re-reads it with !!; only userBase and relation are copied into the new UserInfo.
     */
    private fun buildUserInfo(): UserInfo? {
        anchor ?: return null
        return UserInfo().apply {
            userBase = anchor!!.userBase
            relation = anchor!!.relation
        }
    }

    /**
     * Created on first use in initViews and refilled with the anchor's labels in initData.
     */
    private val adapter by lazy { UserLabelAdapter(R.drawable.shape_round_232129_a40_r6) }

    companion object {

        /**
         * anchor may be null; the "data" and "type" keys must match the ones initVariables reads.
         */
        fun newInstance(anchor: HomeRecommendAnchor?, anchorType: Int): HomeRecommendDialog {
            val args = Bundle()
            val dialog = HomeRecommendDialog()
            args.putParcelable("data", anchor)
            args.putInt("type", anchorType)
            dialog.arguments = args
            return dialog
        }
    }

    override fun getLayoutResId() = R.layout.dialog_home_recommend_layout

    override fun getDialogWidth() = ScreenUtil.getScreenWidth(context) - DensityUtil.dpToPx(48)

    override fun initVariables(savedInstanceState: Bundle?) {
        arguments?.apply {
            anchor = getParcelable("data")
            // getInt gives 0 when the key is absent, so anchorType stays null only when there are
            // no arguments at all.
            anchorType = getInt("type")
        }
        // The observer starts a call only once callerLiveData emits a non-null value; buildUserInfo()
        // must still return non-null, so a missing anchor drops the event.
        callViewModel.callerLiveData.observe(this, Observer {
            it?.let { uuid ->
                buildUserInfo()?.let {
                    VideoChatActivity.start(requireContext(),uuid,0,it)
                }
            }
        })
    }

    override fun initViews(view: View) {
        rvTag.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvTag.addItemDecoration(LinearItemDecoration2(0, DensityUtil.dpToPx(4)))
        // The adapter is attached once here; initData later only swaps its data.
        adapter.bindToRecyclerView(rvTag)

        tvBtn.setOnClickListener {

            // Any type other than 0 or 1 makes the button do nothing.
            when (anchorType) {
                0 -> {
                    jumpToLivePlayActivity()
                }
                1 -> {
                    buildUserInfo()?.apply {
                        // The result of this request comes back through the callerLiveData
                        // observer set up in initVariables, which then starts VideoChatActivity.
                        callViewModel.callFromFragment(this, this@HomeRecommendDialog, 0)
                    }
                }
            }
        }
        // The close view is looked up in the dialog's own window; if it is not found, no close
        // listener is set.
        dialog?.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun initData() {
        anchor?.apply {
            // An unknown type dismisses the dialog and returns early, so the name and labels below
            // are not set.
            when (anchorType) {
                0 -> {
                    ImageLoader.loadAllRoundCorners(
                        context, live.cover, 24,
                        R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, iv
                    )
                    tvTag.text = "Live"
                    tvPrice.visibility = View.GONE
                    tvTag.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_home_recommend_live, 0, 0, 0
                    )

                    tvBtn.setBackgroundResource(R.drawable.white_stroke_gradient_btn_selector)
                    tvBtn.setTextColor(resources.getColor(R.color.white))
                    // The button text is not set here because the countdown rewrites it every
                    // second.
                    tvContent.setText(anchor!!.live.title)
                    startJoinLiveCountdown()
                }
                1 -> {
                    ImageLoader.loadAllRoundCorners(
                        context, coverUrl, 24,
                        R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, iv
                    )
                    tvTag.text = "1v1"
                    // The price is joined directly to the per-minute suffix, so a price of 60
                    // shows as "60" followed by the for_min string.
                    tvPrice.text = "${price}${getString(R.string.for_min)}"
                    tvPrice.visibility = View.VISIBLE
                    tvTag.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_home_recommend_call, 0, 0, 0
                    )
                    tvBtn.setBackgroundResource(R.drawable.white_stroke_green_gradient_btn_selector)
                    tvBtn.setTextColor(resources.getColor(R.color.c_232129))
                    tvBtn.text = resources.getString(R.string.call_now)
                    tvContent.text = resources.getString(R.string.anchor_interested_you)
                }
                else -> {
                    dismissAllowingStateLoss()
                    return
                }
            }
            // Shared by both types; it runs only if the when block did not return.
            tvName.text = userBase.name
            adapter.setNewData(userBase.labelList)
        }

    }

    private fun jumpToLivePlayActivity() {
        anchor?.let {
            showLoading()
            // Fetches the anchor again by uid instead of reusing the recommendation data, and
            // observes the reply on this dialog's lifecycle.
            ServiceFactory.getService(AnchorService::class.java)
                .fetchAnchor(BaseParam(AnchorParam(it.userBase.uid)))
                .observe(this@HomeRecommendDialog, Observer<BaseResponse<Anchor>> { response ->
                    hideLoading()
                    if (response.isSuccess) {
                        val data = response.data
                        // A successful reply without a live room hides the loading indicator but
                        // leaves the dialog open with no message.
                        if (data?.live != null) {
                            // The literal 26 is passed unchanged to LivePlayActivity.newListIntent.
                            startActivity(LivePlayActivity.newListIntent(context, data, 26))
                            dismissAllowingStateLoss()
                        }
                    } else {
                        // On failure, the dialog stays open so the user can tap again.
                        ToastUtil.showShortToast(response.localizedMessage)
                    }
                })
        }
    }

    /**
     * The countdown shows 5s, 4s, 3s, 2s and 1s, each held for one second, then jumps after about
     * five seconds. Because it runs in lifecycleScope, destroying this owner's lifecycle first
     * cancels the automatic jump.
     */
    private fun startJoinLiveCountdown() {
        lifecycleScope.launch {
            var countDown = 5
            while (countDown > 0) {
                tvBtn.text = "${getString(R.string.join_live_room)}(${countDown}s)"
                countDown--
                delay(1000)
            }
            // Runs without any tap once the countdown ends, so the live room opens even if the
            // user ignores the dialog.
            jumpToLivePlayActivity()
        }
    }
}
