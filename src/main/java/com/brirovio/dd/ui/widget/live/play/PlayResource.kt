/*
 * Adds a nullable resource name to the player controller contract.
 */
package com.brirovio.dd.ui.widget.live.play

import com.brirovio.dd.ui.widget.live.ResourcePlayerController

interface PlayResource : ResourcePlayerController {
    /**
     * 资源名称
     */
    fun getResourceName(): String?
}
