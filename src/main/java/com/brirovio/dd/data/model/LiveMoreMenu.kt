/*
 * One menu entry with display text, image, i18n string and jump URL.
 */
package com.brirovio.dd.data.model

data class LiveMoreMenu(
    var text: String,
    val img: String,
    val i18n: String,
    val jumpUrl: String
)
