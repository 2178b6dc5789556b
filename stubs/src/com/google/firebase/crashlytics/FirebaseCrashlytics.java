// Stand-in for Firebase Crashlytics (not served on Maven Central): nothing is sent; exceptions,
// keys and the user id go to the log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "recordException", throwable);
    }

    public void setCustomKey(String key, String value) {
        Log.i(TAG, key + " = " + value);
    }

    public void setUserId(String id) {
        Log.i(TAG, "userId = " + id);
    }
}
