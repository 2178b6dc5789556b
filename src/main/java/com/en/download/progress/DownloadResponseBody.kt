/*
 * Wraps an OkHttp response body so that reading it posts progress events on the default EventBus.
 * source() puts a counting ForwardingSource around the original body's source, and each read may
 * post a state-1 DownloadEvent. Both the total and the progress add startOffset, so a download
 * resumed at a byte offset reports against the whole file.
 */
package com.en.download.progress

import com.en.download.event.DownloadEvent
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer
import org.greenrobot.eventbus.EventBus
import java.io.IOException

class DownloadResponseBody(private val response: Response, private val startOffset: Long, val url: String) : ResponseBody() {
    /**
     * Shared by every source() call, so events are spaced at least a second apart. It starts at 0,
     * so the first read always posts.
     */
    private var lastEmitTime:Long = 0

    override fun contentLength(): Long {
        return response.body!!.contentLength()
    }

    override fun contentType(): MediaType? {
        return response.body?.contentType()
    }

    override fun source(): BufferedSource {
        var bufferedSource = object : ForwardingSource(response.body!!.source()) {
            private var totalBytesRead: Long = 0L
            @Throws(IOException::class)
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                // End of stream returns -1, which must not lower the running count.
                totalBytesRead += if (bytesRead == -1L) 0 else bytesRead
                val curTime = System.currentTimeMillis()
                if (curTime - lastEmitTime > 1000) {
                    // 处理进度回调逻辑
                    EventBus.getDefault().post(DownloadEvent(1, url, fileUri = null, filePath = null, errorMsg = null, totalLength = contentLength() + startOffset, progressLength = totalBytesRead + startOffset));
                    lastEmitTime = curTime;
                }
                return bytesRead
            }
        }.buffer()
        return bufferedSource
    }

}
