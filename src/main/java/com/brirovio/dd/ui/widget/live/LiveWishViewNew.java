package com.brirovio.dd.ui.widget.live;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.brirovio.dd.data.im.payload.live.LiveWish;

/**
 * The wish pool of the live room screen: it fades in when a wish arrives. The room calls onHide as
 * its screen comes back (onResume) and onShow as it leaves (onPause): the names tell of what covers
 * the room, so the pool shows its wish while the room is on screen.
 */
public class LiveWishViewNew extends LiveWishView implements ILiveViewController {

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
        if (animate && hasWish()) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(300).start();
        }
    }

    /**
     * Whether the pool is on screen now.
     */
    public boolean isWishShown() {
        return hasWish() && getVisibility() == VISIBLE && getParent() != null;
    }

    /**
     * The room's screen is left: a fade in progress stops and the pool is left fully opaque.
     */
    public void onShow() {
        animate().cancel();
        setAlpha(1f);
    }

    /**
     * The room's screen is back: the pool shows when it holds a wish.
     */
    public void onHide() {
        setVisibility(hasWish() ? VISIBLE : GONE);
    }

    @Override
    public void reset() {
        setLiveWish(null);
    }

    @Override
    public void release() {
        reset();
    }
}
