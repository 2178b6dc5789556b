/*
 * Loads the typeface once, when the class is first used, and applies it to each view, since every
 * constructor chains down to the three-argument one. The loader is package-visible so other text
 * views in this package can reuse it.
 */
package com.brirovio.dd.ui.widget.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.brirovio.dd.MainApplication;

/**
 * A TextView in the Akrobat Black face (assets/fonts/Akrobat-Black.ttf), used for numbers.
 */
public class AkrobatBlackTextView extends AppCompatTextView {

    public static Typeface akrobatBlackTypeface = load("fonts/Akrobat-Black.ttf", Typeface.DEFAULT_BOLD);

    /**
     * Returns the fallback when MainApplication.getInstance() gives null or createFromAsset
     * throws. The result is stored in a static field, so a fallback chosen at class load stays for
     * every view afterwards.
     */
    static Typeface load(String asset, Typeface fallback) {
        MainApplication app = MainApplication.getInstance();
        if (app == null) {
            return fallback;
        }
        try {
            return Typeface.createFromAsset(app.getAssets(), asset);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public AkrobatBlackTextView(Context context) {
        this(context, null);
    }

    public AkrobatBlackTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AkrobatBlackTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(akrobatBlackTypeface);
    }
}
