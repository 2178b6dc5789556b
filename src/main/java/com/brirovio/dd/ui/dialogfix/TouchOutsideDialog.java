package com.brirovio.dd.ui.dialogfix;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

/**
 * A dialog that tells its listener when the user touches outside its window, so a dialog that
 * can't be cancelled can still answer such a touch (by asking before it closes, for example).
 */
public class TouchOutsideDialog extends FixedLeaksDialog {

    public interface OnTouchOutsideListener {
        /**
         * @return true when the touch was handled
         */
        boolean onBackPressed();
    }

    private OnTouchOutsideListener onTouchOutsideListener;

    public TouchOutsideDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnTouchOutsideListener(OnTouchOutsideListener listener) {
        onTouchOutsideListener = listener;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (onTouchOutsideListener != null && event.getAction() == MotionEvent.ACTION_UP && isOutside(event)) {
            if (onTouchOutsideListener.onBackPressed()) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutside(MotionEvent event) {
        Window window = getWindow();
        if (window == null) {
            return false;
        }
        View decor = window.getDecorView();
        int x = (int) event.getX();
        int y = (int) event.getY();
        return x < 0 || y < 0 || x > decor.getWidth() || y > decor.getHeight()
                || event.getAction() == MotionEvent.ACTION_OUTSIDE;
    }
}
