/*
 * Shows a tag banner that slides in from the start edge, stays for three seconds, then slides back
 * out and goes invisible. bindData fills the tag and text views and starts inAnim. When inAnim
 * ends, it posts hideRunnable to the handler with a 3000 ms delay. That runnable starts outAnim,
 * and outAnim's end listener hides the view. release and reset drop the pending hide and cancel
 * the running animation, and reset also hides the view right away.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.brirovio.dd.R
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.ui.widget.live.ILiveViewController
import com.brirovio.dd.util.AppUtil
import com.brirovio.dd.util.ThreadHelper

class LiveTagView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttribute: Int = 0
) : LinearLayoutCompat(context, attributeSet, defStyleAttribute), ILiveViewController {

    /**
     * Read once on first use, so both animations keep the layout direction that was in effect when
     * the first of them was built.
     */
    private val isRtl: Boolean by lazy { AppUtil.isRtl() }
    private val handler = Handler()
    /**
     * Offsets are fractions of the view's own width: in left-to-right layouts a 200 px wide view
     * starts at -200 px and slides to 0, while right-to-left starts at +200 px.
     */
    private val inAnim by lazy {
        if (isRtl) {
            TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
            )
        } else {
            TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
            )
        }.apply {
            duration = 500
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(p0: Animation?) {
                }

                override fun onAnimationEnd(p0: Animation?) {
                    // A full cycle lasts about 500 + 3000 + 500 = 4000 ms before the view is
                    // invisible again.
                    handler.postDelayed(hideRunnable, 3000)
                }

                override fun onAnimationStart(p0: Animation?) {
                    // The view is made visible when the slide starts, so it can sit invisible
                    // between cycles and still be seen moving in.
                    ThreadHelper.getInstance().runOnMainThread { visibility = View.VISIBLE }
                }
            })
        }
    }
    /**
     * Mirrors inAnim and moves the view one own-width back toward the start edge.
     */
    private val outAnim by lazy {
        if (isRtl) {
            TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
            )
        } else {
            TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
            )
        }.apply {
            duration = 500
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(p0: Animation?) {
                }

                override fun onAnimationEnd(p0: Animation?) {
                    // INVISIBLE rather than GONE, so the banner keeps its space in the parent
                    // layout.
                    visibility = View.INVISIBLE
                }

                override fun onAnimationStart(p0: Animation?) {
                }
            })
            duration = 500
        }

    }
    private var ivTag: AppCompatImageView? = null
    private var tvText: AppCompatTextView? = null
    private var tvTag: AppCompatTextView? = null
    /**
     * Built during construction, but only read from inAnim's end listener, which runs after
     * construction.
     */
    private val hideRunnable = Runnable {
        startOutAnim()
    }

    init {
        val root = View.inflate(context, R.layout.live_tag_view, null)
        ivTag = root.findViewById(R.id.iv_tag)
        tvText = root.findViewById(R.id.tv)
        tvTag = root.findViewById(R.id.tv_tag)
        addView(root)
    }

    private fun startOutAnim() {
        animation = outAnim
        animation.start()
    }

    /**
     * An image tag takes priority over text tags, and only the first text tag is shown. If the
     * image tag is blank and the list is empty, both tag views keep the visibility from the
     * previous bind.
     */
    fun bindData(broadcastingTag: String?, tags: List<String>, text: String?) {
        if (!broadcastingTag.isNullOrBlank()) {
            ImageLoader.loadInto(context, broadcastingTag, ivTag)
            tvTag?.visibility = View.INVISIBLE
            ivTag?.visibility = View.VISIBLE
        } else {
            if (tags.isNotEmpty()) {
                tvTag?.text = tags[0]
                tvTag?.visibility = View.VISIBLE
                ivTag?.visibility = View.INVISIBLE
            }
        }
        tvText?.text = text
        // Binding always replays the slide-in, which leads to the delayed hide.
        animation = inAnim
        animation.start()
    }

    /**
     * Leaves the current visibility as it is.
     */
    override fun release() {
        handler.removeCallbacks(hideRunnable)
        animation?.cancel()
    }

    override fun reset() {
        handler.removeCallbacks(hideRunnable)
        animation?.cancel()
        visibility = View.INVISIBLE
    }
}
