/*
 * Shows a live-stream winner announcement built from a LiveSuperLuck and an anchor flag passed in
 * as arguments. bindData fills in the title, avatar, name and a reward number that counts up, then
 * spins the background and plays a fireworks PAG animation once. For the anchor, the button runs a
 * countdown driven by a LeakHandler and closes the dialog when it ends. Other viewers get a button
 * whose label depends on whether they are the winner. onDestroyView stops the handler, the PAG
 * view and the rotation.
 */
package com.brirovio.dd.ui.live.dialog

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.brirovio.dd.R
import com.brirovio.dd.data.im.payload.live.LiveSuperLuck
import com.brirovio.dd.data.model.User
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.widget.risenum.NumberTextView
import com.brirovio.dd.ui.widget.textview.AkrobatBlackTextView
import com.brirovio.dd.util.LeakHandler
import org.libpag.PAGFile
import org.libpag.PAGScaleMode
import org.libpag.PAGView

class SuperLuckDialog : BaseDialog() {

    companion object {
        /**
         * State reaches the dialog only through arguments; readArguments reads them back with the
         * same "data" and "is_anchor" keys.
         */
        fun newInstance(data: LiveSuperLuck, isAnchor: Boolean): SuperLuckDialog {
            val dialog = SuperLuckDialog()
            val args = Bundle()
            args.putParcelable("data", data)
            args.putBoolean("is_anchor", isAnchor)
            dialog.arguments = args
            return dialog
        }
    }

    private lateinit var bgImageView: AppCompatImageView
    private lateinit var avatarView: AppCompatImageView
    private lateinit var nameView: AppCompatTextView
    private lateinit var totalRewardView: NumberTextView
    private lateinit var btnView: AppCompatTextView
    private lateinit var titleView: AppCompatTextView
    private lateinit var animView: PAGView
    private lateinit var closeView: AppCompatImageView
    /**
     * Runs only for non-anchor viewers who are not the winner, just before the dialog dismisses.
     */
    private var extraClickListener: View.OnClickListener? = null

    // Ticks once per second, showing the remaining seconds on the button and dismissing when it runs out
    private val handler: LeakHandler by lazy {
        // Starting from 5, the ticks show (5) down to (0) one second apart; the tick after that
        // sees -1 and dismisses, about six seconds after the first tick.
        LeakHandler(this, { _ ->
            if (countdown < 0) {
                dismissAllowingStateLoss()
            } else {
                btnView.text = "${getString(R.string.ok)}(${countdown})"
                countdown--
                scheduleTick(1000)
            }
        })
    }

    /**
     * Turns once every 4 seconds, forever, at constant speed; lazy so bgImageView is already
     * assigned in initViews when bindData first touches it.
     */
    private val progressAnim: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(bgImageView, "rotation", 0f, 360f).apply {
            duration = 4000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    private val className: String = SuperLuckDialog::class.java.name
    private var isAnchor: Boolean = false
    private var luck: LiveSuperLuck? = null
    private val animFileName = "fireworks_compress.pag"
    /**
     * Only the anchor path uses this; each tick decrements it after displaying it.
     */
    private var countdown: Int = 5

    override fun getLayoutResId(): Int {
        return R.layout.super_luck_dialog_layout
    }

    override fun readArguments(bundle: Bundle?) {
        // Uses the fragment's arguments, not the bundle parameter; without arguments, luck stays
        // null and bindData skips all winner content.
        arguments?.let {
            luck = it.getParcelable("data")
            isAnchor = it.getBoolean("is_anchor")
        }
    }

    override fun initViews(view: View) {
        bgImageView = view.findViewById(R.id.iv_bg)
        avatarView = view.findViewById(R.id.iv_avatar)
        nameView = view.findViewById(R.id.tv_name)
        totalRewardView = view.findViewById(R.id.tv_total_reward)
        btnView = view.findViewById(R.id.tv_btn)
        titleView = view.findViewById(R.id.tv_title)
        animView = view.findViewById(R.id.anim_view)
        closeView = view.findViewById(R.id.iv_close)

        closeView.setOnClickListener {
            dismissAllowingStateLoss()
        }

        totalRewardView.setAddDots(true)
        totalRewardView.typeface = AkrobatBlackTextView.akrobatBlackTypeface
    }

    override fun bindData() {
        luck?.let {
            titleView.text = "${it.getPricePool().toString()} ${getString(R.string.luck_winner)}"
            ImageLoader.loadCircle(
                context,
                it.getUser().getAvatar(),
                com.brirovio.dd.R.drawable.ic_placeholder_avatar,
                com.brirovio.dd.R.drawable.ic_placeholder_avatar,
                avatarView
            )
            // The name is parsed as HTML, so any markup in it renders as styled text.
            nameView.text = Html.fromHtml(it.getUser().getName())
            // Counts up from 0 to the total reward, with the dot grouping enabled in initViews.
            totalRewardView.setRiseNumber(0L, it.getTotalReward())

            // The current user is compared to the winner by uid to pick the button text and
            // behaviour.
            val user: User = UserManager.getInstance().getUser()

            if (isAnchor) {
                // A zero delay posts the first tick right away, so the countdown label replaces
                // the layout's text at once.
                scheduleTick(0)

                btnView.setOnClickListener {
                    dismissAllowingStateLoss()
                }
            } else {
                btnView.text = getString(if (user.uid == it.getUser().getUid()) R.string.accept_it else R.string.join_now)
                btnView.setOnClickListener { view ->
                    if (user.uid != it.getUser().getUid()) {
                        extraClickListener?.onClick(view)
                    }
                    dismissAllowingStateLoss()
                }
            }
        }

        // Both animations start even when luck is null.
        progressAnim.start()
        playAnimation()
    }

    private fun playAnimation() {
        val pagFile = PAGFile.Load(requireContext().assets, animFileName)
        // Plays once, with letterbox scaling so the whole composition fits inside the view.
        animView.setRepeatCount(1)
        animView.setScaleMode(PAGScaleMode.LetterBox)
        animView.setComposition(pagFile)
        animView.play()
    }

    private fun stopAnimation() {
        animView.stop()
        animView.freeCache()
    }

    private fun scheduleTick(delayMillis: Long) {
        // The message code 0 has no effect, because the handler's callback ignores the message.
        handler.sendEmptyMessageDelayed(0, delayMillis)
    }

    fun getExtraClickListener(): View.OnClickListener? {
        return extraClickListener
    }

    fun setExtraClickListener(extraClickListener: View.OnClickListener?) {
        this.extraClickListener = extraClickListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending ticks are removed so that no queued message updates btnView or dismisses the
        // dialog after its view is gone.
        handler.removeCallbacksAndMessages(null)
        stopAnimation()
        progressAnim.cancel()
    }
}
