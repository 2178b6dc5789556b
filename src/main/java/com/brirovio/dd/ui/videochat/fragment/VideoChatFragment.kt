package com.brirovio.dd.ui.videochat.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.brirovio.dd.R
import com.brirovio.dd.data.im.IMMsgHandler
import com.brirovio.dd.data.im.listener.OnMsgListener
import com.brirovio.dd.data.im.payload.PayloadWrapper
import com.brirovio.dd.data.im.payload.videochat.CallValue
import com.brirovio.dd.data.model.ChatMsg
import com.brirovio.dd.data.model.UserInfo
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.base.BaseFragment
import com.brirovio.dd.ui.live.dialog.LivePubTranslateDialog
import com.brirovio.dd.ui.live.dialog.LivePubTranslateTipDialog
import com.brirovio.dd.ui.me.wallet.dialog.WalletDialog
import com.brirovio.dd.ui.videochat.activity.VideoChatActivity
import com.brirovio.dd.ui.videochat.dialog.VideoChatTipsDialog
import com.brirovio.dd.ui.widget.pub.PubView
import com.brirovio.dd.util.MainRunnable
import com.brirovio.dd.util.ThreadHelper
import com.brirovio.dd.util.XStatusBarHelper
import com.brirovio.dd.vm.CallViewModel

/**
 * The screen of a running 1-to-1 call, over the video views of VideoChatActivity: the peer, the
 * call time, the income of the call, and the buttons for camera, microphone, speaker, switching
 * camera and hanging up. It starts the call timer and the heartbeat, and shows the call's value
 * messages.
 */
class VideoChatFragment : BaseFragment(), OnMsgListener {
    private lateinit var ivAvatar: AppCompatImageView
    private lateinit var tvName: AppCompatTextView
    private lateinit var tvTime: AppCompatTextView
    private lateinit var incomeContainer: View
    private lateinit var tvIncome: AppCompatTextView
    private lateinit var ivCamera: AppCompatImageView
    private lateinit var ivMic: AppCompatImageView
    private lateinit var ivSpeaker: AppCompatImageView
    /** The call's chat list, whose rows TranslateResponseHandler and TranslateResultHandler refresh. */
    lateinit var pubView: PubView

    private lateinit var callViewModel: CallViewModel
    private var peerUser: UserInfo? = null
    private var callId = 0
    private var callType = ""
    private var cameraOn = true
    private var micOn = true
    private var speakerOn = true

    companion object {
        fun newInstance(user: UserInfo?, callId: Int, callType: String): VideoChatFragment {
            val args = Bundle().apply {
                putParcelable("user", user)
                putInt("call_id", callId)
                putString("type", callType)
            }
            val fragment = VideoChatFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_video_chat_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let {
            peerUser = it.getParcelable("user")
            callId = it.getInt("call_id")
            callType = it.getString("type", "")
        }
        // Shared with the activity, which hangs up when the view model reports the call ended.
        callViewModel = ViewModelProviders.of(requireActivity()).get(CallViewModel::class.java)
        IMMsgHandler.getInstance().addListener(this)
    }

    override fun initViews(rootView: View?) {
        rootView?.let {
            XStatusBarHelper.applyStatusBarMargin(requireContext(), it.findViewById(R.id.view_status_bar))
            ivAvatar = it.findViewById(R.id.iv_avatar)
            tvName = it.findViewById(R.id.tv_name)
            tvTime = it.findViewById(R.id.tv_time)
            incomeContainer = it.findViewById(R.id.ll_video_chat_income)
            tvIncome = it.findViewById(R.id.tv_income)
            ivCamera = it.findViewById(R.id.iv_camera)
            ivMic = it.findViewById(R.id.iv_mic)
            ivSpeaker = it.findViewById(R.id.iv_speaker)
            pubView = it.findViewById(R.id.live_rv_pub)
            it.findViewById<View>(R.id.iv_switch_camera).setOnClickListener { callActivity()?.switchCamera() }
            // The hang-up button asks first, like the back key.
            it.findViewById<View>(R.id.iv_hangup).setOnClickListener { callActivity()?.onBackPressed() }
        }
        ivCamera.setOnClickListener {
            cameraOn = !cameraOn
            ivCamera.isSelected = !cameraOn
            callActivity()?.setLocalVideoEnabled(cameraOn)
        }
        ivMic.setOnClickListener {
            micOn = !micOn
            ivMic.isSelected = !micOn
            callActivity()?.setLocalAudioMuted(!micOn)
        }
        ivSpeaker.setOnClickListener {
            speakerOn = !speakerOn
            ivSpeaker.isSelected = !speakerOn
            callActivity()?.setRemoteAudioMuted(!speakerOn)
        }
        incomeContainer.visibility = View.GONE
    }

    override fun loadData() {
        showPeer(peerUser)
        callViewModel.callDuration.observe(this, Observer { tvTime.text = it })
        callViewModel.notEnoughEvent.observe(this, Observer {
            VideoChatTipsDialog.newInstance(1).show(childFragmentManager, "tips")
        })
        callViewModel.getHeloLiveData().observe(this, Observer { hello ->
            hello?.user?.let { showPeer(it) }
        })
        callViewModel.startCallTimer()
        callViewModel.startHeartBeat(callId)
    }

    private fun showPeer(user: UserInfo?) {
        val base = user?.userBase ?: return
        tvName.text = base.name
        ImageLoader.loadCircle(requireContext(), base.avatar, R.drawable.ic_placeholder_avatar,
            R.drawable.ic_placeholder_avatar, ivAvatar)
    }

    /**
     * Shows what this call has earned so far.
     */
    fun setIncome(income: Long) {
        if (view == null) return
        incomeContainer.visibility = View.VISIBLE
        tvIncome.text = income.toString()
    }

    override fun onCallValue(wrapper: PayloadWrapper<CallValue>?) {
        super.onCallValue(wrapper)
        val value = wrapper?.payload ?: return
        // Only the value of this call counts.
        if (value.callId != callId) return
        ThreadHelper.getInstance().runOnMainThread(object : MainRunnable(this) {
            override fun onRun() {
                setIncome(value.giftScoreCount + value.ticketScoreCount)
            }
        })
    }

    /**
     * A translation the balance can't pay for opens the wallet, as the other call screens do.
     */
    fun onDiamondInsufficient() {
        WalletDialog.newInstance(false).show(childFragmentManager)
    }

    /**
     * Shows the translate tip (opt_charge or opt_failed) for the chat row at position.
     */
    fun showLiveTranslateTip(opt: String, position: Int, diamond: Long) {
        LivePubTranslateTipDialog.newInstance(opt, position, diamond)
            .show(childFragmentManager, "LivePubTranslateTipDialog")
    }

    /**
     * Shows a translation result in the dialog while it is attached, resumed and not being
     * removed; noTranslate (a balance shortfall) closes it instead.
     */
    fun updateTranslateDialogStatic(dialog: LivePubTranslateDialog?, translate: ChatMsg.Translate, from: String, noTranslate: Boolean) {
        if (dialog != null && dialog.isAdded && dialog.isResumed && !dialog.isRemoving) {
            if (noTranslate) {
                dialog.dismissAllowingStateLoss()
            } else {
                dialog.showResult(translate, from)
            }
        }
    }

    private fun callActivity(): VideoChatActivity? = activity as? VideoChatActivity

    override fun onDestroyView() {
        super.onDestroyView()
        IMMsgHandler.getInstance().removeListener(this)
    }
}
