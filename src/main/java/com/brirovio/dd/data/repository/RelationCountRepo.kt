/*
 * Keeps a single visitor count in the relation_count shared preferences, looking the file up again
 * on every access instead of holding it.
 */
package com.brirovio.dd.data.repository

import android.content.Context
import com.brirovio.dd.MainApplication

class RelationCountRepo {
    private val NAME = "relation_count"
    private val VISITOR = "visitor"

    /**
     * Clears the whole file, so visitorCount reads 0 afterwards.
     */
    fun delete(){
        MainApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().clear().apply()
    }

    /**
     * Reads 0 when nothing has been stored.
     */
    var visitorCount: Long
        get() = MainApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .getLong(VISITOR, 0)
        set(value) {
            MainApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE)
                    .edit().putLong(VISITOR, value).apply()
        }
}
