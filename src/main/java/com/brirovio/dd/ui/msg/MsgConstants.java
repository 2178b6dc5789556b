package com.brirovio.dd.ui.msg;

/**
 * Holds no constants.
 */
public final class MsgConstants {
}
