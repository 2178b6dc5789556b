/*
 * Holds the decoded bitmaps of one red-packet rain skin: four packet images, progress,
 * backgrounds, dialog and opening images, and two optional live-state images.
 */
package com.brirovio.dd.util

import android.graphics.Bitmap

data class RedPackSkin(
    val name: String,
    val rpList: List<Bitmap>,
    val rpProgress: Bitmap,
    val bgRpTop: Bitmap,
    val bgRpBottom: Bitmap,
    val icRpRainCd: Bitmap,
    val bgRpRainDialog: Bitmap,
    val icRprTop: Bitmap,
    val icRprBottom: Bitmap,
    val icRprOpen: Bitmap,
    val icRprBg: Bitmap,
    val icRpLiveWaiting: Bitmap?,
    val icRpLiveStarting: Bitmap?,
) {
    private var label = ""
}
