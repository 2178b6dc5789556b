/*
 * Remembers the last chosen live input type in the live_input SharedPreferences file as one of the
 * INPUT_ constants. It reads INPUT_MSG when nothing is saved.
 */
package com.brirovio.dd.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirovio.dd.MainApplication;

public class LiveInputRepo {

    private static final String TAG = "LiveInputRepo";

    /**
     * These are the values putInputType is meant to store, but putInputType does not check that
     * its argument is one of these four.
     */
    public static final int INPUT_MSG = 0;
    public static final int INPUT_BS = 1;
    public static final int INPUT_BS_VIP = 2;
    public static final int INPUT_BS_NOBLE = 3;

    private static final String LIVE_INPUT = "live_input";
    private static final String INPUT_TYPE_INT = "input_type_int";

    private SharedPreferences mPreferences;

    public LiveInputRepo() {
        mPreferences = MainApplication.getInstance().getSharedPreferences(LIVE_INPUT, Context.MODE_PRIVATE);
    }

    public int getInputType() {
        return mPreferences.getInt(INPUT_TYPE_INT, INPUT_MSG);
    }

    public void putInputType(int type) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(INPUT_TYPE_INT, type);
        editor.apply();
    }

}
