/*
 * Draws a gradient ring that fills clockwise from the top over three seconds as a combo countdown,
 * and counts taps. Each hit rewinds the countdown and raises the count, reporting it to the count
 * listener. When the ring fills without being cancelled, the combo listener's onComboEnd fires and
 * the view hides. stop and release tear the animator down, so the next hit builds a new one.
 */
package com.brirovio.dd.ui.widget.comboview

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.brirovio.dd.util.DensityUtil

class ComboProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private var animator: ValueAnimator? = null
    private var sweepAngle = 0  //角度
    private var cancelled = false //是否中断了动画，一直连击动画没有停止时不会执行到这里

    private var active = false //是否激活
    private var strokeWidth = DensityUtil.dpToPx(4).toFloat()
    private var comboCount = 0
    private var countListener: OnComboCountListener? = null
    private var listener: OnComboListener? = null

    private val paint: Paint by lazy {
        Paint().apply {
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
            strokeWidth = this@ComboProgressView.strokeWidth
        }
    }

    private val arcRectF: RectF by lazy {
        RectF()
    }

    /**
     * Clearing cancelled lets a later natural end fire onComboEnd again. The animator is built
     * once and then reused: while it runs, setting currentPlayTime to 0 rewinds it to an empty
     * ring, and otherwise it starts over.
     */
    private fun startAnim() {
        cancelled = false
        sweepAngle = 0
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, 360).apply {
                // The sweep is linear over 3000 ms, about 0.12 degrees per ms, so at 1500 ms the
                // ring is half drawn at 180.
                duration = 1000 * 3L
                interpolator = LinearInterpolator()
                addUpdateListener {
                    onAnimationUpdate(this, it)
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // onComboEnd fires only when a listener is set and no cancel happened.
                        // Without a listener the view stays visible at the end.
                        if (listener != null && !cancelled) {
                            listener?.onComboEnd()
                            visibility = View.INVISIBLE
                            cancelled = true
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationStart(animation: Animator) {
                        listener?.onComboStart()
                        visibility = View.VISIBLE
                    }
                })
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {

                    }
                })
                start()
            }

        } else {
            if (animator!!.isRunning) {
                animator!!.currentPlayTime = 0
            } else {
                animator!!.start()
            }
        }
    }

    private fun onAnimationUpdate(animator: ValueAnimator, update: ValueAnimator) {
        // The angle comes from the animator passed in, and postInvalidate schedules onDraw to
        // repaint with it.
        sweepAngle = animator.animatedValue as Int
        postInvalidate()
    }

    /**
     * The countdown restarts before counting. The first hit after stop (active false) sets the
     * count to 1 and shows the view, and each later hit adds one. Only stop clears active, so a
     * combo at 5 that timed out goes to 6 on the next hit, or to 1 if resetCount ran first.
     */
    fun hit() {
        startAnim()
        if (active) {
            this.countListener?.onComboCountChanged(++comboCount)
        } else {
            comboCount = 1
            active = true
            visibility = View.VISIBLE
            this.countListener?.onComboCountChanged(comboCount)
        }
    }

    fun stop() {
        // release strips all listeners and drops the animator, so the next hit builds a fresh one;
        // only stop clears active.
        release()
        active = false
        visibility = View.INVISIBLE
    }

    fun cancel() {
        // cancelled is set before animator.cancel because ValueAnimator also reports an end after
        // a cancel, and this flag makes that end skip onComboEnd.
        cancelled = true
        animator?.cancel()
        visibility = View.INVISIBLE
    }

    fun resetCount() {
        comboCount = 0
    }

    fun release() {
        // Listeners are removed before cancel, so the cancel triggers no callbacks at all.
        animator?.removeAllUpdateListeners()
        animator?.removeAllListeners()
        cancel()
        animator = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The arc starts at -90 degrees, the top, and sweeps clockwise by sweepAngle, so 360 draws
        // the full ring.
        canvas.drawArc(arcRectF, -90f, sweepAngle.toFloat(), false, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The bounds are inset by half the stroke so the round-capped stroke is not clipped. Width
        // is used for both sides, so the ring is a circle sized by width: a 100 px width with an 8
        // px stroke gives a box from 4 to 96.
        arcRectF.left = strokeWidth / 2
        arcRectF.top = strokeWidth / 2
        arcRectF.right = measuredWidth - strokeWidth / 2
        arcRectF.bottom = measuredWidth - strokeWidth / 2
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The gradient runs horizontally across the width. Its stops at 0.33, 0.66 and 1.0 keep
        // the left third solid in the first color, blending to the second color at two thirds and
        // the third at the right edge.
        val shader = LinearGradient(
            0f, 0f, w.toFloat(), 0f,
            intArrayOf(
                Color.parseColor("#FFC843"),
                Color.parseColor("#FF55DF"),
                Color.parseColor("#8F4DFE")
            ),
            floatArrayOf(0.33f, 0.66f, 1.0f),
            Shader.TileMode.MIRROR
        )
        paint.shader = shader
    }

    fun setComboCountListener(listener: OnComboCountListener) {
        this.countListener = listener
    }

    fun setComboListener(listener: OnComboListener) {
        this.listener = listener
    }

    interface OnComboCountListener {
        /**
         * count is the combo count after the hit that just happened, starting at 1.
         */
        fun onComboCountChanged(count: Int)
    }

    interface OnComboListener {
        fun onComboStart()

        fun onComboEnd()
    }
}
