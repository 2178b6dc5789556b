package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The countdown ring of a call invitation: it runs once over the time the invitation has left.
 */
public class InviteProgressView extends PkInviteProgressView {

    public InviteProgressView(Context context) {
        this(context, null);
    }

    public InviteProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InviteProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * restart starts a full run; otherwise a run under way goes on.
     */
    public void start(boolean restart) {
        startProgress(restart);
    }

    public void stop() {
        cancel();
    }
}
