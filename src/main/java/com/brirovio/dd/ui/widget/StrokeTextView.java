/*
 * Draws text with an outline. Each draw first paints the text in stroke style, using the
 * configured colour and width. It then restores the fill style and original colour and lets
 * AppCompatTextView draw the normal text on top. The stroke colour, stroke width and an optional
 * asset font are read once in the constructor from the StrokeTextView styleable attributes.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.brirovio.dd.R;

public class StrokeTextView extends AppCompatTextView {
    //文字边框宽度
    private int strokeWidth;
    //文字边框颜色
    private int strokeColor;
    //原始文字颜色
    private int originalColor;

    public StrokeTextView(Context context) {
        this(context, null);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        // The colour is saved because the stroke pass changes the shared paint that super.onDraw
        // uses next.
        originalColor = paint.getColor();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        // x is (view width − text width) / 2 and y is the view's baseline; for example, a 200px
        // view with 120px of text starts the outline at x = 40.
        canvas.drawText(getText().toString(), (getWidth() - paint.measureText(getText().toString())) / 2, getBaseline(), paint);
        // FILL and the saved colour must be restored before super.onDraw, or the main text would
        // also be drawn as an outline in the stroke colour.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(originalColor);
        super.onDraw(canvas);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        // The typeface attribute names an asset font file; if it is missing the default typeface
        // is kept.
        String fontPath = ta.getString(R.styleable.StrokeTextView_typeface);
        if (fontPath != null) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            setTypeface(typeface);
        }
        strokeColor = ta.getColor(R.styleable.StrokeTextView_stroke_color, Color.BLACK);
        // When the attribute is absent, the stroke width defaults to 4 pixels and the colour to
        // black.
        strokeWidth = ta.getDimensionPixelSize(R.styleable.StrokeTextView_stroke_width, 4);
        ta.recycle();
    }

}
