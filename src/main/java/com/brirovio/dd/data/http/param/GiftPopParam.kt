/*
 * Mutable data class holding a Long gid and Boolean isHost.
 */
package com.brirovio.dd.data.http.param

data class GiftPopParam(
    var gid: Long, // 礼物id
    var isHost: Boolean // 是否主播
)
