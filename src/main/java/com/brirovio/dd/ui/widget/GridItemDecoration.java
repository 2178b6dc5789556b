package com.brirovio.dd.ui.widget;

/**
 * Spacing between the columns and rows of a grid, none along its outer edges.
 */
public class GridItemDecoration extends GridItemDecoration2 {
    public GridItemDecoration(int spacing, int spanCount) {
        super(spacing, spanCount, false);
    }
}
