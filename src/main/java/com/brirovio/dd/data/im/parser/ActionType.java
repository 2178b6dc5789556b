/*
 * Defines three plain constants, LIVE, CHAT and SYS, without fields.
 */
package com.brirovio.dd.data.im.parser;

public enum ActionType {
    LIVE,
    CHAT,
    SYS
}
