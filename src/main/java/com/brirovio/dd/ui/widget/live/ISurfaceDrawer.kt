/*
 * Declares a single onDraw callback that implementers run to draw.
 */
package com.brirovio.dd.ui.widget.live

interface ISurfaceDrawer {
    fun onDraw()
}
