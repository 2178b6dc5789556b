/*
 * Shared base for downloaders. Each notify method posts a DownloadEvent on the default EventBus,
 * then calls the listener registered for that URL in the process-wide downloadMap. Success and
 * failure remove the URL's entry, but start does not, so a URL stays registered from registration
 * until it finishes. Listeners are held weakly: a collected listener gets no callback, while the
 * EventBus event is still posted.
 */
package com.en.download.dl

import android.net.Uri
import com.en.download.IDownloadListener
import com.en.download.event.DownloadEvent
import com.en.download.util.LogUtil
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus

open class BaseDownload {
    protected fun notifyStart(url: String, progressLength: Long, totalLength: Long) {
        val event = DownloadEvent(
            4, url, null, null,
            "", totalLength, progressLength
        )
        EventBus.getDefault().post(event)
        val iDownloadListener = downloadMap[url]?.get()
        iDownloadListener?.onDownloadStart(url, progressLength, totalLength)
        LogUtil.d(
            "BaseDownload", "$url  onStart  all ->$totalLength  start->$progressLength"
        )
    }

    protected fun notifySuccess(url: String, fileUri: Uri?, localPath: String?, skipCheck: Boolean = false) {
        val event = DownloadEvent(
            2,
            url, fileUri, localPath, null, 0, 0
        )
        EventBus.getDefault().post(event)
        val iDownloadListener = downloadMap[url]?.get()
        iDownloadListener?.onDownloadSuccess(url, fileUri, localPath, skipCheck)
        // Dropping the entry lets a later request for the same URL start a new transfer instead of
        // only swapping the listener.
        downloadMap.remove(url)
        LogUtil.d("BaseDownload", "$url  onSuccess  " + fileUri?.toString() + " " + localPath)
    }

    protected fun notifyFailure(url: String, msg: String?) {
        val event = DownloadEvent(
            3,
            url, null, null, msg, 0, 0
        )
        EventBus.getDefault().post(event)
        val iDownloadListener = downloadMap[url]?.get()
        iDownloadListener?.onDownloadFailure(url, msg)
        downloadMap.remove(url)
        LogUtil.d("BaseDownload", "$url  onFailure  $msg")
    }

    companion object {
        /**
         * Lives in the companion, so every downloader instance shares one map. Keys are URLs, and
         * the values may wrap null.
         */
        val downloadMap by lazy {
            ConcurrentHashMap<String, WeakReference<IDownloadListener?>>()
        }
    }


    /**
     * Compares each live referent by equality. Removing an entry also makes that URL look idle to
     * a later registration check.
     */
    fun removeListener(listener: IDownloadListener) {
        val iterator = downloadMap.iterator()
        while (iterator.hasNext()) {
            val (_, value) = iterator.next()
            if (value.get() == listener) {
                iterator.remove()
            }

        }
    }

    protected fun createClient(interceptor: Interceptor?): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(600, TimeUnit.SECONDS)
            .writeTimeout(600, TimeUnit.SECONDS)
        if (interceptor != null) {
            builder.addInterceptor(interceptor)
        }
        return builder.build()
    }
}
