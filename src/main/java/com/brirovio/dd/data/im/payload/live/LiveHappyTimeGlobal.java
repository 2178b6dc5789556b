package com.brirovio.dd.data.im.payload.live;

/**
 * Payload of LIVE_REDPACK_GLOBAL, the red pack news sent to every room. No listener reads its
 * contents; onLiveHappyTimeGlobal is left to MsgDispatcher's default.
 */
public class LiveHappyTimeGlobal {
}
