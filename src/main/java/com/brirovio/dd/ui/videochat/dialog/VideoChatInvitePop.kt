/*
 * Shows an incoming video-chat invitation that the two click listeners drive. Reject tells the
 * call view model and closes the popup, while accept checks permissions, requests the call and
 * opens the chat screen on success. A one-second ticker flow feeds a countdown in the text, and
 * dismissing cancels the job that holds it. When it is registered on EventBus, a
 * VideoChatCallEvent delivered on the main thread also dismisses it.
 */
package com.brirovio.dd.ui.videochat.dialog

import android.app.Activity
import android.widget.PopupWindow

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.brirovio.dd.MainApplication
import com.brirovio.dd.R
import com.brirovio.dd.data.http.PlainCallback
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.ChatUser
import com.brirovio.dd.data.model.IdalData
import com.brirovio.dd.event.LiveOffEvent
import com.brirovio.dd.event.VideoChatCallEvent
import com.brirovio.dd.ui.live.activity.LivePushActivity
import com.brirovio.dd.ui.videochat.activity.VideoChatActivity
import com.brirovio.dd.util.PermissionUtil
import com.brirovio.dd.vm.CallViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoChatInvitePop(private var activity: Activity) : PopupWindow() {
    /**
     * Must be set before accept or reject is used, since both dereference it with !!.
     */
    var chatUser: ChatUser? = null
    private lateinit var tvContent:AppCompatTextView
    private lateinit var ivAccept:AppCompatImageView
    private lateinit var ivReject:AppCompatImageView
    /**
     * Seconds shown to the user, decremented once per tick after display, so the text reads 15,
     * then 14, then 13.
     */
    private var countdown:Int = 15
    private var job: Job?=null

    private val callViewModel by lazy {
        CallViewModel()
    }

    // Ticks once per second, forever
    private val flow: Flow<Int> = flow {
        while (true){
            emit(0)
            delay(1000)
        }
    }

    internal fun rejectCall() {
        callViewModel.reject(chatUser!!.id)
        dismiss()
    }

    internal fun checkPermissionAndAccept() {
        val required = PermissionUtil.getRequiredPermissions()
        if (PermissionUtil.hasAllPermissions(activity, required)) {
            acceptCall()
        } else {
            // Without every required permission nothing is accepted in this call; the request is
            // made with request code 0.
            PermissionUtil.requestPermissions(activity, required, 0)
        }
    }

    private fun acceptCall() {
        // A running live broadcast is signalled with LiveOffEvent before the call request goes
        // out.
        if(LivePushActivity.liveStarted){
            EventBus.getDefault().post(LiveOffEvent())
        }
        // Both buttons are disabled while the request is in flight, so a second accept or a reject
        // cannot be tapped meanwhile.
        ivAccept.isClickable = false
        ivReject.isClickable = false

        callViewModel.callIdalInBackground(chatUser!!.id).enqueue(object : PlainCallback<BaseResponse<IdalData>>(){
            override fun onFailed(string: String?) {
                ivAccept.isClickable = true
                ivReject.isClickable = true
            }

            override fun onSucceed(data: BaseResponse<IdalData>?) {
                data?.let {
                    if(it.isSuccess){
                        VideoChatActivity.start(MainApplication.getInstance(),"calling",it.data.callId,it.data.user,it.data.rtcConfig)
                    }
                    ivAccept.isClickable = true
                    ivReject.isClickable = true

                }
            }

        })
    }

    // Shows the remaining seconds on every tick
    private suspend fun runCountdown(){
        // flowOn moves only the emitting side to Dispatchers.Default; the collector, which writes
        // the text view, stays in the caller's context.
        flow.flowOn(Dispatchers.Default).collect {
            tvContent.text = String.format(activity.getString(R.string.invite_you_video_chat),countdown--)
        }
    }

    override fun dismiss() {
        super.dismiss()
        job?.cancel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCall(event: VideoChatCallEvent) {
        dismiss()
    }
}
