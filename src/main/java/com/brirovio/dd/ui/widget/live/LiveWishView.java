/*
 * Builds one row per wished gift, up to three, each with the gift's icon and a received/wished
 * count. setLiveWish throws away all rows and rebuilds them from the new wish on every call, so
 * the view always matches the last wish given. A wish with no gifts hides the view. hasWish is the
 * test of whether there is anything to show, and LiveWishViewNew relies on it too.
 */
package com.brirovio.dd.ui.widget.live;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.brirovio.dd.R;
import com.brirovio.dd.data.im.payload.live.LiveWish;
import com.brirovio.dd.data.model.WishPoolGift;
import com.brirovio.dd.loader.ImageLoader;

import java.util.List;

/**
 * The wish pool of a live room: each wished gift with how many of it came in out of how many were
 * wished (3/10).
 */
public class LiveWishView extends LinearLayout {

    /**
     * Rows shown at most: a wish with five gifts shows only the first three.
     */
    private static final int MAX_ROWS = 3;

    protected LiveWish wish;
    protected long livingId;
    protected boolean anchor;

    public LiveWishView(Context context) {
        this(context, null);
    }

    public LiveWishView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveWishView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        int pad = Math.round(4 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setBackgroundResource(R.drawable.bg_center_label);
    }

    public void setLivingId(long livingId) {
        this.livingId = livingId;
    }

    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }

    public boolean hasWish() {
        // False alike for a null wish, a null gift list and an empty one.
        return wish != null && wish.getGifts() != null && !wish.getGifts().isEmpty();
    }

    public void setLiveWish(@Nullable LiveWish wish) {
        this.wish = wish;
        // Rows are removed before the check, so a wish cleared to null leaves no old rows behind.
        removeAllViews();
        if (!hasWish()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        List<WishPoolGift> gifts = wish.getGifts();
        float density = getResources().getDisplayMetrics().density;
        // Icons are 20 dp square, which is 60 px at density 3.
        int size = Math.round(20 * density);
        for (int i = 0; i < gifts.size() && i < MAX_ROWS; i++) {
            WishPoolGift gift = gifts.get(i);
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            AppCompatImageView icon = new AppCompatImageView(getContext());
            row.addView(icon, new LayoutParams(size, size));
            ImageLoader.loadInto(getContext(), gift.getIconUrl(), icon);
            TextView count = new TextView(getContext());
            count.setTextColor(Color.WHITE);
            count.setTextSize(11);
            // Received count, a slash, then wished count: 3 of 10 gives "3/10".
            count.setText(gift.getReceiveCount() + "/" + gift.getWishCount());
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMarginStart(Math.round(4 * density));
            row.addView(count, lp);
            addView(row);
        }
    }
}
