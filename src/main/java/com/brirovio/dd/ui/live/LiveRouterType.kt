package com.brirovio.dd.ui.live

/**
 * 直播视频页点击事件
 */
enum class LiveRouterType {
    Live,//直播间
    LiveGift,//礼物
    LiveKeyboard,//键盘
    LiveMore,//更多
    LiveRedpack,//发红包
    LiveGame,//游戏
    LIveZoo,//动物园
    LiveMoreDress,//装扮
    LiveMoreTitles,//佩戴头衔
    LiveMoreMedal,//解锁勋章
    LiveBigWinCard,//欧气卡
}
