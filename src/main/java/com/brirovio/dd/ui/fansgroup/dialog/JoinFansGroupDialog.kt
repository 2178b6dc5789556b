/*
 * Shows the conditions for joining a fans group and opens follow-up dialogs for members,
 * confirming the join and privileges. initData reads the three ids from the arguments and
 * registers with EventBus. initViews binds the views and click listeners, and observeData loads
 * the join condition, fills the views and keeps the condition for the confirm dialog. The gift
 * animation plays from a cached file or, after a download, from the EventBus callback that matches
 * the stored url. A join success event dismisses the dialog, and onDestroy unregisters from
 * EventBus.
 */
package com.brirovio.dd.ui.fansgroup.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.en.download.dl.Download
import com.en.download.event.DownloadEvent
import com.en.download.util.DownloadFileUtil
import com.brirovio.dd.R
import com.brirovio.dd.config.PathConfig
import com.brirovio.dd.data.model.fansgroup.JoinCondition
import com.brirovio.dd.event.FansGroupJoinSuccessEvent
import com.brirovio.dd.ktex.loadImage
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.vm.FansGroupViewModel
import java.io.File
import java.io.FileInputStream
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class JoinFansGroupDialog : BaseFansGroupDialog() {

    companion object {

        /**
         * Packs the ids into the arguments bundle under the keys initData reads back, so they
         * survive the fragment being recreated.
         */
        fun newInstance(fansGroupId: Long, liveId: Long, callId: Long): JoinFansGroupDialog {
            val args = Bundle().apply {
                putLong("fans_id", fansGroupId)
                putLong("live_id", liveId)
                putLong("call_id", callId)
            }
            return JoinFansGroupDialog().apply {
                arguments = args
            }
        }

    }

    private var callId = 0L
    private var fansId = 0L
    private var liveId = 0L

    /**
     * Copied from the last loaded join condition so the member dialog can get the count; it stays
     * 0 until data arrives.
     */
    private var memberCount = 0

    private lateinit var viewModel: FansGroupViewModel

    override fun getDialogWidth(): Int {
        return DensityUtil.dpToPx(355)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_join_fans_group_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Pairs with the unregister in onDestroy; both subscriber methods below receive events
        // only while registered.
        EventBus.getDefault().register(this)
        // With no arguments, all three ids stay 0.
        arguments?.let {
            fansId = it.getLong("fans_id")
            liveId = it.getLong("live_id")
            callId = it.getLong("call_id")
        }
        viewModel = ViewModelProviders.of(this).get(FansGroupViewModel::class.java)
    }

    private lateinit var avatarView: AppCompatImageView
    private lateinit var nameView: AppCompatTextView
    private lateinit var memberTotalView: AppCompatTextView
    private lateinit var diamondsView: AppCompatTextView
    private lateinit var medalContainer: LinearLayoutCompat
    private lateinit var giftContainer: LinearLayoutCompat
    private lateinit var animationView: LottieAnimationView

    override fun initViews(v: View) {
        super.initViews(v)
        avatarView = v.findViewById(R.id.iv_avatar)
        nameView = v.findViewById(R.id.tv_name)
        memberTotalView = v.findViewById(R.id.tv_member_total)
        diamondsView = v.findViewById(R.id.tv_diamonds)
        medalContainer = v.findViewById(R.id.ll_medal_container)
        giftContainer = v.findViewById(R.id.ll_gift_container)
        animationView = v.findViewById(R.id.lav)

        memberTotalView.setOnClickListener {
            FansGroupMemberDialog.newInstance(false, fansId, memberCount).show(
                childFragmentManager
            )
        }

        // The button is looked up on the dialog rather than on v. joinCondition is read at click
        // time, so a click before the data loads passes null.
        dialog?.findViewById<View>(R.id.rl_btn)?.setOnClickListener {
            FansGroupConfirmJoinDialog.newInstance(fansId, liveId, callId, joinCondition).show(
                childFragmentManager
            )
        }

        medalContainer.setOnClickListener {
            FansGroupPrivilegeDialog.newInstance(1).show(
                childFragmentManager
            )
        }

        giftContainer.setOnClickListener {
            FansGroupPrivilegeDialog.newInstance(2).show(
                childFragmentManager
            )
        }
    }

    override fun observeData() {
        viewModel.fetchJoinCondition(fansId).observe(this, Observer {
            // A null or failed result leaves the views and the stored condition unchanged.
            it?.let { info ->
                if (info.isSuccess) {
                    joinCondition = info.data
                    avatarView.loadImage(context, info.data!!.head)
                    nameView.text = info.data!!.name
                    memberTotalView.text =
                        getString(R.string.club_members_d).format(info.data!!.members)
                    memberCount = info.data!!.members
                    // For example, a giftPrice of 100 is shown as "(100" followed by the diamond
                    // string and ")".
                    diamondsView.text = "(${info.data!!.giftPrice}${getString(R.string.diamond)})"

                    loadAnimation(info.data!!.giftUrl)
                }
            }
        })
    }

    private var animUrl = ""

    // Plays the cached animation file, or starts a download that onAnimDownloaded picks up.
    private fun loadAnimation(url: String?) {
        if (url.isNullOrEmpty()) return
        // Stored before the cache check so a later download event can be matched to this url.
        animUrl = url
        val path = PathConfig.getVideoPath()
        // The cache path is built from the url and the video directory, the same directory passed
        // to the download below.
        val full = DownloadFileUtil.getFullPath(url, path, false)
        val file = File(full)
        if (file.exists()) {
            animationView.setAnimation(FileInputStream(file), url)
            animationView.playAnimation()
        } else {
            // Nothing plays yet; onAnimDownloaded starts playback when the matching download event
            // arrives.
            Download.getInstance().download(url, PathConfig.getVideoPath(), null)
        }
    }

    private var joinCondition: JoinCondition? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAnimDownloaded(event: DownloadEvent) {
        // Events for other urls, or with any other state, are ignored. The url is also the Lottie
        // cache key in both places that play the animation.
        if (event.url == animUrl  && event.state == 2) {
            animationView.setAnimation(FileInputStream(File(event.filePath)), animUrl)
            animationView.playAnimation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJoinFansGroupSuccessEvent(event: FansGroupJoinSuccessEvent?) {
        // The state-loss variant lets the dialog close even after its state has been saved.
        dismissAllowingStateLoss()
    }
}
