/*
 * Plays animation resources one after another in this view, using an SVGA player (type 1) or a PAG
 * player (type 2) for each item and keeping one player instance per type. enqueueOrPlay either
 * starts an item through setData or queues it. setData picks the type and URL, loadVideo plays a
 * cached file or starts a download whose listener posts back to the view, and showVideo attaches
 * the player's view and starts it. Player callbacks (onPlayFinished, onPlayError) post
 * playNextTask after 500 ms, which clears state and then plays the next queued item or hides the
 * view. The view passes itself to the active player as both PlayConfig and IPlay, so the player
 * reads URL, file, scale mode and repeat flag from it.
 */
package com.brirovio.dd.ui.widget.live.play

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.en.download.IDownloadListener
import com.en.download.dl.Download
import com.en.download.util.DownloadFileUtil
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brirovio.dd.config.PathConfig
import com.brirovio.dd.ui.widget.live.ResourcePlayerController
import com.brirovio.dd.util.LogUtil
import java.io.File
import java.lang.ref.WeakReference
import java.util.LinkedList
import kotlin.jvm.JvmOverloads

/**
 * 兼容播放不同类型的动画
 */
class CommonPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IPlay, PlayConfig {

    companion object

    /**
     * Returned by isRepeat; when true, onPlayFinished returns early, so the queue does not advance
     * after a normal finish.
     */
    var autoLoop: Boolean = false
    /**
     * Checked only when autoLoop is false: a finished item is reloaded through loadVideo instead
     * of moving to the next one.
     */
    var controlLoop: Boolean = false
    /**
     * Handler() binds to the looper of the thread that first reads this lazy value.
     */
    private val myHandler: Handler by lazy {
        Handler()
    }
    var playListener: IPlayListener? = null


    /**
     * Holds the view only weakly, so a pending download does not keep a discarded view reachable.
     */
    private val downloadListener: MyDownloadListener by lazy {
        MyDownloadListener(this)
    }

    /**
     * 是否有数据
     */
    private var hasData: Boolean = false

    /**
     * 当前视频地址
     */
    private var videoUrl: String? = null

    /**
     * 当前视频文件
     */
    private var videoFile: File? = null

    /**
     * FIFO of waiting items: enqueueOrPlay appends, playNextTask takes from the head, and reset
     * and release empty it.
     */
    private val data: LinkedList<ResourcePlayerController> by lazy {
        LinkedList()
    }

    private val tag: String = "CommonPlayView"

    /**
     * Must be set before a non-asset item loads, because loadVideo reads it and a lateinit read
     * before assignment throws.
     */
    private lateinit var liveCycleOwner: LifecycleOwner


    /**
     * Selects both the playerMap entry and the cache directory; setData sets it to 1 for SVGA and
     * 2 for PAG.
     */
    private var playerType = 1

    /**
     * Players are created on first use of a type and reused after that; release walks every entry,
     * reset touches only the current one.
     */
    private val playerMap: MutableMap<Int, IPlay> by lazy {
        LinkedHashMap()
    }


    private fun scheduleRunnable() {
        myHandler.postDelayed(playNextTask, 500)
    }

    fun setLifecycleOwner(lifecycle: LifecycleOwner){
        liveCycleOwner  =lifecycle
    }

    /**
     * If removeFirst or setData throws, reset clears the whole queue and hides the view, so the
     * remaining items are dropped.
     */
    private val playNextTask = Runnable {
        clearState()
        if (data.isEmpty()) {
            visibility = GONE
            hasData = false
        } else {
            try {
                val svgaData = data.removeFirst()
                this.setData(svgaData)
            } catch (e: Exception) {
                this.reset()
            }
        }
    }


    /**
     * videoFile is stored before the null check, but nothing is shown unless videoUrl is still
     * set; sibling views are hidden so only the active player's view is visible.
     */
    private fun showVideo(movieFile: File) {
        LogUtil.logDebug(tag, Thread.currentThread().name)
        videoFile = movieFile
        this.videoUrl?.also {
            for (i in 0..<childCount) {
                getChildAt(i).visibility = GONE
            }
            visibility = VISIBLE
            attach(context, this, this)
            getVideoView()?.also {

                // A reused player keeps its view attached, and adding a view that already has a
                // parent would throw.
                if (it.parent == null) {
                    this.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
                }
                it.visibility = View.VISIBLE
            }
            playListener?.play()
            start()
        }
    }


    private var scaleMode: VideoScaleMode = VideoScaleMode.NONE

    fun setScaleMode(mode: VideoScaleMode) {
        scaleMode = mode
    }

    private class MyDownloadListener(view: CommonPlayView) : IDownloadListener {
        private val viewRef: WeakReference<CommonPlayView> = WeakReference(view)

        override fun onDownloadStart(url: String, length: Long, downLength: Long) {

        }

        override fun onDownloadFailure(url: String, msg: String?) {
            viewRef.get()?.also { playView ->
                playView.post {
                    // The post moves the result to the UI thread, and results are dropped once the
                    // owner's lifecycle reaches DESTROYED.
                    if (viewRef.get()?.liveCycleOwner?.lifecycle?.currentState === Lifecycle.State.DESTROYED) {
                        return@post
                    }
                    viewRef.get()?.onDownloadFailure(url)
                }
            }
        }

        override fun onDownloadSuccess(
            url: String, uri: Uri?, paths: String?, allDown: Boolean
        ) {
            viewRef.get()?.also { playView ->
                playView.post {
                    if (viewRef.get()?.liveCycleOwner?.lifecycle?.currentState === Lifecycle.State.DESTROYED) {
                        return@post
                    }

                    viewRef.get()?.onDownloadSuccess(url)
                }
            }
        }

    }

    private fun onDownloadSuccess(url: String) {
        LogUtil.logDebug(tag, "onDownloadSuccess:: url = $url")
        LogUtil.logDebug(tag, "onDownloadSuccess:: currentData = $videoUrl")
        // A download finishing for a URL other than the current one is ignored; with no current
        // URL the result is dropped.
        videoUrl?.also { currentData ->
            if (url == currentData) {
                this.playCachedFile(url)
            } else {
                LogUtil.logDebug(tag, "onDownloadSuccess:: url is not current, ignored")
            }
        }
    }

    /**
     * A failure for a URL that is no longer current is ignored, so a stale download cannot skip
     * the current item.
     */
    private fun onDownloadFailure(url: String) {
        if (url == videoUrl) {
            this.onPlayError()
        }
    }

    /**
     * Leaves the queue, players and pending handler tasks untouched.
     */
    private fun clearState() {
        hasData = false
        videoUrl = null
        videoFile = null
    }

    /**
     * Idle: play now. Busy with replace: reset drops the current item and every queued item, then
     * gift plays. Busy without replace: gift waits, e.g. A playing with B queued, then C appended,
     * gives the order A, B, C.
     */
    fun enqueueOrPlay(gift: ResourcePlayerController, replace: Boolean) {
        if (hasData) {
            if (replace) {
                this.reset()
                this.setData(gift)
            } else {
                data.add(gift)
            }
        } else {
            this.setData(gift)
        }
    }

    override fun getScaleMode(): VideoScaleMode {
        return scaleMode
    }

    /**
     * Falls back to File("") when nothing is loaded, which also happens for asset URLs.
     */
    override fun getVideoFile(): File {
        return this.videoFile ?: File("")
    }

    override fun getVideoUrl(): String {
        return this.videoUrl ?: ""
    }

    override fun getVideoView(): View? {
        return playerMap[playerType]?.getVideoView()
    }

    override fun isRepeat(): Boolean {
        return autoLoop
    }

    /**
     * Type 1 uses the SVGA directory, type 2 the PAG directory, and any other value the video
     * directory.
     */
    private fun getVideoFilePath(): String = when (playerType) {
        1 -> {
            PathConfig.getSvgaPath()
        }

        2 -> {
            PathConfig.getPagPath()
        }

        else -> {
            PathConfig.getVideoPath()
        }
    }

    /**
     * Reports the error, then advances to the next item after the 500 ms delay.
     */
    override fun onPlayError() {
        playListener?.onError()
        scheduleRunnable()
    }

    override fun attach(
        context: Context, source: PlayConfig, listen: IPlay
    ) {
        playerMap[playerType]?.attach(context, source, listen)
    }

    /**
     * With videoUrl null, the loop flags are skipped and the next item is always scheduled.
     */
    override fun onPlayFinished() {
        playListener?.onComplete()
        if (videoUrl != null) {
            if (autoLoop) {
                return
            } else if (controlLoop) {
                loadVideo()
                return
            }
        }
        scheduleRunnable()
    }

    override fun updateProgress(pos: Long) {
        playListener?.onProgress(pos)
    }

    override fun start() {
        playerMap[playerType]?.start()
    }

    private fun loadVideo() {
        videoUrl?.takeIf { it.isNotBlank() }?.also { url ->
            if (url.startsWith("file:///assets/")) {
                this.showVideo(File(""))
            } else {
                // fails early when no lifecycle owner has been set
                liveCycleOwner
                try {
                    // Derives the cache path from the URL and the type directory; playCachedFile
                    // derives it the same way, so the two must stay in sync.
                    val cachePath = DownloadFileUtil
                        .getFullPath(url, this.getVideoFilePath(), false)
                    val file = File(cachePath)
                    if (file.exists()) {
                        LogUtil.logDebug(tag, "loadVideo:: file = " + file.absolutePath)
                        this.showVideo(file)
                    } else {
                        val download: Download = Download.getInstance()
                        download.download(url, this.getVideoFilePath(), downloadListener)
                    }
                } catch (e: Exception) {
                    // An exception here is only recorded; no error callback or queue advance
                    // follows.
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        } ?: this.onPlayError()
    }

    /**
     * Runs after a successful download; if the expected file is still absent, the item counts as a
     * play error.
     */
    private fun playCachedFile(url: String) {
        val cachePath = DownloadFileUtil.getFullPath(url, getVideoFilePath(), false)
        val file = File(cachePath)
        if (!file.exists()) {
            this.onPlayError()
        } else {
            this.showVideo(file)
        }
    }

    /**
     * svgaUrl takes precedence over a PlayResource name. hasData becomes true even on the error
     * path, so new items queue until playNextTask runs.
     */
    private fun setData(gift: ResourcePlayerController) {
        hasData = true
        if (!gift.svgaUrl.isNullOrBlank()) {
            this.playerType = 1
            this.videoUrl = gift.svgaUrl
            if (playerMap.containsKey(playerType).not()) {
                playerMap[playerType] = SvgaVideoPlayer()
            }
        } else if (gift is PlayResource && gift.getResourceName().isNullOrBlank().not()) {
            this.playerType = 2
            this.videoUrl = gift.getResourceName()
            if (playerMap.containsKey(playerType).not()) {
                playerMap[playerType] = PagVideoPlayer()
            }
        } else {
            this.onPlayError()

            return
        }
        loadVideo()
    }

    /**
     * Detaches and releases every created player, cancels a pending advance, and clears state and
     * queue.
     */
    override fun release() {
        this.visibility = GONE
        playerMap.forEach {
            val resource = it.value
            resource.getVideoView()?.also { view ->
                if (view.parent != null) {
                    this.removeView(view)
                }

            }
            resource.release()
        }
        myHandler.removeCallbacks(playNextTask)
        // reset
        this.visibility = GONE
        clearState()
        data.clear()
    }

    /**
     * Unlike release, this resets only the current player and keeps the players for reuse.
     */
    override fun reset() {
        this.visibility = GONE
        playerMap[playerType]?.also {
            it.reset()
        }
        myHandler.removeCallbacks(playNextTask)
        // reset
        this.visibility = GONE
        clearState()
        data.clear()
    }

}
