/*
 * Shows toasts built from one custom layout, taking the text directly or from a string resource
 * resolved through the application context.
 */
package com.brirovio.dd.util;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.brirovio.dd.MainApplication;
import com.brirovio.dd.R;

public class ToastUtil {

    /**
     * Inflated once on first use and reused by every later toast, so each call overwrites the text
     * on the same view.
     */
    private static View toastView;

    public static void showShortToast(int messageId) {
        String message = MainApplication.getInstance().getString(messageId);
        showToast(message, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(CharSequence message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public static void showToast(CharSequence message, int duration) {
        if (toastView == null) {
            toastView = LayoutInflater.from(MainApplication.getInstance()).inflate(R.layout.custom_toast_layout, null);
        }
        // The text is set only when the layout contains tv_msg.
        TextView msgTextView = (AppCompatTextView) toastView.findViewById(R.id.tv_msg);
        if (msgTextView != null) {
            msgTextView.setText(message);
        }
        // A new Toast wraps the shared view on each call, and both are built with the application
        // context rather than an activity.
        Toast toast = new Toast(MainApplication.getInstance());
        toast.setView(toastView);
        toast.setDuration(duration);
        toast.show();
    }

    public static void showLongToast(int messageId) {
        String message = MainApplication.getInstance().getString(messageId);
        showToast(message, Toast.LENGTH_LONG);
    }

    public static void showLongToast(CharSequence message) {
        showToast(message, Toast.LENGTH_LONG);
    }
}
