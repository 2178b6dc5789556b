/*
 * Mutable query fields, all defaulted; roundNum is the only nullable one.
 */
package com.brirovio.dd.data.http.param

data class CrazyZooHistoryParam(
    var dateStr: String = "",
    var roundNum: Int? = null,
    var offset: Int = 0,
    var limit: Int = 0,
    var history_type: Int = 0,
    var page_size: Int = 0
)
