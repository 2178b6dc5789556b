package com.brirovio.dd;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.brirovio.dd";
    /** The Google Play build (see data.model.Channel). */
    public static final String FLAVOR = "dsgn";
}
