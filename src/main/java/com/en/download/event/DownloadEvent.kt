/*
 * Immutable download status message holding a numeric state, the url, file location, error text,
 * and total and progressed byte counts.
 */
package com.en.download.event

import android.net.Uri

data class DownloadEvent(
    val state: Int,
    val url: String = "",
    private val fileUri: Uri? = null,
    val filePath: String? = "",
    private val errorMsg: String? = "",
    private val totalLength: Long = 0L,
    private val progressLength: Long = 0L) {
    companion object
}
