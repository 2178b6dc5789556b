package com.brirovio.dd.util

import android.content.Context
import com.brirovio.dd.MainApplication
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object FileUtil {
    private val TAG = FileUtil::class.java.simpleName

    /** The file the RTC engine writes its log to, in the app's files folder. */
    @JvmStatic
    fun getLogFilePath(context: Context): String =
        context.filesDir.absolutePath + File.separator + "log" + File.separator + "rtc.log"

    fun copyAssetToFile(path: String, fileName: String, listener: IFileCopyListener?) {
        try {
            val dir = File(path)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val filePath = path + File.separator + fileName
            val file = File(filePath)
            // An existing file counts as done and is never re-copied or size-checked; a copy is
            // written to a temporary file and only renamed into place once it is complete.
            if (file.exists()) {
                LogUtil.logDebug(TAG, "文件已存在")
                listener?.onSuccess(filePath)
            } else {
                LogUtil.logDebug(TAG, "文件不存在，开始写入文件")
                val os: OutputStream = FileOutputStream("$filePath.tmp")
                val inputStream: InputStream =
                    MainApplication.getInstance().assets.open(fileName)
                val buffer = ByteArray(1024)
                var len: Int
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                while (inputStream.read(buffer).also { len = it } > 0) os.write(
                    buffer,
                    0,
                    len
                )
                os.flush()
                inputStream.close()
                os.close()
                if (!File("$filePath.tmp").renameTo(file)) throw IOException("rename failed: $filePath")
                listener?.onSuccess(filePath)
            }
        } catch (e: Exception) {
            LogUtil.logError(TAG, e.toString())
            listener?.onFailed()
        }
    }

    interface IFileCopyListener {
        fun onSuccess(filePath: String)
        fun onFailed()
    }
}
