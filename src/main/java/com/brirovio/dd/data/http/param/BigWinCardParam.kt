/*
 * Mutable data class holding two Long values, lid and id.
 */
package com.brirovio.dd.data.http.param

data class BigWinCardParam(
    var lid: Long,
    var id: Long
)
