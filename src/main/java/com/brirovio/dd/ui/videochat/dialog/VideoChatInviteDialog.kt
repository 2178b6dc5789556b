/*
 * Shows an incoming video-chat ring as a top-anchored dialog with a 30-second countdown, a looping
 * ringtone, vibration, and accept and reject buttons. A caller passes a PayloadWrapper<Ring> to
 * show(notification, fragmentManager), which stores the user and ring before the dialog is shown.
 * loadData then fills the views from them, branching on whether ring.action is "INVITE". Accept
 * and reject each play a short scale animation and act only when it ends: accept checks
 * permissions, then goes either straight to the invite service or through CallViewModel, and
 * success opens VideoChatActivity. The ringtone is created in onDialogCreated, paused with the
 * vibration in onPause, resumed in onResume, and released together with the EventBus registration
 * in onDestroyView.
 */
package com.brirovio.dd.ui.videochat.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.DialogInterface
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders

import com.brirovio.dd.MainApplication
import com.brirovio.dd.R
import com.brirovio.dd.analytics.Analytics
import com.brirovio.dd.analytics.Event
import com.brirovio.dd.data.http.PlainCallback
import com.brirovio.dd.data.http.PlainServiceFactory
import com.brirovio.dd.data.http.param.AnchorParam
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.http.response.ResponseCode
import com.brirovio.dd.data.http.service.CallService
import com.brirovio.dd.data.im.payload.PayloadWrapper
import com.brirovio.dd.data.im.payload.videochat.Ring
import com.brirovio.dd.data.model.ChatUser
import com.brirovio.dd.data.model.IdalData
import com.brirovio.dd.data.model.manager.VibratorManager
import com.brirovio.dd.data.repository.I18nRepo
import com.brirovio.dd.data.repository.VideoChatRepo
import com.brirovio.dd.event.VideoChatCallEvent
import com.brirovio.dd.ktex.loadImage
import com.brirovio.dd.ktex.setHighlightText
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity
import com.brirovio.dd.ui.me.wallet.dialog.WalletDialog
import com.brirovio.dd.ui.msg.PageRecorder
import com.brirovio.dd.ui.videochat.activity.VideoChatActivity
import com.brirovio.dd.util.AntiShakeUtil
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.PermissionUtil
import com.brirovio.dd.util.ScreenUtil
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.CallViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoChatInviteDialog : BaseDialog() {
    private lateinit var rootView: View
    private lateinit var ivAvatar: AppCompatImageView
    private lateinit var tvName: AppCompatTextView
    private lateinit var tvContent: AppCompatTextView
    private lateinit var tvTitle: AppCompatTextView
    private lateinit var tvPrice: AppCompatTextView
    private lateinit var closeLiveContainer: LinearLayoutCompat
    private lateinit var tvNotAnswer: AppCompatTextView
    private lateinit var ivAccept: FrameLayout
    private lateinit var ivReject: FrameLayout
    private lateinit var tvTime: AppCompatTextView
    private var loadJob: Job? = null
    /**
     * Emits a tick at once and then one every second, without end. The ticks carry no data; only
     * cancelling loadJob stops the loop, and loadData's collector does the counting.
     */
    private val countDownFlow = flow {
        while (true) {
            emit(0)
            delay(1000)
        }
    }
    /**
     * Seconds left on screen. Ticks show 30, 29 … 0, and the 32nd tick finds -1 and dismisses, so
     * the dialog closes about 31 seconds after loadData runs.
     */
    private var countDown = 30
    private var chatUser: ChatUser? = null
    private var ring: Ring? = null

    private val callViewModel: CallViewModel by lazy {
        ViewModelProviders.of(this).get(CallViewModel::class.java)
    }
    private val videoChatRepo: VideoChatRepo by lazy {
        VideoChatRepo()
    }

    private var ringtonePlayer: MediaPlayer? = null
    /**
     * Set only by the prepared listener, so that startRinging never starts the player before
     * prepareAsync has finished.
     */
    private var ringtonePrepared = false

    /**
     * Resumes the paused ringtone when the ringtone setting is on and preparation is done.
     * Vibration depends on its own setting, so either one can run without the other.
     */
    private fun startRinging() {
        if (videoChatRepo.getRingtone() && ringtonePrepared) {
            ringtonePlayer?.start()
        }

        if (videoChatRepo.getShock()) {
            VibratorManager.instance.vibrate(longArrayOf(1000, 500), 0)
        }
    }

    /**
     * Pauses instead of releasing so that onResume can continue the same player; the player is
     * freed only in releaseRingtone.
     */
    private fun stopRinging() {
        ringtonePlayer?.pause()

        VibratorManager.instance.cancel()
    }

    /**
     * Both buttons are disabled while the request is pending, to stop a second submit. The
     * observer turns them back on whatever the result. chatUser must already have been set by
     * show().
     */
    private fun acceptCall() {
        ivAccept.isClickable = false
        ivReject.isClickable = false
        callViewModel.callIdal(chatUser!!.id).observe(this) {
            it?.let {
                if (it.isSuccess) {
                    Analytics.getInstance().logEventEverywhere(Event.CALL_ACCEPT)
                    VideoChatActivity.start(
                        MainApplication.getInstance(),
                        "calling",
                        it.data.callId,
                        it.data.user,
                        it.data.rtcConfig
                    )
                } else {
                    ToastUtil.showShortToast(it.localizedMessage)
                }
            }
            ivAccept.isClickable = true
            ivReject.isClickable = true
        }
    }

    /**
     * Invite path: sends the anchor id straight to CallService instead of going through
     * CallViewModel, and hands a successful reply to handleAcceptResponse.
     */
    private fun acceptInvite() {
        ivAccept.isClickable = false
        ivReject.isClickable = false
        chatUser?.let {
            PlainServiceFactory.getService(CallService::class.java)
                .acceptInviteByBac(BaseParam(AnchorParam(it.id)))
                .enqueue(object : PlainCallback<BaseResponse<IdalData>>() {
                    override fun onFailed(source: String?) {
                        ToastUtil.showShortToast(source)
                        ivAccept.isClickable = true
                        ivReject.isClickable = true
                    }

                    override fun onSucceed(response: BaseResponse<IdalData>?) {
                        handleAcceptResponse(response)
                        ivAccept.isClickable = true
                        ivReject.isClickable = true
                    }

                })
        }
    }

    /**
     * When any permission is missing it only asks for them (request code 0) and returns, so this
     * tap does not accept the call.
     */
    private fun checkPermissionAndAccept() {
        val requiredPermissions = PermissionUtil.getRequiredPermissions()
        if (!PermissionUtil.hasAllPermissions(context, requiredPermissions)) {
            PermissionUtil.requestFragmentPermissions(this, requiredPermissions, 0)
            return
        }
        ring?.let {
            if (it.action == "INVITE") {
                acceptInvite()
            } else {
                acceptCall()
            }
        }
    }

    /**
     * On success opens VideoChatActivity in "invite_accept" mode. Any failure shows the server
     * message and closes the dialog. The isAdded check guards requireContext and
     * parentFragmentManager, which throw once the fragment is detached.
     */
    private fun handleAcceptResponse(response: BaseResponse<IdalData>?) {
        response?.let {
            if (it.isSuccess) {
                Analytics.getInstance().logEventEverywhere(Event.CALL_ACCEPT)
                VideoChatActivity.start(
                    MainApplication.getInstance(),
                    "invite_accept",
                    it.data.callId,
                    it.data.user,
                    it.data.rtcConfig
                )
            } else {
                // A low-balance failure opens the wallet, as a dialog when
                // PageRecorder.livePlayOpen is set and as an activity otherwise.
                if (it.code == ResponseCode.F_BALANCE && isAdded) {
                    if (PageRecorder.livePlayOpen) {
                        val walletDialog = WalletDialog.newInstance(false)
                        walletDialog.show(parentFragmentManager)
                    } else {
                        requireContext().startActivity(
                            WalletActivity.createIntent(
                                requireContext(),
                                false
                            )
                        )
                    }
                }
                // Runs after the wallet has been opened, so a low balance both shows the toast and
                // closes the ring.
                ToastUtil.showShortToast(it.localizedMessage)
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Picks the reject call by ring action, then closes at once without waiting for the
     * ViewModel's result.
     */
    private fun rejectCall() {
        if (ring?.action == "INVITE") {
            callViewModel.rejectInvite(chatUser!!.id)
        } else {
            callViewModel.reject(chatUser!!.id)
        }
        dismissAllowingStateLoss()
    }

    /**
     * Loops call_music.mp3 from assets. prepareAsync keeps preparation off the main thread, and
     * playback starts in the prepared listener. The player is stored before it is ready, so
     * releaseRingtone can free it even if preparation never finishes.
     */
    private fun startRingtone() {
        if (videoChatRepo.getRingtone()) {
            val player = MediaPlayer().also {
                it.isLooping = true
            }
            val afd = requireContext().assets.openFd("call_music.mp3")
            player.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            player.setOnPreparedListener {
                ringtonePrepared = true
                player.start()
            }
            player.prepareAsync()
            ringtonePlayer = player
        }
    }


    companion object {
        /**
         * The Bundle stays empty; the user and ring arrive only through show(notification,
         * fragmentManager).
         */
        fun newInstance(): VideoChatInviteDialog {
            val args = Bundle()
            return VideoChatInviteDialog().apply {
                arguments = args
            }
        }
    }

    override fun getThemeResId(): Int {
        return R.style.TopDialog
    }

    override fun getGravity(): Int {
        return Gravity.TOP
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_video_chat_invite_layout
    }

    /**
     * Leaves a 24 dp margin in total. For example, a 1080 px screen at density 3 gives 1080 − 72 =
     * 1008 px.
     */
    override fun getDialogWidth(): Int {
        return ScreenUtil.getScreenWidth(context) - DensityUtil.dpToPx(24)
    }

    /**
     * Registering here is paired with the unregister in onDestroyView.
     */
    override fun onDialogCreated(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        startRingtone()
    }

    override fun initView(view: View) {
        rootView = view
        ivAvatar = view.findViewById(R.id.iv_avatar)
        tvName = rootView.findViewById(R.id.tv_name)
        tvContent = rootView.findViewById(R.id.tv_content)
        tvTitle = rootView.findViewById(R.id.tv_title)
        tvPrice = rootView.findViewById(R.id.tv_price)
        closeLiveContainer = rootView.findViewById(R.id.close_live_container)
        tvNotAnswer = rootView.findViewById(R.id.tv_not_answer)
        ivAccept = rootView.findViewById(R.id.iv_accept)
        ivReject = rootView.findViewById(R.id.iv_reject)
        tvTime = rootView.findViewById(R.id.tv_time)
        // AntiShakeUtil drops taps that come within 1000 ms of the last one. The real action waits
        // for the animation's end callback.
        ivAccept.setOnClickListener {
            if (AntiShakeUtil.isFastClick(it, 1000)) {
                return@setOnClickListener
            }
            startScaleAnim(ivAccept)
        }
        ivReject.setOnClickListener {
            if (AntiShakeUtil.isFastClick(it, 1000)) {
                return@setOnClickListener
            }
            startScaleAnim(ivReject)
        }
        // Swallow clicks on the dialog body
        rootView.setOnClickListener {
        }
        // The selected state is the do-not-disturb choice that reportNotAnswer sends when the
        // dialog closes.
        tvNotAnswer.setOnClickListener {
            tvNotAnswer.isSelected = !tvNotAnswer.isSelected
        }
    }

    override fun loadData() {
        countDown = 30
        // Cancelling the old job keeps a repeated loadData from running two countdowns that would
        // both decrement countDown.
        loadJob?.cancel()
        // This scope is not bound to the lifecycle; cancelling it in onDestroyView is what stops
        // the loop.
        loadJob = CoroutineScope(Dispatchers.Main).launch {
            // flowOn moves the delay loop to Default, while collection stays on Main so tvTime is
            // updated on the UI thread.
            countDownFlow.flowOn(Dispatchers.Default).collect {
                if (countDown < 0) {
                    dismissAllowingStateLoss()
                } else {
                    // The post-decrement shows the current value and then lowers it, so 30 is the
                    // first number displayed.
                    tvTime.text =
                        String.format(getString(R.string.count_down_time), countDown--)
                }
            }
        }
        chatUser?.let {
            ivAvatar.loadImage(requireContext(), it.avatar)
            tvName.text = it.name
        }
        ring?.let {
            if (it.action == "INVITE") {
                // A non-blank localized text overwrites ring.text; otherwise the text from the
                // payload is kept.
                val text = I18nRepo.getInstance().getResource(it.textIn)
                if (text.isNotBlank()) {
                    it.text = text
                }
                // Only the ring text part of the title gets the highlight colour; the payment
                // prefix stays plain.
                tvTitle.setHighlightText(
                    getString(R.string.payment) + it.text,
                    it.text,
                    Color.parseColor("#FF4E83")
                )
                tvPrice.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_diamond_ss, 0, 0, 0
                )
                tvPrice.text = String.format(getString(R.string.diamond_for_min), it.price)
                closeLiveContainer.visibility = View.GONE
                tvNotAnswer.visibility = View.VISIBLE
            } else {
                // Non-invite rings show this user's income rate with the candy icon and hide the
                // do-not-disturb toggle.
                tvTitle.text = getString(R.string.gain_profit)
                tvPrice.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_candy14, 0, 0, 0
                )
                tvPrice.text =
                    String.format(getString(R.string.diamond_for_min), it.me1v1Income)
                closeLiveContainer.visibility = View.VISIBLE
                tvNotAnswer.visibility = View.GONE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCall(it: VideoChatCallEvent) {
        // Any VideoChatCallEvent closes the dialog; the event's contents are not read.
        dismissAllowingStateLoss()
    }

    /**
     * With outside touches off, the dialog closes only through the buttons, the countdown, a call
     * event or a failed accept.
     */
    override fun isDismissOnOutsideTouch(): Boolean {
        return false
    }

    /**
     * Every resource started by this dialog is stopped here: the bus registration, vibration,
     * player and countdown job.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        VibratorManager.instance.cancel()
        releaseRingtone()
        loadJob?.cancel()
    }

    private fun releaseRingtone() {
        ringtonePlayer?.release()
        ringtonePlayer = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismiss path, so the do-not-disturb choice is reported however the dialog
        // closes.
        reportNotAnswer()
    }

    private fun reportNotAnswer() {
        if (ring?.action == "INVITE") {
            // Only invite rings report. The observer is empty; observing just makes the request go
            // out.
            callViewModel.setNotDisturb(tvNotAnswer.isSelected).observe(this) {

            }
        }
    }

    override fun onPause() {
        super.onPause()
        stopRinging()
    }

    override fun onResume() {
        super.onResume()
        // Restarts ringing only while the fragment still has a live view, which keeps the ring
        // from coming back during teardown.
        if (!isDetached && lifecycle.currentState != Lifecycle.State.DESTROYED && view != null) {
            // 恢复响铃
            startRinging()
        }
    }

    private fun startScaleAnim(target: View) {
        // A 200 ms pulse that scales to 0.95, overshoots to 1.05 and settles at 1.0.
        val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
            target,
            PropertyValuesHolder.ofFloat("scaleX", 0.95f, 1.05f, 1.0f),
            PropertyValuesHolder.ofFloat("scaleY", 0.95f, 1.05f, 1.0f)
        )
        objectAnimator.duration = 200
        objectAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Dispatches by view id, so this animator serves both buttons.
                when (target.id) {
                    R.id.iv_accept -> {
                        onAcceptClicked()
                    }
                    R.id.iv_reject -> {
                        rejectCall()
                    }
                }
            }
        })
        objectAnimator.start()
    }

    private fun onAcceptClicked() {
        checkPermissionAndAccept()
    }

    fun show(notification: PayloadWrapper<Ring>, fragmentManager: FragmentManager) {
        // While the dialog is showing, later rings are ignored rather than replacing chatUser and
        // ring.
        if (isAdded) {
            return
        }
        chatUser = notification.user
        ring = notification.payload
        show(fragmentManager)
    }
}
