package com.brirovio.dd.ui.msg.adapter;

/**
 * The kinds of rows in a chat. ChatInfo picks one from its payload type and sender; ChatAdapter
 * uses the ordinal as the RecyclerView view type.
 */
public enum ChatViewType {
    OFFICIAL,
    OFFICIAL_BROADCAST,
    TEXT_SELF,
    TEXT_OTHERS,
    GIFT_SELF,
    GIFT_OTHERS,
    IMG_SELF,
    IMG_OTHERS,
    TEXT_SYS_TIPS,
    VIDEO_CHAT_SELF,
    VIDEO_CHAT_OTHERS
}
