/*
 * Scale modes for a player, which PagVideoPlayer maps onto PAG scale modes.
 */
package com.brirovio.dd.ui.widget.live.play

enum class VideoScaleMode {
    NONE, STRETCH, ZOOM, LETTERBOX
}
