/*
 * Shows a combo badge over a gift image and hands hit counting and progress to a ComboProgressView
 * child. Each showCombo call records a hit on that child. The first hit scales the combo icon in
 * and makes the view visible, and later hits pulse the icon. When the child reports that the combo
 * ended, the icon is hidden and the outer listener's onComboEnd fires 100 ms later through the
 * handler. A showCombo call inside that gap removes the pending task, so the end is never
 * reported. The children are bound in onFinishInflate, so the public methods need inflation to
 * have finished first.
 */
package com.brirovio.dd.ui.widget.comboview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.brirovio.dd.R
import com.brirovio.dd.ktex.loadImage

class ComboView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private lateinit var comboBg: View
    private lateinit var mProgressCp: ComboProgressView
    private lateinit var ivGift: AppCompatImageView
    private lateinit var ivCombo: AppCompatImageView
    /**
     * Bound to the looper of the thread that builds the view, and used only to delay hideTask.
     */
    private val handler = Handler()

    private var comboListener: ComboProgressView.OnComboListener? = null
    private var comboCountListener: ComboProgressView.OnComboCountListener? = null

    /**
     * Set on the first showCombo and cleared by the child's end callback, hideCombo and dismiss.
     * It decides between the enter animation and a pulse.
     */
    private var comboActive: Boolean = false

    /**
     * Built lazily because ivCombo is bound only in onFinishInflate. It is a single reused 1 → 0.8
     * → 1 pulse lasting 200 ms, so a pulse already running is not restarted.
     */
    private val comboAnim: AnimatorSet by lazy {
        val set = AnimatorSet()
        val animator1 = ObjectAnimator.ofFloat(ivCombo, "scaleX", 1f, 0.8f, 1f)
        val animator2 = ObjectAnimator.ofFloat(ivCombo, "scaleY", 1f, 0.8f, 1f)
        set.playTogether(animator1, animator2)
        set.duration = 200
        set
    }
    /**
     * Starts the set before returning it, so callers can only attach listeners to a running
     * animation. Both axes take the same values, which keeps the scaling uniform.
     */
    private fun playScaleAnim(view: View, duration: Long, repeatCount: Int, vararg values: Float): AnimatorSet {
        val animatorX = ObjectAnimator.ofFloat(view, "scaleX", *values)
        animatorX.repeatCount = repeatCount
        val animatorY = ObjectAnimator.ofFloat(view, "scaleY", *values)
        animatorY.repeatCount = repeatCount
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animatorX, animatorY)
        animatorSet.duration = duration
        animatorSet.start()
        return animatorSet
    }
    private fun showEnterAnim() {
        val animatorSet = playScaleAnim(ivCombo, 300, 0, 0f, 1f)
        animatorSet.addListener(object : AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
            }
        })
    }
    /**
     * Posted 100 ms after the progress child reports the end of a combo, and removed again by
     * showCombo.
     */
    private val hideTask = Runnable { onComboFinished() }

    /**
     * Hides only the combo icon and leaves the whole view visible, unlike dismiss. It does not
     * remove a hideTask that is already posted.
     */
    fun hideCombo() {
        mProgressCp.cancel()
        comboAnim.cancel()
        comboActive = false
        ivCombo.visibility = View.INVISIBLE
    }

    private fun onComboFinished() {
        comboListener?.onComboEnd()
    }

    /**
     * On the first call, comboActive is false: the icon scales from 0 to 1 over 300 ms and the
     * view becomes visible. On a second call during the combo, the icon pulses unless a pulse is
     * still running. The hit is recorded either way.
     */
    fun showCombo() {
        handler.removeCallbacks(hideTask)
        mProgressCp.hit()
        if (comboActive) {
            if (!comboAnim.isRunning)
                comboAnim.start()
        } else {
            showEnterAnim()
            ivCombo.visibility = VISIBLE
            comboActive = true
            visibility = View.VISIBLE
        }
    }

    /**
     * A null url returns early without resetting anything. Otherwise the progress child's count is
     * reset along with the new gift.
     */
    fun showGift(url: String?) {
        if (url == null)
            return
        loadImage(ivGift, context, url)
        ivGift.visibility = View.VISIBLE
        mProgressCp.resetCount()
    }

    /**
     * Stops progress and pulse like hideCombo, but hides the whole view instead of just the icon.
     */
    fun dismiss() {
        mProgressCp.cancel()
        comboAnim.cancel()
        comboActive = false
        visibility = View.INVISIBLE
    }

    fun setComboBgAlpha(alpha: Float) {
        comboBg.alpha = alpha
    }

    /**
     * Inflates the layout into this view, binds the lateinit children and wires the child's
     * callbacks to this view.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        val root = inflate(context, R.layout.comboview, this)
        comboBg = root.findViewById(R.id.comboview_bg)
        mProgressCp = root.findViewById(R.id.comboview_cp_progress)
        ivGift = root.findViewById(R.id.comboview_iv_gift)
        ivCombo = root.findViewById(R.id.comboview_iv_combo)
        mProgressCp.setComboListener(object : ComboProgressView.OnComboListener {
            // Clears the combo state at once but defers the outer onComboEnd by 100 ms, giving a
            // new hit time to cancel it.
            override fun onComboEnd() {
                comboActive = false
                ivCombo.visibility = View.INVISIBLE
                handler.postDelayed(hideTask, 100)
            }

            override fun onComboStart() {
                comboListener?.onComboStart()
            }
        })
        mProgressCp.setComboCountListener(object : ComboProgressView.OnComboCountListener {
            override fun onComboCountChanged(comboCount: Int) {
                comboCountListener?.onComboCountChanged(comboCount)
            }
        })
    }

    fun setOnComboCountListener(onComboCountListener: ComboProgressView.OnComboCountListener?) {
        comboCountListener = onComboCountListener
    }

    fun setOnComboListener(onComboListener: ComboProgressView.OnComboListener?) {
        comboListener = onComboListener
    }
}
