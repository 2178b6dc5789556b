/*
 * Plays big live-room gift animations one at a time from a FIFO queue, choosing an SVGA, MP4 or
 * path-gift player by which URL the gift carries. playGift picks the type and prePlay either plays
 * a cached file or starts a download. The download result is posted back to the main thread and
 * replayed through playFromCache. Every finish or error path funnels into playNext, which replays
 * the current gift when looping, dequeues the next one, or tears down all child players when the
 * queue is empty. Child views are created lazily and removed when another type takes over.
 */
package com.brirovio.dd.ui.widget.live

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.en.download.IDownloadListener
import com.en.download.dl.Download
import com.en.download.util.DownloadFileUtil
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.brirovio.dd.config.PathConfig
import com.brirovio.dd.data.im.payload.live.PathGift
import com.brirovio.dd.event.GLExceptionEvent
import com.brirovio.dd.ui.widget.live.pathgift.PathGiftPlayView
import com.brirovio.dd.util.LogUtil
import com.yy.yyeva.EvaAnimConfig
import com.yy.yyeva.inter.IEvaAnimListener
import com.yy.yyeva.util.ScaleType
import com.yy.yyeva.view.EvaAnimViewV3
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.lang.ref.WeakReference
import java.util.LinkedList

/**
 * 直播间大礼物播放控件，支持 svga、mp4 和路径礼物，按队列依次播放
 */
class BigGiftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle),
    SVGACallback, SVGAParser.ParseCompletion,
    ILiveViewController, PathGiftPlayView.OnPathPlayListener,
    IEvaAnimListener {

    companion object {
        private val TAG: String = BigGiftView::class.java.simpleName
    }

    /*mp4*/
    private var evaView: EvaAnimViewV3? = null

    /*当前视频的类型*/
    var videoType: Int = 11

    /*svga*/
    private var svgaView: SVGAImageView? = null

    /*路径礼物*/
    private var pathGiftView: PathGiftPlayView? = null

    /*当前礼物*/
    private var currentController: ResourcePlayerController? = null

    /*当前等待下载完成后播放的地址*/
    private var currentUrl = ""

    /*播放队列*/
    private val mGiftList: LinkedList<ResourcePlayerController> by lazy {
        LinkedList()
    }

    /*下载监听*/
    private val mDlListener: MyDownloadListener by lazy {
        MyDownloadListener(this)
    }
    /**
     * True from playGift until the queue drains or playback is cancelled or stopped; enqueueGift
     * uses it to decide between playing now and queueing.
     */
    private var playing: Boolean = false
    /**
     * When set, playNext replays currentController instead of dequeuing, but only while
     * currentController is non-null, so onError and stopPlayback end a loop.
     */
    private var loop: Boolean = false

    /*true 需要回调动画时长*/
    var needDuration: Boolean = false

    fun setLoop(loop: Boolean) {
        this.loop = loop
    }

    interface PlayListener {
        //开始播放
        fun play()

        //播放出错
        fun onError()

        //播放完毕
        fun onFinished()

        //动画时长
        fun onProgress(progress: Long)

    }

    //svga的播放标示
    private var svgaPlay: Boolean = false
    /**
     * Receives play, error, finish and duration notifications for whichever player type is active.
     */
    private var playListener: PlayListener? = null

    /**
     * Only read by the download listener, which drops download results once this owner's lifecycle
     * is DESTROYED.
     */
    var liveCycleOwner: LifecycleOwner? = null

    /**
     * Creates the MP4 player on first use and adds it full-size with CENTER_CROP and no looping;
     * an existing player that is still running is stopped, so startPlay always begins on an idle
     * view.
     */
    private fun ensureEvaView() {
        if (evaView == null) {
            evaView = EvaAnimViewV3(context).also {
                it.setScaleType(com.yy.yyeva.util.ScaleType.CENTER_CROP)
                it.setAnimListener(this)
                it.isLoop = false
            }
            val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addView(evaView, layoutParams)
        } else {
            if (evaView?.isRunning() == true)
                evaView?.stopPlay()
        }

    }

    /**
     * Milliseconds per frame use integer division, e.g. 60 frames at 30 FPS gives 60 * (1000 / 30)
     * = 60 * 33 = 1980, then divided by the system animator scale (1.0 keeps 1980).
     */
    private fun calcDuration(videoItem: SVGAVideoEntity): Long {
        var duration = (videoItem.frames * (1000 / videoItem.FPS)).toLong()
        duration = (duration / getDurationScale()).toLong()
        return duration

    }

    /**
     * Reads the animator duration scale through reflection on ValueAnimator.sDurationScale; a
     * value of 0 is written back as 1.0 so the result is never a divide-by-zero, and any
     * reflection failure is swallowed and leaves the default of 1.0.
     */
    private fun getDurationScale(): Double {
        var durationScale = 1.0
        try {
            val tmpClazz = Class.forName("android.animation.ValueAnimator")
            val field = tmpClazz.getDeclaredField("sDurationScale") ?: return 1.0
            field.isAccessible = true
            durationScale = field.getFloat(tmpClazz).toDouble()
            if (durationScale == 0.0) {
                field.setFloat(tmpClazz, 1.0f)
                durationScale = 1.0
                LogUtil.logDebug(
                    TAG,
                    "The animation duration scale has been reset to 1.0x, because you closed it on developer options."
                )
            }
        } catch (e: java.lang.Exception) {
        }
        return durationScale
    }

    /**
     * Detaches the listener before dropping the reference so a removed player can no longer call
     * back into the queue logic.
     */
    private fun removeEvaView() {
        if (evaView != null) {
            if (evaView?.parent != null) {
                removeView(evaView)
            }
            evaView?.setAnimListener(null)
            evaView = null
        }
    }

    private fun removePathView() {
        if (pathGiftView != null) {
            pathGiftView?.pathPlayListener = null
            removeView(pathGiftView)
        }
        pathGiftView = null
    }

    private fun removeSvgaView() {
        if (svgaView != null) {
            if (svgaView?.parent != null) {
                removeView(svgaView)
            }
            svgaView?.callback = null
            svgaView = null
        }
    }

    /**
     * Runs after a download succeeds; a URL that no longer matches currentUrl belongs to a gift
     * that was cancelled or replaced, so it is ignored and the queue advances instead.
     */
    private fun playFromCache(newUrl: String) {
        if (!TextUtils.equals(currentUrl, newUrl)) {
            //这里不是当前想要播放的，直接播放下一个
            playNext()
        } else {
            val curViewPath = PathConfig.getVideoPath()
            val fullPath = DownloadFileUtil.getFullPath(newUrl, curViewPath, false)!!
            val file = File(fullPath)
            //判断文件是否存在
            if (!file.exists()) {
                onError()
            } else {
                // The type is chosen by file extension, so a file ending in neither svga nor mp4
                // counts as an error and skips to the next gift.
                when {
                    fullPath.endsWith("svga") -> playSvga(file, newUrl)
                    fullPath.endsWith("mp4") -> playMp4(file)
                    else -> {
                        onError()
                    }
                }
            }
        }
    }

    private fun playMp4(file: File) {
        if (file.exists()) {
            ensureEvaView()
            evaView?.startPlay(file)
            playListener?.play()
        } else {
            //文件不存在直接回调出错
            playListener?.onError()
        }
    }

    /**
     * Decoding is asynchronous; the result arrives in onComplete, which only shows it when
     * svgaPlay is still set.
     */
    private fun playSvga(file: File, originUrl: String) {
        try {
            val fileInputStream = FileInputStream(file)
            SVGAParser.shareParser().decodeFromInputStream(fileInputStream, originUrl, this, true)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            onError()
        }
    }

    /**
     * A path gift needs no download; the current controller itself is handed to the path view as
     * its data.
     */
    private fun playPathGift() {
        ensurePathView()
        pathGiftView?.loadGift(currentController as PathGift)
    }

    /**
     * Sets svgaPlay before anything else so a late SVGA parse for an earlier gift is ignored by
     * onComplete once a different type is chosen.
     */
    private fun prePlay(point: ResourcePlayerController, requestType: Int) {
        //本地有缓存就直接播放，没有就先下载
        //requestType: 1 svga，2 mp4，3 路径礼物
        val finalUrl = when (requestType) {
            1 -> {
                svgaPlay = true
                point.getSvgaUrl()
            }
            2 -> {
                svgaPlay = false
                point.getMp4Url()
            }
            3 -> {
                svgaPlay = false
                null
            }
            else -> {
                svgaPlay = false
                point.getMp4Url()
            }
        }
        // Type 3 yields a null URL, so a path gift leaves here before the download path, which
        // requires a URL.
        if (finalUrl == null && point is PathGift) {
            playPathGift()
            return
        }
        val curViewPath = PathConfig.getVideoPath()
        val fullPath = DownloadFileUtil.getFullPath(finalUrl!!, curViewPath, false)!!
        val file = File(fullPath)
        //判断文件是否存在
        if (!file.exists()) {
            // Remembering the URL lets playFromCache tell this download apart from one that
            // finishes after the gift was cancelled.
            currentUrl = finalUrl
            Download.instance.download(finalUrl, PathConfig.getVideoPath(), mDlListener)
        } else {
            when (requestType) {
                1 -> {
                    playSvga(file, point.getSvgaUrl()!!)
                }
                2 -> {
                    playMp4(file)
                }
                else -> {

                }
            }
        }
    }

    override fun onPlayStarted() {
        playListener?.play()
    }

    /**
     * SVGA end of playback: advances the queue first, then tells the listener the gift finished.
     */
    override fun onFinished() {
        playNext()
        playListener?.onFinished()

    }

    override fun onPlayStopped() {
        onError()
    }

    /**
     * Clears currentUrl and currentController before advancing so a looping view does not replay
     * the failed gift and a pending download result for it is ignored.
     */
    override fun onError() {
        currentUrl = ""
        currentController = null
        playNext()
        playListener?.onError()
    }

    override fun onFailed(errorType: Int, errorMsg: String?) {
        onError()
    }

    override fun onVideoStart(isRestart: Boolean) {

    }

    /**
     * Only a completion that reached the last frame counts as finished; other completions leave
     * the queue untouched.
     */
    override fun onVideoComplete(lastFrame: Boolean) {
        if (lastFrame) onFinished()
    }

    override fun onPause() {

    }

    override fun onRepeat() {}

    override fun onVideoDestroy() {

    }

    override fun onStep(frame: Int, percent: Double) {

    }

    override fun onVideoRestart() {

    }

    override fun onVideoConfigReady(config: EvaAnimConfig): Boolean {
        return super<IEvaAnimListener>.onVideoConfigReady(config)
    }

    override fun onVideoRender(frameIndex: Int, config: EvaAnimConfig?) {

    }

    /**
     * Path gift end of playback, handled the same way as an SVGA finish.
     */
    override fun onAnimationFinished() {
        playNext()
        playListener?.onFinished()
    }

    val isPlaying: Boolean
        get() = playing

    fun setPlayListener(listener: PlayListener) {
        playListener = listener
    }

    fun addGift(gift: ResourcePlayerController) {
        enqueueGift(gift, false)
    }

    /**
     * With cancelCurrent the running gift is torn down and the new one plays at once, while queued
     * gifts stay in order; without it the gift is appended and waits for playNext.
     */
    fun enqueueGift(gift: ResourcePlayerController, cancelCurrent: Boolean) {
        if (!playing) {
            playGift(gift)
        } else {
            if (cancelCurrent) {
                cancelCurrent()
                playGift(gift)
            } else {
                mGiftList.add(gift)
            }
        }
    }

    //取消当前礼物播放
    private fun cancelCurrent() {
        // Emptying currentUrl makes any download that still completes fall into the mismatch
        // branch of playFromCache.
        currentUrl = ""
        // Detaches the shared download listener so the cancelled gift's pending download no longer
        // reaches this view.
        Download.instance.removeListener(mDlListener)
        if (evaView != null && playing) {
            evaView?.stopPlay()
        }
        svgaView?.also {
            it.callback = null
            if (it.isAnimating) {
                it.stopAnimation()
                it.stopAnimation(true)
                it.clearAnimation()
            }

        }
        pathGiftView?.release()
        playing = false
        removeEvaView()
        removeSvgaView()
        removePathView()
    }

    /**
     * Pauses whichever players exist; the MP4 player is only paused while a gift is playing and
     * its player is running.
     */
    fun pausePlayback() {
        svgaView?.also {
            if (it.isAnimating) {
                it.pauseAnimation()
            }
        }
        evaView?.also {
            if (playing && it.isRunning()) {
                it.pause()
            }
        }
        pathGiftView?.pause()
    }

    fun resumePlayback() {
        svgaView?.also {
            if (!it.isAnimating)
                it.startAnimation()
        }
        evaView?.also {
            if (playing && it.isRunning()) {
                it.resume()
            }
        }
        pathGiftView?.resume()
    }

    /**
     * Stops playback but keeps the child views attached; clearing currentController also stops the
     * loop branch of playNext.
     */
    fun stopPlayback() {
        svgaView?.also {
            if (it.isAnimating) {
                it.stopAnimation()
                it.stopAnimation(true)
            }
        }
        pathGiftView?.also {
            if (it.playing) {
                it.clear()
            }
        }
        evaView?.also {
            if (playing) {
                it.stopPlay()
            }
        }
        currentController = null
        currentUrl = ""
        playing = false
    }


    /**
     * Clears the queue before stopping so the playNext at the end finds nothing to dequeue and
     * only removes the child views.
     */
    override fun reset() {
        mGiftList.clear()
        Download.instance.removeListener(mDlListener)
        stopPlayback()
        playNext()
    }

    /**
     * Unregisters from EventBus, balancing the registration done in init.
     */
    override fun release() {
        currentController = null
        reset()
        EventBus.getDefault().unregister(this) //销毁
    }

    var surfaceOnTop: Boolean = false

    //注册 EventBus
    init {
        surfaceOnTop = true
        EventBus.getDefault().register(this)
    }

    /**
     * On a GL error event, only a current gift with an MP4 URL is affected: its player is removed
     * and the gift is reported finished rather than failed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun glException(event: GLExceptionEvent) {
        val playerController = currentController
        if (playerController != null) {
            //判断如果当前播放的就是mp4
            if (!TextUtils.isEmpty(playerController.getMp4Url())) {
                //移除mp4播放控件
                removeEvaView()
                playNext()
                playListener?.onFinished()
            }
        }
    }


    /**
     * Holds the view weakly so a pending download does not keep a detached view alive, and posts
     * results to the view's main-thread queue before touching playback state.
     */
    private class MyDownloadListener(giftView: BigGiftView) : IDownloadListener {
        private val viewRef = WeakReference(giftView)

        override fun onDownloadFailure(url: String, msg: String?) {
            viewRef.get()?.post {
                notifyDownloadFailure(this)
            }
        }

        override fun onDownloadStart(url: String, currentLength: Long, totalLength: Long) {

        }

        override fun onDownloadSuccess(url: String, uri: Uri?, path: String?, cached: Boolean) {
            viewRef.get()?.post {
                notifyDownloadSuccess(this, url)
            }
        }

        private companion object {
            /**
             * Returns early when the lifecycle owner is destroyed; if no owner was ever set, the
             * comparison with DESTROYED fails and the result is still played.
             */
            private fun notifyDownloadSuccess(
                owner: MyDownloadListener,
                url: String
            ) {
                //页面已销毁则不再处理
                val view = owner.viewRef.get()
                if (view?.liveCycleOwner?.lifecycle?.currentState == Lifecycle.State.DESTROYED) {
                    return
                }
                owner.viewRef.get()?.also {
                    it.playFromCache(url)
                }
            }

            /**
             * A failed download skips straight to the next gift without calling onError, so no
             * error callback reaches the listener and currentController is left set.
             */
            private fun notifyDownloadFailure(owner: MyDownloadListener) {
                //页面已销毁则不再处理
                val view = owner.viewRef.get()
                if (view?.liveCycleOwner?.lifecycle?.currentState == Lifecycle.State.DESTROYED) {
                    return
                }
                owner.viewRef.get()?.playNext()
            }

        }
    }

    /**
     * For example, with loop off and two queued gifts, each finish dequeues the next; after the
     * second finish the queue is empty, playing becomes false and all three players are removed.
     */
    fun playNext() {
        if (loop && currentController != null) {
            this.playGift(currentController!!)
            return
        }
        if (mGiftList.isNotEmpty()) {
            val next = mGiftList.removeFirst()
            this.playGift(next)
        } else {
            playing = false
            removeEvaView()
            removeSvgaView()
            removePathView()
        }
    }

    /**
     * Priority is SVGA URL, then MP4 URL, then path gift; the players of the other types are
     * removed so only one child view is left for the chosen type.
     */
    private fun playGift(point: ResourcePlayerController) {
        playing = true
        currentController = point
        if (!TextUtils.isEmpty(point.getSvgaUrl())) {
            removePathView()
            removeEvaView()
            prePlay(point, 1)
        } else if (!TextUtils.isEmpty(point.getMp4Url())) {
            removePathView()
            removeSvgaView()
            prePlay(point, 2)
        } else if (point is PathGift) {
            removeEvaView()
            removeSvgaView()
            prePlay(point, 3)
        } else {
            // A gift with neither URL that is not a path gift is reported as an error, which also
            // advances the queue.
            onError()
        }
    }

    /**
     * Creates the SVGA view on first use, playing once with CENTER_CROP and this view as its
     * callback.
     */
    private fun ensureSvgaView() {
        if (svgaView == null) {
            val imageView = SVGAImageView(context)
            svgaView = imageView
            imageView.loops = 1
            svgaView?.callback = this
            svgaView?.scaleType = ImageView.ScaleType.CENTER_CROP
            addView(svgaView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    private fun ensurePathView() {
        if (pathGiftView == null) {
            val view = PathGiftPlayView(context)
            pathGiftView = view
            view.pathPlayListener = this
            addView(pathGiftView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * The parsed animation is only started when nothing is already animating and a gift is still
     * playing; the duration and play callbacks still fire when the start is skipped.
     */
    override fun onComplete(videoItem: SVGAVideoEntity) {
        if (!svgaPlay) return
        ensureSvgaView()
        if (!(svgaView?.isAnimating == true || !playing)) {
            //下一步设置准备好的动画
            val drawable = SVGADrawable(videoItem)
            svgaView?.setImageDrawable(drawable)
            svgaView?.startAnimation()
        }
        if (needDuration)
            playListener?.onProgress(calcDuration(videoItem))
        playListener?.play()
    }
}
