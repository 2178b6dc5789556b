// Stand-in for Firebase Performance's OkHttp wrapper (not served on Maven Central): the call runs
// as it is, with no performance trace.
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

public final class FirebasePerfOkHttpClient {

    private FirebasePerfOkHttpClient() {
    }

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
