/*
 * Computes per-item offsets so a grid keeps equal gaps and equal column widths. Each item's column
 * is its adapter position modulo spanCount, and the left and right insets are split by column so
 * one item's right inset plus the next item's left inset add up to spacing.
 */
package com.brirovio.dd.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing for a grid of spanCount columns: spacing between columns and rows, and with
 * includeEdge also along the outer edges.
 */
public class GridItemDecoration2 extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int spanCount;
    private final boolean includeEdge;

    public GridItemDecoration2(int spacing, int spanCount, boolean includeEdge) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Children without an adapter position, such as ones being removed, report -1 and get no
        // offsets.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            // With edges, e.g. spacing 12 and 3 columns: column 0 gets 12 left and 4 right, column
            // 1 gets 8 and 8, column 2 gets 4 and 12, so each item gives up 16 px.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets a top edge; every row gets a bottom inset, which is both the
            // gap below it and the bottom edge.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges, same numbers: column 0 gets 0 and 8, column 1 gets 4 and 4, column 2
            // gets 8 and 0, each giving up 8 px; only rows after the first get a top gap.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
