/*
 * A FrameLayout bar that shows a looping row of anchor avatars with a wave animation, sliding up
 * into view and back down out of view. setData feeds it: null or empty anchors hide it at once,
 * otherwise it fills the avatar scroller, picks the label text and tries to slide the bar in. The
 * show and hide animators move translationY between 82 dp and 0. While the offset is within 70 dp,
 * they set an externally supplied bound view's height to 70 dp minus the offset. lastToggleTime
 * and showInterval throttle how soon the bar may reappear, and the avatar loop and wave run only
 * while it is shown.
 */
package com.brirovio.dd.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.opensource.svgaplayer.SVGAImageView
import com.brirovio.dd.R
import com.brirovio.dd.data.model.Anchor
import com.brirovio.dd.data.model.LiveHotBarData
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.util.DensityUtil

class HotBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    private var loopScrollView: LoopScrollView? = null
    private var waveView: SVGAImageView? = null
    private var hotTypeView: AppCompatTextView? = null
    private var anchors: List<Anchor>? = null

    /**
     * Wall-clock time in milliseconds of the last show or hide; it stays zero until the first
     * toggle, which is what isInitial reports.
     */
    private var lastToggleTime: Long = 0
    /**
     * Minimum gap in milliseconds between the last toggle and the next show, one minute by
     * default.
     */
    private var showInterval: Long = 60_000
    private var hotBarClick: IHotBarClick? = null
    private var loading = false

    /**
     * View whose layout height the animations drive; while it is null the bar still moves but
     * nothing is resized.
     */
    private var bindView: View? = null
    /**
     * Offsets from 0 to this value resize the bound view. It is 12 dp short of shownHeight, so the
     * bound view is only resized over the last 70 dp of the slide-in.
     */
    private val hiddenHeight = DensityUtil.dpToPx(70).toFloat()

    private val shownHeight = DensityUtil.dpToPx(82).toFloat()

    /**
     * Lazily built 500 ms slide from shownHeight to 0 that makes the bar visible when it starts.
     * For example, at an offset of 30 dp the bound view gets 70 − 30 = 40 dp, and it reaches 70 dp
     * when the bar is fully in.
     */
    private val showAnimator by lazy {
        ObjectAnimator.ofFloat(this, "translationY", shownHeight, 0f).apply {
            duration = 500
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    visibility = View.VISIBLE
                }
            })
            // Resize the bound view while the bar slides in
            addUpdateListener { animation: ValueAnimator ->
                val translationY = animation.animatedValue as Float
                // Offsets above hiddenHeight would give a negative height, so the bound view is
                // left untouched for the first 12 dp of travel.
                if (translationY in 0f..hiddenHeight) {
                    bindView?.also {
                        val layoutParams = it.layoutParams
                        layoutParams.height = (hiddenHeight - translationY).toInt()
                        it.layoutParams = layoutParams
                    }
                }
            }
        }
    }

    /**
     * Reverse slide from 0 to shownHeight that sets GONE on end, including when end() is called
     * early. The bound view shrinks from 70 dp to 0 and is not touched for the final 12 dp.
     */
    private val hideAnimator by lazy {
        ObjectAnimator.ofFloat(this, "translationY", 0f, shownHeight).apply {
            duration = 500
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    visibility = View.GONE
                }
            })
            // Resize the bound view while the bar slides out
            addUpdateListener { animation: ValueAnimator ->
                val translationY = animation.animatedValue as Float
                if (translationY in 0f..hiddenHeight) {
                    setContainerHeight((hiddenHeight - translationY).toInt())
                }
            }
        }
    }

    /**
     * The row position reported by the scroller indexes anchors directly, so the avatar list
     * handed to it in setData must keep the same order as anchors.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        val view = inflate(context, R.layout.view_hot_bar, this)
        waveView = view.findViewById(R.id.iv_wave)
        hotTypeView = view.findViewById(R.id.hot_type)
        loopScrollView = view.findViewById(R.id.layer_avatar)
        loopScrollView?.setLoopScrollClick(object : LoopScrollView.ILoopScrollClick {
            override fun onItemClick(position: Int) {
                anchors?.let {
                    if (it.isNotEmpty()) {
                        it[position]?.apply { hotBarClick?.onAnchorClick(this) }
                    }
                }
            }

        })
        loadWaveAnimation()
    }

    /**
     * True only until the first show or hide records a timestamp.
     */
    fun isInitial(): Boolean {
        return lastToggleTime == 0L
    }

    private fun setContainerHeight(value: Int) {
        bindView?.also {
            val layoutParams = it.layoutParams
            layoutParams.height = value
            it.layoutParams = layoutParams
        }
    }

    private fun loadWaveAnimation() {
        if (waveView != null) {
            waveView!!.stopAnimation()
            waveView!!.clear()
            ImageLoader.loadSvgaFromAssets(
                "svga/liveing.svga", waveView!!, null
            )
        }
    }

    /**
     * With the default interval, a hide at t=1000 blocks shows until t=61000; a visible bar never
     * qualifies.
     */
    private fun canShow(): Boolean {
        return System.currentTimeMillis() - lastToggleTime >= showInterval && visibility != View.VISIBLE
    }

    /**
     * Does nothing unless the bar is visible and not already hiding. A running show is ended first
     * so the hide starts from offset 0. Stamping the time makes the next show wait a full
     * interval.
     */
    fun hideWithAnimation() {
        if (visibility != VISIBLE || hideAnimator.isRunning) return
        if (showAnimator.isRunning) showAnimator.end()
        lastToggleTime = System.currentTimeMillis()
        hideAnimator.start()
        pauseAnimations()
    }

    /**
     * Skips the slide, collapses the bound view to zero height and still stamps the time, so it
     * also throttles the next show.
     */
    fun hideImmediately() {
        if (visibility != VISIBLE) return
        if (hideAnimator.isRunning) hideAnimator.end()
        if (showAnimator.isRunning) showAnimator.end()
        lastToggleTime = System.currentTimeMillis()
        visibility = View.GONE
        setContainerHeight(0)
        pauseAnimations()
    }

    /**
     * Returns early when the bar is visible, already showing, or still inside the interval. Ending
     * a running hide lets its end listener set GONE before the show begins.
     */
    fun showWithAnimation() {
        if (visibility == VISIBLE || showAnimator.isRunning || !canShow()) {
            return
        }
        if (hideAnimator.isRunning) hideAnimator.end()
        lastToggleTime = System.currentTimeMillis()
        showAnimator.start()
        resumeAnimations()
    }

    /**
     * The wave is started only when it is not already playing, so repeated calls do not restart
     * it.
     */
    fun resumeAnimations() {
        loopScrollView?.startLoop()
        if (waveView?.isAnimating() == true) return
        waveView?.startAnimation()
    }

    fun pauseAnimations() {
        loopScrollView?.stopLoop()
        if (waveView?.isAnimating() == true) waveView?.stopAnimation()
    }

    fun setBindView(bind: View) {
        this.bindView = bind
    }

    /**
     * Null or empty anchors cancel both animations and hide at once without touching
     * lastToggleTime, so an empty update does not delay the next show.
     */
    fun setData(data: LiveHotBarData?) {
        if (data?.anchors == null || data.anchors.isEmpty()) {
            if (hideAnimator.isRunning) hideAnimator.end()
            if (showAnimator.isRunning) showAnimator.end()
            visibility = GONE
            setContainerHeight(0)
            pauseAnimations()
            return
        }
        this.anchors = data.anchors
        // Only the FOLLOW source gets the follow label; any other source falls back to the
        // recommend label.
        if (data?.source == LiveHotBarData.HotType.FOLLOW) {
            hotTypeView?.text = context.getString(R.string.hot_bar_follow)
        } else {
            hotTypeView?.text = context.getString(R.string.hot_bar_recommend)
        }
        // Avatar URLs keep anchor order. The show call may still do nothing while throttled, so
        // the content can change while the bar stays hidden.
        data.anchors.map { anchor: Anchor -> anchor.userBase.avatar }
            .toCollection(ArrayList()).let {
                loopScrollView?.setUrls(it)
                showWithAnimation()
            }
    }

    /**
     * Also false while the loading flag from setLoading is set; showWithAnimation itself does not
     * check that flag.
     */
    fun canShowNow(): Boolean {
        return !loading && canShow()
    }

    interface IHotBarClick {
        fun onAnchorClick(anchor: Anchor)
    }

    fun setHotBarClick(listener: IHotBarClick) {
        this.hotBarClick = listener
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /**
     * Zero or negative intervals are ignored and the previous value is kept.
     */
    fun setShowInterval(interval: Long) {
        if (interval > 0) this.showInterval = interval
    }

}
