/*
 * A LiveChat subtype with no fields or methods of its own, so it parses and behaves exactly like
 * LiveChat.
 */
package com.brirovio.dd.data.im.payload.live;

public class LiveAction extends LiveChat {

}
