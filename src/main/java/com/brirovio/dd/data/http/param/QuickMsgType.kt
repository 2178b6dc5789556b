package com.brirovio.dd.data.http.param

//快捷消息输入位置
object QuickMsgType {
    //pos: chat：观众方私信  live：观众方直播
    const val QUICK_MSG_CHAT: String= "chat"
    /**
     * Compared as plain strings, so the exact spelling must stay as is.
     */
    const val QUICK_MSG_LIVE: String = "live";
}
