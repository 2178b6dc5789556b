package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Marquee text view that ignores layout requests while fixSize is true, which is the default, so
 * text changes do not trigger a new measure pass; setFixSize(false) restores normal relayout.
 */
public class FixSizeMarqueeTextView extends MarqueeTextView2 {
    private boolean fixSize = true;

    public FixSizeMarqueeTextView(Context context) {
        super(context);
    }

    public FixSizeMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixSizeMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void requestLayout() {
        // During the super constructor the field initializer has not yet run, so fixSize is still
        // false there and any layout request made then passes through.
        if (!fixSize) {
            super.requestLayout();
        }
    }

    public void setFixSize(boolean fixSize) {
        this.fixSize = fixSize;
    }
}
