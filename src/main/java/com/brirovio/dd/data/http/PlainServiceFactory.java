package com.brirovio.dd.data.http;

import com.brirovio.dd.data.model.manager.UrlManager;

import retrofit2.Retrofit;

/**
 * Services used through plain Calls (background requests answered to a PlainCallback), on the
 * same base URL as ServiceFactory.
 */
public final class PlainServiceFactory {
    private static Retrofit sRetrofit;
    private static String sBaseUrl;

    private PlainServiceFactory() {
    }

    public static synchronized <T> T getService(Class<T> service) {
        String baseUrl = UrlManager.getInstance().getBaseUrl();
        if (sRetrofit == null || !baseUrl.equals(sBaseUrl)) {
            sRetrofit = ServiceFactory.build(baseUrl, ServiceFactory.TIMEOUT_SECONDS, false);
            sBaseUrl = baseUrl;
        }
        return sRetrofit.create(service);
    }
}
