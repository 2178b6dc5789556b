package com.brirovio.dd.ui.live

/**
 * 直播来源
 */
enum class LiveSourceType {
    HOT_RECOMMEND//热门列表
}
