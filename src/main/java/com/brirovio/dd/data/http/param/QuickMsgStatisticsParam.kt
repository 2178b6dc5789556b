package com.brirovio.dd.data.http.param

/**
 * 快捷消息统计参数
 */
data class QuickMsgStatisticsParam(var tid: Long, var pos: String, var id: Long)
