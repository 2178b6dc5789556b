/*
 * Hands lucky-gift notifications to the inherited LiveNotifyView methods, choosing between
 * addFirst and addNotify by whose win it is.
 */
package com.brirovio.dd.ui.widget.live;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.brirovio.dd.data.im.payload.live.LiveNotification;

/**
 * The banner of lucky-gift wins; the user's own win goes before the others.
 */
public class LiveLuckNotifyView extends LiveNotifyView {

    public LiveLuckNotifyView(Context context) {
        this(context, null);
    }

    public LiveLuckNotifyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveLuckNotifyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show(LiveNotification notification, boolean isSelf) {
        // A null notification is dropped without a call.
        if (notification == null) {
            return;
        }
        // The user's own win goes through addFirst; any other goes through addNotify with 0.
        if (isSelf) {
            addFirst(notification);
        } else {
            addNotify(notification, 0);
        }
    }
}
