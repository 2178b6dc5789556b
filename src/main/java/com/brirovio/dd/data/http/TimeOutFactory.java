package com.brirovio.dd.data.http;

/**
 * Services whose calls give up after a short time, in seconds, where a late answer is of no use.
 */
public final class TimeOutFactory {

    private TimeOutFactory() {
    }

    public static <T> T getService(Class<T> service, int timeoutSeconds) {
        return ServiceFactory.getServiceWithTimeout(service, timeoutSeconds);
    }
}
