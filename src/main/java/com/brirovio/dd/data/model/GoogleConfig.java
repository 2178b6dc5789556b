/*
 * Holds two distinct int constants; the class has no instance state.
 */
package com.brirovio.dd.data.model;

public class GoogleConfig {

    /**
     * 登录
     */
    public static final int RC_SIGN_IN = 100;
    /**
     * 分享
     */
    public static final int RC_SHARE = 200;

}
