// Stand-in for the YYEVA animation player (not served; its video decoder cannot run here): what an animation view tells its caller while it plays.
package com.yy.yyeva.inter

import com.yy.yyeva.EvaAnimConfig

interface IEvaAnimListener {
    fun onVideoConfigReady(config: EvaAnimConfig): Boolean = true

    fun onVideoStart(isRestart: Boolean)

    fun onVideoRestart()

    fun onVideoRender(frameIndex: Int, config: EvaAnimConfig?)

    fun onVideoComplete(lastFrame: Boolean)

    fun onVideoDestroy()

    fun onFailed(errorType: Int, errorMsg: String?)
}
