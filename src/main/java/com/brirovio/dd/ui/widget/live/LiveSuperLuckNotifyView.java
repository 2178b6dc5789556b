/*
 * Turns each super-luck event into a notification and queues it in the inherited banner with no
 * extra delay. This happens only when a lifecycle owner is set and its state is at least CREATED.
 */
package com.brirovio.dd.ui.widget.live;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.brirovio.dd.data.im.payload.live.LiveSuperLuck;

/**
 * The banner of super-luck wins in a live room.
 */
public class LiveSuperLuckNotifyView extends LiveNotifyView {

    /**
     * The screen the banner lives in; set before the banner is used.
     */
    public LifecycleOwner liveCycleOwner;

    public LiveSuperLuckNotifyView(Context context) {
        this(context, null);
    }

    public LiveSuperLuckNotifyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSuperLuckNotifyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show(LiveSuperLuck superLuck) {
        // With no owner, or one that is still INITIALIZED or already DESTROYED, the event is
        // dropped, not kept for later.
        if (superLuck != null && liveCycleOwner != null
                && liveCycleOwner.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.CREATED)) {
            addNotify(superLuck.toLiveNotification(), 0);
        }
    }
}
