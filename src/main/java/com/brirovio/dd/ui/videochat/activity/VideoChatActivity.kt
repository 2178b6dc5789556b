/*
 * Runs a one-to-one video call screen that opens in one of five modes, chosen by the "type" extra:
 * random matching, an outgoing or incoming invite, or a call already connected. The call path runs
 * showVideoChatFragment, then startCall, then initBeautyFilter, then initRtcEngine. That last step
 * builds the RTC engine and a texture camera whose frames pass through the beauty filter before
 * the engine sends them, joins the channel and puts the local preview in the small container. RTC
 * and IM listener callbacks change the shared callType, callId, peerUser, rtcConfig and remoteUid,
 * and most of them post their view work to the main thread. onDestroy undoes the registrations
 * made in initData and tears down the filter, engine and camera.
 */
package com.brirovio.dd.ui.videochat.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.en.download.dl.Download
import com.en.download.event.DownloadEvent
import com.en.download.util.DownloadFileUtil
import com.faceunity.core.enumeration.CameraFacingEnum
import com.faceunity.core.enumeration.FUAIProcessorEnum
import com.faceunity.core.enumeration.FUInputTextureEnum
import com.faceunity.nama.data.Effect
import com.faceunity.nama.listener.FURendererListener
import com.brirovio.dd.R
import com.brirovio.dd.config.PathConfig
import com.brirovio.dd.data.im.IMMsgHandler
import com.brirovio.dd.data.im.listener.OnMsgListener
import com.brirovio.dd.data.im.payload.PayloadWrapper
import com.brirovio.dd.data.im.payload.live.LiveText
import com.brirovio.dd.data.im.payload.videochat.CallBalance
import com.brirovio.dd.data.im.payload.videochat.Ring
import com.brirovio.dd.data.im.topic.TopicSubscriber
import com.brirovio.dd.data.model.EffectBundle
import com.brirovio.dd.data.model.RtcConfig
import com.brirovio.dd.data.model.UserInfo
import com.brirovio.dd.data.model.VideoChatInviteData
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.data.repository.EffectRepo
import com.brirovio.dd.event.VideoChatCallEvent
import com.brirovio.dd.filter.BeautyFilter
import com.brirovio.dd.filter.EffectEnum
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.rtc.Constants
import com.brirovio.dd.rtc.LiveRtcEngine
import com.brirovio.dd.rtc.OnRtcListener
import com.brirovio.dd.rtc.fu.FuTextureCamera
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.msg.PageRecorder
import com.brirovio.dd.ui.videochat.dialog.VideoChatTipsDialog
import com.brirovio.dd.ui.videochat.fragment.MatchFragment
import com.brirovio.dd.ui.videochat.fragment.VideoChatFragment
import com.brirovio.dd.ui.videochat.fragment.VideoChatInviteFragment
import com.brirovio.dd.ui.widget.CallVideoView
import com.brirovio.dd.ui.widget.ConfirmDialog
import com.brirovio.dd.ui.widget.ConfirmDialog2
import com.brirovio.dd.ui.widget.pub.PubView
import com.brirovio.dd.util.BarUtils
import com.brirovio.dd.util.ChannelUtil
import com.brirovio.dd.util.LeakHandler
import com.brirovio.dd.util.LogUtil
import com.brirovio.dd.util.MainRunnable
import com.brirovio.dd.util.ThreadHelper
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.util.XStatusBarHelper
import com.brirovio.dd.vm.BeautyViewModel
import com.brirovio.dd.vm.CallViewModel
import com.brirovio.dd.vm.FilterViewModel
import io.agora.rtc.mediaio.AgoraSurfaceView
import io.agora.rtc.mediaio.MediaIO
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the RTC listener, the IM message listener and the beauty renderer listener all at once.
 * The IM and EventBus registrations made in initData are removed in onDestroy.
 */
class VideoChatActivity : BaseActivity(), OnRtcListener, OnMsgListener, FURendererListener {
    /**
     * Holds the remote call view by default. toggleViewSwap moves the local view here instead.
     */
    private val bigContainer: FrameLayout by bindView(R.id.live_big_container)
    /**
     * Holds the local preview by default. Tapping it swaps it with the big container.
     */
    private val smallContainer: FrameLayout by bindView(R.id.live_small_container)
    private val fragmentContainer: FrameLayout by bindView(R.id.fragment_container)
    private val mRtcMembers by lazy { HashMap<Int, Int>() }
    /**
     * loadData handles only "match", "calling", "invite_accept", "caller" and "inviter". Any other
     * value shows no fragment. The value also decides isCallerRole.
     */
    private var callType = ""
    private var localAvatar = ""
    private var remoteAvatar = ""
    /**
     * Stays 0 until onUserJoined sets it. Until then mute and removeRemoteView calls are made with
     * uid 0.
     */
    private var remoteUid = 0
    private var localUid = 0
    /**
     * Reads 0 when the extra is absent, as with startMatch. onRingAccepted replaces it.
     */
    private var callId = 0
    /**
     * Remembered so that a view swap can decide whether to show video or hide it for the moved
     * view.
     */
    private var localVideoEnabled = false
    private var remoteVideoOn = false

    /**
     * Created lazily in setupLocalView on the camera's EGL context, so it can draw the filtered
     * texture frames.
     */
    private var localSurface: AgoraSurfaceView? = null
    private var remoteSurface: SurfaceView? = null
    private var localCallView: CallVideoView? = null
    private var remoteCallView: CallVideoView? = null
    /**
     * Built once in initRtcEngine and set to null in onDestroy. After that, every ?. call on it
     * does nothing.
     */
    private var rtcEngine: LiveRtcEngine? = null
    private var camera: FuTextureCamera? = null
    private var beautyFilter: BeautyFilter? = null
    private var rtcConfig: RtcConfig? = null
    private var peerUser: UserInfo? = null
    private var inviteData: VideoChatInviteData? = null

    private var inviteFragment: VideoChatInviteFragment? = null
    private var videoChatFragment: VideoChatFragment? = null
    private var matchFragment: MatchFragment? = null

    /**
     * Only startCall sets this to true. The back key and the hang-up dialog check it to choose
     * between hanging up and leaving at once.
     */
    private var inCall = false
    private val tag = this::class.java.name
    private lateinit var callViewModel: CallViewModel

    // Message that clears the current face effect once its keep time is over
    private val effectTimeoutMsg = 1 shl 4
    /**
     * The keep time from the latest effect bundle, in milliseconds. The download callback reuses
     * it to time the reset.
     */
    private var effectKeepMillis = 0
    private var effectBundle: EffectBundle? = null
    /**
     * The only message it handles is effectTimeoutMsg (1 shl 4 = 16), which clears the effect.
     * onDestroy removes all of its pending messages.
     */
    private val handler by lazy {
        LeakHandler(this, {
            if (it.what == effectTimeoutMsg) {
                resetEffect()
            }
        })
    }

    /**
     * Keeps light status-bar icons and a transparent bar over the full-screen video.
     */
    override fun setStatusBar(color: Int, originStatusBar: Boolean) {
        super.setStatusBar(color, originStatusBar)
        XStatusBarHelper.setStatusBarLightMode(this, false)
        XStatusBarHelper.setStatusBarTransparent(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_video_chat_layout
    }

    /**
     * Registers with EventBus first, so notifyEffectDownload can receive download events. The
     * "type" extra is required: the !! throws if it is missing.
     */
    override fun initData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)

        EffectRepo.setGiftEffect(false)
        // Set to true here and back to false in onDestroy, which marks this screen as open for as
        // long as it lives.
        PageRecorder.flagFour = true

        callType = intent.getStringExtra("type")!!
        peerUser = intent.getParcelableExtra("user")
        callId = intent.getIntExtra("call_id", 0)
        rtcConfig = intent.getParcelableExtra("rtc_config")
        inviteData = intent.getParcelableExtra("invite_data")
        val beautyViewModel = ViewModelProviders.of(this@VideoChatActivity).get(BeautyViewModel::class.java)
        // Each beauty observer uses beautyFilter?. or checks the filter, so a change made before
        // startCall creates the filter has no effect.
        beautyViewModel.getSavedLiveData().observe(this@VideoChatActivity, Observer { isSaved ->
            resetBeautyDefaults(isSaved)
        })

        beautyViewModel.getPreviewingOriginalLiveData().observe(this@VideoChatActivity, Observer { isPreviewingOriginal ->
            setPreviewingOriginal(isPreviewingOriginal)
        })

        beautyViewModel.getSelectedBeautyLiveData().observe(this@VideoChatActivity, Observer { beauty ->
            beautyFilter?.applyBeauty(beauty)
        })

        val filterViewModel = ViewModelProviders.of(this@VideoChatActivity).get(FilterViewModel::class.java)
        filterViewModel.getSelectedFilterLiveData().observe(this@VideoChatActivity, Observer { beautyBean ->
            beautyFilter?.applyBeautyBean(beautyBean)
        })

        callViewModel = ViewModelProviders.of(this@VideoChatActivity).get(CallViewModel::class.java)
        // Forwards income updates only while a VideoChatFragment exists. A null value is ignored.
        callViewModel.jewelLiveData.observe(this, Observer {
            it?.let {
                videoChatFragment?.setIncome(it)
            }
        })

        callViewModel.callEnded.observe(this, Observer { ended ->
            if (ended!!) {
                hangUp()
            }
        })

        callViewModel.callerLiveData.observe(this@VideoChatActivity, Observer {
            // Any emission shows tips dialog type 2 with no click listener, so tapping it does
            // nothing here.
            VideoChatTipsDialog.newInstance(2).show(supportFragmentManager)
        })
        IMMsgHandler.getInstance().addListener(this)
        // Long.toInt keeps only the low 32 bits, so this Int uid matches the account uid only
        // while that uid fits in an Int.
        localUid = UserManager.getInstance().user.uid.toInt()
    }

    override fun initViews() {
        // The swap needs both call views, so a tap does nothing until the remote user has joined.
        smallContainer.setOnClickListener {
            localCallView?.let { lcv ->
                remoteCallView?.let { rcv ->
                    toggleViewSwap(smallContainer, lcv, rcv)
                }
            }
        }
        setupWindowFlags()
    }

    override fun loadData() {
        // "calling" and "invite_accept" go straight into the call. "caller" and "inviter" wait on
        // the invite screen, and "match" waits on the match screen.
        when (callType) {
            "match" -> {
                showMatchFragment()
            }
            "calling" -> {
                showVideoChatFragment()
            }
            "invite_accept" -> {
                showVideoChatFragment()
            }
            "caller" -> {
                showInviteFragment()
            }
            "inviter" -> {
                showInviteFragment()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Capture stops while the screen is in the background and restarts in onResume.
        camera?.pauseCapture()
    }

    override fun onResume() {
        super.onResume()
        camera?.resumeCapture()
        BarUtils.setLightStatusBar(this, false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            BarUtils.setLightStatusBar(this, false)
        }
    }

    /**
     * Teardown order is: unsubscribe from events and topics, release the filter, leave the channel
     * and stop the preview before the engine is destroyed, then pause the camera. The 259 event is
     * posted last, after everything is released.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        TopicSubscriber.unsubscribeCall()
        PageRecorder.flagFour = false
        beautyFilter?.release()
        beautyFilter = null
        rtcEngine?.let {
            it.leaveChannel()
            it.stopPreview()
            it.removeRemoteView(remoteUid)
            it.destroy()
        }
        rtcEngine = null
        camera?.pauseCapture()
        camera = null
        callViewModel.cancelTasks()
        handler.removeCallbacksAndMessages(null)
        IMMsgHandler.getInstance().removeListener(this)
        EventBus.getDefault().post(VideoChatCallEvent(259))
    }

    /**
     * Replaces all five values from the new intent. A missing extra resets its value to null or 0
     * instead of keeping the old one. startCall again re-subscribes the topic, but it does not
     * build a second engine, because initBeautyFilter only acts while the filter is null.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (null == intent) return
        callType = intent.getStringExtra("type")!!
        peerUser = intent.getParcelableExtra("user")
        callId = intent.getIntExtra("call_id", 0)
        rtcConfig = intent.getParcelableExtra("rtc_config")
        inviteData = intent.getParcelableExtra("invite_data")
        loadData()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key goes through the same hang-up confirmation as onBackPressed, and the event
        // is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (callType != "match" && inCall) {
                showHangupDialog()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Leaves the channel, reports the hang-up for callId, and finishes. onDestroy then does the
     * rest of the teardown.
     */
    fun hangUp() {
        rtcEngine?.leaveChannel()
        callViewModel.hangup(callId)
        finish()
    }

    fun cancelCall() {
        // Needs peerUser to be set; the !! throws when it is missing. The activity finishes right
        // after this request is sent, without waiting for the result.
        callViewModel.cancelCall(peerUser!!.userBase.uid).observe(this, Observer {

        })
        finish()
    }

    fun cancelInvite() {
        callViewModel.cancelInvite(peerUser!!.userBase.uid).observe(this, Observer {

        })
        finish()
    }

    /**
     * Also records the flag, so a later view swap shows or hides the local video the same way.
     */
    fun setLocalVideoEnabled(enabled: Boolean) {
        rtcEngine?.enableLocalVideo(enabled)
        localVideoEnabled = enabled
        if (enabled) {
            localCallView?.showVideo()
        } else {
            localCallView?.hideViews()
        }
    }

    fun switchCamera() {
        rtcEngine?.switchCamera()
        // Capture restarts after the engine switches the camera, so frames keep flowing into the
        // filter.
        camera?.startCapture()
    }

    private fun showInviteFragment() {
        hideAllFragments()
        val fragment = VideoChatInviteFragment.newInstance(peerUser, callType, inviteData)
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss()
        inviteFragment = fragment
        // No preview is shown on the invite screen, so the small container is hidden here.
        // showVideoChatFragment makes it visible again.
        smallContainer.visibility = View.INVISIBLE
    }

    private fun showMatchFragment() {
        hideAllFragments()
        val fragment = MatchFragment.newInstance()
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss()
        matchFragment = fragment
    }

    private fun showVideoChatFragment() {
        // startCall runs before the fragment is created. This means the filter and engine exist,
        // and the channel join has started, by the time the call UI is added.
        EventBus.getDefault().post(VideoChatCallEvent(258))
        startCall()
        hideAllFragments()
        val fragment = VideoChatFragment.newInstance(peerUser, callId, callType)
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss()
        videoChatFragment = fragment
        smallContainer.visibility = View.VISIBLE
    }

    private fun startCall() {
        inCall = true
        // The topic uid comes from getCurrentUid: the peer's uid in caller roles, otherwise the
        // user's own.
        TopicSubscriber.subscribeCall(getCurrentUid())
        initBeautyFilter()
    }

    private fun hideAllFragments() {
        val ft = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.forEach {
            ft.hide(it)
        }
    }

    private fun setupLocalView() {
        localAvatar = UserManager.getInstance().user.avatar
        // The surface and its call view are created only once and then reused. The engine
        // renderer, local view and preview are set up again on every call.
        if (null == localSurface) {
            val surface = AgoraSurfaceView(this)
            surface.init(camera?.getEglContext())
            surface.setBufferType(MediaIO.BufferType.TEXTURE)
            surface.setPixelFormat(MediaIO.PixelFormat.TEXTURE_2D)
            // Placing it as a media overlay keeps the small local surface drawn above the
            // full-screen remote surface.
            surface.setZOrderMediaOverlay(true)
            localSurface = surface
        }
        if (null == localCallView) {
            val callView = CallVideoView(this)
            callView.setVideoView(localSurface)
            callView.bindData(localAvatar, callType)
            localCallView = callView
        }
        rtcEngine?.setLocalVideoRenderer(localSurface)
        rtcEngine?.setupLocalView(localUid, localSurface)
        rtcEngine?.startPreview()
        smallContainer.addView(localCallView)
        smallContainer.visibility = View.VISIBLE
    }

    private fun setupRemoteView(uid: Int) {
        // Needs peerUser to be set; the !! throws when it is missing. The remote surface comes
        // from the engine, so rtcEngine must already exist.
        remoteAvatar = peerUser!!.userBase.avatar
        if (null == remoteSurface) {
            remoteSurface = rtcEngine!!.createRendererView(this)
        }
        if (null == remoteCallView) {
            val callView = CallVideoView(this)
            callView.setVideoView(remoteSurface)
            callView.bindData(remoteAvatar, callType)
            remoteCallView = callView
        }
        rtcEngine?.setupRemoteView(uid, remoteSurface)
        bigContainer.addView(remoteCallView)
    }

    private fun joinChannel() {
        // Does nothing while rtcConfig is null, as in match mode before sayHello supplies it.
        rtcConfig?.let { config ->
            rtcEngine?.joinChannel(config.token, config.channel, localUid, config.username)
        }
    }

    private fun isCallerRole(): Boolean {
        // True for "caller", "invite_accept" and "match". False for "calling" and "inviter".
        return callType == "caller" || callType == "invite_accept" || callType == "match"
    }

    private fun initRtcEngine() {
        // The engine is configured once and then reused. The numeric profile and role values are
        // passed through as they are.
        if (null == rtcEngine) {
            rtcEngine = LiveRtcEngine(this, rtcConfig?.appId, this).apply {
                setChannelProfile(1)
                setClientRole(1)
                setVideoEncoderConfiguration(Constants.portraitConfig)
                enableVideo()
                enableWebSdkInteroperability(true)
                enableContentInspect(true)
            }
        }

        if (null == camera) {
            camera = createCamera()
        } else {
            // An existing camera is restarted only while its state reads 0. Otherwise it is left
            // running.
            if (camera!!.state == 0) {
                camera?.startCapture()
            }
        }
        // The video source is set before the channel is joined and the preview starts, so the
        // filtered camera frames are what get published.
        rtcEngine?.setVideoSource(camera)
        joinChannel()
        setupLocalView()
    }

    private fun initBeautyFilter() {
        if (null == beautyFilter) {
            beautyFilter = BeautyFilter(this.applicationContext, CameraFacingEnum.CAMERA_FRONT, this)
            // Engine setup only happens when the filter is first created, and is skipped if the
            // activity is already finishing or destroyed.
            if (!isFinishing && !isDestroyed) {
                initRtcEngine()
            }
        }
    }

    private fun toggleViewSwap(view: View, localCallView: CallVideoView, remoteCallView: CallVideoView) {
        // The container's selected flag holds the swap state. First tap: smallToBig becomes true,
        // local goes to the big container and remote to the small one. A second tap reverses it.
        val smallToBig = view.isSelected.not()
        view.isSelected = smallToBig
        layoutRemoteView(smallToBig, localCallView, remoteCallView)
        switchVideoView(smallToBig, localCallView, remoteCallView)
    }

    private fun switchVideoView(smallToBig: Boolean, localCallView: CallVideoView, remoteCallView: CallVideoView) {
        // Example: with smallToBig true, the local surface gets false and the remote surface gets
        // true. The remote surface, now in the small container, then draws on top.
        setSurfaceZOrder(!smallToBig, smallToBig)
        if (smallToBig) {
            attachViewTo(remoteCallView, smallContainer)
            setViewVideoState(remoteCallView, remoteVideoOn, false)
        } else {
            attachViewTo(localCallView, smallContainer)
            setViewVideoState(localCallView, localVideoEnabled, false)
        }
    }

    private fun setSurfaceZOrder(local: Boolean, remote: Boolean) {
        localSurface?.let {
            it.setZOrderOnTop(local)
            it.setZOrderMediaOverlay(local)
        }
        remoteSurface?.let {
            it.setZOrderOnTop(remote)
            it.setZOrderMediaOverlay(remote)
        }
    }

    private fun layoutRemoteView(smallToBig: Boolean, localCallView: CallVideoView, remoteCallView: CallVideoView) {
        if (smallToBig) {
            attachViewTo(localCallView, bigContainer)
            setViewVideoState(localCallView, localVideoEnabled, true)
        } else {
            attachViewTo(remoteCallView, bigContainer)
            setViewVideoState(remoteCallView, remoteVideoOn, true)
        }
    }

    private fun setViewVideoState(callView: CallVideoView, videoShow: Boolean, stretch: Boolean) {
        // When video is off, the call view is hidden through hideViews. Stretch is true only for
        // the big container.
        if (videoShow) {
            callView.updateState(stretch)
        } else {
            callView.hideViews()
        }
    }

    private fun attachViewTo(callView: CallVideoView, parent: FrameLayout) {
        // A view can only have one parent, so it is detached first. removeAllViews then clears
        // whatever the target container held before.
        if (callView.parent is ViewGroup) {
            val callViewParent: ViewGroup = callView.parent as ViewGroup
            callViewParent.removeView(callView)
        }

        parent.removeAllViews()
        parent.addView(callView, 0)
    }

    private fun createCamera(): FuTextureCamera {
        // Captures at 640x480. The listener below connects the camera's lifecycle to the beauty
        // filter.
        val camera = FuTextureCamera(this, 640, 480)
        camera.setOnCaptureListener(object : FuTextureCamera.OnCaptureListener {
            override fun onCapturerStopped() {
                // Releases the filter when capture stops. Frames that arrive after that pass
                // through unprocessed.
                beautyFilter?.release()
            }

            override fun onCameraChanged(width: Int, height: Int) {
                // Only the width is passed on to the filter.
                beautyFilter?.switchCamera(width)
            }

            override fun onCapturerStarted() {
                beautyFilter?.processTexture(FUInputTextureEnum.FU_ADM_FLAG_EXTERNAL_OES_TEXTURE)
            }

            override fun onTextureBufferAvailable(texture: Int, fuData: ByteArray?, width: Int, height: Int): Int {
                // Falls back to the unprocessed texture when no filter exists, as after the filter
                // is released.
                return beautyFilter?.renderBuffer(fuData, texture, width, height) ?: texture
            }
        })
        return camera
    }

    private fun getCurrentUid(): Long {
        return if (isCallerRole()) {
            peerUser!!.userBase.uid
        } else {
            UserManager.getInstance().user.uid
        }
    }

    /**
     * Runs after onRingAccepted in the guest path. On success, rtcConfig and peerUser must be
     * stored before showVideoChatFragment, because joinChannel and setupRemoteView read them.
     * Failed or null results are ignored.
     */
    private fun sayHello() {
        callViewModel.sayHelloAsGuest(callId).observe(this@VideoChatActivity, Observer {
            it?.let {
                if (it.isSuccess) {
                    rtcConfig = it.data.rtcConfig
                    peerUser = it.data.user
                    showVideoChatFragment()
                    callViewModel.getHeloLiveData().postValue(it.data)
                }
            }
        })
    }

    private fun sayEhllo() {
        // Only "calling" and "invite_accept" send the host greeting. It runs from onUserJoined,
        // once the peer is in the channel.
        if (callType == "calling" || callType == "invite_accept") {
            callViewModel.sayHelloAsHost(callId).observe(this@VideoChatActivity, Observer {
                it?.let {
                    if (it.isSuccess) {
                        callViewModel.getHeloLiveData().postValue(it.data)
                    }
                    LogUtil.logDebug("fzt", "sayEhlo")
                }
            })
        }
    }

    private fun showOtherHangup() {
        ToastUtil.showShortToast(this.getString(R.string.other_hangup))
        hangUp()
    }

    /**
     * Uses remoteUid, which stays 0 until the remote user joins.
     */
    fun setRemoteAudioMuted(muted: Boolean) {
        rtcEngine?.muteRemoteAudioStream(remoteUid, muted)
    }

    fun setLocalAudioMuted(muted: Boolean) {
        rtcEngine?.muteLocalAudioStream(muted)
    }

    private fun setPreviewingOriginal(previewingOriginal: Boolean) {
        beautyFilter?.let {
            // When previewingOriginal is true the beauty module is turned off.
            it.setModuleEnabled(!previewingOriginal)
        }
    }

    private fun resetBeautyDefaults(resetToDefault: Boolean) {
        if (resetToDefault) {
            beautyFilter?.reloadDefaultBeauty()
        }
    }

    override fun onCallBalance(wrapper: PayloadWrapper<CallBalance>) {
        // Example: if payload.quit is true, type 2 is shown and its click hangs up. If it is
        // false, type 3 is shown and its click does nothing.
        super.onCallBalance(wrapper)
        ThreadHelper.getInstance().runOnMainThread(
                object : MainRunnable(this@VideoChatActivity) {
                    override fun onRun() {
                        val type = if (wrapper.payload.quit) 2 else 3

                        val dialog = VideoChatTipsDialog.newInstance(type)
                        dialog.clickListener = getDialogListener(type)
                        dialog.show(supportFragmentManager)
                    }
                }
        )
    }

    override fun onRingRejected(wrapper: PayloadWrapper<Ring>?) {
        // In match mode a rejection asks the match screen for the next match instead of closing
        // the activity.
        super.onRingRejected(wrapper)
        if (callType == "match") {
            matchFragment?.postRequestNextMatch()
        } else {
            finish()
        }
    }

    override fun onRingAccepted(wrapper: PayloadWrapper<Ring>?) {
        super.onRingAccepted(wrapper)
        ThreadHelper.getInstance().runOnMainThread(object : MainRunnable(this@VideoChatActivity) {
            override fun onRun() {
                // A null wrapper is ignored. Otherwise callId is set first so that sayHello greets
                // with the accepted call's id.
                wrapper?.let {
                    callId = it.payload.callId
                    sayHello()
                    matchFragment?.disableButtons()
                }
            }
        })
    }

    private fun getDialogListener(type: Int): VideoChatTipsDialog.IOnClickListener {
        return object : VideoChatTipsDialog.IOnClickListener {
            override fun onClick() {
                if (type == 2) {
                    hangUp()
                }
            }
        }
    }

    override fun onFirstRemoteVideoFrame() {
        LogUtil.logDebug("fzt", "onOpponentVideoRendered")
    }

    override fun onUserJoined(uid: Int) {
        // remoteUid is stored before the remote view is set up, so later mute calls target this
        // user.
        ThreadHelper.getInstance().runOnMainThread(object : MainRunnable(this@VideoChatActivity) {
            override fun onRun() {
                remoteUid = uid
                setupRemoteView(uid)
                sayEhllo()
            }
        })
    }

    override fun onUserEnableLocalVideo(uid: Int, enabled: Boolean) {
        ThreadHelper.getInstance().runOnMainThread(object : MainRunnable(this@VideoChatActivity) {
            override fun onRun() {
                // The flag is also stored for the view swap, which reads it to decide whether the
                // moved remote view shows video.
                remoteVideoOn = enabled
                if (enabled) {
                    remoteCallView?.showVideo()
                } else {
                    remoteCallView?.hideViews()
                }
            }
        })
    }

    override fun onJoinChannelSuccess(account: String?, uid: Int) {
        // Unlike most callbacks here, this one is not posted to the main thread. Non-caller roles
        // mute all remote audio as soon as they join.
        this@VideoChatActivity.callViewModel.callIdal(callId.toLong())
        if (!isCallerRole()) {
            rtcEngine?.muteAllRemoteAudio(true)
        }
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        // Any user going offline, for any reason, ends the call with a toast.
        ThreadHelper.getInstance().runOnMainThread { this@VideoChatActivity.showOtherHangup() }
    }

    override fun onFirstLocalVideoFramePublished() {}

    override fun onLocalVideoStopped() {}

    override fun onUserMuteVideo(uid: Int, muted: Boolean) {}

    override fun onTrackStatusChanged(type: FUAIProcessorEnum?, status: Int) {}

    override fun onFpsChanged(fps: Double, callTime: Double) {}

    /**
     * A null wrapper is ignored. The effect is applied on the main thread.
     */
    override fun onEffectBundle(wrapper: PayloadWrapper<EffectBundle>?) {
        if (wrapper != null) {
            ThreadHelper.getInstance().runOnMainThread(object : MainRunnable(this@VideoChatActivity) {
                override fun onRun() {
                    onFaceEffectReceive(wrapper.payload)
                }
            })
        }
    }

    private fun onFaceEffectReceive(effectBundle: EffectBundle) {
        LogUtil.logDebug(tag, "onFaceEffectReceive")
        // The bundle is stored so that a later download event can be matched to it. Example: keep
        // = 5 gives 5000 ms.
        this.effectBundle = effectBundle
        this.effectKeepMillis = effectBundle.keep * 1000
        val dir = PathConfig.getEffectPath()
        val file = File(dir, DownloadFileUtil.getFileName(effectBundle.url, false))
        if (file.exists()) {
            LogUtil.logDebug(tag, "effect exists")
            val effect = Effect(effectBundle.name, file.absolutePath, effectBundle.maxFace, effectBundle.type, 3, effectBundle.icon, effectBundle.desc)
            beautyFilter?.setEffect(effect)
            // Removing the pending reset first means a newer effect restarts the timer instead of
            // being cleared by the old one.
            handler.removeMessages(effectTimeoutMsg)
            handler.sendEmptyMessageDelayed(effectTimeoutMsg, effectKeepMillis.toLong())
        } else {
            LogUtil.logDebug(tag, "effect not exists download start")
            // When the download finishes, notifyEffectDownload applies the effect and starts the
            // timer.
            Download.getInstance().downloadFile(effectBundle.url, PathConfig.getEffectPath(), false, null)
        }
    }

    private fun resetEffect() {
        // Replaces the current face effect with the "none" effect when the keep time runs out.
        val effect = EffectEnum.EffectNone.createEffect()
        beautyFilter?.setEffect(effect)
    }

    override fun onLiveTextScroll(wrapper: PayloadWrapper<LiveText>?) {
        if (wrapper != null) {
            val liveText = wrapper.payload
            // The text is resolved on the calling thread. Only the dialog is shown on the main
            // thread.
            PubView.resolveText(liveText)
            ThreadHelper.getInstance().runOnMainThread(object : MainRunnable(this@VideoChatActivity) {
                override fun onRun() {
                    val confirmDialog = ConfirmDialog.newInstance(true)
                    confirmDialog.setMessage(liveText.text)
                    confirmDialog.setShowCancel(false)
                    confirmDialog.setOkListener {
                        confirmDialog.dismissAllowingStateLoss()
                    }
                    confirmDialog.show(supportFragmentManager, "warmDialog")
                }
            })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEffectDownload(event: DownloadEvent?) {
        // Acts only on events with state 2 whose URL matches the latest bundle. Downloads for
        // bundles that have since been replaced are ignored.
        if (event != null && event.state == 2) {
            effectBundle?.let {
                if (it.url == event.url) {
                    val effect = Effect(it.name, event.filePath, it.maxFace, it.type, 3, it.icon, it.desc)
                    beautyFilter?.setEffect(effect)
                    handler.removeMessages(effectTimeoutMsg)
                    handler.sendEmptyMessageDelayed(effectTimeoutMsg, effectKeepMillis.toLong())
                    LogUtil.logDebug(tag, "effect download successful apply it")
                }
            }
        }
    }

    override fun onBackPressed() {
        // Follows the same rule as onKeyDown for the back key.
        if (callType != "match" && inCall) {
            showHangupDialog()
        } else {
            finish()
        }
    }

    private fun showHangupDialog() {
        val dialog = ConfirmDialog2.newInstance(true)
        dialog.setMessage(getString(R.string.video_chat_hangup_tips))
        // Hangs up when in a call; otherwise cancels the outgoing call.
        dialog.setOkListener(View.OnClickListener {
            if (inCall) {
                hangUp()
            } else {
                cancelCall()
            }
        })

        dialog.setCancelListener(View.OnClickListener {
            dialog.dismissAllowingStateLoss()
        })
        dialog.show(this.supportFragmentManager, "hangup_tips_dialog")
    }

    private fun setupWindowFlags() {
        // FLAG_SECURE blocks screenshots and screen recording of the call, unless
        // ChannelUtil.isDsRoot returns true.
        if (!ChannelUtil.isDsRoot()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    companion object {
        /**
         * These extra keys must match the ones initData and onNewIntent read. NEW_TASK lets
         * callers start the activity from a context that is not an activity.
         */
        fun start(ctx: Context, type: String, callId: Int = 0, user: UserInfo?,
                  rtcConfig: RtcConfig? = null, inviteData: VideoChatInviteData? = null) {
            EventBus.getDefault().post(VideoChatCallEvent(257))
            val intent = Intent(ctx, VideoChatActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("call_id", callId)
            intent.putExtra("user", user)
            intent.putExtra("rtc_config", rtcConfig)
            intent.putExtra("invite_data", inviteData)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        }

        /**
         * Match mode carries no user, call id or rtc config. They arrive later through
         * onRingAccepted and sayHello.
         */
        fun startMatch(ctx: Context) {
            val intent = Intent(ctx, VideoChatActivity::class.java)
            // Unlike start, this posts no 257 event and sets no call_id, so callId reads 0.
            intent.putExtra("type", "match")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        }
    }
}
