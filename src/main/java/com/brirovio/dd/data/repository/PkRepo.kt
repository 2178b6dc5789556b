/*
 * Persists PK state in the "pk_config" preferences file: a state code, a duration, and two
 * wall-clock start timestamps taken from System.currentTimeMillis. Readers fall back to -1 for the
 * state and 0 for the other values when nothing is stored. Because clearStartPkTime writes 0, a
 * cleared start time reads the same as one never recorded. Each writer uses apply, which updates
 * the in-memory values at once and writes to disk in the background.
 */
package com.brirovio.dd.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.brirovio.dd.MainApplication

class PkRepo {

    companion object{
        const val PK_CONFIG = "pk_config";
        const val STATE = "state";
        const val START_PK_TIME = "start_pk_time";
        const val START_TIME = "start_time"
        const val DURATION = "duration";
    }

    /**
     * Loaded eagerly in init, so constructing the repository already needs the application
     * instance.
     */
    private var mPreferences : SharedPreferences ;

    init {
       mPreferences = MainApplication.getInstance().getSharedPreferences(PK_CONFIG, Context.MODE_PRIVATE)
    }

    fun recordDuration(duration: Long) {
        val editor = mPreferences.edit()
        editor.putLong(DURATION, duration)
        editor.apply()
    }

    fun getDuration(): Long {
        return mPreferences.getLong(DURATION, 0)
    }

    fun getState(): Int {
        return mPreferences.getInt(STATE, -1);
    }

    fun recordPkState(state: Int) {
        val edit = mPreferences.edit()
        edit.putInt(STATE, state);
        edit.apply()
    }

    fun recordStartPkTime() {
        val edit = mPreferences.edit();
        edit.putLong(START_PK_TIME, System.currentTimeMillis())
        edit.apply()
    }

    fun recordStartTime() {
        val edit = mPreferences.edit();
        edit.putLong(START_TIME, System.currentTimeMillis())
        edit.apply()
    }

    fun getStartPkTime():Long {
        return mPreferences.getLong(START_PK_TIME, 0);
    }

    fun getStartTime(): Long {
        return mPreferences.getLong(START_TIME, 0);
    }

    fun clearStartPkTime() {
        val edit = mPreferences.edit();
        edit.putLong(START_PK_TIME, 0);
        edit.apply()
    }
}
