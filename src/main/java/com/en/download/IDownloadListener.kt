/*
 * Callback contract through which a downloader reports, per URL, the start of a transfer and
 * whether it succeeded or failed.
 */
package com.en.download

import android.net.Uri

interface  IDownloadListener {
    fun onDownloadStart(url: String, progressLength: Long, totalLength: Long)

    /**
     * @param skipCheck true for file exist
     */
    fun onDownloadSuccess(url: String, fileUri: Uri?, filePath: String?, skipCheck: Boolean)

    fun onDownloadFailure(url: String, errorMsg: String?)
}
