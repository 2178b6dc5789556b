/*
 * Carries a chat message position, an operation on it, and a flag.
 */
package com.brirovio.dd.event

class ChatMsgOperateEvent(val position:Int, val opt:Opt, val enabled:Boolean) {

    enum class Opt{
        DELETE, TRANSLATE, RETRANSLATE, COPY
    }
}
