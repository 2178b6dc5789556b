/*
 * Lists the values that the payloadType field of PayloadWrapper can take. No constant carries its
 * own @SerializedName, so Gson matches the incoming JSON string to a constant by its exact name.
 * For example, "payloadType":"LIVE_KICK" yields LIVE_KICK. A string that matches no constant
 * leaves the field null instead of failing the parse.
 */
package com.brirovio.dd.data.im.payload;

public enum PayloadType {

    /**
     * Renaming any constant changes the string it accepts and writes, so these names must stay in
     * step with the message JSON. The blank lines only group constants and have no effect on
     * parsing.
     */
    USER_TEXT,
    USER_SYS_TEXT,
    USER_IMG,
    USER_AUDIO,
    USER_VIDEO,
    USER_GIFT,
    USER_LEVEL_UP,
    OFFICIAL,
    OFFICIAL_BROADCASTING,
    CUSTOM_SERVICE,
    MEDAL_GAIN,

    /**
     * Name-based parsing lets new constants go anywhere in the list. Code relying on ordinal() or
     * on declaration order would see values shift when constants are inserted.
     */
    LIVE_WARN,
    LIVE_SYS_TEXT,
    LIVE_USER_CHAT,
    LIVE_USER_ACTION,
    LIVE_USER_OTHER,
    LIVE_USER_CAR,
    LIVE_USER_GIFT,
    LIVE_USER_GIFT_LUCK,
    LIVE_HUODONG_WORLD,
    LIVE_FOLLOW_TIPS,
    LIVE_DIAMOND_CHANGE,
    LIVE_AUDIENCE_CHANGE,
    LIVE_KICK,
    LIVE_FORBID,
    LIVE_ADMIN,
    LIVE_STREAMING_COMPLETE,
    LIVE_SEND_TEXT_TIPS,
    LIVE_SEND_GIFT_TIPS,
    LIVE_OPEN_VIP_TIPS,
    LIVE_WISH_TIPS,
    LIVE_PK_INVITED,
    LIVE_PK_INVITE_CANCEL,
    LIVE_PK_INVITE_ACCEPT,
    LIVE_PK_INVITE_REJECT,
    LIVE_PK_BEGIN,
    LIVE_PK_BOARD,
    LIVE_PK_WIN,
    LIVE_PK_RUSH,
    LIVE_PK_END,
    LIVE_TRANSFORM,
    LIVE_TRUMPET_WORLD,
    LIVE_RECOMMEND_CARD,
    LIVE_RECOMMEND_CARD_NEW,
    LIVE_REDPACK,
    LIVE_REDPACK_NOTIFY,
    LIVE_REDPACK_GLOBAL,
    LIVE_TRANS,
    LIVE_CHAT_BARRAGE,
    LIVE_FACE_EFFECT,
    LIVE_STAR_EFFECT,
    LIVE_STAR_MSG,
    LIVE_TREASURE,
    LIVE_POP_PAGE,
    LIVE_PRIZE_GIFT,
    LIVE_PRIZE_GIFT_JACKPOT,
    LIVE_DRAW_GIFT,
    LIVE_SYS_HTML,
    LIVE_GIFT_HALL,
    LIVE_LEFT_BG,
    LIVE_STAR_SPRINT,
    LIVE_FRECHARGE_ANIMATION,
    LIVE_FLOATING_SCREEN,
    LIVE_RECORD_SWITCH_CHANGE,
    OTHER_OPEN_PAGE,
    RED_DOT,
    LIVE_RTC_COUNT,
    LIVE_RTC_ACCEPT,
    LIVE_RTC_REJECT,
    LIVE_RTC_HELO,
    LIVE_RTC_BOARD,
    LIVE_RTC_HANG_UP,
    LIVE_1V1_INVITE,
    LIVE_WISH_CHANGE,
    LIVE_LIGHT_UP_COUNT,
    LIVE_H5_BANNER_DATA,
    LIVE_RED_PACK_RAIN,
    LIVE_RED_PACK,
    LIVE_RED_PACK_BANNER,
    LIVE_ROULETTE_RESULT,
    LIVE_ROULETTE_ONOFF,
    LIVE_DRAW_ZOO,
    LIVE_BARRAGE_MSG_ZOO,
    LIVE_GAME_STATUS_ZOO,
    LIVE_NOBLE_LEVEL_UP,
    USER_NOBLE_LEVEL_UP,
    LIVE_LIVE_LEVEL_UP,

    LIVE_ANNOUNCEMENT,
    JACKPOT_ANNOUNCEMENT,

    USER_RING_TIMEOUT,
    USER_RING_TO,
    USER_RING_CANCEL,
    USER_RING_ACCEPT,
    USER_RING_REJECT,
    CALL_VAL,
    CALL_OFF,
    USER_CALL_GIFT,
    CALL_TEXT,
    USER_CHAT,
    CALL_BALANCE,
    CALL_EVENT,
    CALL_WARN
}
