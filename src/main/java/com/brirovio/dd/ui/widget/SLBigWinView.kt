/*
 * Shows a big-win banner with a level name, a remaining-time label and a PAG animation chosen by
 * the time left. showBigWin stores the item and hands off to updateTime, which picks a URL, and
 * playPagUrl then plays the file from the PAG cache directory or starts a download. Download
 * results come back through a listener that holds only a weak reference. They are posted to the UI
 * thread, dropped once the owner's lifecycle is destroyed, and played only if the URL is still
 * current. reset and release hide the view, clear the item and URL, and stop the animation.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.en.download.IDownloadListener
import com.en.download.dl.Download
import com.en.download.util.DownloadFileUtil
import com.brirovio.dd.R
import com.brirovio.dd.config.PathConfig
import com.brirovio.dd.data.model.UserLiveItems
import com.brirovio.dd.ui.widget.live.ILiveViewController
import com.brirovio.dd.ui.widget.textview.AkrobatBlackTextView
import com.brirovio.dd.util.DateUtil
import com.brirovio.dd.util.LogUtil
import java.io.File
import java.lang.ref.WeakReference
import org.libpag.PAGFile
import org.libpag.PAGView

class SLBigWinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ILiveViewController {
    private val TAG = SLBigWinView::class.java.name
    private lateinit var mPag: PAGView
    private lateinit var tvLevel: StrokeTextView
    private lateinit var timeLayout: LinearLayoutCompat
    private lateinit var tvTime: AkrobatBlackTextView
    private var bigWinItem: UserLiveItems.BigWinItem? = null
    /**
     * Must be assigned before a download callback reaches postSuccess or postFailure, because both
     * read it and reading an unassigned lateinit property throws.
     */
    lateinit var liveCycleOwner: LifecycleOwner
    private var currentUrl: String? = null

//<editor-fold desc="downloadListenerProvider">
    private class MyDownloadListener(view: SLBigWinView): IDownloadListener{

        private val viewRef = WeakReference<SLBigWinView>(view)

        override fun onDownloadStart(url: String, total: Long, current: Long) {
            LogUtil.logDebug("SuperLuckView", "onDownloadStart")
        }

        override fun onDownloadSuccess(
            url: String,
            uri: Uri?,
            fileName: String?,
            fromCache: Boolean
        ) {
            LogUtil.logDebug("SuperLuckView", "onDownloadSuccess")
            viewRef.get()?.post {
                postSuccess(url)
            }
        }

        override fun onDownloadFailure(url: String, reason: String?) {
            LogUtil.logDebug("SuperLuckView", "onDownloadFailure")
            viewRef.get()?.post {
                postFailure()
            }
        }

        private fun postSuccess(url: String) {
            if (viewRef.get()?.liveCycleOwner?.lifecycle?.currentState == Lifecycle.State.DESTROYED) {
                return
            }
            viewRef.get()?.playCachedPag(url)
        }

        private fun postFailure() {
            if (viewRef.get()?.liveCycleOwner?.lifecycle?.currentState == Lifecycle.State.DESTROYED) {
                return
            }
            viewRef.get()?.onDownloadFailed()
        }
    }
    private val downloadListenerLazy = lazy {
        MyDownloadListener(this)
    }
    private val downloadListener get() = downloadListenerLazy.value
//</editor-fold>

    private fun loadPag(file: File){
        val pagFile = PAGFile.Load(file.absolutePath)
        // In libpag a repeat count of 0 loops the animation without end.
        mPag.setRepeatCount(0)
        mPag.setScaleMode(1)
        mPag.setComposition(pagFile)
        mPag.play()
    }

    private fun downloadPag(url: String){
        val dir = PathConfig.getPagPath()
        val path = DownloadFileUtil.getFullPath(url, dir, false)
        val file = File(path)
        if (file.exists()){
            loadPag(file)
        }else{
            Download.instance.download(url, PathConfig.getPagPath(),downloadListener)
        }
    }

    private fun playCachedPag(url: String) {
        // Drops results for a URL replaced after its download began. Example: a prophase file
        // arrives after the timer has moved to the anaphase URL. Any result that arrives after
        // reset has set currentUrl to null is also dropped.
        if (url == currentUrl) {
            val dir = PathConfig.getPagPath()
            val path = DownloadFileUtil.getFullPath(url, dir, false)
            val file = File(path)
            if (file.exists()) {
                loadPag(file)
            }
        }
    }

    private fun onDownloadFailed(){

    }

    private fun releasePag() {
        mPag.stop()
        mPag.freeCache()
    }

    override fun release() {
        reset()
    }

    private fun playPagUrl(url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        // Reloads only for a new URL. updateTime runs on each tick, so this keeps the same
        // animation from being reloaded on every call.
        if (currentUrl.isNullOrEmpty() || currentUrl != url) {
            currentUrl = url
            releasePag()
            downloadPag(url)
        } else {
            // Same URL: restart only when playback has stopped
            if (!mPag.isPlaying) {
                releasePag()
                downloadPag(url)
            }
        }
    }

    override fun reset() {
        visibility = View.INVISIBLE
        bigWinItem = null
        currentUrl = null
        releasePag()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The child views exist only after this inflation, which runs when the view is inflated
        // from XML. showBigWin and updateTime both need them.
        val view = View.inflate(context, R.layout.view_sl_big_win, this)
        mPag = view.findViewById(R.id.pag)
        tvLevel = view.findViewById(R.id.tv_level)
        timeLayout = view.findViewById(R.id.ll_time)
        tvTime = view.findViewById(R.id.tv_time)
    }

    fun showBigWin(millis: Long, bigWinItem: UserLiveItems.BigWinItem) {
        // Stored before updateTime runs, because updateTime reads it to pick the animation URL.
        this.bigWinItem = bigWinItem
        visibility = View.VISIBLE
        tvLevel.text = bigWinItem.name
        updateTime(millis)
    }

    fun updateTime(millis: Long) {
        visibility = View.VISIBLE
        tvTime.text = DateUtil.formatMillisAsMinutes(millis)
        // More than 30000 ms left plays the prophase animation, and 30000 or less plays the
        // anaphase one: 45000 gives prophaseUrl and 30000 gives anaphaseUrl. A null item gives a
        // null URL, which playPagUrl ignores.
        if (millis > 30000) {
            playPagUrl(bigWinItem?.prophaseUrl)
        } else {
            playPagUrl(bigWinItem?.anaphaseUrl)
        }
    }
}
