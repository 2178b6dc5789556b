package com.brirovio.dd.ui.widget.notise

/**
 * Decides the title, the verb and whether the diamond image is used.
 */
enum class NotiseType {
    LUCK_GIFT,
    SL_GIFT,
    ZOO,
    ROULETTE,
    GUINNESS,
    NOBLE,     //贵族
    GAME,      //游戏
    RED_PACK,  //红包
    EXPENSIVE_GIFT, //高价值礼物
}
