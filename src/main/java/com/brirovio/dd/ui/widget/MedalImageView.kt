/*
 * Draws a medal image and, over it, a wave whose filled area is painted with a second medal image
 * downloaded to local storage, optionally with a faded second wave half a wavelength behind.
 * loadMedal shows the base image through ImageLoader and starts the download. The download
 * listener moves to the main thread, and on success it invalidates the view, so the next onDraw
 * decodes the downloaded file, scales it to the measured size and wraps it in repeating bitmap
 * shaders. The wave animator shifts the wave sideways while riseAnimator moves its baseline, and
 * both reach onDraw through invalidate. liveCycleOwner must be set before a download finishes,
 * because the listener reads it.
 */
package com.brirovio.dd.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.en.download.IDownloadListener
import com.en.download.dl.Download
import com.en.download.util.DownloadFileUtil
import com.brirovio.dd.R
import com.brirovio.dd.config.PathConfig
import com.brirovio.dd.event.MedalDownloadEvent
import com.brirovio.dd.loader.ImageLoader
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.LogUtil
import com.brirovio.dd.util.ThreadHelper
import java.lang.ref.WeakReference
import kotlin.math.min
import org.greenrobot.eventbus.EventBus

class MedalImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    lateinit var liveCycleOwner: LifecycleOwner
    /**
     * Fraction of viewHeight where the wave baseline sits. 1 puts it at the bottom edge and 0 at
     * the top, so smaller values show more of the fill.
     */
    private var animatedPercent = 0F
    private var wavePaint: Paint? = null
    private var viewWidth = 0F
    private var viewHeight = 0F
    private var bitmap: Bitmap? = null
    private var doubleWavePaint: Paint? = null
    /**
     * Horizontal phase of the wave in pixels, which the wave animator keeps between 0 and waveDx.
     */
    private var waveOffset = 0F
    var waveHeight = DensityUtil.dpToPx(12)
    var enableAnim = false
    var enableWave = false
    /**
     * Wavelength in pixels. One loop step in drawWave covers one crest and one trough of this
     * width.
     */
    var waveDx = 0
    var doubleWave = false
    private var waveFactorA = 0.104F
    private var waveFactorB = 0.145F
    /**
     * Download key for the fill image. When it changes, loadMedal drops the decoded bitmap and
     * both paints.
     */
    private var imageUrl: String = ""
    var currentPosition = -1

    init {
        //获取样式
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MedalImageView)
        enableAnim = typedArray.getBoolean(R.styleable.MedalImageView_miv_enableAnim, false)
        enableWave = typedArray.getBoolean(R.styleable.MedalImageView_miv_enableWave, false)
        // Dimension attributes come back in pixels and are truncated to Int. The defaults are a
        // 120dp wavelength and a 12dp crest height.
        waveDx = typedArray.getDimension(R.styleable.MedalImageView_miv_waveDx, DensityUtil.dpToPx(120).toFloat()).toInt()
        waveHeight = typedArray.getDimension(R.styleable.MedalImageView_miv_waveHeight, DensityUtil.dpToPx(12).toFloat()).toInt()
        doubleWave = typedArray.getBoolean(R.styleable.MedalImageView_miv_doubleWave, false)

        typedArray.recycle()

        adjustViewBounds = true

        // Random starting phase between 0 and waveDx inclusive, so views created together do not
        // show the same wave position.
        waveOffset = (0..waveDx).random().toFloat()
        imageUrl = ""
        waveFactorA = 0.104F
        waveFactorB = 0.145F
        currentPosition = -1
    }

    /**
     * The wave loops only while the view is attached. Detaching cancels it, and reattaching
     * restarts it from its start value.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (this.enableAnim) {
            animator.repeatCount = ValueAnimator.INFINITE
            animator.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (this.enableAnim) {
            if (animator.isRunning) {
                animator.cancel()
            }
        }
    }

    /**
     * super draws the base image first, and the wave goes on top. The paints are built here
     * because the fill bitmap can only be decoded after measuring and downloading. While the
     * bitmap is missing the paint stays null, drawWave draws nothing, and each later frame tries
     * again.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (enableWave || enableAnim) {
            if (wavePaint == null) {
                initPaint()
            }
            drawWave(canvas, -waveDx + waveOffset, wavePaint)
            if (doubleWave) {
                if (doubleWavePaint == null) {
                    initDoubleWavePaint()
                }
                // The second wave starts half a wavelength further left, so its crests sit under
                // the first wave's troughs. For example, waveDx 120 shifts it by 60 px.
                drawWave(canvas, -waveDx + waveOffset - waveDx / 2, doubleWavePaint)
            }
        }
    }

    /**
     * The 80dp default applies when the parent does not fix the size. These values set the wave
     * area and the scaled bitmap size, while super.onMeasure still decides the measured size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val defaultDimension = DensityUtil.dpToPx(80)
        viewWidth = measureDimension(widthMeasureSpec, defaultDimension)
        viewHeight = measureDimension(heightMeasureSpec, defaultDimension)
    }

    private fun initDoubleWavePaint() {
        if (bitmap == null) {
            return
        }
        val paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        // Half alpha fades the second wave so the first shows through.
        paint.alpha = 127
        paint.shader = BitmapShader(bitmap!!, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        doubleWavePaint = paint

    }


    /**
     * The bitmap is decoded on the first draw that needs it, and the paint is only created once
     * decoding succeeds.
     */
    private fun initPaint() {
        if (bitmap == null) {
            loadBitmap()
        }
        if (bitmap == null) {
            return
        }
        val paint = Paint()
        paint.isAntiAlias = true
        // 设置填充
        paint.style = Paint.Style.FILL
        paint.shader = BitmapShader(bitmap!!, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        LogUtil.logDebug("MedalImageView", "initPaint")
        wavePaint = paint
    }

    /**
     * EXACTLY uses the parent size, AT_MOST caps the default by it, and UNSPECIFIED uses the
     * default. For example, a 50 px limit with an 80dp default of 200 px (2.5x density) gives 50.
     */
    private fun measureDimension(measureSpec: Int, defaultSize: Int): Float {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        val result = when (specMode) {
            MeasureSpec.EXACTLY -> {
                specSize
            }
            MeasureSpec.AT_MOST -> {
                min(defaultSize, specSize)
            }
            else -> {
                defaultSize
            }
        }
        return result.toFloat()
    }

    /**
     * Builds a closed shape: a wave line across at the baseline, then down to the right bottom
     * corner, across the bottom and back, filled with the shader paint.
     */
    private fun drawWave(canvas: Canvas, offsetX: Float, paint: Paint?) {
        if (paint == null) {
            return
        }
        val wavePath = Path()
        // offsetX lies between -waveDx and 0, so the wave begins at or left of the view's left
        // edge.
        wavePath.moveTo(offsetX, viewHeight * animatedPercent)

        // Each step appends one wavelength, and the loop runs from -waveDx while below width, so
        // the wave covers the view at any offset. For width 240 and waveDx 120 it runs three
        // times, and 360 px starting at most 120 px left of the edge reach at least x 240.
        var i = -waveDx
        while (i < width) {
            // 波形控制点当前位置
            wavePath.rQuadTo(waveDx / 4F, -waveHeight.toFloat(), waveDx * 0.5F, 0F)
            wavePath.rQuadTo(waveDx / 4F, waveHeight.toFloat(), waveDx * 0.5F, 0F)
            i += waveDx
        }

        //填充区域
        wavePath.lineTo(viewWidth, viewHeight)
        // Closing to the bottom corners makes everything below the wave line the filled region.
        wavePath.lineTo(0F, viewHeight)
        wavePath.close()
        canvas.drawPath(wavePath, paint)
    }

    var percent = 0F
        set(value) {
            // The stored and animated value is inverted. Percent 0.3 gives a baseline at 70% of
            // the height, which fills the bottom 30%.
            this.animatedPercent = 1 - value
            field = animatedPercent
            if (this.enableAnim) {
                // The rise always restarts from 1, the empty state at the bottom edge, and runs up
                // to the new level while the wave keeps moving sideways.
                riseAnimator.setFloatValues(1F, field)
                riseAnimator.start()
                animator.start()
            }
        }

    /**
     * One pass moves the phase linearly across one full wavelength in 2 seconds. Phase waveDx
     * draws the same shape as phase 0, so repeating scrolls the wave without a jump.
     */
    private val animator: ValueAnimator by lazy {
        val animator = ValueAnimator.ofFloat(0F, waveDx.toFloat())
        animator.duration = 2000L
        animator.repeatCount = ValueAnimator.INFINITE
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
            waveOffset = it.animatedValue as Float
            invalidate()
        }

        return@lazy animator
    }

    private val riseAnimator: ValueAnimator by lazy {
        // The end value is read from percent when the lazy animator is first built, and the
        // percent setter refreshes it before every start.
        val animator = ValueAnimator.ofFloat(1F, percent)
        animator.duration = 1500L
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
            animatedPercent = it.animatedValue as Float
            invalidate()
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {

                if (enableAnim) {
                    return
                }
                // pauses the wave animator, not the rise animator
                this@MedalImageView.animator.pause()
            }
        })
        return@lazy animator
    }

    /**
     * Returns early on a blank key, an empty path or a failed decode, leaving bitmap null so a
     * later draw tries again.
     */
    private fun loadBitmap() {
        if (imageUrl.isNullOrBlank()) {
            return
        }

        val file = DownloadFileUtil.getFullPath(imageUrl, PathConfig.getMedalPath(), false)
        if (TextUtils.isEmpty(file)) {
            return
        }

        val loadBitmap = BitmapFactory.decodeFile(file)
        if (loadBitmap == null || loadBitmap.isRecycled) {
            LogUtil.logDebug("MedalImageView", "bitmap is null or recycled")
            return
        }
        val matrix = Matrix()
        // Width and height are scaled separately to fill viewWidth by viewHeight, without keeping
        // the aspect ratio. A 200x100 file in a 160x160 view scales by 0.8 and 1.6.
        val scaleWidth = this.viewWidth / loadBitmap.width
        val scaleHeight = this.viewHeight / loadBitmap.height
        matrix.postScale(scaleWidth, scaleHeight)
        val rotateBitmap = Bitmap.createBitmap(loadBitmap, 0, 0, loadBitmap.width, loadBitmap.height, matrix, true)
        // The source is recycled right after scaling unless scaling returned it as is; only the
        // scaled copy is kept.
        if (rotateBitmap !== loadBitmap) {
            loadBitmap.recycle()
        }
        this.bitmap = rotateBitmap
    }

    /**
     * ImageLoader always runs, even for a null url, with ic_medal_none as both placeholder and
     * error image. The fill download only starts for a non-blank medalUrl, and passing the same
     * medalUrl again keeps the decoded bitmap and paints.
     */
    fun loadMedal(url: String?, medalUrl: String? = "") {
        ImageLoader.loadSized(context, url, R.drawable.ic_medal_none, R.drawable.ic_medal_none, this)
        if (url == null) {
            return
        }

        if (medalUrl == null) {
            return
        }
        if (medalUrl.isNullOrBlank()) {
            return
        }

        if (imageUrl != medalUrl) {
            bitmap = null
            wavePaint = null
            doubleWavePaint = null
        }

        imageUrl = medalUrl
        Download.instance.download(medalUrl, PathConfig.getMedalPath(), downloadListener)
    }

    private val downloadListener: MyDownloadListener by lazy {
        MyDownloadListener(this)
    }

    /**
     * Holds the view only weakly, so the download callbacks do not keep it from being collected.
     * Each callback is posted to the main thread through View.post and is dropped if the view is
     * gone or its lifecycle owner is destroyed.
     */
    private class MyDownloadListener(medalImageView: MedalImageView) : IDownloadListener {
        private val viewRef = WeakReference(medalImageView)
        override fun onDownloadStart(url: String, current: Long, total: Long) {
        }

        private fun notifyDownloadSuccess(url: String, isTest: Boolean) {
            val medalImageView = viewRef.get()?.liveCycleOwner?.lifecycle
            if (medalImageView?.currentState == Lifecycle.State.DESTROYED) {
                return
            }
            viewRef.get()?.handleDownloadSuccess(url, isTest)
        }

        override fun onDownloadSuccess(url: String, uri: Uri?, path: String?, isTest: Boolean) {
            viewRef.get()?.post { notifyDownloadSuccess(url, isTest) }
        }

        private fun notifyDownloadFailure() {
            val medalImageView = viewRef.get()?.liveCycleOwner?.lifecycle
            if (medalImageView?.currentState == Lifecycle.State.DESTROYED) {
                return
            }
            viewRef.get()?.onDownloadFailed()
        }

        override fun onDownloadFailure(url: String, exception: String?) {
            viewRef.get()?.post {
                notifyDownloadFailure()
            }
        }
    }


    /**
     * The invalidate makes onDraw decode the new file. The event is posted only for downloads not
     * flagged isTest.
     */
    private fun handleDownloadSuccess(url: String, isTest: Boolean) {
        LogUtil.logDebug("MedalImageView", "download successful url=$url")
        ThreadHelper.getInstance().runOnMainThread { invalidate() }
        if (isTest) {
            return
        }
        EventBus.getDefault().post(MedalDownloadEvent())
    }

    private fun onDownloadFailed() {
    }

}
