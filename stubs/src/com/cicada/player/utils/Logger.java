// Stand-in for the Aliyun player (not served; its native decoder cannot run here): the player's log settings (no native player logs here, so none is kept).
package com.cicada.player.utils;

import android.content.Context;

public class Logger {
    public enum LogLevel { AF_LOG_LEVEL_NONE, AF_LOG_LEVEL_ERROR, AF_LOG_LEVEL_WARNING, AF_LOG_LEVEL_INFO, AF_LOG_LEVEL_DEBUG, AF_LOG_LEVEL_TRACE }

    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance(Context context) { return INSTANCE; }
    public void enableConsoleLog(boolean enable) { }
    public void setLogLevel(LogLevel level) { }
}
