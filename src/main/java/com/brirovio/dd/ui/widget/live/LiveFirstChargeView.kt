/*
 * Shows a first-charge badge whose content depends on the animation URL in the bound state. PNG,
 * JPEG and GIF URLs go through the image loader, SVGA files are parsed from a local cache, and
 * anything else falls back to a bundled GIF. bindState is the entry point: it stores the state and
 * listener, then either shows the animation or hides the view. An SVGA file that is not cached yet
 * is downloaded through a weakly held listener, which posts back to the view and drops the result
 * when the owner is destroyed or the state has moved to another URL.
 */
package com.brirovio.dd.ui.widget.live

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.en.download.IDownloadListener
import com.en.download.dl.Download
import com.en.download.util.DownloadFileUtil
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.brirovio.dd.R
import com.brirovio.dd.config.PathConfig
import com.brirovio.dd.data.model.FirstChargeState
import com.brirovio.dd.ktex.bindView
import com.brirovio.dd.loader.ImageLoader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.lang.ref.WeakReference

class LiveFirstChargeView : FrameLayout, ILiveViewController, SVGAParser.ParseCompletion {


    /**
     * The host is told true whenever the view is shown, including when the fallback image is
     * shown, and false on reset.
     */
    interface IFirstChargeListener {
        fun onVisibilityChanged(visible: Boolean)
    }

    private var firstChargeState: FirstChargeState? = null
    /**
     * Read only by the download callbacks. When it is null the destroyed check never matches, so a
     * result is still applied as long as the URL matches.
     */
    var liveCycleOwner: LifecycleOwner? = null

    private var chargeListener: IFirstChargeListener? = null


    private val mFirstChargeIv: SVGAImageView by bindView(R.id.iv_first_charge)


    /**
     * The listener is created on the first SVGA download, and that one instance is reused for
     * every later download.
     */
    private val dlListenerLazy = lazy { MyDownloadListener(this) }
    private val mDlListener by dlListenerLazy

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private class MyDownloadListener(giftView: LiveFirstChargeView) : IDownloadListener {

        // A weak reference, so a pending download does not keep the view reachable.
        private val viewRef = WeakReference(giftView)

        override fun onDownloadStart(url: String, fileSize: Long, receivedSize: Long) {

        }

        override fun onDownloadSuccess(url: String, uri: Uri?, filePath: String?, isComplete: Boolean) {
            val view = viewRef.get() ?: return

            // The work is posted to the view so that image and visibility changes run on its UI
            // thread.
            view.post {
                // Skip when the owner was destroyed while downloading, or the view was rebound since
                if (viewRef.get()?.liveCycleOwner?.lifecycle?.currentState == Lifecycle.State.DESTROYED || viewRef.get()?.isCurrentUrl(url) != true) {
                    return@post
                }
                viewRef.get()?.playCachedSvga(url)
            }
        }

        override fun onDownloadFailure(url: String, failureMsg: String?) {
            val view = viewRef.get() ?: return

            view.post {
                if (viewRef.get()?.liveCycleOwner?.lifecycle?.currentState == Lifecycle.State.DESTROYED || viewRef.get()?.isCurrentUrl(url) != true) {
                    return@post
                }
                viewRef.get()?.showDefaultImage()
            }
        }
    }

    private fun playCachedSvga(url: String) {
        // Resolves the same cache path that showAnimationByUrl checks before downloading, so a
        // finished download is found here.
        val path = DownloadFileUtil.getFullPath(url, PathConfig.getSpecialIdPath(), false)
        val file = File(path)
        if (!file.exists()) {
            showDefaultImage()
        } else {
            parseSvgaStream(file, url)
        }
    }

    /**
     * True only while the bound state is still first-charge with exactly this URL, so a null state
     * or a rebind makes late download results be ignored.
     */
    private fun isCurrentUrl(url: String): Boolean =
        firstChargeState?.let { it.isFirstCharge && it.animationUrl == url } == true

    private fun parseSvgaStream(file: File, url: String) {
        try {
            val fis = FileInputStream(file)
            // Parsing reports back through onComplete or onError, because this view is the
            // ParseCompletion passed in.
            SVGAParser.shareParser().decodeFromInputStream(fis, url, this, true)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
    }

    private fun showAnimationByUrl(url: String?) {
        // Any previous drawable or running SVGA is removed first, so a rebind never leaves the old
        // animation visible under the new one.
        clearSvga()

        when {
            url.isNullOrEmpty() -> showDefaultImage()

            // The suffix match is case-sensitive. For example, "a.PNG", or a URL with a query
            // string after ".png", falls through to the default image.
            url.endsWith(".png") || url.endsWith(".jpeg") -> {
                ImageLoader.loadInto(context, url, mFirstChargeIv)
                this.visibility = VISIBLE
                chargeListener?.onVisibilityChanged(true)
            }

            url.endsWith(".gif") -> {
                ImageLoader.loadGif(context, url, mFirstChargeIv)
                this.visibility = VISIBLE
                chargeListener?.onVisibilityChanged(true)
            }

            // Nothing is made visible here; the view appears later in onComplete, or through
            // showDefaultImage on a parse error or failed download.
            url.endsWith(".svga") -> {
                val path = DownloadFileUtil.getFullPath(url, PathConfig.getSpecialIdPath(), false)
                val file = File(path)
                if (!file.exists()) {
                    Download.getInstance().download(url, PathConfig.getSpecialIdPath(), mDlListener)
                } else {
                    parseSvgaStream(file, url)
                }
            }

            else -> showDefaultImage()
        }
    }

    private fun showDefaultImage() {
        ImageLoader.loadGif(context, R.drawable.gif_first_charge, mFirstChargeIv)
        this.visibility = VISIBLE
        chargeListener?.onVisibilityChanged(true)
    }

    private fun clearSvga() {
        // An idle view only drops its drawable, while a running SVGA is stopped and cleared
        // instead.
        if (!mFirstChargeIv.isAnimating()) mFirstChargeIv.setImageDrawable(null)
        else {
            mFirstChargeIv.stopAnimation(true)
            mFirstChargeIv.clear()
        }
    }

    fun bindState(state: FirstChargeState?, listener: IFirstChargeListener?) {
        // The state is stored before anything is shown, so isCurrentUrl checks pending downloads
        // against the new value.
        firstChargeState = state
        chargeListener = listener
        // A null state and a non-first-charge state both hide the view.
        if (state == null) reset()
        else
            if (state.isFirstCharge) showAnimationByUrl(state.animationUrl)
            else reset()
    }

    override fun onComplete(videoItem: SVGAVideoEntity) {
        // The result is dropped when the image view's isAnimating() check is true, so a parse that
        // finishes late does not replace what is already there.
        if (mFirstChargeIv.isAnimating()) return
        this@LiveFirstChargeView.visibility = VISIBLE
        chargeListener?.onVisibilityChanged(true)
        val drawable = SVGADrawable(videoItem)
        mFirstChargeIv.setImageDrawable(drawable)
        mFirstChargeIv.startAnimation()
    }

    override fun onError() {
        showDefaultImage()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The layout is inflated into this view, and the image view bound to iv_first_charge comes
        // from it.
        inflate(context, R.layout.view_first_charge, this)

    }

    /**
     * Called from bindState as well as through ILiveViewController. It hides the view and reports
     * false to the listener.
     */
    override fun reset() {
        clearSvga()
        visibility = GONE
        chargeListener?.onVisibilityChanged(false)
    }
}
