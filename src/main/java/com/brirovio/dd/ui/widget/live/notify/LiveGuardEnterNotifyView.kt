/*
 * Plays live-room entrance notifications one at a time: play() either starts one or queues it in
 * data, and setData picks an MP4 or SVGA player by the animation file's suffix. Preparation runs
 * on ThreadHelper's executor. Image effects are downloaded or given a placeholder, then the
 * animation file is found in the cache, downloaded, or copied from assets. Download and copy
 * callbacks are posted back to the view's thread, and checkReady shows the notification only once
 * the animation file and every IMG effect are loaded, whichever finishes last. The player reports
 * back through onComplete or onFailed, which clear the per-notification state and post playNext
 * after 500 ms to take the next queued item.
 */
package com.brirovio.dd.ui.widget.live.notify

import android.content.Context
import android.graphics.BitmapFactory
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
import com.brirovio.dd.R
import com.brirovio.dd.config.PathConfig
import com.brirovio.dd.data.im.payload.live.LiveFloatingScreen
import com.brirovio.dd.util.AppUtil
import com.brirovio.dd.util.FileUtil
import com.brirovio.dd.util.LogUtil
import com.brirovio.dd.util.ScreenUtil
import com.brirovio.dd.util.ThreadHelper
import java.io.File
import java.lang.ref.WeakReference
import java.util.LinkedList

/**
 * Acts as an INotify itself. init, playFile, getNotifyView and reset forward to the player stored
 * under playerType, and it passes itself as the listener so that player's onComplete and onFailed
 * land here.
 */
class LiveGuardEnterNotifyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), INotify {

    companion object {

    }

    /**
     * The notification being prepared or shown. It is null between items, and download callbacks
     * that arrive then are ignored.
     */
    private var floatingScreen: LiveFloatingScreen? = null
    /**
     * Set together with readyFile once the animation file exists locally. checkReady does nothing
     * until it is true, so image effects that finish first just wait.
     */
    private var fileReady = false
    private var readyFile: File? = null

    /**
     * Must be assigned before any download callback runs, because the callbacks read its lifecycle
     * and reading an unset lateinit property throws.
     */
    lateinit var liveCycleOwner: LifecycleOwner

    /**
     * Used when the notification gives a zero width or height; on a 1080-pixel-wide screen it
     * yields a height of 328.
     */
    private val defaultRatio = 3.2894738f    // default width / height

    private val TAG = "LiveSuperLuckNotifyView"

    /**
     * 1 selects the MP4 player and 2 the SVGA player. A file with neither suffix leaves the
     * previous value in place.
     */
    private var playerType = 1              // default mp4

    /**
     * Created on first use with the no-argument constructor, so it is bound to the Looper of the
     * thread that first touches it; it only runs playNext.
     */
    private val myHandler: Handler by lazy {
        Handler()
    }

    private val downloadListener: MyDownloadListener by lazy {
        MyDownloadListener(this)
    }

    /**
     * Notifications that arrived while one was playing, taken from the front by playNext.
     */
    private val data by lazy { LinkedList<LiveFloatingScreen>() }

    /**
     * Holds at most one player per playerType, created on first need and reused for later
     * notifications.
     */
    private val playerMap by lazy { LinkedHashMap<Int, INotify>() }

    /**
     * Holds the view weakly so a pending download does not keep it alive. Each callback is posted
     * to the view's thread and dropped if the view is gone or its lifecycle owner is destroyed.
     */
    private class MyDownloadListener(view: LiveGuardEnterNotifyView) : IDownloadListener {

        private val viewRef: WeakReference<LiveGuardEnterNotifyView> = WeakReference(view)

        override fun onDownloadStart(url: String, length: Long, offset: Long) {

        }

        override fun onDownloadSuccess(url: String, uri: Uri?, fileName: String?, isOpen: Boolean) {
            viewRef.get()?.post { handleSuccess(url) }
        }

        override fun onDownloadFailure(url: String, errorMsg: String?) {
            viewRef.get()?.post { handleFailure(url) }
        }

        private fun handleSuccess(url: String) {
            val view = viewRef.get()
            val currentState = view?.liveCycleOwner?.lifecycle?.currentState
            if (currentState == Lifecycle.State.DESTROYED) {
                return
            }
            viewRef.get()?.applyDownloadedImage(url)
        }

        private fun handleFailure(url: String) {
            val view = viewRef.get()
            val currentState = view?.liveCycleOwner?.lifecycle?.currentState
            if (currentState == Lifecycle.State.DESTROYED) {
                return
            }
            viewRef.get()?.applyImageFailure(url)
        }
    }

    /**
     * Runs 500 ms after a notification ends or fails. It always clears state first, then either
     * hides the view and ends playback when the queue is empty, or starts the next item. An
     * exception from setData resets everything, which drops the queue.
     */
    private val playNext: Runnable = Runnable {
        clearState()
        if (data.isEmpty()) {
            visibility = GONE
            playing = false
        } else {
            try {
                val notify = data.removeFirst()
                setData(notify)
            } catch (e: Exception) {
                reset()
            }
        }
    }

    /**
     * Matches the finished URL against the current notification. The animation file goes to the
     * cache check; otherwise every IMG effect with that URL gets the decoded bitmap, or the
     * placeholder if decoding throws, and is marked loaded.
     */
    private fun applyDownloadedImage(url: String) {
        val notify = floatingScreen ?: return
        if (url == notify.animationFile) {
            checkCachedAnimation(url)
            return
        }

        for (effect in notify.effects) {
            if (effect.img == url && effect.type == "IMG") {
                effect.obj = try {
                    BitmapFactory.decodeFile(
                        DownloadFileUtil.getFullPath(
                            url,
                            PathConfig.getImagePath(),
                            false
                        )
                    )
                } catch (e: Exception) {
                    BitmapFactory.decodeResource(context.resources, R.drawable.ic_placeholder_avatar)
                }
                effect.loaded = true
                checkReady()
            }
        }
    }

    /**
     * A failed animation download skips this notification. A failed image just gets the
     * placeholder, so one bad image does not hold back the others.
     */
    private fun applyImageFailure(url: String) {
        val notify = floatingScreen ?: return
        if (url == notify.animationFile) {
            scheduleNext()
            return
        }

        for (effect in notify.effects) {
            if (effect.img == url && effect.type == "IMG") {
                effect.obj = BitmapFactory.decodeResource(context.resources, R.drawable.ic_placeholder_avatar)
                effect.loaded = true
                checkReady()
            }
        }
    }

    /**
     * A blank file is skipped. An http(s) URL uses the cached file under the animation path if
     * present, or is downloaded otherwise. Anything else is treated as an asset name and handled
     * by prepareDefaultMp4.
     */
    private fun prepareAnimation() {
        val animationFile = floatingScreen?.animationFile.orEmpty()
        if (animationFile.isBlank()) {
            scheduleNext()
            return
        }

        if (animationFile.startsWith("https://") || animationFile.startsWith("http://")) {
            try {
                val path = PathConfig.getAnimPath()
                // 拼接完整路径
                val full = DownloadFileUtil.getFullPath(animationFile, path, false)
                val file = File(full)
                if (file.exists()) {
                    readyFile = file
                    fileReady = true
                    checkReady()
                } else {
                    Download.getInstance().download(animationFile, PathConfig.getAnimPath(), downloadListener)
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        } else {
            prepareDefaultMp4()
        }
    }

    /**
     * Runs on ThreadHelper's executor. Each http(s) IMG effect starts a download whose callback
     * later marks it loaded; other IMG effects get the placeholder at once. Non-IMG effects are
     * left alone, and checkReady ignores them too.
     */
    private fun prepareEffects() {
        val notify = floatingScreen
        if (notify?.effects != null) {
            val size = notify.effects.size
            for (i in 0 until size) {
                val effect = notify.effects[i]
                if (effect.type == "IMG") {
                    val img = effect.img
                    // Non-http image URLs are not downloaded, so their effects use the placeholder
                    // and count as loaded.
                    if (img.startsWith("https://") || img.startsWith("http://")) {
                        Download.getInstance().download(img, PathConfig.getImagePath(), downloadListener)
                    } else {
                        effect.obj = BitmapFactory.decodeResource(context.resources, R.drawable.ic_placeholder_avatar)
                        effect.loaded = true
                    }
                }
            }
        }
        // Posted to the view's thread, so cache hits here call checkReady() and showNotify() on
        // the main thread.
        post { prepareAnimation() }
    }

    private fun postPrepareEffects() {
        LogUtil.logDebug(TAG, Thread.currentThread().name)

        ThreadHelper.getInstance().execute{ prepareEffects() }
    }

    /**
     * With a version code of 120, a notification of version 121 returns true and play ignores it,
     * while version 120 or lower plays.
     */
    private fun isVersionTooLow(notify: LiveFloatingScreen): Boolean {
        // A notification whose version is above the value from AppUtil.getVersionCode is dropped
        // silently.
        return AppUtil.getVersionCode(context) < notify.version
    }

    /**
     * Treats animationFile as a file name under the animation path. If the file is not there yet,
     * it is copied from the app's assets on the executor, and the copy result is posted back to
     * the view's thread.
     */
    private fun prepareDefaultMp4() {
        val file = floatingScreen
        file?.apply {
            val path = "${PathConfig.getAnimPath()}${File.separator}${this.animationFile}"
            val dstFile = File(path)
            // Check file exists
            if (dstFile.exists()) {
                readyFile = dstFile
                fileReady = true
                checkReady()
            } else {
                // Copy the file into the animation cache path
                ThreadHelper.getInstance().execute {
                    FileUtil.copyAssetToFile(PathConfig.getAnimPath(), this.animationFile, object : FileUtil.IFileCopyListener{
                        override fun onSuccess(path: String) {
                            post {
                                readyFile = File(path)
                                fileReady = true
                                checkReady()
                            }
                        }

                        // A failed asset copy skips this notification and moves to the next one.
                        override fun onFailed() {
                            post { scheduleNext() }
                        }

                    })
                }
            }
        }
    }

    /**
     * Reached after a download succeeds for the animation URL. If the expected file is still
     * missing, the notification is skipped.
     */
    private fun checkCachedAnimation(url: String) {
        val full = DownloadFileUtil.getFullPath(url, PathConfig.getAnimPath(), false)
        val file = File(full)
        if (!file.exists()) {
            scheduleNext()
            return
        }

        readyFile = file
        fileReady = true
        checkReady()
    }

    /**
     * Always goes through playNext, which clears state before starting anything else.
     */
    private fun scheduleNext() {
        myHandler.postDelayed(playNext, 500)
    }

    /**
     * Players share this container, so every child is hidden first and only the current player's
     * view is shown again. That view is added only when it has no parent, so it is added once and
     * reused.
     */
    private fun showNotify(dstFile: File) {
        LogUtil.logDebug(TAG, Thread.currentThread().name)
        val notify = floatingScreen ?: return

        for (index in 0 until childCount) {
            val view = getChildAt(index)
            view.visibility = GONE
        }

        visibility = VISIBLE
        init(context, notify, this)
        val notifyView = getNotifyView()
        if (notifyView?.parent == null) {
            addView(notifyView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        resizeView(notifyView)
        playFile(dstFile)
    }

    /**
     * Width is the full screen width, and height keeps the notification's aspect ratio: 600 by 300
     * on a 1080-pixel screen gives 1080 by 540. It edits layoutParams in place, which showNotify's
     * addView has set before this runs.
     */
    private fun resizeView(notifyView: View?) {
        val notify = floatingScreen ?: return
        val floatingWidth = notify.width
        val floatingHeight = notify.height
        val viewWidth = ScreenUtil.getScreenWidth(context).toFloat()
        val viewHeight = if (floatingWidth == 0 || floatingHeight == 0) {
            viewWidth.div(defaultRatio)
        } else {
            viewWidth.div(floatingWidth.toFloat().div(floatingHeight))
        }

        if (notifyView != null) {
            notifyView.visibility = VISIBLE
            notifyView.layoutParams.width = viewWidth.toInt()
            notifyView.layoutParams.height = viewHeight.toInt()
        }
    }

    /**
     * True from the first play until the queue runs empty or reset runs; while true, play only
     * enqueues.
     */
    private var playing = false

    /**
     * Whichever of the animation file and the last IMG effect becomes ready second triggers
     * showNotify, and earlier calls return here. readyFile is non-null whenever fileReady is true,
     * because both are set together and cleared together.
     */
    private fun checkReady() {
        if (!fileReady) {
            return
        }

        val notify = floatingScreen ?: return
        for (index in notify.effects.indices) {
            val effect = notify.effects[index]
            if (!effect.loaded) {
                if (effect.type == "IMG") {
                    return
                }
            }
        }
        showNotify(readyFile!!)
    }

    /**
     * Clears only the per-notification fields; the queue and playing are left as they are.
     */
    private fun clearState() {
        floatingScreen = null
        readyFile = null
        fileReady = false
    }

    /**
     * The suffix decides which player prepares and plays. Preparation then continues
     * asynchronously, and no player call happens until checkReady passes.
     */
    private fun setData(notify: LiveFloatingScreen) {
        this.floatingScreen = notify
        val animationFile = notify.animationFile
        if (animationFile.endsWith(".mp4")) {
            playerType = 1
            if (!playerMap.containsKey(playerType)) {
                playerMap[playerType] = GuardEnterEvaPlayer()
            }
        } else if (floatingScreen!!.animationFile.endsWith(".svga")) {
            playerType = 2
            if (!playerMap.containsKey(playerType)) {
                playerMap[playerType] = SvgaPlayer()
            }
        }

        postPrepareEffects()
    }

    override fun onComplete() {
        clearState()
        scheduleNext()
    }

    /**
     * Forwards to the current player. If no player exists for playerType, the safe call makes this
     * do nothing.
     */
    override fun playFile(dstFile: File) {
        playerMap[playerType]?.playFile(dstFile)
    }

    /**
     * Notifications that fail the version check are dropped before they reach the queue.
     */
    fun play(notify: LiveFloatingScreen) {
        if (isVersionTooLow(notify)) {
            return
        }
        if (playing) {
            data.add(notify)
        } else {
            playing = true
            setData(notify)
        }
    }

    override fun getNotifyView(): View? {
        return playerMap[playerType]?.getNotifyView()
    }

    override fun onFailed() {
        clearState()
        scheduleNext()
    }

    override fun init(context: Context, notify: LiveFloatingScreen, listen: INotify) {
        playerMap[playerType]?.init(context, notify, listen)
    }

    /**
     * Stops everything. It removes a pending playNext so nothing restarts, resets the current
     * player and empties the queue, so the next play starts fresh.
     */
    override fun reset() {
        visibility = GONE
        playerMap[playerType]?.reset()
        myHandler.removeCallbacks(playNext)
        visibility = GONE
        playing = false
        clearState()
        data.clear()
    }
}
