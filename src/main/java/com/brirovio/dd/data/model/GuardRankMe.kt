/*
 * A mutable ArrayList of GuardRankMeItem entries that declares no members of its own.
 */
package com.brirovio.dd.data.model

class GuardRankMe : ArrayList<GuardRankMeItem>()
