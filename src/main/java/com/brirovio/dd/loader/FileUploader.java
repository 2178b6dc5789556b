/*
 * Uploads a file asynchronously with an HTTP PUT to the URL in a FileUploadToken, sending the
 * token's content type, and reports the outcome to an optional listener. Each call builds its own
 * OkHttp client and enqueues the call through Firebase Performance's OkHttp wrapper, so the
 * request is timed.
 */
package com.brirovio.dd.loader;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.brirovio.dd.data.model.FileUploadToken;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileUploader {

    public static void upload(FileUploadToken fileUploadToken, File file,
                              OnFileUploadListener listener){
        RequestBody body = RequestBody.create(MediaType.parse(
                fileUploadToken.getContentType()),file);
        Request request=new Request.Builder()
                .url(fileUploadToken.getUploadUrl())
                .put(body)
                .build();
        // A new client is built for each upload; the 600-second write timeout gives the request
        // body up to ten minutes to send.
        OkHttpClient okHttpClient=new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .build();
        FirebasePerfOkHttpClient.enqueue(okHttpClient.newCall(request),new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A null listener drops the result silently; the message passed on can be null
                // when the exception carries none.
                if (listener!=null)listener.onUploadFailed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A successful status reports success with the token's download URL; any other
                // status reports a failure.
                if (listener==null)return;
                if (response.isSuccessful())listener.onUploadSuccess(fileUploadToken.getDownloadUrl());
                else listener.onUploadFailed("HTTP "+response.code()+" "+response.message());
            }
        });
    }

    /**
     * Both callbacks run on OkHttp's background thread, not on the main thread.
     */
    public interface OnFileUploadListener {
        void onUploadSuccess(String url);
        void onUploadFailed(String msg);
    }

}
