/*
 * A lazily created singleton over a private SharedPreferences file named after the app_name
 * string, offering boolean reads and writes.
 */
package com.brirovio.dd.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirovio.dd.MainApplication;
import com.brirovio.dd.R;

public class SPUtil {
    private static SPUtil instance;
    private final SharedPreferences sp;

    public static class SPKey {
    }

    private SPUtil() {
        Context context = MainApplication.getInstance();
        String name = context.getString(R.string.app_name);
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }
    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background,
        // returning no result.
        sp.edit().putBoolean(key, value).apply();
    }
    public static SPUtil getInstance() {
        // Double-checked creation builds the instance once, under the class lock.
        if (instance == null) {
            synchronized (SPUtil.class) {
                if (instance == null) {
                    instance = new SPUtil();
                }
            }
        }
        return instance;
    }

}
