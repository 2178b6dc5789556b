package com.brirovio.dd.data.http;

/**
 * Services for the GET requests (the country list), which take no BaseParam body: plain Calls on
 * the same base URL.
 */
public final class GetServiceFactory {

    private GetServiceFactory() {
    }

    public static <T> T getService(Class<T> service) {
        return PlainServiceFactory.getService(service);
    }
}
