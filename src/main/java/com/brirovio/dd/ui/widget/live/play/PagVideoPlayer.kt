/*
 * Plays a PAG animation in a PAGView that is created on demand, and relays its outcome to another
 * IPlay acting as listener. attach stores the context, config and listener and builds the view, so
 * it must run before start. start loads the file, applies the repeat and scale settings, and
 * plays. View callbacks and load failures are forwarded as onPlayFinished or onPlayError. release
 * stops playback, unhooks this object and drops the view.
 */
package com.brirovio.dd.ui.widget.live.play

import android.content.Context
import android.view.View
import com.brirovio.dd.util.LogUtil
import org.libpag.PAGFile
import org.libpag.PAGScaleMode
import org.libpag.PAGView
import org.libpag.PAGView.PAGViewListener

/**
 *  @Description: pag 动画播放器实现
 */
class PagVideoPlayer: IPlay, PAGViewListener {
    private lateinit var context: Context
    private lateinit var config: PlayConfig
    private lateinit var listener: IPlay
    private var pagView: PAGView? = null

    /**
     * The view is built once and reused until release clears the field.
     */
    private fun ensureView(){
        if (pagView == null){
            pagView = PAGView(context).apply {
                addListener(this@PagVideoPlayer)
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
            val file = if (url.startsWith("file:///assets/")) {
                PAGFile.Load(context.assets, url.replace("file:///assets/", ""))!!
            } else {
                PAGFile.Load(config.getVideoFile().absolutePath)!!
            }
            pagView?.apply {
                // In libpag a repeat count of 0 loops forever, while 1 plays once.
                setRepeatCount(if (config.isRepeat()) 0 else 1)
                when(config.getScaleMode()){
                    VideoScaleMode.NONE -> setScaleMode(PAGScaleMode.None)
                    VideoScaleMode.STRETCH -> setScaleMode(PAGScaleMode.Stretch)
                    VideoScaleMode.ZOOM -> setScaleMode(PAGScaleMode.Zoom)
                    VideoScaleMode.LETTERBOX -> setScaleMode(PAGScaleMode.LetterBox)
                }
                composition = file
                play()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            onPlayError()
        }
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
        pagView?.apply {
            stop()
            freeCache()
        }
    }

    override fun release() {
       reset()
        pagView?.apply {
            removeListener(this@PagVideoPlayer)
            // Clearing the field lets the next attach build a fresh view, and getVideoView returns
            // null until then.
            pagView = null
        }
    }
    private val TAG= "PagVideoPlayer"

    override fun onAnimationStart(view: PAGView?) {
        LogUtil.logError(TAG, "onAnimationStart")
    }

    override fun onAnimationCancel(view: PAGView?) {
        LogUtil.logError(TAG, "onAnimationCancel")
    }

    override fun onAnimationEnd(view: PAGView?) {
        LogUtil.logError(TAG, "onAnimationEnd")
        onPlayFinished()
    }

    /**
     * With repeat on, each loop is reported to the listener as a finish.
     */
    override fun onAnimationRepeat(view: PAGView?) {
        LogUtil.logError(TAG, "onAnimationRepeat")
        if (config.isRepeat()){
            onPlayFinished()
        }
    }

    override fun onAnimationUpdate(view: PAGView?) {
    }

    override fun getVideoView(): View? {
        return pagView
    }
}
