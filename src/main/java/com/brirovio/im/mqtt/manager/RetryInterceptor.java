/*
 * OkHttp interceptor that retries a request whose sending throws, pausing ten seconds before each
 * retry. Every attempt goes through tryResponse, which captures either the response or the
 * IOException in a small holder. A first attempt that returns any response, even one with an error
 * status, is passed back unchanged.
 */
package com.brirovio.im.mqtt.manager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    private final int maxRetry;

    public RetryInterceptor(int maxRetry) {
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
        // With maxRetry 5, up to 6 attempts and about 50 seconds of sleep occur; at the end the
        // last IOException is thrown, or a new blank one if the last attempt returned an
        // unsuccessful response.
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
