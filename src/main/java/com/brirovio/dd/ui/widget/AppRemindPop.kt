/*
 * Shows an in-app banner for an incoming chat payload at the top of the foreground activity, and
 * routes a tap on it to a chat, web or live page. showAtTop attaches to the top activity from
 * ActivityManager, filters the payload through shouldShowPayload, binds it into the views and
 * posts a ten-second auto-dismiss. updatePayload rebinds a banner that is already showing and
 * restarts that timer. The stored payloadWrapper and currentActivity are shared state: the show
 * calls set them, and the click handlers read them, so attachToActivity must have run before
 * binding or routing. Every dismissal path releases the SVGA animation.
 */
package com.brirovio.dd.ui.widget

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProviders
import com.opensource.svgaplayer.SVGAImageView
import com.brirovio.dd.R
import com.brirovio.dd.data.im.payload.PayloadType
import com.brirovio.dd.data.im.payload.PayloadWrapper
import com.brirovio.dd.data.im.payload.chat.ChatAudio
import com.brirovio.dd.data.im.payload.chat.ChatGift
import com.brirovio.dd.data.im.payload.chat.ChatImg
import com.brirovio.dd.data.im.payload.chat.ChatOffical
import com.brirovio.dd.data.im.payload.chat.ChatOfficalBrocasting
import com.brirovio.dd.data.im.payload.chat.ChatText
import com.brirovio.dd.data.im.payload.chat.ChatVideo
import com.brirovio.dd.data.model.manager.ActivityManager
import com.brirovio.dd.event.MsgReadEvent
import com.brirovio.dd.ktex.loadAvatar
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.live.activity.LivePlayActivity
import com.brirovio.dd.ui.live.activity.LivePushActivity
import com.brirovio.dd.ui.msg.ChatHelper
import com.brirovio.dd.ui.msg.activity.ChatActivity
import com.brirovio.dd.ui.webview.WebViewActivity
import com.brirovio.dd.util.TimeCountDown
import com.brirovio.dd.util.ToastUtil
import com.brirovio.dd.vm.ChatViewModel
import org.greenrobot.eventbus.EventBus

/**
 * The constructor activity is used only to inflate the layout and to scope the ChatViewModel. The
 * banner itself is shown over whichever activity is on top at show time, which may be a different
 * one.
 */
class AppRemindPop<T>(val activity: AppCompatActivity) : PopupWindow() {
    private lateinit var rootContainer: ConstraintLayout
    private lateinit var nameText: AppCompatTextView
    private lateinit var tipText: AppCompatTextView
    private lateinit var jumpText: AppCompatTextView
    private lateinit var closeImage: AppCompatImageView
    private lateinit var liveImage: SVGAImageView
    private lateinit var avatarImage: AppCompatImageView
    private lateinit var labelView: LabelView
    /**
     * Set by showAtTop and updatePayload before filtering, so it holds the last payload passed in
     * even if that payload was not displayed.
     */
    private var payloadWrapper: PayloadWrapper<T>? = null
    // Hides the popup once the display delay has passed
    private val dismissTask: Runnable by lazy {
        // A single lazily created instance, so removeCallbacks can find and cancel exactly the
        // Runnable posted earlier.
        Runnable {
            dismiss()
        }
    }
    /**
     * Scoped to the constructor activity, not currentActivity, and created on the first
     * markMessageRead call.
     */
    private val chatViewModel by lazy {
        ViewModelProviders.of(activity).get(ChatViewModel::class.java)
    }
    /**
     * The listener dismisses on any tick whose remaining value is zero or below.
     */
    private val countDown: TimeCountDown = TimeCountDown().apply {
        setListener(object : TimeCountDown.TimeDownListener {
            override fun onTick(l: Long) {
                if (l <= 0) {
                    dismiss()
                }
            }
        })
    }

    companion object {

        /**
         * Always detaches the callback. Clearing and stopping with stopAnimation(true) happens
         * only while the SVGA view is animating.
         */
        private fun releaseLiveView(pop: AppRemindPop<*>) {
            pop.contentView?.clearAnimation()
            pop.liveImage.setCallback(null)
            if (pop.liveImage.isAnimating()) {
                pop.liveImage.clear()
                pop.liveImage.stopAnimation(true)
                pop.liveImage.clearAnimation()
            }
        }

        /**
         * dismissAllowingStateLoss avoids the exception a plain dismiss throws after the host has
         * saved its state.
         */
        private fun cancelJumpDialog(dialog: ConfirmDialog, view: View) {
            dialog.dismissAllowingStateLoss()
        }

        /**
         * Closes the dialog first, then routes through the popup's openUrl with the URL and sid it
         * was given.
         */
        private fun <T> confirmJumpToLive(dialog: ConfirmDialog, pop: AppRemindPop<T>, jumpUrl: String, sid: Long, view: View) {
            dialog.dismissAllowingStateLoss()
            pop.openUrl(jumpUrl, sid)
        }

        /**
         * These companion helpers only forward to private instance members, so the click and
         * dialog listeners can reach them.
         */
        private fun <T> dispatchWrapper(o: AppRemindPop<T>, wrapper: PayloadWrapper<T>) {
            o.dispatchPayload(wrapper)
        }

        private fun <T> markMessageReadFrom(o: AppRemindPop<T>, uid: Long) {
            o.markMessageRead(uid)
        }

        private fun <T> getPayloadWrapper(o: AppRemindPop<T>) = o.payloadWrapper
    }

    /**
     * The popup spans the full width and wraps its height. Being non-focusable leaves key input
     * with the underlying activity. With isOutsideTouchable false, touches outside the popup do
     * not dismiss it.
     */
    init {
        setContentView(LayoutInflater.from(activity).inflate(R.layout.pop_app_remind, null))
        width = ConstraintLayout.LayoutParams.MATCH_PARENT
        height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        animationStyle = R.style.TopAnim
        isFocusable = false
        isTouchable = true
        isOutsideTouchable = false
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // contentView was set just above, so the lateinit views are bound here before any show
        // call can touch them.
        bindViews(contentView)
        // This runs on every dismissal path: the close button, a root click, the timer and the
        // host's ON_STOP.
        setOnDismissListener {
            releaseLiveView(this)
        }
    }

    private fun bindViews(view: View?) {
        if (view == null) return
        rootContainer = view.findViewById(R.id.cl_root)
        avatarImage = view.findViewById(R.id.iv_avatar)
        nameText = view.findViewById(R.id.tv_name)
        tipText = view.findViewById(R.id.tv_tip)
        jumpText = view.findViewById(R.id.tv_jump)
        closeImage = view.findViewById(R.id.iv_close)
        liveImage = view.findViewById(R.id.siv_live)
        labelView = view.findViewById(R.id.lbv_label)
        // Dismisses first, then routes by payload type. Messages are marked read only when the
        // wrapper carries a user.
        rootContainer.setOnClickListener {
            dismiss()
            getPayloadWrapper(this)?.let {
                dispatchWrapper(this, it)
                it.user?.let { user ->
                    markMessageReadFrom(this, user.id)
                }
            }
        }
        closeImage.setOnClickListener {
            dismiss()
        }
    }

    private var currentActivity: AppCompatActivity? = null

    /**
     * A null wrapper is ignored. Removing the pending task before reposting makes a repeated show
     * restart the full 10 * 1000 = 10000 ms window instead of keeping the old deadline.
     */
    fun showAtTop(wrapper: PayloadWrapper<T>?) {
        if (wrapper == null) return
        payloadWrapper = wrapper
        if (attachToActivity() && shouldShowPayload(wrapper)) {
            contentView.removeCallbacks(dismissTask)
            bindPayload(wrapper)
            // Anchored to the decor view of the activity found by attachToActivity, at gravity TOP
            // with zero offsets.
            showAtLocation(currentActivity?.window?.decorView, Gravity.TOP, 0, 0)
            contentView.postDelayed(dismissTask, 10 * 1000)
        }
    }

    /**
     * Does not re-attach or call showAtLocation. It relies on currentActivity from the last
     * showAtTop and only swaps content and restarts the timer.
     */
    fun updatePayload(wrapper: PayloadWrapper<T>?) {
        if (wrapper == null) return
        payloadWrapper = wrapper
        if (!shouldShowPayload(wrapper)) return
        contentView.removeCallbacks(dismissTask)
        bindPayload(wrapper)
        contentView.postDelayed(dismissTask, 10 * 1000)
    }

    /**
     * User and official messages are hidden while a ChatActivity for that same sender is on top.
     * For example, text from user 42 is suppressed if chatUserId is 42 and shown if it is 7.
     * CUSTOM_SERVICE is hidden while a WebViewActivity's currentUrl contains the payload's
     * jumpUrl. Broadcasts always show, and any other type never does.
     */
    private fun shouldShowPayload(wrapper: PayloadWrapper<T>): Boolean {
        return when (wrapper.payloadType) {
            PayloadType.USER_TEXT,
            PayloadType.USER_IMG,
            PayloadType.USER_AUDIO,
            PayloadType.USER_VIDEO,
            PayloadType.USER_GIFT,
            PayloadType.OFFICIAL -> when (currentActivity) {
                is ChatActivity -> (currentActivity as ChatActivity).chatUserId != wrapper.user.id
                else -> true
            }
            PayloadType.CUSTOM_SERVICE ->
                when (currentActivity) {
                    is WebViewActivity -> {
                        (wrapper.payload as ChatOffical).let {
                            (currentActivity as WebViewActivity).currentUrl.contains(it.jumpUrl) == false
                        }
                    }
                    else -> true
                }
            PayloadType.OFFICIAL_BROADCASTING -> true
            else -> false
        }
    }

    /**
     * If the top activity is not an AppCompatActivity, this returns false and showAtTop shows
     * nothing. The ON_STOP observer dismisses the banner when its host leaves the foreground.
     */
    private fun attachToActivity(): Boolean {
        currentActivity = ActivityManager.getInstance().top as? AppCompatActivity
        currentActivity ?: return false
        currentActivity!!.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStop() {
                dismiss()
            }
        })
        return true
    }

    /**
     * The same views are reused across payloads, so the visibilities are reset to the default
     * layout first. A payload that is not of the class expected for its type leaves tipText
     * unchanged.
     */
    private fun bindPayload(wrapper: PayloadWrapper<T>) {
        closeImage.visibility = View.VISIBLE
        jumpText.visibility = View.GONE
        liveImage.visibility = View.GONE
        when (wrapper.payloadType) {
            PayloadType.USER_TEXT ->
                (wrapper.payload as? ChatText)?.let {
                    tipText.text = it.text
                }
            PayloadType.USER_IMG -> (wrapper.payload as? ChatImg)?.let {
                tipText.text = it.textInList
            }
            PayloadType.USER_AUDIO -> (wrapper.payload as? ChatAudio)?.let {
                tipText.text = it.textInList
            }
            PayloadType.USER_VIDEO -> (wrapper.payload as? ChatVideo)?.let {
                tipText.text = it.textInList
            }
            PayloadType.USER_GIFT -> (wrapper.payload as? ChatGift)?.let {
                tipText.text = it.text
            }
            PayloadType.OFFICIAL, PayloadType.CUSTOM_SERVICE ->
                (wrapper.payload as? ChatOffical)?.let {
                    tipText.text = it.text
                }
            PayloadType.OFFICIAL_BROADCASTING -> {
                closeImage.visibility = View.GONE
                jumpText.visibility = View.VISIBLE
                liveImage.visibility = View.VISIBLE
                tipText.text = currentActivity?.getString(R.string.notification_live_tip)
                // The broadcast layout swaps the close icon for the jump text and plays an SVGA
                // loaded from assets.
                ImageLoader.loadSvgaFromAssets("svga/living_avatar.svga", liveImage, null)
            }
            else -> {}
        }
        // For system uids the value from getAvatar is cast to an Int and set as a drawable
        // resource. Other users' values go through loadAvatar.
        wrapper.user?.let { user ->
            val avatarData = ChatHelper.getAvatar(user.id, user.avatar)
            if (ChatHelper.isSystemUid(user.id)) {
                avatarImage.setImageResource(avatarData as Int)
            } else
                avatarImage.loadAvatar(currentActivity, avatarData)
            nameText.text = user.name
            labelView.setData(user.labels)
        }

    }

    /**
     * When a ChatActivity is already on top, SINGLE_TOP makes it receive the new intent rather
     * than stacking a second one. Otherwise REORDER_TO_FRONT brings an existing chat page forward.
     * Without a user, nothing starts.
     */
    private fun openChatActivity(wrapper: PayloadWrapper<T>) {
        val user = wrapper.user
        when (currentActivity) {
            is ChatActivity -> {
                user ?: return
                ChatActivity.newIntent(currentActivity, user, false).also {
                    it.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    currentActivity?.startActivity(it)
                }
            }
            else -> {
                user ?: return
                ChatActivity.newIntent(currentActivity, user, false).also {
                    it.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    currentActivity?.startActivity(it)
                }
            }
        }
    }

    /**
     * Chat-type payloads open the chat page, customer service opens the web view and broadcasts go
     * to the live page. Other types do nothing.
     */
    private fun dispatchPayload(wrapper: PayloadWrapper<T>) {
        when (wrapper.payloadType) {
            PayloadType.USER_TEXT,
            PayloadType.USER_IMG,
            PayloadType.USER_AUDIO,
            PayloadType.USER_VIDEO,
            PayloadType.USER_GIFT,
            PayloadType.OFFICIAL -> openChatActivity(wrapper)
            PayloadType.CUSTOM_SERVICE ->
                (wrapper.payload as? ChatOffical)?.let {
                    jumpToWebView(it.jumpUrl)
                }
            PayloadType.OFFICIAL_BROADCASTING -> {
                (wrapper.payload as? ChatOfficalBrocasting)?.let {
                    jumpToLive(it.jumpUrl, wrapper.user.id)
                }
            }
            else -> {}
        }
    }

    /**
     * Marks the sender's messages read asynchronously through the view model, then posts
     * MsgReadEvent so EventBus subscribers can update too.
     */
    private fun markMessageRead(uid: Long) {
        this@AppRemindPop.chatViewModel.markReadAsync(uid)
        EventBus.getDefault().post(MsgReadEvent(uid))
    }

    /**
     * Checks ActivityManager's current top rather than currentActivity. While pushing a live
     * stream it only shows a toast, while watching one it asks for confirmation, and from other
     * pages it opens the URL. A top that is not a FragmentActivity gets nothing.
     */
    private fun jumpToLive(jumpUrl: String, sid: Long) {
        ActivityManager.getInstance().top.let {
            if (it is FragmentActivity) {
                when (it) {
                    is LivePushActivity ->
                        ToastUtil.showShortToast(R.string.cannot_jump_to_followed_live)
                    is LivePlayActivity -> showJumpConfirm(jumpUrl, sid)
                    else -> openUrl(jumpUrl, sid)
                }
            }
        }
    }

    /**
     * Inside the listeners, this is the dialog and it is the clicked View, which the helpers
     * receive as their first and last arguments.
     */
    private fun showJumpConfirm(jumpUrl: String, sid: Long) {
        currentActivity?.let {
            val dialog = ConfirmDialog().apply {
                setMessage(it.getString(R.string.whether_jump_to_followed_live))
                setCancelListener {
                    cancelJumpDialog(this, it)
                }
                setOkListener {
                    confirmJumpToLive(this, this@AppRemindPop, jumpUrl, sid, it)
                }
            }
            dialog.show(it.supportFragmentManager, "confirmDialog")
        }
    }

    /**
     * Hands the URL to PageRouter, with currentActivity as the starting context.
     */
    private fun openUrl(url: String, sid: Long) {
        PageRouter.routeUrlFromActivity(currentActivity, url)
    }

    /**
     * Does nothing unless customer service is enabled. A running WebViewActivity whose currentUrl
     * contains jumpUrl is reordered to the front. Otherwise a new web page is started from
     * currentActivity.
     */
    private fun jumpToWebView(jumpUrl: String) {
        if (ChatHelper.isCustomerServiceEnabled()) {
            val webViewActivity = ActivityManager.getInstance()
                    .getRunningTargetActivity(WebViewActivity::class.qualifiedName)
            if (webViewActivity != null) {
                // Bring the running page back instead of opening a second one for the same URL
                if ((webViewActivity as WebViewActivity).currentUrl.contains(jumpUrl)) {
                    WebViewActivity.createIntent(currentActivity, PageRouter.appendUserParams(jumpUrl, "")).also {
                        it.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        currentActivity?.startActivity(it)
                    }
                    return
                }
            }
            currentActivity?.let {
                it.startActivity(WebViewActivity.createIntent(it, PageRouter.appendUserParams(jumpUrl, "")))
            }
        }
    }
}
