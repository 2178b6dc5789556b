/*
 * Shows super-luck state as one image with the prize pool text beneath it. level decides what owns
 * the image. At 0, bindData puts the gift icon there. Above 0, the level image set by showAnim
 * stays, and bindData only updates the pool text. applyClearAnim brings level back to 0 before
 * binding, which is how the icon returns. Image loads are skipped while a set lifecycle owner is
 * below CREATED.
 */
package com.brirovio.dd.ui.widget.live;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.brirovio.dd.data.im.payload.live.LiveSuperLuck;
import com.brirovio.dd.loader.ImageLoader;

/**
 * The super-luck badge of a live room: the gift of the current super luck and its prize pool; at a
 * new level it shows that level's animation image.
 */
public class SuperLuckView extends FrameLayout implements ILiveViewController {

    private final AppCompatImageView imageView;
    private final TextView poolView;
    private LifecycleOwner lifecycleOwner;
    /**
     * 0 means the gift icon shows; any other value keeps the level image in place.
     */
    private int level;

    public SuperLuckView(Context context) {
        this(context, null);
    }

    public SuperLuckView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperLuckView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageView = new AppCompatImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        poolView = new TextView(context);
        poolView.setTextColor(Color.WHITE);
        poolView.setTextSize(10);
        addView(poolView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setLiveCycleOwner(LifecycleOwner owner) {
        lifecycleOwner = owner;
    }

    private boolean alive() {
        // No owner set counts as alive, so the view works without one; with an owner, its state
        // must be at least CREATED.
        return lifecycleOwner == null || lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED);
    }

    /**
     * Shows the image of this level (its md5 names the same file).
     */
    public void showAnim(int level, @Nullable String animUrl, @Nullable String animMd5) {
        // The level is kept even when no image loads, so a later bindData still leaves the gift
        // icon out.
        this.level = level;
        if (alive() && !TextUtils.isEmpty(animUrl)) {
            ImageLoader.loadInto(getContext(), animUrl, imageView);
        }
    }

    /**
     * A super luck that clears the level animation: back to the gift's own icon.
     */
    public void applyClearAnim(LiveSuperLuck data) {
        // Example: after showAnim(2, …), bindData changes only the pool. A super luck with
        // clearAnim set drops level to 0, and bindData then loads the gift icon again.
        if (data != null && data.isClearAnim()) {
            level = 0;
        }
        bindData(data);
    }

    public void bindData(LiveSuperLuck data) {
        if (data == null || !alive()) {
            return;
        }
        if (level == 0 && !TextUtils.isEmpty(data.getGiftIcon())) {
            ImageLoader.loadInto(getContext(), data.getGiftIcon(), imageView);
        }
        // The pool text is updated whatever the level.
        poolView.setText(String.valueOf(data.getPricePool()));
    }

    @Override
    public void reset() {
        // Back to level 0, so the next bindData shows the gift icon again.
        level = 0;
        imageView.setImageDrawable(null);
        poolView.setText("");
    }

    @Override
    public void release() {
        reset();
        lifecycleOwner = null;
    }
}
