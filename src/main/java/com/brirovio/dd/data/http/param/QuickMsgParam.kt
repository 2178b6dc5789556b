package com.brirovio.dd.data.http.param

/**
 * 快捷消息请求参数
 */
data class QuickMsgParam(var tid: Long, var pos: String, var language: String)
