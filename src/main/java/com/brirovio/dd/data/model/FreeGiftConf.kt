/*
 * Immutable value holder for a boolean flag, a count and two URL strings.
 */
package com.brirovio.dd.data.model

data class FreeGiftConf(
        val canBuy: Boolean,
        val count: Int,
        val fileUrl: String,
        val iconUrl: String
)
