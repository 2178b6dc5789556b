/*
 * Both calls look up the input method manager from the context and return without effect when the
 * context, the view or the manager is null.
 */
package com.brirovio.dd.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for a view.
 */
public class SoftInputUtil {

    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // Focus comes first because the keyboard serves the focused view; SHOW_IMPLICIT marks the
        // request as one the user did not make directly.
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // Hiding goes by the view's window token, with no flags.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
