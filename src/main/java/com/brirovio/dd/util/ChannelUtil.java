package com.brirovio.dd.util;

import com.brirovio.dd.BuildConfig;
import com.brirovio.dd.data.model.Channel;

/**
 * The distribution channel of this build: the main channel is the build flavor (see
 * {@link Channel}); no sub channel is set.
 */
public class ChannelUtil {

    public static String getMainChannel() {
        return BuildConfig.FLAVOR;
    }

    public static String getSubChannel() {
        return "";
    }

    /** The Google Play build. */
    public static boolean isDsgn() {
        return Channel.GPLAY.equals(getMainChannel());
    }

    /** The build outside Google Play. */
    public static boolean isDsRoot() {
        return Channel.ROOT.equals(getMainChannel());
    }
}
