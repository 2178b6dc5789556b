/*
 * Stand-in for the scaling-title sliding tab bar (com.flyco.tablayout.SlidingScaleTabLayout), which the
 * served flycoTabLayout fork does not hold: the fork's SlidingTabLayout, one tab per page of the
 * ViewPager it is given, without the title scaling.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

public class SlidingScaleTabLayout extends SlidingTabLayout {

    public SlidingScaleTabLayout(Context context) {
        super(context);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
