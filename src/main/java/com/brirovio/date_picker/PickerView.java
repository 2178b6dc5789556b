/*
 * A custom View that draws a vertical wheel of strings around a selected index and lets the user
 * drag it. The drag distance builds up in `offset`. `normalize` turns each half row of it into a
 * whole-row step of `selected`, so the offset stays within half a row of the selected text. On
 * release, `settle` animates the offset back to zero and reports the selected text. `onDraw`
 * places rows from `selected` and `offset`, shrinking and fading each row with its distance from
 * the centre. With looping on, indexes wrap modulo the list size both when stepping and when
 * drawing.
 */
package com.brirovio.date_picker;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts: the selected one in the middle in the light colour, its neighbours above and
 * below in the dark colour, smaller and fainter. A vertical drag turns the wheel; on release it
 * settles on the nearest text and tells the listener. With scroll loop the first text follows
 * the last.
 */
public class PickerView extends View {

    public interface OnSelectListener {
        void onSelect(View view, String selected);
    }

    /**
     * The view's height is divided into this many rows, so a height of 200 px gives 40 px rows.
     */
    private static final int VISIBLE_ROWS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> dataList = new ArrayList<>();
    /**
     * This is the index into `dataList`. It is 0 when the list is empty.
     */
    private int selected;
    /**
     * This is the pixel shift of the drawn rows away from rest. A positive value means the rows
     * are pulled down, which brings earlier items toward the centre.
     */
    private float offset;
    private float lastY;
    private int lightColor = Color.BLACK;
    private int darkColor = Color.GRAY;
    private boolean canScroll = true;
    private boolean canScrollLoop = true;
    private boolean canShowAnim = true;
    /**
     * The animator is kept so that a new touch or a new settle can cancel it.
     */
    private ValueAnimator settleAnimator;
    private OnSelectListener onSelectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void setDataList(List<String> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        // The old index is kept while it still fits the new list, otherwise the last item is
        // chosen. For example, index 30 with a new list of 28 becomes 27. An empty list gives 0.
        selected = Math.min(selected, Math.max(0, dataList.size() - 1));
        offset = 0;
        invalidate();
    }

    /**
     * An out-of-range index, including the -1 that `indexOf` returns for unknown text, leaves the
     * selection unchanged.
     */
    public void setSelected(int index) {
        if (index >= 0 && index < dataList.size()) {
            selected = index;
            offset = 0;
            invalidate();
        }
    }

    public void setSelected(String text) {
        setSelected(dataList.indexOf(text));
    }

    public String getSelectedText() {
        return dataList.isEmpty() ? null : dataList.get(selected);
    }

    public void setLightColor(int color) {
        lightColor = color;
        invalidate();
    }

    public void setDarkColor(int color) {
        darkColor = color;
        invalidate();
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setCanScrollLoop(boolean canScrollLoop) {
        this.canScrollLoop = canScrollLoop;
    }

    public void setCanShowAnim(boolean canShowAnim) {
        this.canShowAnim = canShowAnim;
    }

    /**
     * A short bounce that shows the wheel's texts changed.
     */
    public void startAnim() {
        if (!canShowAnim) {
            return;
        }
        // The whole view fades out and grows to 1.3 times its size at the midpoint, then returns
        // to normal over 200 ms.
        ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f, 1f)).setDuration(200).start();
    }

    /**
     * After this call, settling no longer reports to anyone until a new listener is set.
     */
    public void release() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
        onSelectListener = null;
    }

    private float rowHeight() {
        // The floor of 1 keeps the row height above zero before layout, while the height is still
        // 0.
        return Math.max(1f, (float) getHeight() / VISIBLE_ROWS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With scrolling off or fewer than two items, touches fall through to the default View
        // handling.
        if (!canScroll || dataList.size() < 2) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A running settle is cancelled so that its updates stop overwriting the offset
                // being dragged.
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                lastY = event.getY();
                // This keeps a parent such as a scrolling container from taking over the vertical
                // drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                normalize();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture also settles and reports, just like a lift.
                settle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Moves the selection by whole rows while the drag is more than half a row away from it.
     */
    private void normalize() {
        // Example with 40 px rows: an offset of 70 is more than 20, so the selection steps back to
        // 30, then steps back again to -10. A 70 px drag down moves the selection two items
        // earlier.
        float row = rowHeight();
        while (offset > row / 2) {
            if (!step(-1)) {
                // At an end of the list without looping, the offset stops at half a row, so the
                // wheel cannot be pulled further past its first or last item.
                offset = Math.min(offset, row / 2);
                break;
            }
            offset -= row;
        }
        while (offset < -row / 2) {
            if (!step(1)) {
                offset = Math.max(offset, -row / 2);
                break;
            }
            offset += row;
        }
    }

    private boolean step(int direction) {
        int next = selected + direction;
        if (next < 0 || next >= dataList.size()) {
            if (!canScrollLoop) {
                return false;
            }
            // The index wraps around. With 12 items, -1 becomes 11 and 12 becomes 0.
            next = (next + dataList.size()) % dataList.size();
        }
        selected = next;
        return true;
    }

    private void settle() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        settleAnimator = ValueAnimator.ofFloat(offset, 0f);
        // With animation off, the duration is 0 and the offset snaps back at once.
        settleAnimator.setDuration(canShowAnim ? 150 : 0);
        settleAnimator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            invalidate();
        });
        settleAnimator.start();
        // The listener is called as soon as the animation starts, not when it ends. `normalize`
        // has already moved `selected` to the row nearest the centre, so the reported text is
        // final.
        if (onSelectListener != null && !dataList.isEmpty()) {
            onSelectListener.onSelect(this, dataList.get(selected));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataList.isEmpty()) {
            return;
        }
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        float maxSize = row * 0.55f;
        // The loop draws indexes -3 to 3: the five visible rows plus one beyond each edge, so rows
        // that slide in during a drag are drawn.
        for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
            int index = selected + i;
            if (index < 0 || index >= dataList.size()) {
                if (!canScrollLoop) {
                    continue;
                }
                // The extra "+ size, % size" keeps negative indexes positive. With 12 items, -2 %
                // 12 is -2, and adding 12 then taking % 12 gives 10.
                index = ((index % dataList.size()) + dataList.size()) % dataList.size();
            }
            float y = centerY + i * row + offset;
            // Distance runs from 0 at the centre to 1 at 2.5 rows away. For example, with 40 px
            // rows and no offset, row 1 gives 40 / 100 = 0.4, a text size of 22 × 0.84 and an
            // alpha factor of 0.76.
            float distance = Math.min(1f, Math.abs(y - centerY) / (row * (VISIBLE_ROWS / 2f)));
            paint.setTextSize(maxSize * (1f - 0.4f * distance));
            // The light colour follows the selected item (i == 0), not whichever row is nearest
            // the centre during a drag.
            paint.setColor(i == 0 ? lightColor : darkColor);
            paint.setAlpha((int) (Color.alpha(i == 0 ? lightColor : darkColor) * (1f - 0.6f * distance)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Moving the baseline by half of ascent plus descent centres the glyphs vertically on
            // y.
            canvas.drawText(dataList.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
