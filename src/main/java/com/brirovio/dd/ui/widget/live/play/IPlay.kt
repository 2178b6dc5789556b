/*
 * Contract for the per-type players; CommonPlayView also implements it and serves as their
 * callback target.
 */
package com.brirovio.dd.ui.widget.live.play

import android.content.Context
import android.view.View
import com.brirovio.dd.ui.widget.live.ILiveViewController

interface IPlay : ILiveViewController {

    fun start()

    fun onPlayFinished()

    fun getVideoView(): View?

    fun onPlayError()

    fun attach(context: Context, source: PlayConfig, listen: IPlay)

    fun updateProgress(pos: Long)
}
