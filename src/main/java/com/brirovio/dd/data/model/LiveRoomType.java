/*
 * Names five live room types, two of which are ticket-price modes according to their own comments.
 */
package com.brirovio.dd.data.model;

public enum  LiveRoomType {
    PASSPHRASE,
    PRICE,       //全局支付票价模式
    PRICE_IN_PERIOD,   //时段内支付票价模式
    PUBLIC,
    LIVE_1V1, // 1v1连线
}
