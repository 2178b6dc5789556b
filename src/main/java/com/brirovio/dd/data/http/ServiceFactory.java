package com.brirovio.dd.data.http;

import android.os.Handler;
import android.os.Looper;

import com.brirovio.dd.data.model.BaseItemsExtraInfo;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.util.ItemsExtraInfoDeserializer;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the API services: Retrofit on the base URL that UrlManager holds (its "base_url"
 * setting), JSON through Gson, methods returning LiveData&lt;BaseResponse&lt;T&gt;&gt; or a plain
 * Call, callbacks on the main thread. The Retrofit is kept until the base URL changes.
 */
public final class ServiceFactory {
    static final int TIMEOUT_SECONDS = 30;

    private static Retrofit sRetrofit;
    private static String sBaseUrl;

    private ServiceFactory() {
    }

    public static <T> T getService(Class<T> service) {
        return retrofit().create(service);
    }

    /**
     * A service whose calls give up after the given number of seconds.
     */
    public static <T> T getServiceWithTimeout(Class<T> service, int timeoutSeconds) {
        return build(UrlManager.getInstance().getBaseUrl(), timeoutSeconds, true).create(service);
    }

    private static synchronized Retrofit retrofit() {
        String baseUrl = UrlManager.getInstance().getBaseUrl();
        if (sRetrofit == null || !baseUrl.equals(sBaseUrl)) {
            sRetrofit = build(baseUrl, TIMEOUT_SECONDS, true);
            sBaseUrl = baseUrl;
        }
        return sRetrofit;
    }

    /**
     * liveData false leaves out the LiveData adapter: such services return plain Calls only.
     */
    static Retrofit build(String baseUrl, int timeoutSeconds, boolean liveData) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        Handler main = new Handler(Looper.getMainLooper());
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .callbackExecutor(main::post)
                // Item extra info comes as the subclass its "type" names.
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeAdapter(BaseItemsExtraInfo.class, new ItemsExtraInfoDeserializer()).create()));
        if (liveData) {
            builder.addCallAdapterFactory(new LiveDataCallAdapterFactory());
        }
        return builder.build();
    }
}
