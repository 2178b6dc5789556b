/*
 * Turns a raw string into a ranking period by trimming and upper-casing it; null or unknown text
 * gives DAY.
 */
package com.brirovio.dd.ui.rank

import java.util.Locale

enum class RankTag {
    DAY,
    WEEK,
    MONTH;

    companion object {
        fun parseTag(raw: String?): RankTag {
            return try {
                requireNotNull(raw)
                valueOf(raw.trim().uppercase(Locale.ROOT))
            } catch (e: IllegalArgumentException) {
                DAY
            } ?: DAY
        }
    }
}
