package com.brirovio.dd.data.http.param

/**
 * 获取用户相关信息 请求信息
 */
data class UserLevelParam(var uids: Array<Any>)
