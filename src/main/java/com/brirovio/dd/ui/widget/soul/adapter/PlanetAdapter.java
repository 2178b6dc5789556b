package com.brirovio.dd.ui.widget.soul.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Feeds a planet view (items placed round a sphere): how many items, the view of each, what a tap
 * on one does, and the order an item takes when the sphere is read backwards.
 */
public abstract class PlanetAdapter {

    public abstract int getCount();

    public abstract View createItemView(Context context, int position, ViewGroup parent);

    public abstract void onItemClick(View view, int position);

    public abstract int getReversedPosition(int position);
}
