/*
 * Plays an SVGA animation in an SVGAImageView that is created on demand, and forwards completion
 * and errors to another IPlay acting as listener. attach stores the context, config and listener
 * and builds the view. start hands the source to the shared SVGAParser, which decodes it and calls
 * back onComplete or onError. onComplete reports the computed duration, sets looping and starts
 * the drawable. release stops the view, unhooks the callback and drops the view.
 */
package com.brirovio.dd.ui.widget.live.play

import android.content.Context
import android.view.View
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.brirovio.dd.util.LogUtil
import java.io.FileInputStream

/**
 *  @Description: svga 动画播放器实现
 */
class SvgaVideoPlayer : IPlay, SVGACallback, SVGAParser.ParseCompletion {
    private lateinit var context: Context
    private lateinit var config: PlayConfig
    private lateinit var listener: IPlay
    private var svgaView: SVGAImageView? = null

    private fun ensureView(){
        if (svgaView == null){
            svgaView = SVGAImageView(context).also {
                it.callback = this
                // The last frame is cleared when the animation stops, so the view goes blank.
                it.clearsAfterStop = true
            }
        }
    }

    override fun attach(context: Context, config: PlayConfig, listen: IPlay) {
        this.context = context
        this.config = config
        this.listener = listen
        ensureView()
    }

    override fun start() {
        try {
            val url = config.getVideoUrl()
            url?: return
            // For asset URLs the prefix is stripped to leave an asset-relative path, while any
            // other URL is decoded from the config's local file.
            if (url.startsWith("file:///assets/")) {
                SVGAParser.shareParser().decodeFromAssets(url.replace("file:///assets/", ""), this)
            }else{
                val file = config.getVideoFile()
                val fis = FileInputStream(file)
                SVGAParser.shareParser().decodeFromInputStream(fis, config.getVideoUrl(), this, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            onPlayError()
        }
    }

    override fun onStep(frame: Int, percentage: Double) {
        //NOP
    }

    override fun onFinished() {
       onPlayFinished()
    }

    override fun onPause() {
    //NOP
    }

    override fun onRepeat() {
       //NOP
    }


    private fun createDynamicEntity(): SVGADynamicEntity {
        return SVGADynamicEntity()
    }

    override fun onPlayError() {
        listener?.onPlayError()
    }

    override fun onPlayFinished() {
        listener?.onPlayFinished()
    }

    override fun updateProgress(progress: Long) {
        listener?.updateProgress(progress)
    }

    override fun reset() {
        svgaView?.apply {
            // This only acts while an animation is running, and clear drops the drawable before
            // the animation stops.
            if (isAnimating()) {
                clear()
                stopAnimation(true)
            }
        }
    }

    override fun release() {
        reset()
        svgaView?.apply {
            callback = null
            svgaView = null
        }
    }

    override fun onComplete(videoItem: SVGAVideoEntity) {
        // Reports the duration in milliseconds. For example, 60 frames at 30 FPS gives 60 * (1000
        // / 30) = 60 * 33 = 1980, because integer division truncates the time per frame. Dividing
        // by a scale of 1.0 keeps 1980, and a scale of 2.0 gives 990.
        updateProgress((videoItem.frames * (1000 / videoItem.FPS) / getDurationTimeScale()).toLong())
        svgaView?.apply {
            // If a decode finishes while an animation is already running, only the progress report
            // above takes effect. loops is -1 for repeat and 1 for a single pass.
            if (isAnimating().not()) {
                loops = if (config.isRepeat()) (-1) else 1
                val drawable = SVGADrawable(videoItem, createDynamicEntity())
                setImageDrawable(drawable)
                startAnimation()
            }
        }
    }

    /**
     * 读取系统动画时长缩放比例，若在开发者选项中被关闭则重置为 1.0
     */
    private fun getDurationTimeScale(): Double {
        // Reads the static sDurationScale of ValueAnimator through reflection. A zero scale is
        // written back as 1.0 and 1.0 is returned; if that write throws, the zero is returned. Any
        // other reflection failure yields 1.0.
        return try {
            val cls = Class.forName("android.animation.ValueAnimator")
            val field = cls.getDeclaredField("sDurationScale") ?: return 1.0
            field.isAccessible = true
            val scale = field.getFloat(cls)
            if (scale.toDouble() == 0.0) {
                try {
                    field.setFloat(cls, 1.0f)
                } catch (e: Exception) {
                    return scale.toDouble()
                }
                LogUtil.logDebug(
                    "SvgaVideoPlayer",
                    "The animation duration scale has been reset to 1.0x, because you closed it on developer options."
                )
                return 1.0
            }
            scale.toDouble()
        } catch (e: Exception) {
            1.0
        }
    }

    override fun onError() {
        onPlayError()
    }

    override fun getVideoView(): View? {
        return svgaView
    }
}
