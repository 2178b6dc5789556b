package com.brirovio.dd.data.http.param

/**
 * 消息翻译-请求信息
 */
data class TranslateParam(var free: Boolean, var region: String, var targetLanguage: String, var content: String, var source: String) //消息需要翻译的语言
