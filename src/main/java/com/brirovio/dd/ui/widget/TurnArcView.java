/*
 * Draws a round wheel of equal pie slices, one per entry in the text list, each labelled with its
 * text or, if set, an image resource. onMeasure fixes a square size and derives the radius, slice
 * colours and highlight gradient, so drawing depends on measuring first. setTextData and
 * setImageData set the slice angle, and setResultIndex chooses the slice filled with the gradient.
 * onDraw paints every slice at the same rightward position, then rotates the canvas one slice
 * about the centre, so the slices fan out around the circle.
 */
package com.brirovio.dd.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TurnArcView extends View {
    //文字大小
    private int textSizeDp = 10;
    //文字偏移量
    private float textOffsetRatio = 0.38f;

    // 位置
    private int resultIndex = -1;

    //文字数据
    private List<String> textData;

    //图片资源数据
    private List<Integer> imageResData;

    //半径
    private int radius;
    //每一份的扇面角度
    private float sweepAngle;

    //扇面的颜色
    private List<Integer> sliceColors;

    //选中扇面的渐变
    private LinearGradient gradient;
    //画笔
    private Paint paint;

    //测量文字边界
    private Rect textBounds;
    //扇形区域
    private RectF arcBounds;
    //要展示的图片
    private Bitmap bitmap;

    public TurnArcView(Context context) {
        this(context, null);
    }

    /**
     * EXACTLY returns the given size, AT_MOST caps it at 200px, and UNSPECIFIED falls through to
     * 0.
     */
    private int measureWidthSpec(int widthMeasureSpec) {
        int result = 0;

        //读取模式
        int specMode = MeasureSpec.getMode(widthMeasureSpec);

        //读取尺寸
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            //fill_parent or a dp
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            //wrap_content
            result = Math.min(200, specSize);
        }
        return result;
    }

    /**
     * Uses the system display metrics and rounds by adding 0.5 before truncation; for example,
     * 10sp at scale 3.0 gives 30.
     */
    public static int spToPx(int spValue) {
        final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }


    /**
     * Same rounding with density; for example, 5dp at density 2.75 gives 14 (13.75 + 0.5,
     * truncated).
     */
    public static int dpToPx(int dpValue) {
        final float fontScale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * fontScale + 0.5f);
    }
    //init paints
    private void initPaints() {
        // textData starts empty, so onDraw draws nothing and setImageData skips its size check
        // until text is set.
        textData = new ArrayList<>();

        arcBounds = new RectF();
        paint = new Paint();
        textBounds = new Rect();
        paint.setAntiAlias(true);
        //set textsize
        paint.setTextSize(spToPx(textSizeDp));
    }

    /**
     * AT_MOST caps the height at 100px, so a wrap_content view ends up at most 100px square once
     * onMeasure takes the smaller side.
     */
    private int measureHeightSpec(int heightMeasureSpec) {
        int result = 0;

        //测量高度模式
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        //测量高度尺寸
        int specSize = MeasureSpec.getSize(heightMeasureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            //fill_parent or a dp
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            //wrap_content
            result = Math.min(100, specSize);
        }
        return result;
    }

    public List<Integer> getImageResData() {
        return imageResData;
    }

    public List<String> getTextData() {
        return textData;
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        // Starting at minus half a slice centres slice 0 on the rightward axis; with 6 slices,
        // sweepAngle is 60 and slice 0 spans −30° to 30°.
        float startAngle = -(sweepAngle / 2);
        for (int i = 0; i < textData.size(); i++) {
            // When the count leaves remainder 1 modulo 3, the last slice would reuse colour index
            // 0 next to slice 0, so it gets its own colour; with 7 slices, slice 6 is the one
            // recoloured.
            if (textData.size() % 3 == 1 && i == (textData.size() - 1)) {
                paint.setColor(Color.parseColor("#F6CD79"));
            } else {
                paint.setColor(sliceColors.get(i % 3));
            }

            // Only the highlighted slice is drawn with the gradient; every other slice has no shader.
            if (i == resultIndex) {
                paint.setShader(gradient);
            } else {
                paint.setShader(null);
            }
            //draw sector
            canvas.drawArc(arcBounds, startAngle, sweepAngle, true, paint);
            // With images set, each slice's bitmap is decoded on every draw and replaces the text;
            // imageResData needs at least as many entries as textData, or get(i) throws.
            if (imageResData != null && !imageResData.isEmpty()) {

                bitmap = BitmapFactory.decodeResource(getResources(), imageResData.get(i));
                Matrix matrix = new Matrix();
                // Turns the bitmap 90° about its centre, then moves it right by radius·(1 +
                // textOffsetRatio) and centres it vertically on the middle line; radius 150 and
                // ratio 0.38 give x = 207.
                matrix.postRotate(90, bitmap.getWidth() >> 1, bitmap.getHeight() >> 1);
                matrix.postTranslate(radius + radius * textOffsetRatio, radius - (bitmap.getHeight() >> 1));
                canvas.drawBitmap(bitmap, matrix, paint);
            } else {
                //draw text on canvas
                paint.setColor(Color.BLACK);
                // Clearing the shader keeps the highlighted slice's gradient off its label.
                paint.setShader(null);
                String str = textData.get(i);
                paint.getTextBounds(str, 0, str.length(), textBounds);
                // The label's room is the radius beyond the offset minus 5dp; radius 150, ratio
                // 0.38 and density 2 give 150·0.62 − 10 = 83px.
                float widthSpace = (radius * (1 - textOffsetRatio) - dpToPx(5));
                if (widthSpace < textBounds.width()) {
                    str = TextUtils.ellipsize(str, new TextPaint(paint), widthSpace, TextUtils.TruncateAt.END).toString();

                }
                // textBounds still holds the untruncated width, so this repeats the earlier test:
                // ellipsized labels start at the offset, and labels that fit use the centring
                // formula.
                if (widthSpace < textBounds.width()) {
                    canvas.drawText(str, radius + radius * textOffsetRatio, radius + (textBounds.height() >> 1), paint);
                } else {
                    // A label that fits starts at radius + radius·ratio/3 + (radius − width)/2;
                    // radius 150, ratio 0.38 and width 40 give 150 + 19 + 55 = 224.
                    canvas.drawText(str, radius + radius * textOffsetRatio / 3 + (radius - textBounds.width()) / 2.0f, radius + (textBounds.height() >> 1), paint);
                }
            }
            // Rotations accumulate across the loop, bringing each next slice into the same
            // rightward position.
            canvas.rotate(sweepAngle, getMeasuredWidth() >> 1, getMeasuredHeight() >> 1);
        }
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //获取宽/高
        int measureWidth = measureWidthSpec(widthMeasureSpec);
        int measureHeight = measureHeightSpec(heightMeasureSpec);
        // The side is the smaller of the two measured values; EXACTLY 400 wide with AT_MOST 300
        // tall gives min(400, 100) = 100.
        int size = Math.min(measureWidth, measureHeight);

        arcBounds.left = 0;
        arcBounds.top = 0;
        arcBounds.right = size;
        arcBounds.bottom = size;
        //set measured dimension
        setMeasuredDimension(size, size);

        // arcBounds spans the whole square, so every arc is centred on (radius, radius).
        radius = size >> 1;

        //set arc colors
        sliceColors = Arrays.asList(Color.parseColor("#FFE5C0"), Color.parseColor("#F6DDA9"), Color.parseColor("#F6D591"));

        int[] mColors = new int[]{
                Color.parseColor("#FF8643"),
                Color.parseColor("#FF5C4C")
        };
        // The gradient runs from the centre to the right edge, where each slice is drawn before
        // rotation, and it rotates with the canvas; it holds the first colour up to 40% and blends
        // into the second at the edge.
        gradient = new LinearGradient(radius, radius, radius * 2, radius, mColors, new float[]{0.4f, 1f}, Shader.TileMode.CLAMP);
    }

    //set image resource data
    public void setImageData(List<Integer> data) {
        // Null or empty input is ignored and any earlier images are kept.
        if(data == null || data.isEmpty()){
            return;
        }
        if(!textData.isEmpty()){
            // The size check only runs when text is already set; setTextData does no matching
            // check afterwards.
            if(textData.size() != data.size()){
                throw new RuntimeException("textData.size() != imgData.size()");
            }
        }
        imageResData = data;
        // The slice count in onDraw comes from textData, and a later setTextData overwrites this
        // angle.
        sweepAngle = 360f / data.size();
        invalidate();
    }

    /**
     * The index is not range-checked; the initial −1, or any index outside the slices, highlights
     * nothing.
     */
    public void setResultIndex(int index){
        resultIndex = index;
        invalidate();
    }

    public void setTextData(List<String> data) {
        textData = data;
        // An empty list makes the float division give Infinity, but onDraw then draws no slices.
        sweepAngle = 360f / data.size();
        invalidate();
    }

    //set text size
    public void setTextSize(int textSize) {
        textSizeDp = textSize;
        // The value is converted as sp, the same as the default size in initPaints.
        paint.setTextSize(spToPx(textSize));
        invalidate();
    }

    //set offset
    public void setTextSpecP(float textSpace) {
        // The ratio sets how far from the centre images and labels start, and how much width text
        // gets.
        textOffsetRatio = textSpace;
        invalidate();
    }

    public TurnArcView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TurnArcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs in the constructor so the paint, bounds and text list exist before measuring or any
        // setter.
        initPaints();
    }
}
