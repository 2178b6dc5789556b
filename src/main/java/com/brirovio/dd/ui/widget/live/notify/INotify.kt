/*
 * Defines a notification player: init binds the context, floating-screen data and listener,
 * getNotifyView supplies the view to attach, and playFile starts playback. onFailed and onComplete
 * report the outcome, and both implementations shown forward these calls to the listener.
 */
package com.brirovio.dd.ui.widget.live.notify

import android.content.Context
import android.view.View
import com.brirovio.dd.data.im.payload.live.LiveFloatingScreen
import com.brirovio.dd.ui.widget.live.ILiveViewController
import java.io.File

interface INotify : ILiveViewController {
    /**
     * 通知init
     */
    fun init(context: Context, floatingScreen: LiveFloatingScreen,listener: INotify)

    /**
     * 播放文件
     */
    fun playFile(file: File)

    /**
     * 获取播放视图
     */
    fun getNotifyView(): View?

    /**
     * 播放失败
     */
    fun onFailed()

    /**
     * 播放结束
     */
    fun onComplete()
}
