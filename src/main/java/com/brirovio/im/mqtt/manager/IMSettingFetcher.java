/*
 * Fetches the IM server settings over HTTP. fetch builds a fresh OkHttpClient, requests the URL
 * held in the options' client id, and passes the JSON body, parsed by Gson into an
 * IMServerResponse, to the FetchCallback. The request runs asynchronously through Firebase
 * Performance's OkHttp wrapper, so the callback is called later on an OkHttp thread rather than on
 * the caller's thread.
 */
package com.brirovio.im.mqtt.manager;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.brirovio.im.api.ConnOpts;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 与后台服务器配置的连接初始化
 */
public final class IMSettingFetcher {
    
    private final static String   logTag = IMSettingFetcher.class.getName();
    private final FetchCallback callback;
    
    /**
     * IMSettingFetcher callback
     */
    public interface FetchCallback {
        void onFetched(IMServerResponse imServerResponse);
        
        void onFailed();
    }

    public IMSettingFetcher(FetchCallback callback) {
        this.callback = callback;
      
    }
    
    public void fetch(final ConnOpts connOpts) {
        // A new client is built for each call, so no connection pool or settings are shared
        // between fetches.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //失败重连拦截器
        builder.addInterceptor(new RetryInterceptor(connOpts.getFlags()));
        //http地址时允许明文连接
        if (connOpts.getClientId().startsWith("http://")) {
            builder.connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS,
                    ConnectionSpec.CLEARTEXT, ConnectionSpec.COMPATIBLE_TLS));
        }
        OkHttpClient client = builder.build();
        Request request = new Request.Builder()
                .url(connOpts.getClientId())
                .build();
    
        Call call = client.newCall(request);
        
        // 发送请求获取网络回调数据
        FirebasePerfOkHttpClient.enqueue(call, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String.format("Fetch IM server setting failed, url: %s", connOpts.getClientId());
               // Network errors, timeouts and cancellation all arrive here and are reduced to a
               // bare onFailed call with no cause.
               callback.onFailed();
            }
            
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only successful responses with a body go on to parsing; error statuses go to
                // onFailed.
                if (response.isSuccessful() && response.body() != null) {
                    // The body can be read only once, and string() buffers it whole before
                    // parsing.
                    String responseStr = response.body().string();
                    String.format("Fetch IM Server setting, response body: %s", responseStr);
                    try {
                        Gson gson = new Gson();
                        IMServerResponse imServerResponse = gson.fromJson(responseStr, IMServerResponse.class);
                        callback.onFetched(imServerResponse);
                    } catch (Exception e) {
                        // Malformed JSON is reported through onFailed, the same way as a network
                        // error.
                        callback.onFailed();
                    }
                }
                else {
                    callback.onFailed();
                }
            }
        });
    }
    
    // The json response file of request IM config
    public static class IMServerResponse {
        
        /**
         * Gson fills this field from the JSON field named url.
         */
        private final String url;
        
        IMServerResponse(String url) {
            this.url = url;
        }
        
        public String getUrl() {
            if (this.url.endsWith("/")) {
                return this.url.substring(0, this.url.length() - 1);
            }
            return this.url;
        }
    }
    
}
