package com.brirovio.dd.ui.widget.rewardlayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView of a fixed size: once laid out, a new image does not ask its parent for a new
 * layout (the many floating images of an animation change often).
 */
public class FixSizeImageView extends AppCompatImageView {

    private boolean laidOut;

    public FixSizeImageView(Context context) {
        super(context);
    }

    public FixSizeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FixSizeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        laidOut = true;
    }

    @Override
    public void requestLayout() {
        if (!laidOut) {
            super.requestLayout();
        }
    }
}
