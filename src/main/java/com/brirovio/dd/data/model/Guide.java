/*
 * Declares two constants, with ordinals 0 and 1 in declaration order.
 */
package com.brirovio.dd.data.model;

public enum Guide {

    LIVE_SETTING,
    /**
     * 直播滑动
     */
    LIVE_SLIDE;

}
