// Stand-in for the Twitter kit (not served on Maven Central): holds the configuration it is
// given; nothing signs in or talks to Twitter.
package com.twitter.sdk.android.core;

public class Twitter {

    private static TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }

    public static boolean isInitialized() {
        return config != null;
    }
}
