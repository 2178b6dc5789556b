/*
 * Stateless event; receivers act on its type because nothing else is carried.
 */
package com.brirovio.dd.event;

/**
 * 页面刷新数据
 */

public class LiteNotiseRefreshEvent {

    public LiteNotiseRefreshEvent() {
    }
}
