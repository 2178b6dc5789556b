/*
 * Text view that reports itself as focused at all times, so the platform's built-in marquee keeps
 * scrolling even when the view does not hold focus.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView2 extends AppCompatTextView {

  public MarqueeTextView2(Context context) {
    super(context);
  }

  public MarqueeTextView2(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MarqueeTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  // Marquee only scrolls while focused
  @Override public boolean isFocused() {
    return true;
  }
}
