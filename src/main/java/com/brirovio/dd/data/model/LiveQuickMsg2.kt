/*
 * Groups CopyText entries with the time of the next refresh.
 */
package com.brirovio.dd.data.model

data class LiveQuickMsg2(
    val copyTexts: List<CopyText>,
    val nextRefreshTime: Long
)
