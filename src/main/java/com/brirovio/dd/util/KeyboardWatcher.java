/*
 * Reports soft-keyboard visibility for an activity by checking the decor view's visible frame on
 * every global layout pass. watch stores the activity and registers a GlobalLayoutListener; stop
 * unregisters it and clears both references. The inner listener reads the outer activity field, so
 * once stop has run, any later layout callback returns early.
 */
package com.brirovio.dd.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * <pre>
 *
 * desc   : Listen keyboard visible change
 *
 * </pre>
 */
public class KeyboardWatcher {

    private Activity activity;
    private GlobalLayoutListener layoutListener;
    private final int offset = 0;

    public KeyboardWatcher watch(Activity activity, OnKeyboardToggleListener listener) {

        this.activity = activity;
        layoutListener = new GlobalLayoutListener(listener);
        attachListener();

        return this;
    }

    private void attachListener() {
        if (layoutListener == null || activity == null) {
            return;
        }
        // Removing the current listener first means calling attachListener again with the same
        // listener does not register it twice.
        detachListener();
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void detachListener() {
        if (layoutListener == null || activity == null) {
            return;
        }
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public void stop() {
        detachListener();
        layoutListener = null;
        activity = null;
    }

    public Pair<Boolean, Integer> getKeyboardState(Activity activity) {
        Rect r = new Rect();
        View v = activity.getWindow().getDecorView();
        v.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.bottom - r.top;
        int totalHeight = v.getHeight();
        // The keyboard counts as shown when less than 80% of the decor height is visible: a 1200
        // px visible frame in a 2000 px decor gives 0.6, which is shown.
        boolean isKeyboardShow = visibleHeight / (double) totalHeight < 0.8d;

        int statusBarHeight = totalHeight - ScreenUtil.getScreenHeight(activity);
        // Example: total 2000, visible 1200, and ScreenUtil height 1900 give a difference of 100,
        // so the second value is 2000 - 1200 - 100 = 700.
        int keyboardTop = totalHeight - visibleHeight - statusBarHeight;

        return new Pair<>(isKeyboardShow, keyboardTop);
    }

    public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        if (listener != null) {
                            listener.onKeyboardHidden();
                        }
                        break;
                }
            }
        };

        private OnKeyboardToggleListener listener;
        private boolean keyboardVisible = false;

        public GlobalLayoutListener(OnKeyboardToggleListener listener) {
            this.listener = listener;
        }

        @Override
        public void onGlobalLayout() {
            if(listener == null || activity == null){
                return;
            }

            Pair<Boolean, Integer> pair = getKeyboardState(activity);
            if (pair.first) {
                keyboardVisible = true;
                // Fires on every layout pass while the keyboard is shown, not just on the change,
                // so it can repeat.
                listener.onKeyboardShown(pair.second);
            } else {
                // The hidden callback fires only after a shown-to-hidden change and is posted 50
                // ms later as message 0 on the main looper.
                if (keyboardVisible) {
                    keyboardVisible = false;
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(0, 50);
                    }
                }
            }
        }
    }

    public interface OnKeyboardToggleListener {
        void onKeyboardShown(int left);

        void onKeyboardHidden();
    }
}
