package com.brirovio.dd.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts a labelled plain text on the system clipboard. Several names are in use for the same copy.
 */
public class ClipboardUtil {

    public static void copyToClipboard(Context context, String label, CharSequence text) {
        if (context == null) return;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) return;
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text == null ? "" : text));
    }

    public static void copyText(Context context, String label, CharSequence text) {
        copyToClipboard(context, label, text);
    }

    public static void copy(Context context, String label, CharSequence text) {
        copyToClipboard(context, label, text);
    }
}
