/*
 * Mutable data class pairing Long tid with String guardType.
 */
package com.brirovio.dd.data.http.param

data class GuardParam(
    var tid: Long,
    var guardType: String
)
