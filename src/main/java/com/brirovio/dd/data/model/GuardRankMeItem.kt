/*
 * Repeats GuardRankItem's four fields and adds ifExpire and a nullable live, which callers must
 * null-check.
 */
package com.brirovio.dd.data.model

data class GuardRankMeItem(
        val user: UserBase,
        val guardDays: Int,
        val rank: Int,
        val score: Int,
        val ifExpire:Boolean,
        val live: Live?
)
