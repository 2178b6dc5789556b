package com.brirovio.dd.ui.widget.live.play

import java.io.File

/**
 * Supplies the source, looping flag and scale mode read when a player starts.
 */
interface PlayConfig {
    val videoUrl: String
    val videoFile: File
    fun isRepeat(): Boolean
    val scaleMode: VideoScaleMode
}
