package com.brirovio.dd.data.http.param

/**
 * 录音
 */
data class RecordSetParam(var onoff: Boolean)
