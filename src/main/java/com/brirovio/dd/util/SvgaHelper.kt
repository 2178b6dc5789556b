/*
 * Downloads SVGA animation files into the medal path and hands the local file to a caller's
 * listener. If the file is already on disk, the listener gets it at once; otherwise it gets it
 * after the shared download listener reports success. Listeners are stored weakly by URL, so a
 * later request for the same URL replaces the earlier receiver.
 */
package com.brirovio.dd.util

import android.net.Uri
import com.en.download.IDownloadListener
import com.en.download.dl.Download
import com.en.download.util.DownloadFileUtil
import com.brirovio.dd.config.PathConfig
import java.io.File
import java.lang.ref.WeakReference

object SvgaHelper {

    // Svga 动画监听
    interface SvgaListener {
        fun onLoaded(svga: File)
    }

    // 下载监听器回调
    private val downloadListener by lazy { MyDownloadListener() }

    // 用于记录下载的 svga 动画地址，与回调接受者
    private val listenerRefs: HashMap<String, WeakReference<SvgaListener>> = hashMapOf()

    fun loadSvga(url: String, listener: SvgaListener) {
        // Registered before any download starts so the success callback can find it; being weak, a
        // collected listener is silently skipped.
        listenerRefs[url] = WeakReference(listener)
        val cacheFile = DownloadFileUtil.getFullPath(url, PathConfig.getMedalPath(), false)
        // A blank path means no cached location is known, so a download is started.
        if (cacheFile.isBlank()) {
            // 开始下载
            Download.getInstance().download(url, PathConfig.getMedalPath(), downloadListener)
            return
        }

        val svgaFile = File(cacheFile)
        if (svgaFile.exists()) {
            listener.onLoaded(svgaFile)
        } else {
            // 没下载过，开始下载
            Download.getInstance().download(url, PathConfig.getMedalPath(), downloadListener)
        }
    }


    // 下载监听
    private class MyDownloadListener : IDownloadListener {
        override fun onDownloadStart(url: String, contentLength: Long, writeBytes: Long) {
        }

        override fun onDownloadSuccess(
            url: String,
            uri: Uri?,
            path: String?,
            isError: Boolean
        ) {
            // Looks up whichever listener last asked for this URL.
            val listener = listenerRefs[url]?.get()
            listener?.onLoaded(File(path))
        }

        override fun onDownloadFailure(url: String, error: String?) {
        }
    }
}
