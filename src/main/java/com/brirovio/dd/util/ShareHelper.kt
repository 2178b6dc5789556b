/*
 * Shares a ShareInfo's text and image to Instagram, Facebook, Twitter, LINE and WhatsApp, first
 * turning an image URL into a local content Uri when one is given. Each share method stores the
 * activity in a weak reference and, for images, calls prepareShareImage. That method reuses a copy
 * already saved under a name derived from the MD5 of the URL, or else starts a download with this
 * object as the listener. The download callbacks check the finished URL against the single stored
 * shareInfo, watermark live images on an IO coroutine, and hand the Uri to the pending listener on
 * the main thread. Because activityRef, shareInfo and pendingListener are single shared fields, a
 * new share started before a download finishes replaces the earlier request, and a success
 * callback for the earlier URL is then ignored.
 */
package com.brirovio.dd.util

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import androidx.annotation.CallSuper
import com.en.download.IDownloadListener
import com.en.download.dl.Download
import com.en.download.dl.DownloadQExternal
import com.en.download.util.DownloadFileUtil
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import com.brirovio.dd.MainApplication
import com.brirovio.dd.MainApplication.getInstance
import com.brirovio.dd.R
import com.brirovio.dd.config.PathConfig
import com.brirovio.dd.data.model.ShareInfo
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.event.ShareEvent
import com.brirovio.dd.ui.webview.WebViewHelper
import com.twitter.sdk.android.core.DefaultLogger
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterConfig
import com.twitter.sdk.android.tweetcomposer.TweetComposer
import java.io.File
import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.greenrobot.eventbus.EventBus

/**
 * A singleton implementing IDownloadListener, so the same object receives the callbacks of every
 * download that prepareShareImage starts.
 */
object ShareHelper : IDownloadListener {

    /**
     * app名称，通常是用来设置到下载文件父类目录或者文件名的，因此约定为小写
     */
    private var appName: String? = MainApplication.getInstance().getString(R.string.app_name)
        .trim()
        .lowercase(Locale.getDefault())
    /**
     * Held weakly so this singleton does not keep a destroyed activity alive; each share call
     * overwrites it.
     */
    private var activityRef: WeakReference<Activity?>? = null
    /**
     * Listener of the most recent prepareShareImage call; the download callbacks read it when they
     * finish, so only one request is served at a time.
     */
    private var pendingListener: OnCreateShareImageListener? = null
    /**
     * The most recent request; the download callbacks use its imageUrl to match results and read
     * its isLive, uid and imgName.
     */
    private var shareInfo: ShareInfo? = null
    /**
     * Set after the first shareToTwitter call so that Twitter.initialize runs only once per
     * process.
     */
    private var twitterInitialized = false
    /**
     * Fills the share_content string with the content and uid, passing an empty string as the
     * third argument so that no page link is included.
     */
    @JvmStatic
    fun buildShareText(content: String?, uid: Long): String {
        return getInstance().getString(R.string.share_content, content, uid, "")
    }

    /**
     * True only while a reference is set and its activity has not been garbage collected; it does
     * not check whether the activity is finishing.
     */
    private val isActivityAlive: Boolean
        get() = activityRef != null && activityRef!!.get() != null

    /**
     * Dereferences the activity without a check, so callers test isActivityAlive first, as
     * onDownloadFailure does.
     */
    private fun notifyShareFailed(listener: OnCreateShareImageListener) {
        listener.onError(activityRef!!.get()!!.getString(R.string.share_failed))
    }

    /**
     * Same format string as buildShareText, except that the third argument is the page URL that
     * UrlManager builds from the page id, uid, content, position and anchor.
     */
    @JvmStatic
    fun buildSharePageText(
        pageId: Long,
        uid: Long,
        content: String?,
        pos: String?,
        anchorId: String?
    ): String {
        return getInstance().getString(
            R.string.share_content,
            content,
            uid,
            UrlManager.getInstance().getSharePageUrl(pageId, uid, content, pos, anchorId)
        )
    }

    /**
     * Configures the Twitter SDK with the application context, an INFO-level logger and debug off;
     * shareToTwitter reaches it only once through twitterInitialized.
     */
    private fun initTwitter() {
        Twitter.initialize(
            TwitterConfig.Builder(getInstance())
                .logger(DefaultLogger(Log.INFO))
                .twitterAuthConfig(
                    TwitterAuthConfig(
                        "YOUR_TWITTER_CONSUMER_KEY",
                        "YOUR_TWITTER_CONSUMER_SECRET"
                    )
                )
                .debug(false)
                .build()
        )
    }

    /**
     * Without an image there is nothing to send, so it returns silently; if the Instagram package
     * is missing, it shows a tip toast instead.
     */
    @JvmStatic
    fun shareToInstagram(activity: Activity, shareInfo: ShareInfo) {
        if (TextUtils.isEmpty(shareInfo.imageUrl))
            return
        activityRef = WeakReference(activity)
        if (!AppUtil.isPackageInstalled(activity, "com.instagram.android")) {
            ToastUtil.showShortToast(activity.getString(R.string.instagram_install_tip))
            return
        }
        // The super call reports a success status to the web page and EventBus, and this happens
        // before the chooser is started.
        prepareShareImage(shareInfo, object : CreateShareImageImpl() {
            override fun onImageReady(uri: Uri?) {
                super.onImageReady(uri)
                try {
                    // The Instagram intent below carries only the image, so any text goes to the
                    // clipboard and a toast prompts the user to paste it.
                    if (!TextUtils.isEmpty(shareInfo.content)) {
                        ClipboardUtil.copyToClipboard(
                            activityRef!!.get(),
                            "share_content",
                            shareInfo.content
                        )
                        ToastUtil.showLongToast(R.string.copy_to_clipboard)
                    }
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "image/*"
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                    // setPackage limits the send intent to Instagram; createChooser still wraps it
                    // in the system chooser titled "Share to".
                    shareIntent.setPackage("com.instagram.android")
                    if (!isActivityAlive)
                        return
                    activityRef!!.get()!!.startActivity(
                        Intent.createChooser(
                            shareIntent,
                            "Share to"
                        )
                    )
                } catch (e: Exception) {
                    ToastUtil.showShortToast(R.string.share_failed)
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * With an image it shares photo content built from the prepared local Uri; with text only it
     * opens a link share dialog.
     */
    @JvmStatic
    fun shareToFacebook(activity: Activity?, shareInfo: ShareInfo) {
        activityRef = WeakReference(activity)
        if (TextUtils.isEmpty(shareInfo.content) && TextUtils.isEmpty(shareInfo.imageUrl)) {
            return
        }
        if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
            prepareShareImage(shareInfo, object : CreateShareImageImpl() {
                override fun onImageReady(uri: Uri?) {
                    super.onImageReady(uri)
                    if (!TextUtils.isEmpty(shareInfo.content)) {
                        ClipboardUtil.copyToClipboard(
                            activityRef!!.get(),
                            "share_content",
                            shareInfo.content
                        )
                        ToastUtil.showLongToast(R.string.copy_to_clipboard)
                    }
                    // The photo is built from the local content Uri produced by prepareShareImage,
                    // not from the remote image URL.
                    val photo = SharePhoto.Builder()
                        .setImageUrl(uri)
                        .build()
                    val content = SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build()
                    try {
                        ShareDialog.Companion.show(
                            activityRef!!.get()!!,
                            content
                        )
                    } catch (e: Exception) {
                        ToastUtil.showShortToast(R.string.share_failed)
                    }
                }
            })
        } else {
            if (shareInfo.content.startsWith("http")) {
                val content = ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(shareInfo.content))
                    .build()
                // toHttpUrlOrNull returns null when the text does not parse as an HTTP URL; the
                // clipboard step is then skipped, but the dialog is still shown.
                val centerHttpUrl = shareInfo.content.toHttpUrlOrNull()
                if (centerHttpUrl != null) {
                    val shareCopyContent = centerHttpUrl.queryParameter("content")
                    if (!TextUtils.isEmpty(shareCopyContent)) {
                        ClipboardUtil.copyToClipboard(
                            activity,
                            "share_content",
                            shareCopyContent
                        )
                        ToastUtil.showLongToast(R.string.copy_to_clipboard)
                    }
                }
                ShareDialog.Companion.show(
                    activityRef!!.get()!!,
                    content
                )
            } else {
                // Plain text is not placed in the link content; the dialog opens with empty link
                // content, and the text goes to the clipboard for the user to paste.
                val content = ShareLinkContent.Builder()
                    .build()
                ShareDialog.Companion.show(
                    activityRef!!.get()!!,
                    content
                )
                ClipboardUtil.copyToClipboard(
                    activity,
                    "share_content",
                    shareInfo.content
                )
                ToastUtil.showLongToast(R.string.copy_to_clipboard)
            }
        }
    }

    /**
     * Runs on the main thread after a non-live download. It drops the result silently if the
     * activity is gone and turns a null Uri into onError with the share_failed text.
     */
    private fun dispatchShareResult(uri: Uri?, listener: OnCreateShareImageListener) {
        if (!isActivityAlive)
            return
        if (uri != null)
            listener.onImageReady(uri)
        else
            listener.onError(activityRef!!.get()!!.getString(R.string.share_failed))
    }

    /**
     * Initializes the Twitter SDK lazily on first use, then opens the tweet composer with the text
     * and an optional prepared image.
     */
    @JvmStatic
    fun shareToTwitter(activity: Activity?, shareInfo: ShareInfo) {
        if (!twitterInitialized) {
            initTwitter()
            twitterInitialized = true
        }
        activityRef = WeakReference(activity)
        if (TextUtils.isEmpty(shareInfo.content) && TextUtils.isEmpty(shareInfo.imageUrl)) {
            return
        }
        if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
            prepareShareImage(shareInfo, object : CreateShareImageImpl() {
                override fun onImageReady(uri: Uri?) {
                    super.onImageReady(uri)
                    if (!isActivityAlive)
                        return
                    // The composer receives the text and the local image Uri together once the
                    // image is ready.
                    TweetComposer.Builder(activityRef!!.get())
                        .text(shareInfo.content)
                        .image(uri)
                        .show()
                }
            })
        } else {
            val builder = TweetComposer.Builder(activity)
            // Text starting with "http" is attached as a URL instead of text; a
            // MalformedURLException is only logged, and the composer then opens with neither link
            // nor text.
            if (shareInfo.content.startsWith("http")) {
                try {
                    builder.url(URL(shareInfo.content))
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                }
            } else {
                builder.text(shareInfo.content)
            }
            builder.show()
        }
    }

    /**
     * Shares through LINE's https share URL, checking first that the LINE package is installed.
     */
    @JvmStatic
    fun shareToLine(activity: Activity, shareInfo: ShareInfo) {
        if (TextUtils.isEmpty(shareInfo.content) && TextUtils.isEmpty(shareInfo.imageUrl)) {
            return
        }
        activityRef = WeakReference(activity)
        if (!AppUtil.isPackageInstalled(activity, "jp.naver.line.android")) {
            ToastUtil.showShortToast(activity.getString(R.string.share_failed))
            return
        }
        // The content is appended to a query string below, so it is URL-encoded in place on the
        // caller's ShareInfo. For example, "a b&c" becomes "a+b%26c".
        try {
            shareInfo.content = URLEncoder.encode(shareInfo.content, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        // The image is only prepared; its Uri is never passed to LINE. Only the encoded text is
        // opened, followed by the save_pic_to_gallery toast.
        if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
            prepareShareImage(shareInfo, object : CreateShareImageImpl() {
                override fun onImageReady(uri: Uri?) {
                    super.onImageReady(uri)
                    if (!TextUtils.isEmpty(shareInfo.content)) {
                        try {
                            if (!isActivityAlive)
                                return
                            activityRef!!.get()!!.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://line.me/R/share?text=" + shareInfo.content)
                                )
                            )
                        } catch (e: Exception) {
                            ToastUtil.showShortToast(R.string.share_failed)
                        }
                    }
                    ToastUtil.showLongToast(R.string.save_pic_to_gallery)
                }
            })
        } else {
            try {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://line.me/R/share?text=" + shareInfo.content)
                    )
                )
            } catch (e: Exception) {
                ToastUtil.showShortToast(R.string.share_failed)
            }
        }
    }

    /**
     * Draws the source bitmap onto a new bitmap of the same size. It then adds the ic_img_wm
     * drawable at the bottom right and the formatted uid text at the bottom left, and returns the
     * new bitmap.
     */
    private fun drawWatermark(bitmap: Bitmap, uid: Long): Bitmap {
        //计算缩放的倍数
        val width = bitmap.width
        val height = bitmap.height
        //创建画布
        val resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(resultBitmap)
        //绘制图片
        canvas.drawBitmap(bitmap, 0F, 0F, null)
        //添加水印
        val scale = width * 1.0f / DensityUtil.dpToPx(320)
        val wmBmp =
            BitmapFactory.decodeResource(
                getInstance().resources, R.drawable.ic_img_wm
            )
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        val scaleWmBmp = Bitmap.createBitmap(
            wmBmp,
            0,
            0,
            wmBmp.width,
            wmBmp.height,
            matrix,
            true
        )
        // The 12dp margin scales too: with dpToPx(12) = 36 and a scale of 1.125, spacing is 40.5,
        // truncated to 40 px.
        val spacing = (DensityUtil.dpToPx(12) * scale).toInt()
        // Places the scaled watermark spacing pixels in from the right and bottom edges.
        val leftMargin = (width - spacing - scaleWmBmp.width).toFloat()
        val topMargin = (height - scaleWmBmp.height - spacing).toFloat()
        canvas.drawBitmap(scaleWmBmp, leftMargin, topMargin, null)
        val uidStr = String.format(getInstance().getString(R.string.uid), uid)
        val fontPaint = Paint()
        fontPaint.color = Color.WHITE
        fontPaint.setShadowLayer(0.5f, 0.5f, 0.5f, Color.parseColor("#80000000"))
        // The text size uses the same scale, so the uid text keeps its size relative to the image.
        fontPaint.textSize = (DensityUtil.spToPx(12) * scale)
        fontPaint.textAlign = Paint.Align.LEFT
        fontPaint.isAntiAlias = true
        fontPaint.isFakeBoldText = true
        // The text starts spacing pixels from the left, with its baseline spacing pixels above the
        // bottom edge.
        canvas.drawText(
            uidStr,
            spacing.toFloat(),
            (height - spacing).toFloat(),
            fontPaint
        )
        canvas.save()
        canvas.restore()
        return resultBitmap
    }

    /**
     * Sends text and an optional prepared image to the WhatsApp package with ACTION_SEND.
     */
    @JvmStatic
    fun shareToWhatsApp(activity: Activity, shareInfo: ShareInfo) {
        activityRef = WeakReference(activity)
        if (TextUtils.isEmpty(shareInfo.content) && TextUtils.isEmpty(shareInfo.imageUrl)) {
            return
        }
        // The intent is created here and filled in later inside the image callback, which captures
        // it.
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
            prepareShareImage(shareInfo, object : CreateShareImageImpl() {
                override fun onImageReady(uri: Uri?) {
                    super.onImageReady(uri)
                    // When both text and image exist, the type is set to text/plain and then
                    // overwritten, so the final intent is image/jpeg with EXTRA_TEXT kept beside
                    // the stream.
                    if (!TextUtils.isEmpty(shareInfo.content)) {
                        intent.putExtra(Intent.EXTRA_TEXT, shareInfo.content)
                        intent.type = "text/plain"
                    }
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    intent.type = "image/jpeg"
                    intent.setPackage("com.whatsapp")
                    if (!isActivityAlive)
                        return
                    try {
                        activityRef!!.get()!!.startActivity(intent)
                    } catch (e: Exception) {
                        ToastUtil.showShortToast(
                            R.string.share_failed
                        )
                    }
                }
            })
        } else {
            // Without an image, a text/plain send intent is started directly on the given
            // activity.
            intent.putExtra(Intent.EXTRA_TEXT, shareInfo.content)
            intent.type = "text/plain"
            intent.setPackage("com.whatsapp")
            try {
                activity.startActivity(intent)
            } catch (e: Exception) {
                ToastUtil.showShortToast(
                    R.string.share_failed
                )
            }
        }
    }

    /**
     * Names the image as MD5 hex of the URL plus "2.png". If that name already exists locally, its
     * Uri goes to the listener synchronously and no download starts. It returns without calling
     * the listener when the activity is gone.
     */
    fun prepareShareImage(
        shareInfo: ShareInfo,
        listener: OnCreateShareImageListener?
    ) {
        val imgName = DownloadFileUtil.md5Hex(shareInfo.imageUrl) + "2.png"
        // The name is stored on shareInfo because saveImage uses it for live images, which lets a
        // later lookup find the saved copy.
        shareInfo.imgName = imgName
        this.shareInfo = shareInfo
        pendingListener = listener
        //先找本地图片
        if (AndroidQAdaptUtil.isAndroidQOrLater) {
            if (!isActivityAlive)
                return
            val contentUri = AndroidQAdaptUtil.getImageContentUri(
                activityRef!!.get(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "_display_name= ?",
                arrayOf(imgName)
            )
            if (contentUri != null) {
                LogUtil.logWarning(
                    "ShareHelper",
                    AndroidQAdaptUtil.getRealPathFromUri(getInstance(), contentUri)
                )
                listener?.onImageReady(contentUri)
                return
            }
        } else {
            val dirPath =
                AndroidQAdaptUtil.picturesDirPath +
                        appName +
                        File.separator +
                        imgName

            if (!isActivityAlive)
                return
            val file = AndroidQAdaptUtil.getUriFromFilePath(
                activityRef!!.get(),
                dirPath
            )

            if (file != null) {
                listener?.onImageReady(file)
                return
            }
        }
        //非直播网页分享
        if (!shareInfo.isLive) {
            if (AndroidQAdaptUtil.isAndroidQOrLater) {
                //用系统File的方式重新下载
                DownloadQExternal.instance.download(
                    getInstance(),
                    shareInfo.imageUrl,
                    appName!!,
                    this@ShareHelper
                )
            } else {
                Download.instance.download(
                    shareInfo.imageUrl,
                    AndroidQAdaptUtil.picturesDirPath + appName,
                    this@ShareHelper
                )
            }
        } else {
            //直播分享
            val path = PathConfig.getShareImagePath()
            Download.instance.downloadFile(
                shareInfo.imageUrl,
                path,
                true,
                this@ShareHelper
            )
        }
    }

    /**
     * Progress is not used.
     */
    override fun onDownloadStart(url: String, progress: Long, maxProgress: Long) {}
    override fun onDownloadSuccess(url: String, uri: Uri?, path: String?, hasAuth: Boolean) {
        if (shareInfo == null)
            return
        // Ignores results for any URL other than the latest request, for example a download left
        // over from a share that a newer call replaced.
        if (shareInfo!!.imageUrl != url) {
            return
        }
        // With neither a Uri nor a path there is nothing to share, so this goes through the
        // failure path.
        if (uri == null && path == null) {
            onDownloadFailure(url, null)
            return
        }
        if (shareInfo!!.isLive) {
            // A local copy, so the coroutine keeps working on this request even if a new share
            // replaces the field.
            val shareInfo = shareInfo!!
            CoroutineScope(Dispatchers.IO).launch {
                // A file that cannot be decoded ends the coroutine without calling the listener.
                val bitmap = BitmapFactory.decodeFile(path) ?: return@launch
                val resultBitmap = drawWatermark(bitmap, shareInfo.uid)
                val uri = AndroidQAdaptUtil.saveImage(
                    getInstance(),
                    resultBitmap, shareInfo
                        .imgName, appName
                )
                // The listener is read after the watermarked image is saved, and it is called back
                // on Main only while the activity is alive.
                val listener = pendingListener
                if (listener != null) {
                    launch(Dispatchers.Main) {
                        if (isActivityAlive)
                            if (uri != null) {
                                listener.onImageReady(uri)
                            } else {
                                listener.onError(activityRef!!.get()!!.getString(R.string.share_failed))
                            }
                    }
                }
            }
        } else {
            var resultUri = uri
            // A file path is preferred and converted through FileProvider7 into a content Uri that
            // other apps can read; otherwise the Uri from the downloader is used.
            if (path != null) {
                resultUri =
                    FileProvider7.getUriForFile(getInstance(), File(path))
            }
            val listener = pendingListener
            if (listener != null) {
                ThreadHelper.getInstance().runOnMainThread {
                    dispatchShareResult(
                        resultUri,
                        listener
                    )
                }
            }
        }
    }

    /**
     * The downloader's message is ignored; the listener gets the generic share_failed text on the
     * main thread, and only if the activity is alive.
     */
    override fun onDownloadFailure(url: String, message: String?) {
        val listener = pendingListener
        if (listener != null) {
            ThreadHelper.getInstance().runOnMainThread {
                if (isActivityAlive)
                    notifyShareFailed(listener)
            }
        }
    }

    private open class CreateShareImageImpl : OnCreateShareImageListener {

        /**
         * Concatenation yields "javascript:window.shareStatus(true)" or "(false)", evaluated in
         * the first WebView if there is one; a ShareEvent is posted either way.
         */
        private fun postShareStatus(success: Boolean) {
            val webView = WebViewHelper.getFirstWebView()
            if (webView != null) {
                if (success) {
                    webView.evaluateJavascript(
                        "javascript:window.shareStatus(" + true + ")",
                        null
                    )
                } else {
                    webView.evaluateJavascript(
                        "javascript:window.shareStatus(" + false + ")",
                        null
                    )
                }
            }
            EventBus.getDefault().post(ShareEvent(success))
        }

        @CallSuper
        override fun onImageReady(uri: Uri?) {
            postShareStatus(true)
        }

        /**
         * Besides reporting failure, it shows the share_failed toast.
         */
        @CallSuper
        override fun onError(message: String?) {
            postShareStatus(false)
            ToastUtil.showShortToast(R.string.share_failed)
        }

    }

    /**
     * Callback for prepareShareImage: onImageReady receives the local content Uri, and onError
     * receives a message string.
     */
    interface OnCreateShareImageListener {
        fun onImageReady(uri: Uri?)

        fun onError(message: String?)
    }
}
