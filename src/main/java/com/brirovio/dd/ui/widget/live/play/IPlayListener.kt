/*
 * Outward notifications from CommonPlayView about playback start, progress, completion and errors.
 */
package com.brirovio.dd.ui.widget.live.play

interface IPlayListener {
    fun onError()
    fun onProgress(pos: Long)

    fun onComplete()

    fun play()

}
