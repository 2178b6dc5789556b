package com.brirovio.dd.ui.msg;

/**
 * Global static flags shared across the process.
 */
public class PageRecorder {
    public static boolean flagOne;
    public static boolean flagTwo;

    public static boolean livePlayOpen;
    public static boolean flagFour;
}
