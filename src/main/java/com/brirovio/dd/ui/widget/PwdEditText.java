/*
 * Draws a row of rounded boxes and fills the first ones from a stored code string, as digits or as
 * dots. It never takes key input itself: the caller feeds text with setText, and a click moves
 * focus and the soft keyboard to the EditText given by setEditText. The look is read once from the
 * layout attributes in the constructor. Only the code and the error flag change later, and each
 * change is followed by a redraw.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.brirovio.dd.R;

/**
 * A row of pet_length boxes that shows a code digit by digit. The typing goes to a (hidden)
 * EditText handed in with setEditText; each change is mirrored here with setText. A tap on the
 * boxes focuses that EditText. Without pet_show_content each typed digit shows as a dot.
 */
public class PwdEditText extends View {

    private static final int ERROR_COLOR = Color.parseColor("#FFFF4D4F");

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final int borderColor;
    private final int length;
    private final float inMargin;
    private final float round;
    private final boolean showContent;
    private String code = "";
    private boolean error;
    private EditText editText;

    public PwdEditText(Context context) {
        this(context, null);
    }

    public PwdEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PwdEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PwdEditText);
        borderColor = a.getColor(R.styleable.PwdEditText_pet_border_color, Color.parseColor("#FFDDDDDD"));
        inMargin = a.getDimension(R.styleable.PwdEditText_pet_in_margin, 8 * density);
        // At least one box, so the box width below divides by a positive count and getCursorIndex
        // stays at 0 or above. Defaults: 6 boxes, 8dp gaps, 4dp corners, 18dp text.
        length = Math.max(1, a.getInt(R.styleable.PwdEditText_pet_length, 6));
        round = a.getDimension(R.styleable.PwdEditText_pet_round, 4 * density);
        showContent = a.getBoolean(R.styleable.PwdEditText_pet_show_content, false);
        textPaint.setColor(a.getColor(R.styleable.PwdEditText_pet_text_color, Color.BLACK));
        textPaint.setTextSize(a.getDimension(R.styleable.PwdEditText_pet_text_size, 18 * density));
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        // A one-dp border; onDraw insets each box by half of it.
        borderPaint.setStrokeWidth(density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setOnClickListener(v -> focusEditText());
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Shows this text (cut to the number of boxes); a change clears the error state.
     */
    public void setText(String text) {
        String value = text == null ? "" : text;
        // Text longer than the boxes is cut: with 6 boxes, 1234567 shows as 123456. Every call
        // clears the error, whatever the text.
        code = value.length() > length ? value.substring(0, length) : value;
        error = false;
        invalidate();
    }

    public String getText() {
        return code;
    }

    public int getMaxLength() {
        return length;
    }

    /**
     * The box the next digit goes to; the last box once all are filled.
     */
    public int getCursorIndex() {
        // Example with 6 boxes: 12 gives 2, and 123456 gives 5 rather than 6.
        return Math.min(code.length(), length - 1);
    }

    /**
     * Marks the code as wrong: the boxes turn red until the code changes.
     */
    public void showError() {
        error = true;
        invalidate();
    }

    private void focusEditText() {
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        // The cursor goes to the end so new digits append after the ones already typed.
        editText.setSelection(editText.getText().length());
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is asked for only when the input method service is available.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The gaps come off first and the rest is shared. Example: 330 px inside the padding, 6
        // boxes and 6 px gaps give (330 - 30) / 6 = 50 px, so box i starts 56 * i px in.
        float boxWidth = (width - inMargin * (length - 1)) / length;
        float half = borderPaint.getStrokeWidth() / 2;
        borderPaint.setColor(error ? ERROR_COLOR : borderColor);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Puts the middle of the text's ascent-to-descent span on the vertical center.
        float baseline = getPaddingTop() + height / 2 - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < length; i++) {
            float left = getPaddingLeft() + i * (boxWidth + inMargin);
            box.set(left + half, getPaddingTop() + half, left + boxWidth - half, getPaddingTop() + height - half);
            canvas.drawRoundRect(box, round, round, borderPaint);
            // Boxes past the code's length stay empty.
            if (i < code.length()) {
                if (showContent) {
                    canvas.drawText(String.valueOf(code.charAt(i)), box.centerX(), baseline, textPaint);
                } else {
                    // The dot radius is a quarter of the text size, so the dot scales with
                    // pet_text_size.
                    canvas.drawCircle(box.centerX(), box.centerY(), textPaint.getTextSize() / 4, textPaint);
                }
            }
        }
    }
}
