/*
 * Downloads a JSON description of text resources with OkHttp and hands the parsed result to a
 * FetchCallback. fetch builds a client with a retrying interceptor, enqueues the request through
 * the Firebase performance wrapper, and parses the response body with Gson into ApiResp: a
 * language and a region plus a list of resource id and content pairs. Parse errors, missing bodies
 * and network failures each end in onFailed. Because the request is enqueued, both callbacks run
 * on OkHttp's background threads rather than the caller's thread.
 */
package com.brirovio.im.recruiter;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetch i18n resources from remote server
 */
class ResourceFetcher {

    private static final String TAG = ResourceFetcher.class.getName();

    private final FetchCallback callback;

    /**
     * Gson fills these fields by reflection from JSON keys with the same names, here resId and
     * content.
     */
    static final class DynamicResource {

        String content;
        String resId;

        String getContent() {
            return content;
        }

        String getResId() {
            return resId;
        }
    }

    /**
     * The response entity returned by remote API
     */
    static final class ApiResp {

        String language;
        String region;
        List<DynamicResource> resources;

        String getLanguage() {
            return language;
        }

        String getRegion() {
            return region;
        }

        List<DynamicResource> getResources() {
            return resources;
        }
    }

    ResourceFetcher(FetchCallback callback) {
        this.callback = callback;
    }

    interface FetchCallback {

        /**
         * The callback triggered by the fetching operation successfully.
         *
         * @param resp The parsed result of fetching.
         */
        void onFetched(ApiResp resp);

        /**
         * Called to indicate the fetch operation was unable to complete successfully.
         */
        void onFailed();
    }

    /**
     * A null or empty url returns without calling either callback. Each fetch builds a new client
     * that uses the nested retry interceptor with five retries.
     */
    void fetch(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new RetryInterceptor(5));

        if ("http".startsWith(url)) {
            builder.connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS,
                    ConnectionSpec.CLEARTEXT, ConnectionSpec.COMPATIBLE_TLS));
        }

        Request request = new Request.Builder()
                .url(url)
                .build();

        FirebasePerfOkHttpClient.enqueue(builder.build().newCall(request), new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status is not checked, so any response with a body is parsed; an
                // exception from parsing or from onFetched itself leads to onFailed.
                if (response.body() != null) {
                    String result = response.body().string();

                    Log.d(TAG, String.format("Fetch resources, response body: %s", result));

                    try {
                        ApiResp apiResp = new Gson().fromJson(result, ApiResp.class);

                        callback.onFetched(apiResp);
                    } catch (Exception exp) {
                        callback.onFailed();
                    }
                } else {
                    callback.onFailed();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Reached when the request throws, including after the interceptor's retries are
                // used up.
                Log.d(TAG, String.format("Fetch resources failed, url: %s", url));

                callback.onFailed();
            }
        });
    }

    /**
     * Private interceptor with the same scheme as the MQTT package's RetryInterceptor. A first
     * attempt that returns any response is used as it is; only thrown IOExceptions lead to up to
     * maxRetry further attempts, ten seconds apart.
     */
    private static class RetryInterceptor implements Interceptor {
        private final int maxRetry;

        RetryInterceptor(int maxRetry) {
            this.maxRetry = maxRetry;
        }

        private RespOrException tryResponse(Chain chain) {
            RespOrException result = new RespOrException();

            try {
                result.response = chain.proceed(chain.request());
            } catch (IOException e) {
                result.ioe = e;
            }

            return result;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            RespOrException response = tryResponse(chain);

            if (response.response != null) {
                return response.response;
            }

            /*
             * If some errors happen, try to send the request again for
             * maxRetry times.
             */
            int counter = 0;
            // With maxRetry 5, a host that keeps failing costs six attempts and 50 seconds of
            // sleep on the OkHttp thread before the IOException reaches onFailure.
            while (!response.isRespSuccessful() && counter < maxRetry) {
                counter++;

                try {
                    Thread.sleep(10 * 1000);
                } catch (InterruptedException ignored) {}

                response = tryResponse(chain);
            }

            if (response.isRespSuccessful()) {
                return response.response;
            }

            // If the last attempt produced an unsuccessful response, a blank IOException is thrown
            // so the caller still sees a failure.
            if (response.ioe == null) {
                response.ioe = new IOException();
            }

            throw response.ioe;
        }

        private static class RespOrException {
            Response response;
            IOException ioe;

            boolean isRespSuccessful() {
                return response != null && response.isSuccessful();
            }
        }
    }
}
