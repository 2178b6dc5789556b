package com.brirovio.dd.ui.live

/**
 * 上麦引导切换礼物源
 */
enum class GiftGuideType {
    /**
     * The only source the guide can switch to; callers map it to the matching gift tab.
     */
    G_RECOMMNED//精选礼物
}
