/*
 * Mutable data class holding two Int fields, offset and limit.
 */
package com.brirovio.dd.data.http.param

data class GuardMeParam(
    var offset: Int,
    var limit: Int
)
