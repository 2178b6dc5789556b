/*
 * A bubble view that fades in when show() is called, counts down five seconds on a coroutine, then
 * fades out and resets. show() starts the fade-in only while the view is GONE, and it restarts the
 * countdown on each call. reset() hides the view, cancels the countdown job and stops both
 * animators. Tapping the container saves the close time through the repo and resets the view.
 */
package com.brirovio.dd.ui.widget.live

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.brirovio.dd.R
import com.brirovio.dd.data.repository.PopupPloyRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class FreeGiftBubbleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr), ILiveViewController {

    private val mRepo by lazy { PopupPloyRepo() }
    /**
     * The fade-in sets the view VISIBLE when it starts, so the alpha change can be seen.
     */
    private val showIn by lazy {
        ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
            duration = 500
            interpolator = LinearInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animator: Animator) {

                }

                override fun onAnimationCancel(animator: Animator) {

                }

                override fun onAnimationRepeat(animator: Animator) {

                }

            })
        }
    }
    /**
     * When the fade-out ends it calls reset(), which sets the view back to GONE so the next show()
     * can fade in again.
     */
    private val hideOut by lazy {
        ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
            duration = 500
            interpolator = LinearInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {

                }

                override fun onAnimationEnd(animator: Animator) {
                    reset()
                }

                override fun onAnimationCancel(animator: Animator) {

                }

                override fun onAnimationRepeat(animator: Animator) {

                }
            })
        }
    }
    /**
     * show() cancels the previous job before launching a new one, so one countdown runs at a time.
     */
    private var showJob: Job? = null

    // Emits start, start - 1, ..., 0, one value per second.
    private fun countdownFlow(start: Int): Flow<Int> {
        return flow {
            var time = start
            while (time >= 0) {
                emit(time)
                delay(1000)
                time--
            }
        }
    }

    fun show() {
        // If the view is already visible, no fade runs and the call only restarts the countdown,
        // which gives the bubble another five seconds.
        if (!showIn.isRunning && visibility == GONE) {
            showIn.start()
        }
        showJob?.cancel()
        // Fade the bubble out once the countdown reaches zero.
        showJob = CoroutineScope(Dispatchers.Main).launch {
            // This emits 5, 4, 3, 2, 1, 0, so zero arrives after five one-second delays, about
            // five seconds after show().
            countdownFlow(5)
                .flowOn(Dispatchers.IO)
                .collect {
                    Log.e("FreeGiftBubbleView", "" + it)
                    if (it == 0) {
                        launch(Dispatchers.Main) {
                            // The guard skips the fade-out if the view was already reset to GONE,
                            // for example by a tap.
                            if (!hideOut.isRunning && visibility == VISIBLE) {
                                hideOut.start()
                            }
                        }
                    }
                }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The layout is inflated into this view, so the container lookup must come after this
        // call.
        View.inflate(context, R.layout.view_free_gift_bubble, this)
        findViewById<View>(R.id.ll_container)?.setOnClickListener {
            mRepo.saveBubbleCloseTime()
            reset()
        }
    }

    override fun release() {
        reset()
    }

    /**
     * Hides the view at once with no animation, then stops the countdown and any fade in progress.
     */
    override fun reset() {
        visibility = GONE
        showJob?.cancel()
        if (showIn.isRunning) {
            showIn.cancel()
        }
        if (hideOut.isRunning) {
            hideOut.cancel()
        }
    }

}
