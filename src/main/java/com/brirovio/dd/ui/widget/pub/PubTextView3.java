package com.brirovio.dd.ui.widget.pub;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The PubTextView of the bullet screen, whose callers set its HTML through setHtmlContent.
 */
public class PubTextView3 extends PubTextView {

    public PubTextView3(Context context) {
        super(context);
    }

    public PubTextView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PubTextView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHtmlContent(long userId, String html, int width, int textSize) {
        setHtmlText(userId, html, width, textSize);
    }
}
