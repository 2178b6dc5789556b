/*
 * Runs the video chat invite screen for both the caller side and the callee side. It reads the
 * user, a role string and the invite data from its arguments, then fills in the avatar, a blurred
 * cover, the name, the earnings text and the price. It also counts elapsed seconds in a coroutine.
 * Tapping cancel, or an IM ring-cancelled or ring-timeout event, ends the invite through the
 * hosting VideoChatActivity. The fragment registers as an IM listener in initData and unregisters
 * in onDestroyView, where it also cancels the timer job.
 */
package com.brirovio.dd.ui.videochat.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.opensource.svgaplayer.SVGAImageView
import com.brirovio.dd.R
import com.brirovio.dd.data.im.IMMsgHandler
import com.brirovio.dd.data.im.listener.OnMsgListener
import com.brirovio.dd.data.im.payload.PayloadWrapper
import com.brirovio.dd.data.im.payload.videochat.Ring
import com.brirovio.dd.data.model.UserInfo
import com.brirovio.dd.data.model.VideoChatInviteData
import com.brirovio.dd.data.repository.I18nRepo
import com.brirovio.dd.ktex.loadAvatar
import com.brirovio.dd.ktex.setHighlightText
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.base.BaseFragment
import com.brirovio.dd.ui.videochat.activity.VideoChatActivity
import com.brirovio.dd.util.DateUtil
import com.brirovio.dd.util.MainRunnable
import com.brirovio.dd.util.ThreadHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class VideoChatInviteFragment : BaseFragment(), OnMsgListener {
    /**
     * These views are lateinit and are assigned only in initViews, so loadData and the click
     * handler throw if initViews has not run first.
     */
    private lateinit var statusBarView: View
    private lateinit var ivCover: AppCompatImageView
    private lateinit var svgaImage: SVGAImageView
    private lateinit var ivAvatar: AppCompatImageView
    private lateinit var tvName: AppCompatTextView
    private lateinit var tvType: AppCompatTextView
    private lateinit var tvPrice: AppCompatTextView
    private lateinit var ivCancel: AppCompatImageView
    private lateinit var tvTime: AppCompatTextView
    private lateinit var typeContainer:LinearLayoutCompat
    private var userInfo: UserInfo? = null
    /**
     * Only the exact value "inviter" selects the caller branch; any other value, including the
     * empty default, takes the callee path.
     */
    private var inviteType = ""
    private var loadJob: Job? = null
    /**
     * Milliseconds shown in tvTime, raised by 1000 per tick; the first emission comes at once, so
     * the display starts at 1000 and reads 3000 after the third tick.
     */
    private var elapsedTime = 0L
    private var inviteData: VideoChatInviteData? = null

    // 创建一个每隔 1000 毫秒发射的 Flow
    private val timerFlow = flow {
        while (true) {
            emit(0)
            delay(1000L)
        }
    }

    companion object {
        fun newInstance(userInfo: UserInfo?, type: String, data: VideoChatInviteData?): VideoChatInviteFragment {
            val args = Bundle().apply {
                putParcelable("data", userInfo)
                putSerializable("type", type)
                putParcelable("invite_data", data)
            }
            val fragment = VideoChatInviteFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_video_chat_invite_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        IMMsgHandler.getInstance().addListener(this)
        arguments?.let {
            userInfo = it.getParcelable("data")
            // A missing "type" argument becomes "", which is treated as the callee side.
            inviteType = it.getString("type", "")
            inviteData = it.getParcelable("invite_data")
        }
    }

    override fun initViews(rootView: View?) {

        rootView?.let {
            statusBarView = it.findViewById(R.id.view_status_bar)
            ivCover = it.findViewById(R.id.iv_cover)
            svgaImage = it.findViewById(R.id.siv)
            ivAvatar = it.findViewById(R.id.iv_avatar)
            tvName = it.findViewById(R.id.tv_name)
            tvType = it.findViewById(R.id.tv_type)
            tvPrice = it.findViewById(R.id.tv_price)
            typeContainer = it.findViewById(R.id.type_container)
            ivCancel = it.findViewById(R.id.iv_cancel)
            tvTime = it.findViewById(R.id.tv_time)
        }

        ImageLoader.loadSvgaFromAssets("svga/voice_connecting.svga", svgaImage, null)
        ivCancel.setOnClickListener {
            handleInviteAction()
        }
    }

    /**
     * The unchecked cast throws if the fragment is detached or is hosted by another activity. The
     * caller cancels the invite, and any other role cancels the call.
     */
    private fun handleInviteAction() {
        (activity as VideoChatActivity).let { activity ->
            if (inviteType == "inviter") {
                activity.cancelInvite()
            } else {
                activity.cancelCall()
            }
        }
    }

    override fun loadData() {
        userInfo?.let {
            ivAvatar.loadAvatar(requireContext(), it.userBase.avatar)
            tvName.setText(it.userBase.name)
            ImageLoader.loadBlurred(
                requireContext(),
                it.userBase.avatar,
                15,
                8,
                0,
                0,
                ivCover
            )
        }

        // This scope is not tied to the fragment lifecycle; the job is kept in loadJob and is
        // cancelled in onDestroyView, so ticks stop reaching tvTime once the view is destroyed.
        loadJob = CoroutineScope(Dispatchers.Main).launch {
            timerFlow
                .flowOn(Dispatchers.Default)
                .collect {
                    elapsedTime += 1000
                    tvTime.text = DateUtil.formatMillisAsMinutes(elapsedTime)
                }
        }

        // The earnings row is shown only to the caller.
        if (inviteType == "inviter"){
            typeContainer.visibility = View.VISIBLE
        }else{
            typeContainer.visibility = View.GONE
        }

        inviteData?.let {
            // If either field is blank, only the base label is shown, with no highlight.
            if (it.text.isNullOrBlank() || it.textIn.isNullOrBlank()) {
                tvType.setText(getString(R.string.gain_profit))
            }else{
                // textIn is used as a lookup key; a non-blank result overwrites it.text on the
                // shared inviteData object. Otherwise the existing text is kept.
                val resource = I18nRepo.getInstance().getResource(it.textIn)
                if (resource.isNotBlank()) {
                    it.text = resource
                }
                // For example, a label of "Gain " and text "X" produces "Gain X", with "X" drawn
                // in green.
                val text: String = getString(R.string.gain_profit) + it.text
                tvType.setHighlightText(text, it.text,
                    Color.parseColor("#29E694")
                )
            }

            val string: String = getString(R.string.diamond_for_min)
            // The income value is substituted into the diamond_for_min template using the default
            // locale.
            val text: String = String.format(string,it.income)
            tvPrice.setText(text)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        IMMsgHandler.getInstance().removeListener(this)
        // Cancelling the job stops the timer loop, so no more ticks write to tvTime after the view
        // is gone.
        loadJob?.cancel()
        loadJob = null
    }

    override fun onRingCancelled(wrapper: PayloadWrapper<Ring?>?) {
        super.onRingCancelled(wrapper)
        // IM callbacks may arrive off the main thread, so the UI action is posted to the main
        // thread through MainRunnable, which receives this fragment.
        ThreadHelper.getInstance().runOnMainThread(object :MainRunnable(this){
            override fun onRun() {
                handleInviteAction()
            }
        })
    }

    /**
     * A ring timing out also ends this invite screen, the same as a cancelled one.
     */
    override fun onRingTimeout(wrapper: PayloadWrapper<Ring?>?) {
        super.onRingTimeout(wrapper)
        ThreadHelper.getInstance().runOnMainThread(object :MainRunnable(this){
            override fun onRun() {
                handleInviteAction()
            }
        })
    }
}
