/*
 * Rebuilds its children from a wish's user list on each setData call. Old avatars are removed,
 * then up to three circular avatars are added in list order, each 28dp square with a 6dp gap
 * between them. Each avatar's click reads the listener field at tap time, so a listener set after
 * setData still gets clicks.
 */
package com.brirovio.dd.ui.widget.wish;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.brirovio.dd.R;
import com.brirovio.dd.data.im.payload.live.LiveWish;
import com.brirovio.dd.data.im.payload.live.WishUser;
import com.brirovio.dd.loader.ImageLoader;

import java.util.List;

/**
 * The top three contributors of a wish pool, as avatars in a row; tapping one asks the listener to
 * show that user.
 */
public class WishPoolRankView extends LinearLayout {

    public interface IOnWishPollUserClickListener {
        /**
         * Every call from this view passes true for isGiftContrib.
         */
        void onUserClick(long uid, boolean isGiftContrib);
    }

    private static final int MAX_USERS = 3;

    private IOnWishPollUserClickListener onUserClickListener;

    public WishPoolRankView(Context context) {
        this(context, null);
    }

    public WishPoolRankView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WishPoolRankView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setOnUserClickListener(IOnWishPollUserClickListener listener) {
        onUserClickListener = listener;
    }

    /**
     * A null wish or a null user list leaves the view empty, because the children are removed
     * first.
     */
    public void setData(@Nullable LiveWish wish) {
        removeAllViews();
        List<WishUser> users = wish == null ? null : wish.getUsers();
        if (users == null) {
            return;
        }
        // Converts dp to pixels by density, rounded; at density 3 the avatar is 84 px and the gap
        // 18 px.
        int size = Math.round(28 * getResources().getDisplayMetrics().density);
        int gap = Math.round(6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < users.size() && i < MAX_USERS; i++) {
            WishUser user = users.get(i);
            AppCompatImageView avatar = new AppCompatImageView(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            // Only avatars after the first get the gap, so three avatars take 3 × 28 + 2 × 6 = 96
            // dp.
            if (i > 0) {
                lp.setMarginStart(gap);
            }
            addView(avatar, lp);
            ImageLoader.loadCircle(getContext(), user.getAvatar(), R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, avatar);
            avatar.setOnClickListener(v -> {
                if (onUserClickListener != null) {
                    onUserClickListener.onUserClick(user.getUid(), true);
                }
            });
        }
    }
}
