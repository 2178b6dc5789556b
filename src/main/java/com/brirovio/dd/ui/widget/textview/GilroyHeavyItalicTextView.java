/*
 * Reuses AkrobatBlackTextView's loader, so the face is read once at class load and falls back to
 * the system bold italic face when it cannot be loaded. Every constructor ends in the
 * three-argument one, which sets that face.
 */
package com.brirovio.dd.ui.widget.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView in the Gilroy Heavy Italic face (assets/fonts/Gilroy-HeavyItalic.ttf), used for
 * titles and numbers.
 */
public class GilroyHeavyItalicTextView extends AppCompatTextView {

    /**
     * Static, so every view shares one Typeface object.
     */
    public static Typeface gilroyHeavyItalicTypeface =
            AkrobatBlackTextView.load("fonts/Gilroy-HeavyItalic.ttf", Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));

    public GilroyHeavyItalicTextView(Context context) {
        this(context, null);
    }

    public GilroyHeavyItalicTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public GilroyHeavyItalicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(gilroyHeavyItalicTypeface);
    }
}
