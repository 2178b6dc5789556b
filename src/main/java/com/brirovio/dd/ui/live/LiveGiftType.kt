package com.brirovio.dd.ui.live

/**
 * 直播视频礼物启动源
 */
enum class LiveGiftType {
    /**
     * Entry order is the ordinal order; reordering changes any ordinal stored elsewhere.
     */
    SL,//升级
    LUCK,//幸运礼物
    SPECIAL,//普通礼物
    BLIND,//盲盒
    VIP,//vip
    NOBLE,//贵族
    WEEKLY,//周星
    DRAW,
    GUARD,//守护
    FACE,//表情
    RECOMMNED//精选礼物
}
