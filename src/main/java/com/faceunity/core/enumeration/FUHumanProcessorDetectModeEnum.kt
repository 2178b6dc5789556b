/*
 * Image and video detect modes, each with a private Int.
 */
package com.faceunity.core.enumeration

enum class FUHumanProcessorDetectModeEnum(private val type: Int) {
    /**
     * 图片检测模式
     */
    IMAGE(0),

    /**
     * 视频帧检测模式
     */
    VIDEO(1)
}
