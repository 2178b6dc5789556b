package com.faceunity.core.enumeration

/**
 * DESC：抠像模式对应的索引
 */
enum class FUPortraitSegmentationEnum(private val index: Int) {
    /**
     * 基于CPU版本
     */
    MODE_SEG_CPU_COMMON(0),

    /**
     * 基于GPU版本
     */
    MODE_SEG_GPU_COMMON(1),

    /**
     * 基于GPU美摄版本
     */
    MODE_SEG_GPU_METING(2)
}
