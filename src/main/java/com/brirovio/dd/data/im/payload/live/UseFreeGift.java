package com.brirovio.dd.data.im.payload.live;

/**
 * 免费礼物
 */
public class UseFreeGift {
}
