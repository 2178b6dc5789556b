/*
 * Singleton downloader that turns a URL and a directory into a finished file on disk. downloadFile
 * registers the listener, then takes one of three paths. If the target file exists, it is reported
 * at once. If a temp file exists, it is resumed with a Range request. Otherwise a fresh temp file
 * is fetched in full. Both network paths run in OkHttp async callbacks, stream the body into the
 * temp file, rename it to the target name and pass it to handleDownloaded, which unzips .zip files
 * when needed before reporting through the BaseDownload notify methods.
 */
package com.en.download.dl

import android.net.Uri
import android.text.TextUtils
import com.en.download.IDownloadListener
import com.en.download.progress.DownloadIntercept
import com.en.download.util.DownloadFileUtil
import com.en.download.util.LogUtil
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.lang.ref.WeakReference
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

class Download private constructor() : BaseDownload() {

    // Continues into the existing temp file with a Range request from its current length
    private fun resumeDownload(tempFile: File, targetFile: File, url: String) {
        // Opened before the request and closed on every exit of the callback. Its current length
        // is the number of bytes already saved.
        val raf = RandomAccessFile(tempFile, "rw")
        val start = raf.length()
        val request = Request.Builder()
            .url(url)
            .header("RANGE", "bytes=$start-")
            .build()
        createClient(DownloadIntercept(start, url))
            .newCall(request)
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    raf.close()
                    notifyFailure(url, e.message)
                }

                override fun onResponse(call: Call, response: Response) {
                    if (!response.isSuccessful) {
                        raf.close()
                        response.close()
                        notifyFailure(url, "http ${response.code}")
                        return
                    }
                    // A 200 reply carries the whole file, so writing starts again from byte 0.
                    val offset = if (response.code == 206) start else 0L
                    // For a 206 this is the remaining byte count, not the whole file size. OkHttp
                    // gives -1 when the length is unknown, and that case still takes the streaming
                    // branch.
                    val total = response.body!!.contentLength()
                    // An empty body reports success at once, skipping the write, the rename and
                    // zip handling.
                    if (total == 0L) {
                        raf.close()
                        notifySuccess(url, null, targetFile.absolutePath)
                    } else {
                        notifyStart(url, offset, total)
                        var inputStream: InputStream? = null
                        var bis: BufferedInputStream? = null
                        try {
                            inputStream = response.body!!.byteStream()
                            bis = BufferedInputStream(inputStream)
                            // Seeks to the write offset so the new bytes follow what is kept.
                            raf.setLength(offset)
                            raf.seek(offset)
                            val buf = ByteArray(2048)
                            var len: Int
                            while ((bis.read(buf).also { len = it }) != -1) {
                                raf.write(buf, 0, len)
                            }
                            renameFile(tempFile, targetFile)
                            handleDownloaded(targetFile, url, null, targetFile.absolutePath, false)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            notifyFailure(url, e.message)
                        } finally {
                            try {
                                raf.close()
                                inputStream?.close()
                                bis?.close()
                            } catch (e: Exception) {
                                notifyFailure(url, e.message)
                            }
                        }
                    }
                }
            })
    }

    private fun startDownload(tempFile: File, targetFile: File, url: String) {
        val request = Request.Builder().url(url).build()
        // Offset 0, because nothing has been saved yet for this URL.
        createClient(DownloadIntercept(0, url))
            .newCall(request)
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    notifyFailure(url, e.message)
                }

                override fun onResponse(call: Call, response: Response) {
                    if (!response.isSuccessful) {
                        response.close()
                        notifyFailure(url, "http ${response.code}")
                        return
                    }
                    val total = response.body!!.contentLength()
                    if (total == 0L) {
                        notifySuccess(url, null, targetFile.absolutePath)
                    } else {
                        notifyStart(url, 0, total)
                        var inputStream: InputStream? = null
                        var bis: BufferedInputStream? = null
                        var fos: FileOutputStream? = null
                        try {
                            inputStream = response.body!!.byteStream()
                            bis = BufferedInputStream(inputStream)
                            // Opens without append, so the empty file made by downloadFile is
                            // overwritten from its start.
                            fos = FileOutputStream(tempFile)
                            val buf = ByteArray(2048)
                            var len: Int
                            while ((bis.read(buf).also { len = it }) != -1) {
                                fos.write(buf, 0, len)
                            }
                            fos.flush()
                            renameFile(tempFile, targetFile)
                            handleDownloaded(targetFile, url, null, targetFile.absolutePath, false)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            notifyFailure(url, e.message)
                        } finally {
                            try {
                                inputStream?.close()
                                bis?.close()
                                fos?.close()
                            } catch (e: Exception) {
                                notifyFailure(url, e.message)
                            }
                        }
                    }
                }
            })
    }

    /**
     * skipCheck is true only when the target file already existed before any request was made.
     */
    private fun handleDownloaded(targetFile: File, url: String, fileUri: Uri?, localPath: String?, skipCheck: Boolean = false) {
        if (targetFile.name.endsWith(".zip")) {
            // For a .zip, success is reported when DownloadFileUtil.isFileValid accepts the path.
            // Otherwise the archive is extracted into its own directory, and only a successful
            // unzip counts as success.
            if (DownloadFileUtil.isFileValid(targetFile.absolutePath)) {
                notifySuccess(url, fileUri, localPath, skipCheck)
            } else {
                if (DownloadFileUtil
                        .unzip(targetFile.absolutePath, targetFile.parent ?: "", false)
                ) {
                    notifySuccess(url, fileUri, localPath, skipCheck)
                } else {
                    notifyFailure(url, "file unzip error pls check")
                }
            }
        } else {
            notifySuccess(url, fileUri, localPath, skipCheck)
        }
    }
    /**
     * Moves the finished temp file onto the target name in the same directory, then logs both
     * paths.
     */
    private fun renameFile(old: File, newest: File) {
        old.renameTo(newest)
        LogUtil.d(
            "BaseDownload", "renameFile  ${old.absoluteFile}  ${newest.absoluteFile}"
        )
    }

    fun downloadFile(
        url: String,
        localDir: String,
        copy: Boolean,
        listener: IDownloadListener? = null
    ) {
        // Rejects empty URLs and anything not starting with http; https passes this prefix check.
        // A rejected call returns with no event and no callback.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return
        }
        // A URL already in the map counts as in progress. A non-null listener replaces the old
        // one, a null listener leaves the entry as it is, and no second request starts.
        if (downloadMap.containsKey(url)) {
            listener?.apply {
                downloadMap[url] = WeakReference(listener)
            }
            return
        }
        // Registered even when the listener is null, so the URL is marked active and only EventBus
        // subscribers hear about it.
        downloadMap[url] = WeakReference(listener)
        val parent = File(localDir)
        if (!parent.exists()) {
            parent.mkdirs()
        }
        // The second buildFileName argument picks the final name (false) or the temp name (true)
        // in the same directory.
        val targetFile = File(
            parent,
            DownloadFileUtil.buildFileName(url, false, copy)
        )
        // A finished file from an earlier run is reported without any network call, with skipCheck
        // set to true.
        if (targetFile.exists()) {
            handleDownloaded(targetFile, url, null, targetFile.absolutePath, true)
        } else {
            val tempFile =
                File(parent, DownloadFileUtil.buildFileName(url, true, copy))
            if (tempFile.exists()) {
                resumeDownload(tempFile, targetFile, url)
            } else {
                try {
                    // The empty temp file marks the download as started, so a later call after an
                    // interrupted run takes the resume path.
                    tempFile.createNewFile()
                } catch (e: Exception) {
                    notifyFailure(url, e.message)
                    return
                }
                startDownload(tempFile, targetFile, url)
            }
        }
    }

    /**
     * Each URL starts with no listener and copy set to false, so callers learn the results only
     * through EventBus events.
     */
    fun downloadAll(urls: List<String>, saveDir: String) {
        if (urls.isEmpty() || saveDir.isEmpty()) {
            return
        }
        for (url in urls) {
            download(url, saveDir)
        }
    }

    fun download(url: String, saveDir: String, listener: IDownloadListener? = null) {
        downloadFile(url, saveDir, false, listener)
    }

    companion object {

        /**
         * Renames the property getter to instance() for Java, so it does not clash on the JVM with
         * the explicit getInstance() function below.
         */
        @get:JvmName("instance")
        val instance: Download by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            Download()
        }

        fun getInstance(): Download = instance
    }
}
