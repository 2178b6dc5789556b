/*
 * Carries a key and image string; only needDetermineShowNew can change after construction.
 */
package com.brirovio.dd.data.model

data class NewDress(
    val uniqueKey: String,
    val img: String,
    var needDetermineShowNew: Boolean
)
