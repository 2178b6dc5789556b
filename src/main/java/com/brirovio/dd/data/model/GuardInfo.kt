/*
 * Immutable value holder whose generated equality also compares each element of the guardTypes
 * list.
 */
package com.brirovio.dd.data.model

data class GuardInfo(
        val expire: Long,
        val ifGuard: Boolean,
        val members: Long,
        val percentage: String,
        val score: Long,
        val guardTypes: List<GuardType>
)
