/*
 * Reserves space after every item except the last and, when the colour is not 0, paints that
 * space. getItemOffsets puts the gap on the right or bottom side by orientation, and onDraw walks
 * the attached children and fills the same strip beside each, skipping the last adapter item in
 * both so the strips match the gaps.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider of space pixels in color between the items of a list laid out in orientation
 * (0 horizontal, 1 vertical); a color of 0 leaves a plain gap.
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int space;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinearItemDecoration(Context context, int orientation, int space, int color) {
        this.orientation = orientation;
        this.space = space;
        // The colour lives only in the paint, and onDraw reads it back to decide whether to draw.
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // The last item and children without a position get no gap; with 5 items only positions 0
        // to 3 do, and without an adapter the count is 0 so none does.
        if (position < 0 || position >= count - 1) {
            return;
        }
        // Any orientation other than HORIZONTAL (0) is treated as vertical.
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.right = space;
        } else {
            outRect.bottom = space;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Colour 0 is fully transparent, so drawing is skipped and the list's background shows
        // through the gap.
        if (paint.getColor() == 0) {
            return;
        }
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The same test as getItemOffsets, so no strip is painted where no space was reserved.
            if (position < 0 || position >= count - 1) {
                continue;
            }
            if (orientation == RecyclerView.HORIZONTAL) {
                // Horizontally the strip is space px wide right of the child, spanning its height;
                // vertically it is space px tall below it, spanning its width.
                canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + space, child.getBottom(), paint);
            } else {
                canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + space, paint);
            }
        }
    }
}
