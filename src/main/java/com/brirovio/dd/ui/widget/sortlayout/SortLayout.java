/*
 * Lays holder views out in a grid of three square cells with 8 dp gaps, in the order of the
 * holders list. A long press on a child marks it dragged. From then on every touch event goes to
 * this layout's onTouchEvent, which moves that child with the finger by translation. On lift or
 * cancel, drop swaps the picked holder with the one under the finger and re-adds the child views
 * in the new order. It calls the listener only when the order changed. The holders list and the
 * child order are kept in step, and removeAllViews clears both.
 */
package com.brirovio.dd.ui.widget.sortlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of square slots (three to a row) that the user reorders by dragging: a long press picks a
 * slot up, it follows the finger, and dropping it on another slot swaps the two; the listener then
 * hears that the order changed (the new order is the children's order).
 */
public class SortLayout extends ViewGroup {

    public interface IOnChangeListener {
        void onChange();
    }

    /**
     * One slot: its data and the view that shows it.
     */
    public abstract static class Holder {
        public Object data;
        public View view;

        public Holder(Object data, View view) {
            this.data = data;
            this.view = view;
        }

        /**
         * Shows data on view.
         */
        public abstract void bind();
    }

    private static final int COLUMNS = 3;

    /**
     * The slot order: onLayout places each view by its index here, and drop swaps entries in it.
     */
    private final List<Holder> holders = new ArrayList<>();
    private final int spacing;
    private IOnChangeListener listener;
    /**
     * The child being dragged, or null; while set, touches bypass the children and onLayout leaves
     * this child out.
     */
    private View dragged;
    /**
     * Where the current gesture went down, in this layout's coordinates; the dragged view's
     * translation is the finger's offset from this point.
     */
    private float downX;
    private float downY;

    public SortLayout(Context context) {
        this(context, null);
    }

    public SortLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 8 dp between cells, in pixels: 24 at density 3.
        spacing = Math.round(8 * getResources().getDisplayMetrics().density);
    }

    public void setIOnChangeListener(IOnChangeListener listener) {
        this.listener = listener;
    }

    public void addItem(Holder holder) {
        holders.add(holder);
        if (holder.view != null) {
            addView(holder.view);
            // Returning true consumes the long press; bringToFront draws the slot above its
            // neighbours but also moves it last among the children, which drop undoes through
            // reorderChildren.
            holder.view.setOnLongClickListener(v -> {
                dragged = v;
                v.bringToFront();
                v.setAlpha(0.8f);
                return true;
            });
        }
    }

    @Override
    public void removeAllViews() {
        // Holders are cleared with the views so the two lists stay in step; reorderChildren calls
        // super to keep the holders.
        holders.clear();
        super.removeAllViews();
    }

    /**
     * Shows every slot's data again.
     */
    public void refresh() {
        for (Holder holder : holders) {
            holder.bind();
        }
        requestLayout();
    }

    /**
     * Width left after padding and the two gaps, split in three: 1080 px with no padding and 24 px
     * gaps gives (1080 - 48) / 3 = 344, and the result is never negative.
     */
    private int cellSize(int width) {
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - spacing * (COLUMNS - 1)) / COLUMNS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Rows round up: seven children need three rows, so with 344 px cells and 24 px gaps the
        // height is 3 * 344 + 2 * 24 = 1080 plus padding, then fitted to the parent's spec.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int height = getPaddingTop() + getPaddingBottom() + rows * cell + Math.max(0, rows - 1) * spacing;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (Holder holder : holders) {
            View child = holder.view;
            // A dragged child keeps its last place, so its translation is measured from the cell
            // it was lifted from.
            if (child == null || child == dragged) {
                continue;
            }
            int index = holders.indexOf(holder);
            // Index 4 is column 1, row 1: with 344 px cells and 24 px gaps it sits at left 368,
            // top 368, plus padding.
            int left = getPaddingLeft() + (index % COLUMNS) * (cell + spacing);
            int top = getPaddingTop() + (index / COLUMNS) * (cell + spacing);
            child.layout(left, top, left + cell, top + cell);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        // Once a long press has set dragged, further events are taken away from the children.
        return dragged != null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // During a drag, events skip the normal dispatch and go straight to onTouchEvent.
        if (dragged != null) {
            return onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragged == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragged.setTranslationX(event.getX() - downX);
                dragged.setTranslationY(event.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel drops at its own coordinates, the same as a lift.
                drop(event.getX(), event.getY());
                return true;
            // Other actions are consumed so nothing reaches the children until the drop.
            default:
                return true;
        }
    }

    private void drop(float x, float y) {
        View view = dragged;
        // The drag ends before layout is requested, so onLayout places this view again.
        dragged = null;
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setAlpha(1f);
        int from = indexOfView(view);
        int to = indexAt(x, y);
        // A drop outside the grid, past the last slot or on its own cell changes nothing, but the
        // children are still re-added to undo bringToFront.
        if (from >= 0 && to >= 0 && from != to) {
            Holder moved = holders.get(from);
            holders.set(from, holders.get(to));
            holders.set(to, moved);
            // A swap, not an insert: dropping slot 0 on slot 2 exchanges those two and leaves slot
            // 1 where it was.
            reorderChildren();
            if (listener != null) {
                listener.onChange();
            }
        } else {
            reorderChildren();
        }
        requestLayout();
    }

    /**
     * Puts the child views in the slots' order, so getChildAt follows the order on screen.
     */
    private void reorderChildren() {
        // super keeps the holders list, which the overridden removeAllViews would clear.
        super.removeAllViews();
        for (Holder holder : holders) {
            if (holder.view != null) {
                addView(holder.view);
            }
        }
    }

    private int indexOfView(View view) {
        for (int i = 0; i < holders.size(); i++) {
            if (holders.get(i).view == view) {
                return i;
            }
        }
        return -1;
    }

    private int indexAt(float x, float y) {
        int cell = cellSize(getWidth());
        if (cell <= 0) {
            return -1;
        }
        // Each step covers a cell and the gap after it, so a point in a gap counts as the cell
        // before it: with 344 px cells and 24 px gaps, x = 360 gives column 0.
        int column = (int) ((x - getPaddingLeft()) / (cell + spacing));
        int row = (int) ((y - getPaddingTop()) / (cell + spacing));
        if (column < 0 || column >= COLUMNS || row < 0) {
            return -1;
        }
        int index = row * COLUMNS + column;
        // An empty cell in the last row gives -1, so a drop there is ignored.
        return index < holders.size() ? index : -1;
    }
}
