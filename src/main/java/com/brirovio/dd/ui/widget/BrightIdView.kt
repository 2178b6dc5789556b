/*
 * Shows an ID either as a BrightNumberView or, for special types that have an animation URL, as a
 * looping Lottie animation whose NAME text is replaced by the ID. Both views are stacked in this
 * FrameLayout, and each bind makes one visible and hides the other. setBrightId chooses the path:
 * normal, premium and super types, and any type without a URL, use the number view; otherwise the
 * animation file plays from the special-ID folder, after being downloaded there if it is missing.
 * A counter token discards download results that arrive after a newer bind.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.TextDelegate
import com.en.download.IDownloadListener
import com.en.download.dl.Download
import com.en.download.util.DownloadFileUtil
import com.brirovio.dd.config.PathConfig
import com.brirovio.dd.util.ThreadHelper
import java.io.File
import java.io.FileInputStream

class BrightIdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private val brightNumberView by lazy { BrightNumberView(context) }
    private val lav by lazy {
        LottieAnimationView(context).apply {
            adjustViewBounds = true
            // -1 repeats the animation without end.
            repeatCount = -1
        }
    }

    private var bindToken = 0

    init {
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(brightNumberView, layoutParams)
        addView(lav, layoutParams)
    }

    private fun updateBrightNumber(type: String, bright: Boolean?, id: String, formMe: Boolean) {
        brightNumberView.applyType(type, bright)
        brightNumberView.setId(id)
        brightNumberView.setFormMe(formMe)
        brightNumberView.visibility = VISIBLE
        lav.visibility = GONE
    }

    private fun playLottie(path: String, url: String, id: String) {
        lav.setAnimation(FileInputStream(path), url)
        val textDelegate = TextDelegate(lav)
        // The text layer showing "NAME" is drawn with the ID instead.
        textDelegate.setText("NAME", id)
        lav.setTextDelegate(textDelegate)
        lav.playAnimation()
        brightNumberView.visibility = GONE
        lav.visibility = VISIBLE
    }

    fun setBrightId(type: String, id: String, animationUrl: String?, bright: Boolean?, formMe: Boolean) {
        // Each call takes a new token, and download callbacks compare the token they captured
        // against the current one, so only the latest bind can change the views.
        val token = ++bindToken
        if (type == "normal" || type == "premium" || type == "super") { // 普通
            updateBrightNumber(type, bright, id, formMe)
        } else {
            if (animationUrl.isNullOrBlank()) {// 未设置
                updateBrightNumber(type, bright, id, formMe)
            } else {
                // The local path comes from the URL, so a file already downloaded for the same URL
                // plays at once.
                val fullPath = DownloadFileUtil.getFullPath(animationUrl, PathConfig.getSpecialIdPath(), false)
                if (!File(fullPath).exists()) {
                    Download.instance.download(animationUrl, PathConfig.getSpecialIdPath(), object : IDownloadListener {
                        override fun onDownloadStart(url: String, currentLength: Long, contentLength: Long) = Unit
                        override fun onDownloadSuccess(url: String, fileUri: Uri?, filePath: String?, fileExist: Boolean) {
                            // Download callbacks switch to the main thread before touching the
                            // views.
                            ThreadHelper.getInstance().runOnMainThread {
                                if (token == bindToken) playLottie(filePath!!, animationUrl, id)
                            }
                        }

                        override fun onDownloadFailure(url: String, errorMsg: String?) {
                            ThreadHelper.getInstance().runOnMainThread {
                                // A failed download falls back to the plain number view.
                                if (token == bindToken) updateBrightNumber(type, bright, id, formMe)
                            }
                        }
                    })
                } else {
                    playLottie(fullPath, animationUrl, id)
                }
            }
        }
    }

}
