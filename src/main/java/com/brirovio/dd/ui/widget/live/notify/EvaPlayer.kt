/*
 * Plays one floating-screen notification as an EVA animation and reports the outcome to the
 * listener given to init. init stores the context, notification data and listener, then creates
 * the animation view once. Callers take that view from getNotifyView and start it with playFile.
 * While rendering, the view asks this class for images and texts by tag, and these are looked up
 * among the notification's effects. Completion and failure callbacks are forwarded to the
 * listener.
 */
package com.brirovio.dd.ui.widget.live.notify

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.brirovio.dd.data.im.payload.live.LiveFloatingScreen
import com.yy.yyeva.EvaAnimConfig
import com.yy.yyeva.inter.IEvaAnimListener
import com.yy.yyeva.inter.IEvaFetchResource
import com.yy.yyeva.mix.EvaResource
import com.yy.yyeva.mix.EvaSrc
import com.yy.yyeva.util.ScaleType
import com.yy.yyeva.view.EvaAnimViewV3
import java.io.File

class EvaPlayer : INotify, IEvaAnimListener,IEvaFetchResource {
    private lateinit var mContext: Context
    private lateinit var mNotify: LiveFloatingScreen
    private lateinit var mListener: INotify
    private var animView: EvaAnimViewV3? = null
    private val scaleRatio = 3.2894738f

    /**
     * 创建动画控件
     */
    private fun createAnimView() {
        // Guarded, so repeated init calls keep the same view and only replace the stored data and
        // listener.
        if (animView == null) {
            animView = EvaAnimViewV3(mContext)
            animView?.setScaleType(ScaleType.FIT_CENTER)
            animView?.setFetchResource(this)
            animView?.setAnimListener(this)
        }
    }

    override fun init(context: Context, notify: LiveFloatingScreen, listen: INotify) {
        this.mContext = context
        this.mNotify = notify
        this.mListener = listen
        createAnimView()
    }

    override fun reset() {
        // Stops playback but leaves the view visible so it can be reused.
        animView?.run {
            visibility = View.VISIBLE
            stopPlay()
        }
    }

    override fun playFile(file: File) {
        animView?.startPlay(file)
    }

    override fun getNotifyView(): View? {
        return animView
    }

    /**
     * The lastFrame flag is ignored; any completion is reported.
     */
    override fun onVideoComplete(lastFrame: Boolean) {
        this.onComplete()
    }

    override fun onVideoStart(isRestart: Boolean) {
    }

    override fun onVideoRender(frameIndex: Int, config: EvaAnimConfig?) {
    }

    override fun onVideoRestart() {
    }

    override fun onVideoDestroy() {
    }

    override fun releaseSrc(resources: MutableList<EvaResource>) {
    }

    /**
     * Error type and message are dropped; only the listener's onFailed is called.
     */
    override fun onFailed(errorType: Int, errorMsg: String?) {
        this.onFailed()
    }

    override fun onFailed() {
        mListener.onFailed()
    }

    override fun setImage(resource: EvaResource, result: (Bitmap?, EvaSrc.FitType?) -> Unit) {
        // Every IMG effect whose key matches the tag calls result: a Bitmap obj is passed through,
        // and any other obj yields null. With no match, result is never called.
        for (effect in mNotify.effects) {
            if (effect.type == "IMG" && resource.tag == effect.key) {
                val item = effect.obj
                if (item is Bitmap) {
                    result(item, null)
                }else {
                    result(null, null)
                }
            }
        }
    }

    override fun setText(resource: EvaResource, result: (EvaResource) -> Unit) {
        for (effect in mNotify.effects) {
            // Each matching TEXT effect fills in the resource's text, forces left alignment and
            // hands the same resource back.
            if (effect.type == "TEXT" && resource.tag == effect.key) {
                resource.text = effect.text
                resource.textAlign = "LEFT"
                result(resource)
            }
        }
    }

    override fun onComplete() {
        mListener.onComplete()
    }
}
