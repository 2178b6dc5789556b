/*
 * Mutable data class wrapping one String value named type.
 */
package com.brirovio.dd.data.http.param

data class LevelBoxOpenParam(
    var type: String
)
