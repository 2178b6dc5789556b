package com.brirovio.dd.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream

/**
 * Pictures on shared storage across Android versions: from Android 10 (Q) through MediaStore,
 * before it as files in the public Pictures folder.
 */
object AndroidQAdaptUtil {

    @JvmStatic
    val isAndroidQOrLater: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /** The public Pictures folder, ending in a separator. */
    @JvmStatic
    val picturesDirPath: String
        get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath + File.separator

    /** The first picture in [collection] that matches the selection, or null. */
    @JvmStatic
    fun getImageContentUri(context: Context?, collection: Uri, selection: String, args: Array<String>): Uri? {
        context ?: return null
        context.contentResolver.query(collection, arrayOf(MediaStore.Images.Media._ID), selection, args, null)?.use {
            if (it.moveToFirst()) {
                return Uri.withAppendedPath(collection, it.getLong(0).toString())
            }
        }
        return null
    }

    /** The file path MediaStore keeps for a content Uri, or null. */
    @JvmStatic
    fun getRealPathFromUri(context: Context?, uri: Uri): String? {
        context ?: return null
        @Suppress("DEPRECATION")
        context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
            if (it.moveToFirst()) return it.getString(0)
        }
        return null
    }

    /** A shareable Uri for an existing file, or null when there is no such file. */
    @JvmStatic
    fun getUriFromFilePath(context: Context?, path: String): Uri? {
        context ?: return null
        val file = File(path)
        return if (file.exists()) FileProvider7.getUriForFile(context, file) else null
    }

    /** Saves the picture as Pictures/[dirName]/[fileName]; its Uri, or null on failure. */
    @JvmStatic
    fun saveImage(context: Context?, bitmap: Bitmap, fileName: String?, dirName: String?): Uri? =
        saveBitmapToGallery(context, bitmap, fileName ?: "${System.currentTimeMillis()}.png", dirName ?: "", false)

    /**
     * Saves the picture into the gallery (Pictures/[dirName]) and returns its Uri, or null on
     * failure; with [recycle] the bitmap is recycled afterwards.
     */
    @JvmStatic
    fun saveBitmapToGallery(context: Context?, bitmap: Bitmap, fileName: String, dirName: String, recycle: Boolean): Uri? {
        context ?: return null
        val format = if (fileName.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        return try {
            if (isAndroidQOrLater) {
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                    put(MediaStore.Images.Media.MIME_TYPE, if (format == Bitmap.CompressFormat.PNG) "image/png" else "image/jpeg")
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + dirName)
                }
                val resolver = context.contentResolver
                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
                resolver.openOutputStream(uri)?.use { bitmap.compress(format, 100, it) } ?: return null
                uri
            } else {
                val file = saveBitmapToFile(bitmap, picturesDirPath + dirName, fileName, false) ?: return null
                FileProvider7.getUriForFile(context, file)
            }
        } catch (e: Exception) {
            null
        } finally {
            if (recycle) bitmap.recycle()
        }
    }

    /** Writes the picture to [dirPath]/[fileName]; the file, or null on failure. */
    @JvmStatic
    fun saveBitmapToFile(bitmap: Bitmap, dirPath: String, fileName: String, recycle: Boolean): File? {
        return try {
            val dir = File(dirPath)
            if (!dir.exists() && !dir.mkdirs()) return null
            val file = File(dir, fileName)
            val format = if (fileName.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
            FileOutputStream(file).use { bitmap.compress(format, 100, it) }
            file
        } catch (e: Exception) {
            null
        } finally {
            if (recycle) bitmap.recycle()
        }
    }
}
