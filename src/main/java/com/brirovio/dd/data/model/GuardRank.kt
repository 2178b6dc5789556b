/*
 * A mutable ArrayList of GuardRankItem entries that adds no members of its own.
 */
package com.brirovio.dd.data.model

class GuardRank : ArrayList<GuardRankItem>()
