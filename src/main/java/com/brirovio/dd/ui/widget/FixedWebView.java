package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that, in each of its three constructors, is built on a context derived from the given
 * one through createConfigurationContext with a newly created Configuration.
 */
public class FixedWebView extends WebView {
    public FixedWebView(Context context) {
        super(withDefaultConfiguration(context));
    }

    /**
     * Returns a new context rather than the one passed in, and the WebView holds this derived
     * context.
     */
    public static Context withDefaultConfiguration(Context context) {
        return context.createConfigurationContext(new Configuration());
    }

    public FixedWebView(Context context, AttributeSet attrs) {
        super(withDefaultConfiguration(context), attrs);
    }


    public FixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(withDefaultConfiguration(context), attrs, defStyleAttr);
    }
}
