/*
 * Shows a treasure chest icon with its waiting count and opens the chest's jump url on tap. show
 * keeps the chest for the tap and fills both views; a null chest resets and hides the view. open
 * finds the FragmentActivity behind the view's context and hands the url to PageRouter.
 */
package com.brirovio.dd.ui.widget.live;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.brirovio.dd.data.im.payload.live.LiveTreasureChest;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.PageRouter;

/**
 * The treasure chest of a live room: its icon and how many chests are waiting; a tap opens the
 * chest's page.
 */
public class TreasureChestView extends FrameLayout implements ILiveViewController {

    private final AppCompatImageView iconView;
    private final TextView countView;
    /**
     * The chest last shown; null while hidden, and open does nothing then.
     */
    private LiveTreasureChest chest;

    public TreasureChestView(Context context) {
        this(context, null);
    }

    public TreasureChestView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TreasureChestView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iconView = new AppCompatImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        countView = new TextView(context);
        countView.setTextColor(Color.WHITE);
        countView.setTextSize(10);
        addView(countView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        setVisibility(GONE);
        setOnClickListener(v -> open());
    }

    public void show(LiveTreasureChest chest, long liveId) {
        if (chest == null) {
            reset();
            return;
        }
        this.chest = chest;
        ImageLoader.loadInto(getContext(), chest.getIcon(), iconView);
        // The count shows only above 1: a count of 3 reads "3", while a count of 1 or 0 leaves the
        // badge empty.
        countView.setText(chest.getCount() > 1 ? String.valueOf(chest.getCount()) : "");
        setVisibility(VISIBLE);
    }

    private void open() {
        // With no chest or no url, the tap does nothing.
        if (chest == null || TextUtils.isEmpty(chest.getJumpUrl())) {
            return;
        }
        Context context = getContext();
        // The view's context can be a wrapper around the activity, for example a theme wrapper.
        // This unwraps base contexts until it reaches a FragmentActivity or a context that is not
        // a wrapper.
        while (context instanceof ContextWrapper && !(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // If no activity is found, nothing is opened.
        if (context instanceof FragmentActivity) {
            PageRouter.routeUrlFromActivity((FragmentActivity) context, chest.getJumpUrl());
        }
    }

    @Override
    public void reset() {
        chest = null;
        iconView.setImageDrawable(null);
        setVisibility(GONE);
    }

    @Override
    public void release() {
        reset();
    }
}
