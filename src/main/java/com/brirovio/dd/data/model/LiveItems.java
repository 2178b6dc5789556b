/*
 * A fixed set of eleven named constants with no fields or methods of their own.
 */
package com.brirovio.dd.data.model;

public enum LiveItems {
    TRUMP, TRUMP_LIVE, TRUMP_WORLD, RECOMMEND_CARD, RECOMMEND_CARD_F, RED_PACKET, RED_PACK, BIG_WIN,
    LOCAL_DRESS_UP, LOCAL_TITLES, LOCAL_MEDAL
}
