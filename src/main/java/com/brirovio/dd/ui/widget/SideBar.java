/*
 * Draws a centered column of single-character labels split from one string, and maps the height of
 * a touch to one of them. onTouchEvent keeps the picked index in selected, which onDraw paints in
 * the highlight color. The listener hears only changes of index, and lifting the finger clears the
 * highlight without a call.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.brirovio.dd.R;

/**
 * A column of index letters (lib_ui_view_sidebar_letters, A to Z and # when unset); touching or
 * sliding over it picks the letter under the finger and tells the listener its section and letter.
 */
public class SideBar extends View {

    public interface OnLetterChangedListener {
        void onLetterChanged(int section, String letter);
    }

    private static final String DEFAULT_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String[] letters;
    private int selected = -1;
    private OnLetterChangedListener listener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.lib_ui_view_SideBar);
        String value = a.getString(R.styleable.lib_ui_view_SideBar_lib_ui_view_sidebar_letters);
        int maxCount = a.getInt(R.styleable.lib_ui_view_SideBar_lib_ui_view_sidebar_maxCount, 0);
        a.recycle();
        if (TextUtils.isEmpty(value)) {
            value = DEFAULT_LETTERS;
        }
        // A positive lib_ui_view_sidebar_maxCount keeps only that many leading characters; 0 keeps
        // all of them.
        if (maxCount > 0 && value.length() > maxCount) {
            value = value.substring(0, maxCount);
        }
        // One entry per character. letters is never empty, because an empty value falls back to
        // the default.
        letters = new String[value.length()];
        for (int i = 0; i < letters.length; i++) {
            letters[i] = String.valueOf(value.charAt(i));
        }
        paint.setTextAlign(Paint.Align.CENTER);
        // 12sp, scaled by the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int height = getHeight() - getPaddingTop() - getPaddingBottom();
                if (height <= 0) {
                    return true;
                }
                // Splits the inner height into equal cells. Example: with 540 px and 27 letters, a
                // touch 100 px below the top padding gives 100 / 540 * 27 = 5, the sixth letter.
                int index = (int) ((event.getY() - getPaddingTop()) / height * letters.length);
                // Pins touches above or below the column to the first or last letter, so sliding
                // past the ends keeps a valid index.
                index = Math.max(0, Math.min(letters.length - 1, index));
                // Sliding within one cell calls the listener only once.
                if (index != selected) {
                    selected = index;
                    invalidate();
                    if (listener != null) {
                        listener.onLetterChanged(index, letters[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only the highlight is cleared; the listener gets no call on lift.
                selected = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cell = (float) height / letters.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == selected ? Color.parseColor("#FFFF4D7F") : Color.parseColor("#FF666666"));
            // Centers each letter's glyph on the middle of its cell.
            float y = getPaddingTop() + cell * i + cell / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(letters[i], getWidth() / 2f, y, paint);
        }
    }
}
