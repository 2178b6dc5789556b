/*
 * Holds the two string constants that tell the distribution channels apart.
 */
package com.brirovio.dd.data.model;

public class Channel {
    /**
     * 非Google Play渠道
     */
    public static final String ROOT = "dsroot";

    /**
     * Google Play渠道
     */
    public static final String GPLAY = "dsgn";
}
