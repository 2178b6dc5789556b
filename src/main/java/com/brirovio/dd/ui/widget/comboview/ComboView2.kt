/*
 * Runs a self-contained combo button that works from taps. The first onTap scales the whole view
 * in from 0 to 1 over 300 ms and then starts a 3 s rotation of the progress image. Each tap while
 * active rewinds that rotation to zero and pulses the view. When the rotation finishes, the view
 * scales back out; if the rotation was restarted in the meantime, it snaps back to full size and
 * stays active. Otherwise it reports onComboEnd and becomes invisible. The active flag, the tap
 * count and runningAnimSet are shared across these steps.
 */
package com.brirovio.dd.ui.widget.comboview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.brirovio.dd.R

class ComboView2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var rotationProgressIv: ImageView

    private var active: Boolean = false
    private var comboListener: OnComboListener? = null
    private var comboCountListener: OnComboCountListener? = null

    /**
     * Set to 1 on the tap that opens a combo, then incremented on each later tap.
     */
    private var comboCount = 0

    /**
     * Rotates from 0 to 359 degrees over 3000 ms and runs once. Its end is the combo timeout.
     */
    private val progressAnim: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(rotationProgressIv, "rotation", 0f, 359f).apply {
            duration = 3000
            repeatCount = 0
        }
    }
    /**
     * Scales this whole view 1 → 0.9 → 1 over 200 ms as tap feedback.
     */
    private val rootTouchAnim: AnimatorSet by lazy {
        val animatorX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.9f, 1f)
        val animatorY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.9f, 1f)
        AnimatorSet().apply {
            playTogether(animatorX, animatorY)
            duration = 200
        }
    }

    /**
     * A tap during the 300 ms scale-out restarts progressAnim. When the scale-out ends, the view
     * resets to scale 1 and stays active instead of ending the combo.
     */
    private fun animateHide() {
        playScaleAnim(this, 300, 0, 1f, 0f).addListener(object : AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator) {
                if (progressAnim.isRunning) {
                    scaleX = 1f
                    scaleY = 1f
                    return
                }
                comboListener?.onComboEnd()
                active = false
                visibility = View.INVISIBLE
            }
        })
    }

    /**
     * Holds the most recent scale set so cancelAnimations can stop it.
     */
    private var runningAnimSet: AnimatorSet? = null
    private fun playScaleAnim(view: View, duration: Long, repeatCount: Int, vararg values: Float): AnimatorSet {
        val animatorX = ObjectAnimator.ofFloat(view, "scaleX", *values)
        animatorX.repeatCount = repeatCount
        val animatorY = ObjectAnimator.ofFloat(view, "scaleY", *values)
        animatorY.repeatCount = repeatCount
        runningAnimSet = AnimatorSet().apply {
            playTogether(animatorX, animatorY)
            this.duration = duration
        }
        runningAnimSet!!.start()
        return runningAnimSet!!
    }
    private fun animateShow() {
        playScaleAnim(this, 300, 0, 0f, 1f)
            .addListener(object : AnimatorListenerAdapter(){
                override fun onAnimationEnd(animation: Animator) {
                    startProgress()
                }
            })
    }

    /**
     * Kept as a single lazy instance so that startProgress can add it just once.
     */
    private val progressAnimListener by lazy {
        object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animateHide()
            }
        }
    }

    private fun startProgress() {
        // Animator.getListeners returns null when no listener was ever added, so both checks are
        // needed to keep from registering the listener on every start.
        if (progressAnim.listeners == null || progressAnim.listeners.isEmpty())
            progressAnim.addListener(progressAnimListener)
        progressAnim.start()
        comboListener?.onComboHit()
    }

    fun onTap() {
        if (active) {
            comboCount++
            if (!progressAnim.isRunning)
                progressAnim.start()
            else
                progressAnim.currentPlayTime = 0L
            if (!rootTouchAnim.isRunning)
                rootTouchAnim.start()

        } else {
            comboCount = 1
            active = true
            visibility = View.VISIBLE
            animateShow()
        }
    }

    fun cancelAnimations() {
        runningAnimSet?.cancel()
        progressAnim.cancel()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val root = inflate(context, R.layout.comboview2, this)
        rotationProgressIv = root.findViewById(R.id.comboview_iv_pro)
    }

    fun setOnComboCountListener(onComboCountListener: OnComboCountListener) {
        comboCountListener = onComboCountListener
    }

    fun setOnComboListener(onComboListener: OnComboListener) {
        comboListener = onComboListener
    }

    interface OnComboListener {
        fun onComboHit()

        fun onComboEnd()
    }

    interface OnComboCountListener {
    }
    companion object {
    }
}
