/*
 * Runs a drawing loop on its own thread, calling onDraw on a weakly held drawer about every 16.67
 * ms, roughly 60 frames per second. It loops until setRunning(false) is called or an interrupt
 * ends it. If the drawer is collected, the loop keeps cycling without drawing.
 */
package com.brirovio.dd.ui.widget.live

import java.lang.ref.WeakReference

// VERY IMPORTANT
// WEAKREF IS USED
class DrawThread(surfaceDrawer: ISurfaceDrawer) : Thread() {
    private val drawerRef: WeakReference<ISurfaceDrawer> = WeakReference<ISurfaceDrawer>(surfaceDrawer)
    /**
     * Volatile so a setRunning call from another thread is seen by the loop.
     */
    @Volatile
    private var running = true
    private val frameIntervalMs = 16.666666f

    fun setRunning(r: Boolean) {
        running = r
    }

    override fun run() {
        try {
            while (running) {
                val start = System.currentTimeMillis()

                drawerRef.get()?.onDraw()

                // Sleeps for the rest of the frame, e.g. a 5 ms draw sleeps 11 ms after
                // truncation; a draw of 16.67 ms or longer sleeps not at all.
                val d = (System.currentTimeMillis() - start).toFloat()
                if (d < frameIntervalMs) {
                    sleep((frameIntervalMs - d).toLong())
                }
            }
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }
}
