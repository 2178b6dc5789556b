/*
 * Listens to a RecyclerView's scroll state and pauses or resumes the shared ImageLoader to match,
 * but only while the enabled flag is true.
 */
package com.brirovio.dd.util

import android.app.Activity
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.brirovio.dd.loader.ImageLoader
import java.lang.ref.WeakReference

open class ImageLoadScrollListenerImpl(context: Context?) : RecyclerView.OnScrollListener() {
    private val contextRef = WeakReference(context)
    private var enabled = false
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (!enabled) return
        // Context is held weakly, so once it is collected, or the Activity is destroyed, scroll
        // changes are ignored.
        val context: Context = contextRef.get() ?: return
        if (context is Activity) {
            if (context.isDestroyed) return
        }
        // Idle resumes loading; dragging and settling both pause it.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            ImageLoader.resumeIfPaused(contextRef.get())
        } else {
            ImageLoader.pauseIfRunning(contextRef.get())
        }
    }
}
