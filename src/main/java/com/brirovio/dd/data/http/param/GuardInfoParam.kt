/*
 * Mutable data class wrapping a single Long value named tid.
 */
package com.brirovio.dd.data.http.param

data class GuardInfoParam(
    var tid: Long
)
