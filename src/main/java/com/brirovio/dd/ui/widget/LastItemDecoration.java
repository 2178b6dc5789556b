package com.brirovio.dd.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds bottom space under the last row of a grid of spanCount columns, so content laid over the
 * list's bottom does not cover it.
 */
public class LastItemDecoration extends RecyclerView.ItemDecoration {
    private final int bottom;
    private final int spanCount;

    public LastItemDecoration(int bottom, int spanCount) {
        this.bottom = bottom;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        if (position < 0 || count == 0) {
            return;
        }
        int lastRowStart = count - 1 - (count - 1) % spanCount;
        if (position >= lastRowStart) {
            outRect.bottom = bottom;
        }
    }
}
