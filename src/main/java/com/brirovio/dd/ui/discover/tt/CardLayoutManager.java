package com.brirovio.dd.ui.discover.tt;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.dd.util.DensityUtil;

/**
 * Lays the first cards of the list out as a stack, centred: position 0 on top, each card below a
 * little smaller and lower. The touch helper swipes the top card away (see
 * CardItemTouchHelperCallback), and removing it lays the next one out on top.
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {
    /** Cards laid out at once; the others wait until the ones above are swiped away. */
    static final int MAX_SHOW_COUNT = 3;
    /** Scale lost per level below the top card. */
    static final float SCALE_GAP = 0.05f;
    /** Offset per level below the top card, in dp. */
    static final int TRANS_Y_GAP = 14;

    /** The list the stack is laid out in and the helper that swipes its top card by itself. */
    private final RecyclerView recyclerView;
    private final ItemTouchHelper touchHelper;

    public CardLayoutManager(RecyclerView recyclerView, ItemTouchHelper touchHelper) {
        this.recyclerView = recyclerView;
        this.touchHelper = touchHelper;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = Math.min(getItemCount(), MAX_SHOW_COUNT);
        // Added from the bottom of the stack up, so the top card is drawn last.
        for (int position = count - 1; position >= 0; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 2;
            layoutDecoratedWithMargins(view, left, top, left + width, top + height);
            view.setRotation(0f);
            view.setTranslationX(0f);
            view.setScaleX(1f - position * SCALE_GAP);
            view.setScaleY(1f - position * SCALE_GAP);
            view.setTranslationY(position * DensityUtil.dpToPx(TRANS_Y_GAP));
        }
    }
}
