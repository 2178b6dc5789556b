// Stand-in for the SVGA player (not served): the images, texts and hidden layers a caller sets by key.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.text.TextPaint;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SVGADynamicEntity {
    final Map<String, Bitmap> images = new HashMap<>();
    final Map<String, String> texts = new HashMap<>();
    final Set<String> hidden = new HashSet<>();

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        images.put(forKey, bitmap);
    }

    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        texts.put(forKey, text);
    }

    public void setHidden(boolean value, String forKey) {
        if (value) hidden.add(forKey); else hidden.remove(forKey);
    }

    public void clearDynamicObjects() {
        images.clear();
        texts.clear();
        hidden.clear();
    }
}
