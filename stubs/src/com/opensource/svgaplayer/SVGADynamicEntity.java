// Stand-in for the SVGA player (not served): the images, texts and hidden layers a caller sets by key. Nothing
// draws them here, so none is kept.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.text.TextPaint;

public class SVGADynamicEntity {
    public void setDynamicImage(Bitmap bitmap, String forKey) {
    }

    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
    }

    public void setHidden(boolean value, String forKey) {
    }
}
