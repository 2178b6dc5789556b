/*
 * Converts a raw string into a ranking category, matching case-insensitively after trimming; null
 * and unrecognised names both fall back to NONE.
 */
package com.brirovio.dd.ui.rank

import java.util.Locale

enum class RankType {
    NONE,
    RECV,
    SEND,
    FAMILY,
    NOBLE;

    companion object {
        fun parseType(raw: String?): RankType {
            return try {
                requireNotNull(raw)
                valueOf(raw.trim().uppercase(Locale.ROOT))
            } catch (e: IllegalArgumentException) {
                NONE
            } ?: NONE
        }
    }
}
