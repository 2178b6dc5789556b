package com.brirovio.dd.ui.widget.live;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.brirovio.dd.data.im.payload.live.LiveWish;

/**
 * The wish pool of the live room screen: it fades in when a wish arrives and hides with the room's
 * panels (onHide / onShow).
 */
public class LiveWishViewNew extends LiveWishView implements ILiveViewController {

    private boolean hidden;

    public LiveWishViewNew(Context context) {
        this(context, null);
    }

    public LiveWishViewNew(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveWishViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
    }

    public void setWish(@Nullable LiveWish wish, boolean animate) {
        setLiveWish(wish);
        if (hidden) {
            setVisibility(GONE);
        } else if (animate && hasWish()) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(300).start();
        }
    }

    /**
     * Whether the pool is on screen now.
     */
    public boolean isWishShown() {
        return hasWish() && !hidden && getVisibility() == VISIBLE && getParent() != null;
    }

    public void onShow() {
        hidden = false;
        setVisibility(hasWish() ? VISIBLE : GONE);
    }

    public void onHide() {
        hidden = true;
        setVisibility(GONE);
    }

    @Override
    public void reset() {
        hidden = false;
        setLiveWish(null);
    }

    @Override
    public void release() {
        reset();
    }
}
