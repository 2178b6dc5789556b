/*
 * Pairs a list of Anchor entries with an auto-scroll duration value.
 */
package com.brirovio.dd.data.model

data class RecommendLive(val autoScrollDuration: Long, val list: List<Anchor>)
