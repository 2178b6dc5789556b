/*
 * Pairs a day count and a diamond amount with a type label.
 */
package com.brirovio.dd.data.model

data class GuardType(
    val days: Int,
    val diamond: Long,
    val guardType: String
)
