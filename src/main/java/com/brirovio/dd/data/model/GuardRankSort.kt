/*
 * Holds one user's ranking entry with expiry, guard flags, rank and score.
 */
package com.brirovio.dd.data.model

data class GuardRankSort(
    val user: UserBase,
    val expire: Long,
    val guardDays: Long,
    val ifExpire: Boolean,
    val ifGuard: Boolean,
    val rank: Int,
    val score: Long
)
