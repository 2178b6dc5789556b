/*
 * Shows a check-in badge: an SVGA animation loaded either from a bundled asset or from a URL, with
 * a text label, and two lazily built animators that slide the view sideways by half its width plus
 * its end margin. The hide slide stops the SVGA as it starts and the show slide restarts it, and
 * playSvga and stopSvga leave the SVGA alone while the matching slide is running. Detaching
 * cancels any running slide and clears the player.
 */
package com.brirovio.dd.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.opensource.svgaplayer.SVGAImageView
import com.brirovio.dd.R
import com.brirovio.dd.loader.ImageLoader
import java.net.MalformedURLException
import java.net.URL

class HomeTaskCheckinView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var svgaImage: SVGAImageView? = null
    private var textView: AppCompatTextView? = null
    private var animEnabled = true

    private fun loadSvga() {
        svgaImage?.run {
            stopAnimation()
            clear()
            ImageLoader.loadSvgaFromAssets("svga/task_checkin.svga", this, null)
        }
    }

    /**
     * A malformed URL only prints its stack trace, and the current animation is then left as it
     * was.
     */
    private fun loadSvgaUrl(svgaUrl: String) {
        var url: URL? = null
        try {
            url = URL(svgaUrl)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        if (url != null) {
            svgaImage?.stopAnimation()
            svgaImage?.clear()
            ImageLoader.loadSvgaFromUrl(url, svgaImage, null)
        }

    }

    fun stopSvga() {
        // Reading isRunning builds the animator on first use, which fixes its slide distance from
        // the width and margin at that moment.
        if (animEnabled && !animHide.isRunning) svgaImage?.stopAnimation()
    }

    fun playSvga() {
        if (animEnabled && !animShow.isRunning) svgaImage?.startAnimation()
    }

    /**
     * With no URL the label is shown and the asset animation loaded; with a URL, enabled decides
     * whether the label shows.
     */
    fun update(svgaUrl: String?, enabled: Boolean) {
        if (svgaUrl.isNullOrEmpty()) {
            textView?.visibility = View.VISIBLE
            loadSvga()
        } else {
            textView?.visibility = if (enabled) View.VISIBLE else View.GONE
            loadSvgaUrl(svgaUrl)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (animShow.isRunning) animShow.cancel()
        if (animHide.isRunning) animHide.cancel()
        svgaImage?.stopAnimation()
        svgaImage?.clear()
        this.clearAnimation()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val root = View.inflate(context, R.layout.view_task_checkin, this)
        svgaImage = root.findViewById(R.id.siv)
        textView = root.findViewById(R.id.tv)
        ImageLoader.loadSvgaFromAssets("svga/task_checkin.svga", svgaImage, null)
    }

    // Slides the view back in from half its width past the end margin.
    private val animShow by lazy {
        val start = 0f
        // Needs the parent to give MarginLayoutParams, or the cast throws. Example: width 200 px
        // and marginEnd 16 px give 200 / 2 + 16 = 116 px.
        val end = width.toFloat() / 2 + (layoutParams as ViewGroup.MarginLayoutParams).marginEnd.toFloat()
        val animShow = ObjectAnimator.ofFloat(this, "translationX", end, start)
        animShow.duration = 150
        animShow.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                svgaImage ?: return
                // Starts the SVGA as the view begins to slide in, unless it is already playing.
                if (!svgaImage!!.isAnimating()) {
                    svgaImage!!.startAnimation()
                }
            }
        })
        animShow
    }

    // Slides the view out by half its width past the end margin.
    private val animHide by lazy {
        val start = 0f
        val end = width.toFloat() / 2 + (layoutParams as ViewGroup.MarginLayoutParams).marginEnd.toFloat()
        val animHide = ObjectAnimator.ofFloat(this, "translationX", start, end)
        animHide.duration = 150
        animHide.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                svgaImage ?: return
                if (svgaImage!!.isAnimating()) {
                    svgaImage!!.stopAnimation()
                }
            }
        })
        animHide
    }
}
