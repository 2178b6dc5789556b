/*
 * Offers a singleton player API that forwards to the shared LivePlayer. Playback commands run in
 * order on one background thread, and setDataSource, stop and reset discard queued commands first.
 * Queries, surface calls and the listener setter act on the caller's thread. Every lookup uses
 * mContext, which each getInstance call replaces.
 */
package com.brirovio.dd.player

import android.content.Context
import android.util.Log
import android.view.SurfaceHolder

class PlayerManager(private val context: Context) : IPlayer {

    /**
     * The thread starts at construction; its handler is made by the first post or postLatest call
     * if the looper callback has not made it yet.
     */
    private var thread = PlayHandlerThread("AliyunPlayerThread").apply { start() }

    init {
        Log.e("PlayerManager", "init:: $thread")
    }

    fun setDataSource(path: String?) {
        thread.postLatest {
            // The current stream is paused before the new path plays.
            LivePlayer.getInstance(mContext).pause()
            LivePlayer.getInstance(mContext).play(path)
        }
    }

    fun prepare() {
        thread.post { LivePlayer.getInstance(mContext).prepare() }
    }

    fun isPrepared(): Boolean = LivePlayer.getInstance(mContext).isRendering()

    fun start() {
        // start only resets the retry count, while pause and resume mute and unmute.
        thread.post { LivePlayer.getInstance(mContext).resetRetryCount() }
    }

    fun isPlaying(): Boolean = LivePlayer.getInstance(mContext).isCreated()

    fun pause() {
        thread.post { LivePlayer.getInstance(mContext).mute() }
    }

    fun resume() {
        thread.post { LivePlayer.getInstance(mContext).unmute() }
    }

    fun stop() {
        thread.postLatest { LivePlayer.getInstance(mContext).stop() }
    }

    fun setDisplay(holder: SurfaceHolder) {
        LivePlayer.getInstance(mContext).attachSurface(holder)
    }

    fun reset() {
        thread.postLatest { LivePlayer.getInstance(mContext).pause() }
    }

    fun setSurface(holder: SurfaceHolder) {
        // This detaches the holder; setDisplay is the call that attaches one.
        LivePlayer.getInstance(mContext).detachSurface(holder)
    }

    fun setOnVideoSizeChangedListener(listen: LivePlayer.OnVideoSizeChangedListener) {
        LivePlayer.getInstance(mContext).setVideoSizeChangedListener(listen)
    }

    companion object {
        @Volatile
        private var instance: PlayerManager? = null
        private lateinit var mContext: Context

        fun getInstance(context: Context): PlayerManager {
            mContext = context
            // The volatile field and the second check under the lock make sure only one
            // PlayerManager gets built.
            return instance ?: synchronized(this) {
                instance ?: PlayerManager(context).also { instance = it }
            }
        }
    }
}
