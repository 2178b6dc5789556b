package com.brirovio.dd.data.http.param

/**
 * 预约主播直播参数
 */
data class RepeatParam(val dateStr: String, val roundNum: Int, val tid: Long, val lid: Long)
