/*
 * Runs submitted Runnables one at a time on a dedicated looper thread with raised priority. Each
 * task rides as a Message obj to a Handler that is made under a lock, either when the looper is
 * ready or on the first post. postLatest drops queued tasks before adding its own, and both post
 * calls need the thread started.
 */
package com.brirovio.dd.player

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.Process
import android.util.Log

class PlayHandlerThread(name: String) : HandlerThread(name) {

    private lateinit var handler: Handler

    override fun onLooperPrepared() {
        super.onLooperPrepared()
        ensureHandler()
    }

    private fun ensureHandler() = synchronized(this) {
        if (!::handler.isInitialized) {
            handler = object : Handler(looper) {
                override fun handleMessage(msg: Message) {
                    // A message whose obj is not a Runnable does nothing.
                    val r = msg.obj as? Runnable
                    r?.run()
                }
            }
        }
    }

    override fun run() {
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE)
        } catch (t: Exception) {
            // A failed priority change is only logged, and the looper still runs.
            Log.e(TAG, "can't set THREAD_PRIORITY_URGENT_DISPLAY")
        }
        super.run()
    }

    override fun quit(): Boolean {
        // Queued tasks are removed first, so even quitSafely runs none of them.
        handler.removeCallbacksAndMessages(null)
        return super.quit()
    }

    override fun quitSafely(): Boolean {
        handler.removeCallbacksAndMessages(null)
        return super.quitSafely()
    }

    fun post(task: Runnable) {
        if (looper == null) {
            Log.e(TAG, "Handler loop is not prepared")
            return
        }
        // The handler is created here or in onLooperPrepared, whichever comes first.
        ensureHandler()
        val msg = handler.obtainMessage()
        msg.obj = task
        handler.sendMessage(msg)
    }

    fun postLatest(task: Runnable) {
        if (looper == null) {
            Log.e(TAG, "Handler loop is not prepared")
            return
        }
        ensureHandler()
        handler.removeCallbacksAndMessages(null)
        this.post(task)
    }

    companion object {
        private const val TAG = "PlayHandlerThread"
    }
}
