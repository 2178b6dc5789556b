/*
 * A floating control for quickly sending repeated combos: the user picks a multiplier from four
 * number bubbles, taps the combo view to send, and can drag the whole view around inside its
 * parent. Touch flows through onInterceptTouchEvent, which records the press and takes over the
 * gesture once it passes the touch slop, and then through onTouchEvent, which moves the view with
 * dragTo. Callbacks from ComboView and from ContinuousTouchListener's auto-click mode drive the
 * tips bar, the auto-click SVGA animation and the running combo count. show() must supply a
 * listener before taps reach anyone, and setActive(true) is needed before endSending, restartCombo
 * and stopCombo do anything.
 */
package com.brirovio.dd.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.opensource.svgaplayer.SVGAImageView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.manager.VibratorManager
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.widget.comboview.ComboProgressView
import com.brirovio.dd.ui.widget.comboview.ComboView
import com.brirovio.dd.util.ContinuousTouchListener
import com.brirovio.dd.util.DensityUtil

import kotlin.jvm.JvmOverloads
import kotlin.math.abs
import kotlin.math.sqrt

class QuicklySendView2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ComboProgressView.OnComboListener,
    ComboProgressView.OnComboCountListener, ContinuousTouchListener.OnAutoClickListener {
    /**
     * A Handler built with no Looper binds to the looper of the constructing thread. Here it is
     * only used to post and cancel hideTipsRunnable.
     */
    private val handler = Handler()
    private lateinit var tipsLayout: ConstraintLayout
    private lateinit var tipsText: AppCompatTextView
    private lateinit var comboView: ComboView
    private lateinit var svgaView: SVGAImageView
    private lateinit var tvCombo1: GradientTextView
    private lateinit var tvCombo10: GradientTextView
    private lateinit var tvCombo99: GradientTextView
    private lateinit var tvCombo199: GradientTextView
    private lateinit var closeIcon: AppCompatImageView
    /**
     * Child sizes in pixels, refreshed by the global layout listener in init. They stay 0 until
     * the first layout pass. animateOut uses them as translation targets.
     */
    private var closeWidth = 0
    private var closeHeight = 0
    private var tvCombo1Width = 0
    private var tvCombo1Height = 0
    private var tvCombo10Width = 0
    private var tvCombo10Height = 0
    private var tvCombo99Width = 0
    private var tvCombo99Height = 0
    private var tvCombo199Width = 0
    private var tvCombo199Height = 0
    /**
     * Pixel offsets that animateIn moves each bubble to, converted from dp in init. A negative X
     * moves left and a negative Y moves up, so the bubbles fan out to the upper left and the close
     * icon goes up and to the right.
     */
    private var closeOffsetX = 0
    private var closeOffsetY = 0
    private var tvCombo1OffsetX = 0
    private var tvCombo1OffsetY = 0
    private var tvCombo10OffsetX = 0
    private var tvCombo10OffsetY = 0
    private var tvCombo99OffsetX = 0
    private var tvCombo99OffsetY = 0
    private var tvCombo199OffsetX = 0
    private var tvCombo199OffsetY = 0
    
    private var listener: OnSendClickListener? = null
    /**
     * This one instance is attached to comboView and is reset by endSending, stopCombo, reset and
     * show, so every auto-click session starts from a clean state.
     */
    private val touchListener = ContinuousTouchListener(200, 2 * 1000, this)
    /**
     * The current multiplier, parsed from the selected bubble's text by selectCombo. It is the
     * amount passed to onSend on each tap and the amount added to comboCount.
     */
    private var multiple = 1L
    /**
     * The largest x and y that keep this view inside its parent. They are recomputed in onMeasure
     * and restorePosition. They are negative when the view is larger than its parent.
     */
    private var maxX = 0f
    private var maxY = 0f
    private var touchSlop = 0
    private var touchDownX = 0f
    private var touchDownY = 0f
    /**
     * Public copies of x and y, written after each drag. They stay -1 until the first drag, and
     * restorePosition ignores negative coordinates.
     */
    var mDx = -1f
    var mDy = -1f
    /**
     * Gates endSending, restartCombo and stopCombo. It changes only through setActive.
     */
    private var active = false
    /**
     * When false, taps on the combo view send nothing. reset sets it back to true.
     */
    var enable = true
    /**
     * The running total of multiple since the last reset. It stops growing once it reaches 50.
     */
    private var comboCount = 0L
    var mMultiple = 1L
    private var vibrateEnabled = true

    init {
        // Inflating with this view as the root attaches the layout's children directly to this
        // FrameLayout.
        val root = inflate(context, R.layout.quickly_send_view2, this)
        tipsLayout = root.findViewById(R.id.ll_tips)
        tipsText = root.findViewById(R.id.tv_tips)
        tvCombo1 = root.findViewById(R.id.tv_combo_1)
        tvCombo1.useAkrobatBlack()
        tvCombo10 = root.findViewById(R.id.tv_combo_10)
        tvCombo10.useAkrobatBlack()
        tvCombo99 = root.findViewById(R.id.tv_combo_99)
        tvCombo99.useAkrobatBlack()
        tvCombo199 = root.findViewById(R.id.tv_combo_199)
        tvCombo199.useAkrobatBlack()
        comboView = root.findViewById(R.id.combo_view)
        closeIcon = root.findViewById(R.id.iv_close)
        svgaView = root.findViewById(R.id.svga)
        
        // This call must come after every findViewById above, because the listeners reference
        // those views and selectCombo reads tvCombo1's text right away. It also runs before
        // hideTipsRunnable is initialized, since properties initialize in declaration order, so
        // only lambdas that run later may touch that runnable.
        setupListeners()
        // The listener is never removed, so the cached sizes are refreshed on every layout pass
        // and animateOut always reads the latest ones.
        viewTreeObserver.addOnGlobalLayoutListener {
            closeWidth = closeIcon.width
            closeHeight = closeIcon.height
            tvCombo1Width = tvCombo1.width
            tvCombo1Height = tvCombo1.height
            tvCombo10Width = tvCombo10.width
            tvCombo10Height = tvCombo10.height
            tvCombo99Width = tvCombo99.width
            tvCombo99Height = tvCombo99.height
            tvCombo199Width = tvCombo199.width
            tvCombo199Height = tvCombo199.height
        }
        
        closeOffsetX = DensityUtil.dpToPx(40)
        closeOffsetY = -DensityUtil.dpToPx(40)
        
        tvCombo1OffsetX = -DensityUtil.dpToPx(54)
        tvCombo1OffsetY = DensityUtil.dpToPx(8)
        
        tvCombo10OffsetX = -DensityUtil.dpToPx(50)
        tvCombo10OffsetY = -DensityUtil.dpToPx(22)
        
        tvCombo99OffsetX = -DensityUtil.dpToPx(30)
        tvCombo99OffsetY = -DensityUtil.dpToPx(46)
        
        tvCombo199OffsetX = DensityUtil.dpToPx(0)
        tvCombo199OffsetY = -DensityUtil.dpToPx(54)
        
        // The platform's minimum movement before a touch counts as a drag. onInterceptTouchEvent
        // compares against it.
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private fun recordTouchDown(rawX: Float, rawY: Float) {
        touchDownX = rawX
        touchDownY = rawY
    }


    /**
     * Gives the bubble matching id the highlighted background and gradient, and gives each of the
     * other three the plain circle and no gradient. Then it sets multiple from the chosen bubble's
     * text. For example, tapping a bubble that reads 10 makes every later send pass 10. toLong
     * throws if the text is not a plain integer.
     */
    private fun selectCombo(id: Int) {
        tvCombo1.setBackgroundResource(
            if (R.id.tv_combo_1 == id) {
                tvCombo1.enableGradient()
                R.drawable.combo_num_bg
            } else {
                tvCombo1.disableGradient()
                R.drawable.bg_000000_circle
            }
        )
        tvCombo10.setBackgroundResource(
            if (R.id.tv_combo_10 == id) {
                tvCombo10.enableGradient()
                R.drawable.combo_num_bg
            } else {
                tvCombo10.disableGradient()
                R.drawable.bg_000000_circle
            }
        )
        tvCombo99.setBackgroundResource(
            if (R.id.tv_combo_99 == id) {
                tvCombo99.enableGradient()
                R.drawable.combo_num_bg
            } else {
                tvCombo99.disableGradient()
                R.drawable.bg_000000_circle
            }
        )
        tvCombo199.setBackgroundResource(
            if (R.id.tv_combo_199 == id) {
                tvCombo199.enableGradient()
                R.drawable.combo_num_bg
            } else {
                tvCombo199.disableGradient()
                R.drawable.bg_000000_circle
            }
        )
        // Any id that is not one of the first three falls through to tvCombo199.
        multiple = if (R.id.tv_combo_1 == id) {
            tvCombo1.text.toString().toLong()
        } else if (R.id.tv_combo_10 == id) {
            tvCombo10.text.toString().toLong()
        } else if (R.id.tv_combo_99 == id) {
            tvCombo99.text.toString().toLong()
        } else {
            tvCombo199.text.toString().toLong()
        }
        mMultiple = multiple
    }

    private fun setupListeners() {
        // endSending runs first so the listener hears onSendFinished before the bubbles animate
        // out and the view becomes GONE.
        closeIcon.setOnClickListener {
            endSending()
            animateOut()
        }
        tvCombo1.setOnClickListener {
            selectCombo(tvCombo1.id)
        }
        tvCombo10.setOnClickListener {
            selectCombo(tvCombo10.id)
        }
        tvCombo99.setOnClickListener {
            selectCombo(tvCombo99.id)
        }
        tvCombo199.setOnClickListener {
            selectCombo(tvCombo199.id)
        }
        // Selects the first bubble by default, which sets multiple before any tap can send.
        selectCombo(tvCombo1.id)

        comboView.setOnTouchListener(touchListener)
        comboView.setOnComboListener(this)
        comboView.setOnComboCountListener(this)
        // This is the same view as comboView. The tap still calls onSend while inactive; only the
        // combo display restart is skipped.
        findViewById<View>(R.id.combo_view)?.setOnClickListener {
            if (enable) {
                restartCombo()
                if (vibrateEnabled) {
                    VibratorManager.instance.vibrate(longArrayOf(0, 50))
                }
                listener?.onSend(multiple)
            }
        }
    }

    /**
     * Moves the view by the finger's delta since the last event, using raw screen coordinates so
     * that moving the view does not shift the reference frame. Example: the finger was at
     * (100,100) and is now at (130,90), with x=50 and y=200. Then newX is 80 and newY is 190
     * before clamping. The distance is truncated to an int, so a total move under 1px returns
     * early without updating touchDown, and small moves add up until they count.
     */
    private fun dragTo(rawX: Float, rawY: Float) {
        val dx = rawX - touchDownX
        val dy = rawY - touchDownY
        val distance = sqrt((dx * dx + dy * dy).toDouble()).toInt()
        if (distance == 0) return
        
        var newX = x + dx
        var newY = y + dy
        
        // keep the view inside its parent
        newX = if (newX < 0) 0f else if (newX > maxX) maxX else newX
        newY = if (newY < 0) 0f else if (newY > maxY) maxY else newY
        
        x = newX
        y = newY
        // Resetting the reference point makes the next move relative to this one, not to the
        // original press.
        touchDownX = rawX
        touchDownY = rawY
        mDx = x
        mDy = y
    }

    /**
     * Ends a sending session. It does nothing unless active. It notifies the listener, hides the
     * tips and cancels any pending auto-hide, hides the combo, and clears the count and the
     * auto-click state.
     */
    private fun endSending() {
        if (!active) return
        listener?.onSendFinished()
        tipsLayout.visibility = GONE
        handler.removeCallbacks(hideTipsRunnable)
        comboView.hideCombo()
        comboCount = 0
        touchListener.reset()
    }

    /**
     * Posted by updateTips to hide the hint after a delay. It is removed in endSending, in reset
     * and when the auto-click tips take over.
     */
    private val hideTipsRunnable = Runnable {
        tipsLayout.visibility = GONE
    }

    private fun restartCombo() {
        if (!active) return
        comboView.showCombo()
    }

    /**
     * Runs all 25 animators together for 200 ms after a 100 ms delay. Alpha and scale go from 0 to
     * 1. Each translation is given a single target, so it animates from the current translation to
     * the fixed offset. The views become visible in onAnimationStart, so they stay hidden during
     * the start delay.
     */
    private fun animateIn() {
        val alpha1 = ObjectAnimator.ofFloat(closeIcon, "alpha", 0f, 1f)
        val alpha2 = ObjectAnimator.ofFloat(tvCombo1, "alpha", 0f, 1f)
        val alpha3 = ObjectAnimator.ofFloat(tvCombo10, "alpha", 0f, 1f)
        val alpha4 = ObjectAnimator.ofFloat(tvCombo99, "alpha", 0f, 1f)
        val alpha5 = ObjectAnimator.ofFloat(tvCombo199, "alpha", 0f, 1f)
        
        val scaleX1 = ObjectAnimator.ofFloat(closeIcon, "scaleX", 0f, 1f)
        val scaleY1 = ObjectAnimator.ofFloat(closeIcon, "scaleY", 0f, 1f)
        
        val scaleX2 = ObjectAnimator.ofFloat(tvCombo1, "scaleX", 0f, 1f)
        val scaleY2 = ObjectAnimator.ofFloat(tvCombo1, "scaleY", 0f, 1f)
        
        val scaleX3 = ObjectAnimator.ofFloat(tvCombo10, "scaleX", 0f, 1f)
        val scaleY3 = ObjectAnimator.ofFloat(tvCombo10, "scaleY", 0f, 1f)
        
        val scaleX4 = ObjectAnimator.ofFloat(tvCombo99, "scaleX", 0f, 1f)
        val scaleY4 = ObjectAnimator.ofFloat(tvCombo99, "scaleY", 0f, 1f)
        
        val scaleX5 = ObjectAnimator.ofFloat(tvCombo199, "scaleX", 0f, 1f)
        val scaleY5 = ObjectAnimator.ofFloat(tvCombo199, "scaleY", 0f, 1f)
        
        val translationX1 = ObjectAnimator.ofFloat(closeIcon, "translationX", closeOffsetX.toFloat())
        val translationY1 = ObjectAnimator.ofFloat(closeIcon, "translationY", closeOffsetY.toFloat())
        
        val translationX2 = ObjectAnimator.ofFloat(tvCombo1, "translationX", tvCombo1OffsetX.toFloat())
        val translationY2 = ObjectAnimator.ofFloat(tvCombo1, "translationY", tvCombo1OffsetY.toFloat())
        
        val translationX3 = ObjectAnimator.ofFloat(tvCombo10, "translationX", tvCombo10OffsetX.toFloat())
        val translationY3 = ObjectAnimator.ofFloat(tvCombo10, "translationY", tvCombo10OffsetY.toFloat())
        
        val translationX4 = ObjectAnimator.ofFloat(tvCombo99, "translationX", tvCombo99OffsetX.toFloat())
        val translationY4 = ObjectAnimator.ofFloat(tvCombo99, "translationY", tvCombo99OffsetY.toFloat())
        
        val translationX5 = ObjectAnimator.ofFloat(tvCombo199, "translationX", tvCombo199OffsetX.toFloat())
        val translationY5 = ObjectAnimator.ofFloat(tvCombo199, "translationY", tvCombo199OffsetY.toFloat())
        
        val animatorSet = AnimatorSet()
        animatorSet.duration = 200
        animatorSet.startDelay = 100
        animatorSet.interpolator = AccelerateInterpolator(2.0f)
        animatorSet.playTogether(
            alpha1, alpha2, alpha3, alpha4, alpha5, 
            scaleX1, scaleY1, scaleX2, scaleY2, scaleX3, scaleY3, scaleX4, scaleY4, scaleX5, scaleY5, 
            translationX1, translationY1, translationX2, translationY2, translationX3, translationY3, translationX4, translationY4, translationX5, translationY5
        )
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                closeIcon.visibility = VISIBLE
                tvCombo1.visibility = VISIBLE
                tvCombo10.visibility = VISIBLE
                tvCombo99.visibility = VISIBLE
                tvCombo199.visibility = VISIBLE
            }
        })
        animatorSet.start()
    }

    /**
     * The reverse fade and shrink. Here each translation targets the view's cached width and
     * height, not the fan-out offset. When it ends, the bubbles, the close icon and this whole
     * view become GONE.
     */
    private fun animateOut() {
        val alpha1 = ObjectAnimator.ofFloat(closeIcon, "alpha", 1f, 0f)
        val alpha2 = ObjectAnimator.ofFloat(tvCombo1, "alpha", 1f, 0f)
        val alpha3 = ObjectAnimator.ofFloat(tvCombo10, "alpha", 1f, 0f)
        val alpha4 = ObjectAnimator.ofFloat(tvCombo99, "alpha", 1f, 0f)
        val alpha5 = ObjectAnimator.ofFloat(tvCombo199, "alpha", 1f, 0f)
        
        val scaleX1 = ObjectAnimator.ofFloat(closeIcon, "scaleX", 1f, 0f)
        val scaleY1 = ObjectAnimator.ofFloat(closeIcon, "scaleY", 1f, 0f)
        
        val scaleX2 = ObjectAnimator.ofFloat(tvCombo1, "scaleX", 1f, 0f)
        val scaleY2 = ObjectAnimator.ofFloat(tvCombo1, "scaleY", 1f, 0f)
        
        val scaleX3 = ObjectAnimator.ofFloat(tvCombo10, "scaleX", 1f, 0f)
        val scaleY3 = ObjectAnimator.ofFloat(tvCombo10, "scaleY", 1f, 0f)
        
        val scaleX4 = ObjectAnimator.ofFloat(tvCombo99, "scaleX", 1f, 0f)
        val scaleY4 = ObjectAnimator.ofFloat(tvCombo99, "scaleY", 1f, 0f)
        
        val scaleX5 = ObjectAnimator.ofFloat(tvCombo199, "scaleX", 1f, 0f)
        val scaleY5 = ObjectAnimator.ofFloat(tvCombo199, "scaleY", 1f, 0f)
        
        val translationX1 = ObjectAnimator.ofFloat(closeIcon, "translationX", closeWidth.toFloat())
        val translationY1 = ObjectAnimator.ofFloat(closeIcon, "translationY", closeHeight.toFloat())
        
        val translationX2 = ObjectAnimator.ofFloat(tvCombo1, "translationX", tvCombo1Width.toFloat())
        val translationY2 = ObjectAnimator.ofFloat(tvCombo1, "translationY", tvCombo1Height.toFloat())
        
        val translationX3 = ObjectAnimator.ofFloat(tvCombo10, "translationX", tvCombo10Width.toFloat())
        val translationY3 = ObjectAnimator.ofFloat(tvCombo10, "translationY", tvCombo10Height.toFloat())
        
        val translationX4 = ObjectAnimator.ofFloat(tvCombo99, "translationX", tvCombo99Width.toFloat())
        val translationY4 = ObjectAnimator.ofFloat(tvCombo99, "translationY", tvCombo99Height.toFloat())
        
        val translationX5 = ObjectAnimator.ofFloat(tvCombo199, "translationX", tvCombo199Width.toFloat())
        val translationY5 = ObjectAnimator.ofFloat(tvCombo199, "translationY", tvCombo199Height.toFloat())
        
        val animatorSet = AnimatorSet()
        animatorSet.duration = 200
        animatorSet.interpolator = AccelerateInterpolator(2.0f)
        animatorSet.playTogether(
            alpha1, alpha2, alpha3, alpha4, alpha5, 
            scaleX1, scaleY1, scaleX2, scaleY2, scaleX3, scaleY3, scaleX4, scaleY4, scaleX5, scaleY5, 
            translationX1, translationY1, translationX2, translationY2, translationX3, translationY3, translationX4, translationY4, translationX5, translationY5
        )
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                closeIcon.visibility = GONE
                tvCombo1.visibility = GONE
                tvCombo10.visibility = GONE
                tvCombo99.visibility = GONE
                tvCombo199.visibility = GONE
                this@QuicklySendView2.visibility = GONE
            }
        })
        animatorSet.start()
    }

    /**
     * When auto is true, any pending auto-hide is cancelled and the bar shows the auto-close text;
     * it is visible only if the active argument is true. The parameter shadows the field of the
     * same name. When auto is false, it shows the auto-click hint for 3000 ms, unless the bar is
     * already visible or auto-click is running, so repeated calls neither stack nor restart the
     * timer.
     */
    private fun updateTips(auto: Boolean, active: Boolean) {
        if (auto) {
            handler.removeCallbacks(hideTipsRunnable)
            tipsLayout.visibility = if (active) VISIBLE else GONE
            tipsText.isSelected = true
            tipsText.text = context.getString(R.string.combo_auto_close)
        } else {
            if (tipsLayout.visibility == VISIBLE || touchListener.isAutoClicking()) {
                return
            }
            tipsLayout.visibility = VISIBLE
            tipsText.isSelected = false
            tipsText.text = context.getString(R.string.combo_auto_click)
            handler.postDelayed(hideTipsRunnable, 3000)
        }
    }

    fun setActive(active: Boolean) {
        this.active = active
    }

    /**
     * Places the view at a saved position, capped at the current bounds. Negative coordinates are
     * ignored, including the -1 defaults of mDx and mDy, and so is a parent smaller than the view.
     * In those cases the multiplier is not restored either. Example: with maxX 600, a saved x of
     * 800 becomes 600. The cast throws if the view has no parent.
     */
    fun restorePosition(x: Float, y: Float, value: Long) {
        val parentView = parent as View
        maxX = (parentView.width - measuredWidth).toFloat()
        maxY = (parentView.height - measuredHeight).toFloat()
        if (x < 0 || y < 0 || maxX < 0 || maxY < 0) return
        
        this.x = if (x > maxX) maxX else x
        this.y = if (y > maxY) maxY else y
        
        // Goes through the bubble click listeners, so selectCombo updates both the highlight and
        // multiple. A value other than these four leaves the selection unchanged.
        if (value == 1L) {
            tvCombo1.performClick()
        } else if (value == 10L) {
            tvCombo10.performClick()
        } else if (value == 99L) {
            tvCombo99.performClick()
        } else if (value == 199L) {
            tvCombo199.performClick()
        }
    }

    /**
     * Leaves auto-click mode. It clears the count so the 50 threshold can trigger the hint again,
     * hides the tips, and stops the SVGA only if it is running.
     */
    override fun onAutoClickEnd() {
        comboCount = 0
        updateTips(true, false)
        if (svgaView.isAnimating()) {
            svgaView.clear()
            svgaView.stopAnimation(true)
        }
    }

    /**
     * Like endSending, but it leaves the tips and the listener untouched. It does nothing unless
     * active.
     */
    fun stopCombo() {
        if (!active) return
        comboView.hideCombo()
        comboCount = 0
        touchListener.reset()
    }

    /**
     * The count argument is ignored, and each call adds the current multiple. The hint fires once,
     * on the call that first reaches 50, and later calls skip the block. Example: with a multiple
     * of 10, the fifth call reaches 50 and shows the hint. With 199, the first call does.
     */
    override fun onComboCountChanged(count: Int) {
        // once the sent amount reaches 50, hint at the auto-click mode
        if (comboCount < 50) {
            comboCount += multiple
            if (comboCount >= 50) {
                updateTips(false, true)
            }
        }
    }

    fun setVibrateEnabled(enabled: Boolean) {
        vibrateEnabled = enabled
    }

    /**
     * Uses INVISIBLE, so the view keeps its layout space. Because the view is no longer VISIBLE,
     * the next show call animates in again. active and comboCount are left as they are.
     */
    fun reset() {
        enable = true
        handler.removeCallbacks(hideTipsRunnable)
        visibility = INVISIBLE
        touchListener.reset()
        listener = null
    }

    /**
     * The listener is set before anything else, so taps after this call reach it. When called
     * while already visible, it only swaps the gift and listener and clears the count, without
     * replaying animateIn.
     */
    fun show(name: String?, listener: OnSendClickListener) {
        this.listener = listener
        comboView.showGift(name)
        comboCount = 0
        touchListener.reset()
        if (visibility != VISIBLE) {
            visibility = VISIBLE
            animateIn()
        }
    }

    override fun onComboEnd() {
        listener?.onComboCancel()
    }

    /**
     * The SVGA is loaded only when none is playing, so a repeated start does not restart the
     * animation.
     */
    override fun onAutoClickStart() {
        if (!svgaView.isAnimating()) {
            ImageLoader.loadSvgaFromAssets("svga/combo_auto.svga", svgaView, null)
        }
        updateTips(true, true)
    }

    override fun onComboStart() {
        listener?.onComboEnd()
    }

    /**
     * Callbacks for the host. onSend receives the current multiple once per tap, and
     * onSendFinished comes from endSending.
     */
    interface OnSendClickListener {
        fun onSend(count: Long)

        fun onSendFinished()

        fun onComboEnd()

        fun onComboCancel()
    }

    /**
     * Asks the parent not to steal the gesture, so dragging is not taken over by a scrolling
     * ancestor. Masking with ACTION_MASK compares only the action type, ignoring the pointer
     * index bits.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Called on every event, including ones headed for children, so no ancestor can intercept
        // while a gesture is inside this view.
        parent.requestDisallowInterceptTouchEvent(true)
        if (ev != null) {
            when (ev.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    // The press is recorded here because ACTION_DOWN usually goes to a child such
                    // as comboView. Once the gesture is intercepted on a move, onTouchEvent never
                    // sees that down, and dragTo needs this baseline.
                    recordTouchDown(ev.rawX, ev.rawY)
                }
                MotionEvent.ACTION_MOVE -> {
                    // take over the gesture once the finger moves past the touch slop so the view can be dragged
                    val absX = abs(ev.rawX - touchDownX)
                    val absY = abs(ev.rawY - touchDownY)
                    // Returning true sends the rest of the gesture to onTouchEvent, and the child
                    // receives a cancel.
                    if (absX > touchSlop || absY > touchSlop) {
                        return true
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * The bounds follow the parent's current size on every measure. They are negative or zero if
     * the parent has not been laid out yet.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val parentView = parent as View
        maxX = (parentView.width - measuredWidth).toFloat()
        maxY = (parentView.height - measuredHeight).toFloat()
    }

    /**
     * Always returns true, so move and up events keep arriving after a down that no child
     * consumed.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            when (ev.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    recordTouchDown(ev.rawX, ev.rawY)
                }
                MotionEvent.ACTION_MOVE -> {
                    dragTo(ev.rawX, ev.rawY)
                }
                MotionEvent.ACTION_UP -> {
                    performClick()
                }
            }
        }
        return true
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }
}
