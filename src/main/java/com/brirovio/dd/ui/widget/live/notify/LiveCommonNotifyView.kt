/*
 * Plays live-room floating notifications one at a time inside this FrameLayout. showNotify starts
 * one at once or queues it while another is showing. setData picks a player from the animation
 * file's extension and caches it in playerMap; then prepareEffects, on a ThreadHelper thread,
 * starts image downloads, resolves effect texts and locates or downloads the animation. Download
 * results come back through a weakly held listener onto the view's thread, and tryShowAnimation
 * waits for the file and all images before showAnimation plays. The player reports onComplete or
 * onFailed, which clears per-notification state and posts nextRunnable after 500 ms to take the
 * next queued item.
 */
package com.brirovio.dd.ui.widget.live.notify

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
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
import com.brirovio.dd.data.im.payload.live.LiveSuperLuckEffect
import com.brirovio.dd.data.repository.I18nRepo
import com.brirovio.dd.util.AppUtil
import com.brirovio.dd.util.LogUtil
import com.brirovio.dd.util.ScreenUtil
import com.brirovio.dd.util.ThreadHelper
import java.io.File
import java.lang.ref.WeakReference
import java.util.LinkedList

class LiveCommonNotifyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), INotify {

    companion object {}

    /**
     * Must be assigned before any download finishes, because both listener callbacks read its
     * lifecycle, and an unassigned lateinit property throws when read.
     */
    lateinit var liveCycleOwner: LifecycleOwner

    private val myHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * One listener instance serves every download, both animations and images. Results are told
     * apart only by comparing the returned url with the current screen's fields.
     */
    private val downloadListener by lazy { MyDownloadListener(this) }

    /**
     * currentScreen, cachedFile and fileReady describe the notification in progress. resetState
     * clears all three together.
     */
    private var currentScreen: LiveFloatingScreen? = null
    private var cachedFile: File? = null
    private var fileReady = false

    /**
     * Used when the payload gives no size. For example, a 1080 px wide screen gets a height of
     * 1080 / 3.2894738 ≈ 328 px.
     */
    private val defaultAspectRatio = 3.2894738f
    private val tag = "LiveSuperLuckNotifyView"
    /**
     * Set from the first showNotify until nextRunnable finds the queue empty or reset runs. While
     * it is set, new notifications are queued.
     */
    private var showing = false
    /**
     * Key into playerMap: 1 selects the mp4 player and 2 the svga player.
     */
    private var playerType = 1

    /**
     * First-in, first-out queue of waiting notifications, drained by nextRunnable.
     */
    private val data by lazy { LinkedList<LiveFloatingScreen>() }
    private val playerMap by lazy { mutableMapOf<Int, INotify>() }

    /**
     * Holds the view only weakly, so downloads still in flight do not keep a detached view
     * reachable. The reference is read again after each post, because the view may be gone by
     * then.
     */
    private class MyDownloadListener(view: LiveCommonNotifyView) : IDownloadListener {

        private val viewRef = WeakReference(view)

        override fun onDownloadStart(url: String, total: Long, downloaded: Long) {}

        override fun onDownloadFailure(
            url: String,
            exception: String?
        ) {
            // Moves the result onto the view's UI thread before it touches the view's state.
            viewRef.get()?.post {
                val view =
                    viewRef.get() ?: return@post
                val state =
                    view.liveCycleOwner.lifecycle.currentState

                // Results arriving after the lifecycle owner is destroyed are dropped.
                if (state == Lifecycle.State.DESTROYED) return@post

                viewRef.get()?.onDownloadFailed(url)
            }
        }

        override fun onDownloadSuccess(
            url: String,
            uri: Uri?,
            path: String?,
            isFromNetwork: Boolean
        ) {
            viewRef.get()?.post {
                val view =
                    viewRef.get() ?: return@post
                val state =
                    view.liveCycleOwner.lifecycle.currentState

                if (state == Lifecycle.State.DESTROYED) return@post

                viewRef.get()?.onDownloadSuccess(url)
            }
        }
    }

    // Shows the next queued notification, or hides the view when the queue is empty.
    private val nextRunnable = {
        resetState()

        if (data.isEmpty()) {
            visibility = View.GONE
            showing = false
        } else {
            // A failure while starting the next notification clears the whole queue through reset,
            // instead of retrying.
            try {
                val notify = data.removeFirst()
                setData(notify)
            } catch (e: Exception) {
                reset()
            }
        }
    }

    /**
     * The url a download reports is matched against the current screen. If nothing matches, for
     * example a result left over from an earlier notification, the call does nothing.
     */
    private fun onDownloadSuccess(filename: String) {
        val screen =
            currentScreen ?: return

        if (filename == screen.animationFile) {
            loadCachedAnimation(filename)
            return
        }

        // Every IMG effect with the same url gets the decoded bitmap, so duplicate image urls are
        // served by one result.
        screen.effects.forEach {
            if (it.img == filename && it.type == "IMG") {
                try {
                    val filePath =
                        DownloadFileUtil.instance.getFullPath(
                            filename,
                            PathConfig.getImagePath(),
                            false
                        )

                    it.obj = BitmapFactory.decodeFile(filePath)
                } catch (e: Exception) {
                    // If decoding throws, the placeholder avatar is used, so the effect still
                    // counts as loaded.
                    it.obj = BitmapFactory.decodeResource(
                        context.resources,
                        R.drawable.ic_placeholder_avatar
                    )
                }

                it.loaded = true
                tryShowAnimation()
            }
        }
    }

    private fun onDownloadFailed(filename: String) {
        val screen =
            currentScreen ?: return

        // An animation that cannot be downloaded skips the notification after 500 ms. A failed
        // image only falls back to the placeholder.
        if (filename == screen.animationFile) {
            myHandler.postDelayed({ nextRunnable() }, 500)
            return
        }

        screen.effects.forEach {
            if (it.img == filename && it.type == "IMG") {
                it.obj = BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.ic_placeholder_avatar
                )
                it.loaded = true
                tryShowAnimation()
            }
        }
    }

    // Plays only once the animation file and every image effect are ready.
    private fun tryShowAnimation() {
        // fileReady is set only together with cachedFile, which is what makes the non-null
        // assertion below hold.
        if (!fileReady) return

        val screen =
            currentScreen ?: return

        var allLoaded = true

        screen.effects.forEach {
            if (it.loaded == false &&
                it.type == "IMG"
            ) {
                allLoaded = false
                return@forEach
            }
        }

        if (!allLoaded) return

        showAnimation(cachedFile!!)
    }

    private fun showAnimation(file: File) {
        LogUtil.logDebug(
            tag,
            Thread.currentThread().name
        )

        val screen =
            currentScreen ?: return

        // Hides every child, including views of other player types, so only the current player's
        // view becomes visible again.
        val count = this.childCount
        for (i in 0 until count) {
            this.getChildAt(i).visibility = View.GONE
        }

        visibility = View.VISIBLE

        // Passes this view as the listener, so the player's completion and failure calls reach
        // onComplete and onFailed.
        init(context, screen, this)

        val view = getNotifyView() ?: run {
            onFailed()
            return
        }
        // A player's view is reused across notifications and is added as a child only the first
        // time.
        if (view.parent == null) {
            addView(
                view,
                LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )
            )
        }

        resizeView(view)
        playFile(file)
    }

    private fun loadAnimation() {
        val screen =
            currentScreen ?: run {
                myHandler.postDelayed({ nextRunnable() }, 500)
                return
            }

        val url =
            screen.animationFile

        if (url.isNullOrBlank()) {
            myHandler.postDelayed({ nextRunnable() }, 500)
            return
        }

        try {
            val filePath =
                DownloadFileUtil.instance.getFullPath(
                    url,
                    PathConfig.getAnimPath(),
                    false
                )

            val cacheFile = File(filePath)

            // A cache hit is posted to the view's thread. The identity check drops the result if a
            // different notification has replaced this one in the meantime.
            if (cacheFile.exists()) {
                post {
                    if (currentScreen !== screen) return@post
                    cachedFile = cacheFile
                    fileReady = true
                    tryShowAnimation()
                }
            } else {
                // On a cache miss, the download result returns through onDownloadSuccess and then
                // loadCachedAnimation.
                Download.getInstance()
                    .download(
                        url,
                        PathConfig.getAnimPath(),
                        downloadListener
                    )
            }
        } catch (e: Exception) {
            // Exceptions are only recorded to Crashlytics.
            FirebaseCrashlytics.getInstance()
                .recordException(e)
        }
    }

    private fun resetState() {
        currentScreen = null
        cachedFile = null
        fileReady = false
    }

    private fun isVersionUnsupported(notify: LiveFloatingScreen): Boolean =
        AppUtil.getVersionCode(context) < notify.version

    /**
     * Width is always the screen width, and height keeps the payload's aspect ratio. For example,
     * a 1080 px screen with a 750×300 payload gives a ratio of 2.5 and a height of 432 px.
     */
    private fun resizeView(view: View?) {
        val screen =
            currentScreen ?: return

        val nativeWidth = screen.width
        val nativeHeight = screen.height

        val maxWidth =
            ScreenUtil.getScreenWidth(context).toFloat()

        var maxHeight =
            if (nativeWidth == 0 || nativeHeight == 0)
                maxWidth / defaultAspectRatio
            else
                maxWidth / (nativeWidth.toFloat() / nativeHeight)

        view?.apply {
            visibility = View.VISIBLE
            layoutParams.width = maxWidth.toInt()
            layoutParams.height = maxHeight.toInt()
        }
    }

    /**
     * Reads the downloaded animation from the anim path. If the file is not there, the
     * notification is skipped after 500 ms.
     */
    private fun loadCachedAnimation(filename: String) {
        val filePath =
            DownloadFileUtil.instance.getFullPath(
                filename,
                PathConfig.getAnimPath(),
                false
            )

        val cacheFile = File(filePath)

        if (!cacheFile.exists()) {
            myHandler.postDelayed({ nextRunnable() }, 500)
            return
        }

        cachedFile = cacheFile
        fileReady = true

        tryShowAnimation()
    }

    private fun prepareEffects() {
        val screen =
            currentScreen

        screen?.effects?.forEach { effect ->

            if (effect.type == "IMG") {
                // Non-http image URLs are not downloaded, so their effects use the placeholder
                // and count as loaded.
                if (effect.img.startsWith("https://") || effect.img.startsWith("http://")) {
                    Download.getInstance()
                        .download(
                            effect.img,
                            PathConfig.getImagePath(),
                            downloadListener
                        )
                } else {
                    effect.obj = BitmapFactory.decodeResource(
                        context.resources,
                        R.drawable.ic_placeholder_avatar
                    )
                    effect.loaded = true
                }
            }

            // The i18n resource replaces the text only when it is non-empty. Each key from
            // i18nData found in the text is then replaced by its value, so "{user} won" with
            // {user}→"Lucky" becomes "Lucky won".
            if (effect.type == "TEXT") {
                I18nRepo.getInstance()
                    .getResource(effect.i18n)
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { effect.text = it }

                screen.i18nData?.forEach { entry ->
                    if (effect.text.contains(
                            entry.key
                        )
                    ) {
                        effect.text =
                            effect.text.replace(
                                entry.key,
                                entry.value
                            )
                    }
                }
            }
        }

        // Runs after the loop, so every image download has already been started before the
        // animation is looked up.
        loadAnimation()
    }

    private fun setData(notify: LiveFloatingScreen) {
        currentScreen = notify

        // An animation file ending in neither extension leaves playerType at its previous value.
        if (notify.animationFile.endsWith(".mp4")) {
            playerType = 1
            if (!playerMap.containsKey(playerType)) {
                playerMap[playerType] = EvaPlayer()
            }
        } else if (notify.animationFile.endsWith(".svga")) {
            playerType = 2
            if (!playerMap.containsKey(playerType)) {
                playerMap[playerType] = SvgaPlayer()
            }
        }

        LogUtil.logDebug(
            tag,
            Thread.currentThread().name
        )

        // Effect preparation runs off the calling thread. Cache hits in loadAnimation are posted
        // back to the view's thread before reaching tryShowAnimation.
        ThreadHelper.getInstance()
            .execute { prepareEffects() }
    }

    /**
     * Public entry point for incoming notifications, called on the same thread that reads showing
     * and data.
     */
    fun showNotify(notify: LiveFloatingScreen) {
        // Notifications needing a higher version than AppUtil.getVersionCode reports are
        // dropped, not queued.
        if (isVersionUnsupported(notify)) return

        if (showing) {
            data.add(notify)
        } else {
            showing = true
            setData(notify)
        }
    }

    override fun onComplete() {
        resetState()
        // onComplete and onFailed come from the player through init's listener. Both leave showing
        // set, so a notification arriving in the gap is queued; nextRunnable clears it when the
        // queue is empty.
        myHandler.postDelayed({ nextRunnable() }, 500)
    }

    /**
     * playFile, getNotifyView, init and reset forward to the player selected by playerType. If no
     * player is registered under that key, they do nothing or return null.
     */
    override fun playFile(file: File) {
        playerMap[playerType]?.playFile(file)
    }

    override fun getNotifyView(): View? =
        playerMap[playerType]?.getNotifyView()

    override fun onFailed() {
        resetState()
        myHandler.postDelayed({ nextRunnable() }, 500)
    }

    override fun init(
        context: Context,
        notify: LiveFloatingScreen,
        listen: INotify
    ) {
        playerMap[playerType]?.init(
            context,
            notify,
            listen
        )
    }

    /**
     * Removes every pending handler callback, including scheduled nextRunnable calls, and empties
     * the queue. This stops the sequence until the next showNotify.
     */
    override fun reset() {
        visibility = View.GONE
        playerMap[playerType]?.reset()

        myHandler.removeCallbacksAndMessages(null)

        visibility = View.GONE
        showing = false
        resetState()
        data.clear()
    }

    /**
     * currentScreen is read when the click happens. It is null between notifications, so clicks in
     * that gap are ignored.
     */
    fun setNotifyClick(click: INotifyClick?) {
        setOnClickListener {
            val screen =
                currentScreen

            if (screen != null &&
                click != null
            ) {
                click.onNotifyClick(screen.jumpUrl)
            }
        }
    }
}
