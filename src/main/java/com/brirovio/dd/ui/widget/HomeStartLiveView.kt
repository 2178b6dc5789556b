/*
 * Shows an SVGA animation read from a bundled asset file, loading it afresh each time the view is
 * made visible; startAnim and stopAnim resume and pause it, and detaching from the window stops
 * and clears it.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.opensource.svgaplayer.SVGAImageView
import com.brirovio.dd.R
import com.brirovio.dd.loader.ImageLoader

class HomeStartLiveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var svgaImage: SVGAImageView? = null
    /**
     * Stops and clears the player first, so each call begins from an empty player before the asset
     * loads.
     */
    private fun loadAnim() {
        svgaImage?.run {
            stopAnimation()
            clear()
            ImageLoader.loadSvgaFromAssets("svga/start_live.svga", this, null)
        }
    }

    fun stopAnim() {
        svgaImage?.stopAnimation()
    }

    fun startAnim(){
        svgaImage?.startAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        svgaImage?.stopAnimation()
        svgaImage?.clear()
        this.clearAnimation()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        View.inflate(context, R.layout.view_home_start_live, this)
        svgaImage = findViewById(R.id.siv)
    }

    /**
     * Only showing reloads the animation; hiding just sets the view to GONE.
     */
    fun setVisibile(visible: Boolean) {
        if (visible) {
            visibility = View.VISIBLE
            loadAnim()
        } else visibility = View.GONE
    }
}
