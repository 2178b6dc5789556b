package com.brirovio.dd.ui.home;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.dd.util.LogUtil;

/**
 * A grid that survives RecyclerView's "Inconsistency detected" error: when a list is refreshed
 * while a layout pass is running, the adapter and the recycler disagree for one pass. That pass is
 * dropped instead of crashing the screen; the next layout pass lays the list out again.
 */
public class FixCrashGridLayoutManager extends GridLayoutManager {

    private static final String TAG = FixCrashGridLayoutManager.class.getName();

    public FixCrashGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtil.logError(TAG, e.getMessage());
        }
    }
}
