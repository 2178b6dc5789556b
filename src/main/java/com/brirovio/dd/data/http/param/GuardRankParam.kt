/*
 * Mutable data class: Long tid plus Int offset and limit.
 */
package com.brirovio.dd.data.http.param

data class GuardRankParam(
    var tid: Long,
    var offset: Int,
    var limit: Int
)
