/*
 * Covers its area with a blurred cover image and a loading icon that spins without stopping. The
 * bottom margin for the icon is read from attributes in init. The child views come from a layout
 * inflated in onFinishInflate, so ivCover and ivLoading are assigned only when the view is
 * inflated from XML. show and hide switch visibility and start or stop the spin, and detaching
 * from the window also stops it.
 */
package com.brirovio.dd.ui.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.brirovio.dd.R
import com.brirovio.dd.loader.ImageLoader

class LoadingCoverView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defAttrStyle: Int = 0
) : FrameLayout(context, attributeSet, defAttrStyle) {

    private val tag = LoadingCoverView::class.java.name
    /**
     * Pixel size read from lc_margin_bottom.
     */
    private var bottomMargin = 0
    private lateinit var ivCover: AppCompatImageView
    private lateinit var ivLoading: AppCompatImageView
    /**
     * Lazy so that ivLoading is assigned before the animator targets it. A repeat count of -1
     * repeats forever, and the linear interpolator gives a steady 360 degrees per 1500 ms, which
     * is 240 degrees per second.
     */
    private val loadingAnim by lazy {
        ObjectAnimator.ofFloat(ivLoading, "rotation", 0f, 360f).apply {
            duration = 1500
            repeatCount = -1
            interpolator = LinearInterpolator()
        }
    }

    init {
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.LoadingCoverView)


        // A value of 0 means the layout margin is left unchanged.
        bottomMargin = array.getDimensionPixelSize(R.styleable.LoadingCoverView_lc_margin_bottom, 0)

        array.recycle()
    }

    fun hide() {
        loadingAnim?.apply {
            if (isRunning)
                cancel()
        }

        // Clearing the drawable keeps an old cover from showing on the next show before the new
        // image loads.
        ivCover.setImageDrawable(null)
        visibility = View.GONE
    }

    fun show(cover: String?) {
        visibility = View.VISIBLE

        // A null cover skips loading and leaves whatever drawable ivCover already holds.
        cover?.apply {
            ImageLoader.loadBlurred(
                context, this, 15, 8, R.drawable.ic_placeholder_rect,
                R.drawable.ic_placeholder_rect, ivCover
            )
        }

        // This guard keeps repeated show calls from restarting the rotation at 0 degrees.
        if (!loadingAnim.isRunning) {
            loadingAnim.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels the endless rotation once the view leaves the window.
        loadingAnim?.apply {
            if (isRunning)
                cancel()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Passing this as the root attaches the inflated layout as children of this FrameLayout.
        val v = View.inflate(context, R.layout.view_loading_cover, this)
        ivCover = v.findViewById(R.id.iv_cover)
        ivLoading = v.findViewById(R.id.iv_loading)
        // Negative values are ignored as well, so only a positive attribute value overrides the
        // margin set in the layout.
        if (bottomMargin > 0) {
            (ivLoading.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = this@LoadingCoverView.bottomMargin
            }
            v.layoutParams = ivLoading.layoutParams
        }
    }
}
