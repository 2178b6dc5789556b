/*
 * Pages through a caller-supplied list of prebuilt views, one page per view. The page count
 * follows the list's size.
 */
package com.brirovio.dd.ui.live.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class LiveSettingRoomTypePagerAdapter extends PagerAdapter {
    private List<View> views;

    public LiveSettingRoomTypePagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page object is the view itself, so an identity comparison is enough.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A view is added only while it has no parent, because destroyItem leaves it attached.
        // Adding a view that already has a parent would throw.
        if (views.get(position).getParent() == null) {
            container.addView(views.get(position));
        }
        return views.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // pages stay attached to the container
    }
}
