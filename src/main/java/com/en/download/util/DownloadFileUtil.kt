/*
 * Download file helpers: naming local files from a url, finding a MediaStore row, checking for an
 * unpacked folder, and extracting zips. buildFileName makes a name from either the url's MD5 hex
 * or its decoded last path segment, with "temp_" prefixed for files still being written.
 * getFullPath joins that name onto a folder. unzip writes each entry under a target folder and
 * skips entries that would land outside it.
 */
package com.en.download.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object DownloadFileUtil {
    /**
     * Exposes the object itself as a static field, so Java callers can write
     * DownloadFileUtil.instance.
     */
    @JvmField
    val instance: DownloadFileUtil = this

    /**
     * Appends the _ID of the first matching row to typeUri, so id 42 gives typeUri/42. Returns
     * null when the query gives no cursor or no rows.
     */
    @SuppressLint("Recycle")
    fun queryMediaUri(context: Context, typeUri: Uri, selection: String?, selectionArgs: Array<String>?): Uri? {
        val projection = arrayOf(MediaStore.Files.FileColumns._ID)
        val cursor = context.contentResolver.query(typeUri, projection, selection, selectionArgs, null)
        if (cursor == null) {
            return null
        }
        var contentUri: Uri? = null
        if (cursor.moveToFirst()) {
            val id = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID))
            contentUri = Uri.withAppendedPath(typeUri, id.toString() + "")
        }
        cursor.close()
        return contentUri
    }

    fun isFileValid(absPath: String?): Boolean {
        // Null or empty input is never valid.
        if (TextUtils.isEmpty(absPath)) {
            return false
        }
        // Everything from the file name's first '.' is dropped, which names the folder a zip is
        // unpacked into. "/a/b.c/f.zip" checks "/a/b.c/f".
        val filePath = File(absPath!!).let { File(it.parent, it.name.split(".")[0]).path }
        val f = File(filePath)
        return f.exists() && f.length() != 0L
    }

    /**
     * Always uses the non-hash branch of buildFileName, so the name comes from the url's last path
     * segment.
     */
    fun getFileName(url:String,inProcessFile:Boolean):String{
        return buildFileName(url,inProcessFile,false)
    }

    //通过url 生成文件名
    fun buildFileName(url: String, prefix: Boolean, isAppend: Boolean): String {
        // With isAppend the name is the 32-character MD5 hex of the url, whatever the url's shape.
        return if (isAppend) {
            md5Hex(url).let {
                if (prefix) "temp_$it" else it
            }
        } else try {
            // Percent escapes are decoded before parsing. A string that is not an http or https
            // url parses to null and gives an empty name, not the catch branch.
            val uri = URLDecoder.decode(url, "utf8").toHttpUrlOrNull()
            uri?.let {
                it.pathSegments[it.pathSegments.size - 1].let {
                    if (prefix) "temp_$it" else it
                }
            } ?: ""
        } catch (e: Exception) {
            // Reached when decoding or parsing throws, for example on a malformed % escape. The
            // text from the url's last '.' is kept as the extension after the hash.
            val suffix = url.substring(url.lastIndexOf('.'), url.length)
            md5Hex(url).let {
                if (prefix) "temp_$it" else it
            } + suffix
        }
    }

    //md5加密
    fun md5Hex(s: String): String {
        try {
            val m = MessageDigest.getInstance("MD5")
            val b = m.digest(s.toByteArray())
            val result = StringBuffer()
            for (value in b) {
                // Masking maps the signed byte into 0..255. Example: byte 0x0A gives "a", which is
                // padded to "0a", so every byte adds two digits.
                val hex = Integer.toHexString(value.toInt() and 0xFF)
                if (hex.length < 2) {
                    result.append(0)
                }
                result.append(hex)
            }
            return result.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        // Empty only when MD5 is unavailable.
        return ""
    }

    fun getFullPath(url: String, absPath: String, inProcessFile: Boolean): String {
        val fileName = getFileName(url, inProcessFile)
        // Example: absPath "/d", inProcessFile true and a url ending "/a.zip" give
        // "/d/temp_a.zip".
        return absPath + File.separator + fileName
    }

    /**
     * 解压缩功能.
     */
    fun unzip(
        zipFilePath: String?,
        descDir: String?,
        deleteOnFinish: Boolean
    ): Boolean {
        // Returns false on empty arguments, a missing zip or any exception during extraction. The
        // zip is deleted only after a full pass when deleteOnFinish is set.
        if (TextUtils.isEmpty(zipFilePath) || TextUtils.isEmpty(descDir)) {
            return false
        }
        val zipFile = File(zipFilePath)
        if (!zipFile.exists()) return false
        val inZip = ZipInputStream(FileInputStream(zipFile))
        var zipEntry: ZipEntry?
        var szName = ""
        var outPut: OutputStream? = null
        try {
            // nextEntry returns null after the last entry.
            while (inZip.nextEntry.also { zipEntry = it } != null) {
                szName = zipEntry!!.name
                // Skips macOS metadata entries and names starting with "../".
                if (szName.contains("__MACOSX")) {
                    continue
                }
                if (szName.endsWith(".DS_Store")) {
                    continue
                }
                if (szName.startsWith("../")) {
                    continue
                }
                // Avoids a doubled separator when descDir already ends in '/'.
                val filePath = if (descDir!!.endsWith("/")) {
                    descDir + szName
                } else {
                    descDir + File.separator + szName
                }
                val outFile = File(filePath)
                //跳过会解压到目标目录之外的条目
                if (!outFile.canonicalPath.startsWith(File(descDir).canonicalPath + File.separator)) {
                    continue
                }
                if (zipEntry!!.isDirectory) {
                    //获取目录名称
                    outFile.mkdirs()
                } else {
                    val parentFile = outFile.parentFile
                    if (parentFile != null && !parentFile.exists()) {
                        parentFile.mkdirs()
                    }
                    //读取文件内容
                    val buf = ByteArray(2048)
                    // Each file entry reuses outPut. The finally closes whichever stream was open
                    // when an exception struck.
                    outPut = FileOutputStream(outFile)
                    // The entry is read straight from inZip.
                    var length = 0
                    // read returns -1 at the end of the current entry, not of the archive, so this
                    // loop copies exactly one entry.
                    while (inZip.read(buf).also { length = it } != -1) {
                        outPut!!.write(buf, 0, length)
                    }
                    outPut!!.flush()
                    outPut.close()
                }
            }
        } catch (e: Exception) {
            return false
        } finally {
            inZip.close()
            outPut?.close()
        }
        if (deleteOnFinish) {
            zipFile.delete()
        }
        return true
    }
}
