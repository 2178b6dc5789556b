/*
 * Plays one SVGA notification animation in a lazily created SVGAImageView and reports how it ends
 * to the INotify listener given to init. init must run before playFile, because it fills the
 * lateinit context, notify data and listener and creates the view. playFile hands the file stream
 * to the shared parser, whose success callback builds a drawable from the notify's effects and
 * starts a single loop. The end of playback reaches the listener through onFinished and
 * onComplete; a missing file or a parse error reaches it through onFailed. reset stops and clears
 * a running animation.
 */
package com.brirovio.dd.ui.widget.live.notify

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextPaint
import android.view.View
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.brirovio.dd.data.im.payload.live.LiveFloatingScreen
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException

/**
 * 使用 SVGAPlayer 播放静态文件[SVGAVideoEntity]
 */
class SvgaPlayer: INotify, SVGACallback, SVGAParser.ParseCompletion {

    private lateinit var mContext: Context
    private lateinit var mNotify: LiveFloatingScreen
    private lateinit var mListener: INotify

    private var imageView: SVGAImageView? = null

    private val ratio = 3.2894738f

    /**
     * The view is created only once, so repeated init calls reuse it; its callback sends playback
     * events back to this player, and it plays a single loop.
     */
    private fun initView() {
        if (imageView == null){
            imageView = SVGAImageView(mContext).apply {
                callback = this@SvgaPlayer
                loops = 1
                clearsAfterStop = true
            }
        }
    }

    /**
     * IMG effects whose obj is a Bitmap replace the image at effect.key, and IMG effects without a
     * Bitmap hide that key. TEXT effects draw white 48px text with a black shadow at the key; any
     * other type is skipped.
     */
    private fun buildDynamicEntity(): SVGADynamicEntity {
        val dynamicEntity = SVGADynamicEntity()
        for (i in 0 until mNotify.effects.size){
            // Every effect is read as a LiveSuperLuckEffect, so any other effect type in the list
            // throws here.
            val effect = mNotify.effects[i]
            if (effect.type == "IMG"){
                val bitmap = effect.obj
                if (bitmap is Bitmap)
                    dynamicEntity.setDynamicImage(bitmap, effect.key)
                else
                    dynamicEntity.setHidden(true, effect.key)
            }else if (effect.type == "TEXT"){
                val textPaint = TextPaint().apply {
                    color = Color.WHITE
                    textSize = 48f
                    setShadowLayer(3f, 2f, 2f, Color.BLACK)
                }
                dynamicEntity.setDynamicText(effect.text, textPaint, effect.key)
            }
        }
        return dynamicEntity
    }

    ///////////////////////////////////////////////////////////////////////////
    // INotify / SVGAParser.ParseCompletion
    ///////////////////////////////////////////////////////////////////////////
    override fun onComplete() {
        // Reached from onFinished, so the listener hears about it only after a started animation
        // ends.
        mListener.onComplete()
    }

    override fun onError() {
        onFailed()
    }

    ///////////////////////////////////////////////////////////////////////////
    // SVGACallback
    ///////////////////////////////////////////////////////////////////////////
    override fun onPause() {}

    override fun onRepeat() {}

    override fun onFinished() {
        onComplete()
    }

    override fun onStep(frame: Int, percentage: Double) {}

    ///////////////////////////////////////////////////////////////////////////
    // INotify / SVGAParser.ParseCompletion
    ///////////////////////////////////////////////////////////////////////////

    override fun init(context: Context, notify: LiveFloatingScreen, listen: INotify) {
        this.mContext = context
        this.mNotify = notify
        this.mListener = listen
        initView()
    }

    /**
     * 播放文件
     */
    override fun playFile(file: File) {
        try {
            val inputStream = FileInputStream(file)
            val svgaParser = SVGAParser.shareParser()
            // Parsing runs through the library and ends in onComplete(videoItem) or onError; the
            // last argument lets the parser close the stream.
            svgaParser.decodeFromInputStream(inputStream, mNotify.animationFile, this, true)
        } catch (e: FileNotFoundException) {
            // Only a missing file is caught here, and it is reported to the listener as a failure.
            e.printStackTrace()
            onFailed()
        }

    }

    override fun getNotifyView(): View? {
        return imageView
    }

    override fun onFailed() {
        //错误
        mListener.onFailed()
    }

    override fun reset() {
        //正在播放时停止并清除
        imageView?.apply {
            // This return leaves reset itself, so a view that is not animating is left as it is.
            if (!isAnimating()) return
            clear() //先停下
            stopAnimation(true)
        }
    }

    override fun onComplete(videoItem: SVGAVideoEntity) {
        if (imageView!= null) {
            imageView?.let { imgv ->
                if (!imgv.isAnimating()) {
                    // The drawable is built only when parsing succeeds and the view is idle; if it
                    // is already animating, the parsed item is dropped and the listener gets no
                    // callback for it.
                    val dr = SVGADrawable(videoItem, buildDynamicEntity())
                    imgv.setImageDrawable(dr)
                    imgv.startAnimation()
                }
            }
        }
    }

}
