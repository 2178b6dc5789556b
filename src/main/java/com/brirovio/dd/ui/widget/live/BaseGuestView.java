/*
 * Abstract frame layout base for guest tiles that sets the text and visibility of a
 * connection-state label. The label field is not assigned here, so a subclass must set
 * connectionStateView before either setter is called, or the call throws a NullPointerException.
 */
package com.brirovio.dd.ui.widget.live;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public abstract class BaseGuestView extends FrameLayout {

    protected AppCompatTextView connectionStateView;

    public BaseGuestView(@NonNull Context context) {
        super(context);
    }

    public BaseGuestView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGuestView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setConnectionStateTips(int resourceId) {
        connectionStateView.setText(resourceId);
    }

    public void setConnectionStateVisible(boolean visible) {
        // Hiding uses INVISIBLE rather than GONE, so the label keeps its layout space and the tile
        // does not shift.
        connectionStateView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
