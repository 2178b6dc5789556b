/*
 * Stand-in for the BannerViewPager library's banner view (the library is not served by a reachable
 * registry). A RelativeLayout around a ViewPager2 with only the settings the app calls: page margin,
 * revealed side pages, a scaled multi-page style, user input and page callbacks. Settings take
 * effect on create(); refreshData hands the adapter its pages.
 */
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T> extends RelativeLayout {

    /** Side pages shrink to the scale given with setPageStyle. */
    public static final int MULTI_PAGE_SCALE = 8;

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private final ViewPager2 viewPager;
    private BaseBannerAdapter<T> adapter;
    private OnPageClickListener pageClickListener;
    private final List<ViewPager2.OnPageChangeCallback> callbacks = new ArrayList<>();
    private int pageMargin;
    private int revealLeft;
    private int revealRight;
    private int pageStyle;
    private float pageScale = 1f;
    private boolean canLoop = true;
    private int scrollDuration;
    private boolean created;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BaseBannerAdapter<T> getAdapter() {
        return adapter;
    }

    public BannerViewPager<T> setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
        return this;
    }

    /** ViewPager2 keeps its own smooth-scroll speed; the duration is only kept. */
    public BannerViewPager<T> setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
        return this;
    }

    public BannerViewPager<T> setRevealWidth(int revealLeft, int revealRight) {
        this.revealLeft = revealLeft;
        this.revealRight = revealRight;
        return this;
    }

    public BannerViewPager<T> setPageStyle(int pageStyle, float pageScale) {
        this.pageStyle = pageStyle;
        this.pageScale = pageScale;
        return this;
    }

    /** Pages are not repeated here: a banner that loops still ends at its last page. */
    public BannerViewPager<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        this.pageClickListener = listener;
        if (adapter != null) {
            adapter.setPageClickListener(listener);
        }
        return this;
    }

    public BannerViewPager<T> registerOnPageChangeCallback(@NonNull ViewPager2.OnPageChangeCallback callback) {
        callbacks.add(callback);
        if (created) {
            viewPager.registerOnPageChangeCallback(callback);
        }
        return this;
    }

    public void create() {
        create(null);
    }

    public void create(List<T> data) {
        if (adapter == null) {
            throw new NullPointerException("You must set adapter for BannerViewPager");
        }
        if (data != null) {
            adapter.setData(data);
        }
        adapter.setPageClickListener(pageClickListener);
        CompositePageTransformer transformer = new CompositePageTransformer();
        if (pageMargin > 0) {
            transformer.addTransformer(new MarginPageTransformer(pageMargin));
        }
        if (pageStyle == MULTI_PAGE_SCALE && pageScale < 1f) {
            float minScale = pageScale;
            transformer.addTransformer((page, position) -> {
                float scale = 1f - Math.min(1f, Math.abs(position)) * (1f - minScale);
                page.setScaleX(scale);
                page.setScaleY(scale);
            });
        }
        viewPager.setPageTransformer(transformer);
        if (revealLeft > 0 || revealRight > 0) {
            View child = viewPager.getChildAt(0);
            if (child instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) child;
                recyclerView.setPadding(revealLeft + pageMargin, 0, revealRight + pageMargin, 0);
                recyclerView.setClipToPadding(false);
            }
            viewPager.setOffscreenPageLimit(1);
        }
        if (!created) {
            for (ViewPager2.OnPageChangeCallback callback : callbacks) {
                viewPager.registerOnPageChangeCallback(callback);
            }
        }
        viewPager.setAdapter(adapter);
        created = true;
    }

    @SuppressWarnings("NotifyDataSetChanged")
    public void refreshData(List<? extends T> list) {
        if (adapter == null) {
            return;
        }
        adapter.setData(list);
        adapter.notifyDataSetChanged();
        if (created && viewPager.getCurrentItem() >= adapter.getItemCount()) {
            viewPager.setCurrentItem(0, false);
        }
    }

    public List<T> getData() {
        return adapter == null ? new ArrayList<>() : adapter.getData();
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
    }

    public void setUserInputEnabled(boolean userInputEnabled) {
        viewPager.setUserInputEnabled(userInputEnabled);
    }
}
