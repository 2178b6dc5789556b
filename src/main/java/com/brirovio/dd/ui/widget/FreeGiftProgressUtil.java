/*
 * Provides a static progress notifier whose body is empty, so calls change nothing.
 */
package com.brirovio.dd.ui.widget;

public final class FreeGiftProgressUtil {

    // 空实现，不做任何处理
    public static void notifyProgress(FreeGiftProgressView.OnProgressListener listener, long leftSeconds) {
    }
}
