/*
 * Builds the entering animation for a gift banner: it slides in from one full width to the left of
 * its place while fading in.
 */
package com.brirovio.dd.ui.widget.rewardlayout.anim;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * The animations of the gift banners: they slide in from the left.
 */
public final class AnimUtils {

    private AnimUtils() {
    }

    public static AnimationSet getInAnimation(Context context) {
        // true makes the set share its interpolator, so one DecelerateInterpolator drives both the
        // slide and the fade over 300 ms.
        AnimationSet set = new AnimationSet(true);
        // Moves from -1 to 0 of the view's own width on x, with no vertical move.
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(300);
        return set;
    }
}
