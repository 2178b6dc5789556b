/*
 * Downloads a URL into the shared Downloads collection through MediaStore, and resumes a partial
 * entry when one exists. download() first looks for a finished entry under the final file name,
 * then for a partial entry under the temporary name, and only otherwise inserts a new entry.
 * resumeDownload and downloadToUri then stream the response body into that entry's uri from
 * OkHttp's enqueued callback. Both finish by renaming the entry to its final name, which is how a
 * later call recognises the file as complete. Listeners are held weakly in downloadMap, keyed by
 * url, and results are reported through notifyStart, notifySuccess and notifyFailure.
 */
package com.en.download.dl

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils

import androidx.annotation.RequiresApi

import com.en.download.IDownloadListener
import com.en.download.progress.DownloadIntercept
import com.en.download.util.DownloadFileUtil
import com.en.download.util.LogUtil

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.ref.WeakReference

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

/**
 * The private constructor and the synchronized lazy instance give one shared object, so every
 * caller works against the same downloadMap.
 */
class DownloadQExternal private constructor() : BaseDownload() {

    companion object {
        val instance: DownloadQExternal by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DownloadQExternal() }
    }

    /**
     * Requires API 29 because MediaStore.Downloads and the RELATIVE_PATH column exist only from
     * Android 10.
     */
    @RequiresApi(29)
    fun download(context: Context, url: String, relativePath: String, iDownloadListener: IDownloadListener?) {
        if (TextUtils.isEmpty(url)) return

        // A url already in the map is not requested again. A non-null listener replaces the stored
        // one so that it receives the results of the running download, while a null listener
        // leaves the old one in place.
        if (downloadMap.contains(url)) {
            iDownloadListener?.apply {
                downloadMap[url] = WeakReference(this)
            }
            return
        }

        downloadMap[url] = WeakReference(iDownloadListener)
        val appContext = context.applicationContext

        // An entry that already carries the final name counts as finished, so success is reported
        // with its uri and no network request is made.
        val uri = DownloadFileUtil.instance.queryMediaUri(appContext, MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                MediaStore.MediaColumns.DISPLAY_NAME + "= ?", arrayOf(DownloadFileUtil.instance.getFileName(url, false)))

        uri?.apply {
            notifySuccess(url, this, null)
            return
        }

        // An entry under the temporary name is a partial download and is resumed. Without one, a
        // new entry is created under Downloads/relativePath with the temporary name and an empty
        // MIME type.
        val tempUri = DownloadFileUtil.instance.queryMediaUri(appContext, MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                MediaStore.MediaColumns.DISPLAY_NAME + "= ?", arrayOf(DownloadFileUtil.instance.getFileName(url, true)))

        tempUri?.apply {
            resumeDownload(appContext, this, url)
        } ?: kotlin.run {
            val tempFilName = DownloadFileUtil.instance.getFileName(url, true)
            val tempMimeType = ""
            val contentResolver = appContext.contentResolver
            val contentValues = ContentValues()
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, tempFilName)
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, tempMimeType)
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + relativePath)
            val contentUri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)

            contentUri?.apply {
                downloadToUri(appContext, this, url)
            } ?: kotlin.run {
                notifyFailure(url, "tempFile make failure")
                // If insert returns null, the failure is reported and download returns without any
                // request.
                return@download
            }
        }
    }

    private fun resumeDownload(context: Context, uri: Uri, url: String) {
        // -1 stays only when the IOException branch ran, which has already reported failure. A
        // missing stream (FileNotFoundException) sets 0 instead, so the whole file is fetched.
        var startSize = -1L
        val contentResolver = context.contentResolver
        var existingStream: InputStream? = null
        var existingBis: BufferedInputStream? = null
        try {
            existingStream = contentResolver.openInputStream(uri)
            existingBis = BufferedInputStream(existingStream)
            // the bytes already written decide where the download resumes
            startSize = existingBis.available().toLong()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            startSize = 0
        } catch (e: IOException) {
            e.printStackTrace()
            notifyFailure(url, e.message)
        } finally {
            existingStream?.close()
            existingBis?.close()
        }

        // Stops here after a read error, so no request is sent and no second failure is reported.
        if (startSize == -1L) return

        // With 1000 bytes stored, the header reads "bytes=1000-" and asks only for the bytes from
        // offset 1000 onward.
        val request = Request.Builder()
                .url(url)
                .header("RANGE", "bytes=$startSize-")
                .build()

        //创建一个Call
        val call = createClient(DownloadIntercept(startSize, url)).newCall(request)

        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                notifyFailure(url, e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                var inputStream: InputStream? = null
                // A non-2xx answer closes the response and reports "http " plus the status code,
                // for example "http 416".
                if (!response.isSuccessful) {
                    response.close()
                    notifyFailure(url, "http " + response.code)
                    return
                }
                // Only a partial-content answer holds the remainder after startSize; a 200 answer
                // holds the whole file, which replaces the stored bytes.
                val partial = response.code == 206
                val contentLength = response.body!!.contentLength()
                // An empty body is reported as success straight away, with no stream opened and no
                // rename.
                if (contentLength == 0L) {
                    notifySuccess(url, uri, null)
                    return
                }
                // If 1000 bytes are stored and a 206 reply carries 4000, this reports (1000,
                // 4000). A 200 reply reports (0, length).
                notifyStart(url, if (partial) startSize else 0L, contentLength)
                var bis: InputStream? = null
                var bos: OutputStream? = null
                var bufferedOutputStream: BufferedOutputStream? = null
                try {
                    // Mode "wa" opens the entry for appending, so the fetched remainder lands
                    // after the bytes already stored; "wt" replaces them with the whole file.
                    bos = contentResolver.openOutputStream(uri, if (partial) "wa" else "wt")
                    bufferedOutputStream = BufferedOutputStream(bos)
                    inputStream = response.body!!.byteStream()
                    bis = BufferedInputStream(inputStream)
                    // Each pass writes only the x bytes that read returned, so the last short
                    // chunk is not padded. The loop ends at -1, end of stream.
                    val data = ByteArray(2048)

                    do {
                        val x = bis.read(data)
                        if (x == -1) {
                            break
                        }
                        bufferedOutputStream.write(data, 0, x)
                    } while (true)

                    // The buffered bytes must reach the entry before the rename, or the final name
                    // could mark a file whose tail is still unwritten.
                    bufferedOutputStream.flush()

                    renameFile(context, uri, DownloadFileUtil.instance.getFileName(url, false))
                    notifySuccess(url, uri, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                    notifyFailure(url, e.message)
                } finally {
                    try {
                        inputStream?.close()
                        bis?.close()
                        bos?.close()
                        bufferedOutputStream?.close()
                    } catch (e: Exception) {
                        notifyFailure(url, e.message)
                    }
                }
            }
        })
    }

    /**
     * Only DISPLAY_NAME changes, through ContentResolver.update. The uri and the stored bytes stay
     * the same.
     */
    private fun renameFile(context: Context, uri: Uri, fileName: String) {
        val contentResolver = context.contentResolver
        val contentValues = ContentValues()
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
        contentResolver.update(uri, contentValues, null, null)
        LogUtil.log("BaseDownload", "renameFile" + "  " + uri + "  " + fileName)
    }

    /**
     * Fresh download into a newly inserted entry: it sends no Range header, passes offset 0 to the
     * intercept and to notifyStart, and opens the stream in the default write mode.
     */
    private fun downloadToUri(context: Context, uri: Uri, url: String) {
        val request = Request.Builder().url(url).build()

        //创建一个Call
        val call = createClient(DownloadIntercept(0L, url)).newCall(request)

        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                notifyFailure(url, e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                var inputStream: InputStream? = null
                var outputStream: OutputStream? = null
                if (!response.isSuccessful) {
                    response.close()
                    notifyFailure(url, "http " + response.code)
                    return
                }
                // A zero-length body is reported as success right away, which leaves the entry
                // under its temporary name.
                val contentLength = response.body!!.contentLength()
                if (contentLength == 0L) {
                    notifySuccess(url, uri, null)
                    return
                }
                notifyStart(url, 0, contentLength)

                val contentResolver = context.contentResolver
                var bis: BufferedInputStream? = null
                try {
                    inputStream = response.body!!.byteStream()
                    bis = BufferedInputStream(inputStream)
                    // openOutputStream may return null, which is why the writes and the flush use
                    // safe calls.
                    outputStream = contentResolver.openOutputStream(uri)
                    val data = ByteArray(2048)

                    do {
                        val x = bis.read(data)
                        if (x == -1) {
                            break
                        }
                        outputStream?.write(data, 0, x)
                    } while (true)

                    outputStream?.flush()

                    // As in resumeDownload, the final name is set only after the flush and before
                    // success is reported.
                    renameFile(context, uri, DownloadFileUtil.instance.getFileName(url, false))
                    notifySuccess(url, uri, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                    notifyFailure(url, e.message)
                } finally {
                    try {
                        inputStream?.close()
                        bis?.close()
                        outputStream?.close()

                    } catch (e: Exception) {
                        notifyFailure(url, e.message)
                    }
                }
            }
        })
    }

}
