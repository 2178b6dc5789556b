package com.brirovio.dd.data.http.param

/**
 * 直播更多菜单配置列表
 */
data class LiveMoreMenuParam(
    //直播ID
    var lid:Long,
    //参赛人userId
    var tid:Long
)
