/*
 * Supplies a player with its source URL, local file, repeat flag and scale mode.
 */
package com.brirovio.dd.ui.widget.live.play

import java.io.File

interface PlayConfig {
    fun getVideoUrl(): String
    fun getVideoFile(): File
    fun isRepeat(): Boolean
    fun getScaleMode(): VideoScaleMode
}
