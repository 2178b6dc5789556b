/*
 * Immutable record joining a UserBase with three Int fields, and its equality compares all four.
 */
package com.brirovio.dd.data.model

data class GuardRankItem(
        val user: UserBase,
        val guardDays: Int,
        val rank: Int,
        val score: Int
)
