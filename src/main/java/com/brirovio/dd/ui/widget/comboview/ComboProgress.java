/*
 * Ring-shaped progress that sweeps clockwise from the top once started and then reports the end of
 * a combo. start sets progressAngle to 0, and each onDraw draws the arc at the current angle, adds
 * 2 degrees and requests another draw. Once the angle passes 360 it resets to -1, draws an empty
 * arc and calls OnComboListener.onComboEnd. onSizeChanged sizes the arc and puts a top-to-bottom
 * gradient shader on the paint.
 */
package com.brirovio.dd.ui.widget.comboview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.brirovio.dd.util.DensityUtil;

/**
 * 环形进度条
 */
public class ComboProgress extends View {

    private Paint paint;
    //进度条宽度
    private int strokeWidth;
    //圆弧边界
    private RectF arcBounds;
    //进度角度
    private int progressAngle = -1;

    private ComboProgressView.OnComboListener listener;

    public ComboProgress(Context context) {
        this(context, null);
    }

    public ComboProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComboProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ComboProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    private void initPaint() {
        strokeWidth = DensityUtil.dpToPx(4);
        arcBounds = new RectF();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // progressAngle of -1 means idle, and 0 to 360 means a sweep is running. Sweeps of 0, 2,
        // ..., 360 degrees take 181 draws, the angle then becomes 362, and the following draw ends
        // the combo.
        if (progressAngle > 360) {
            progressAngle = -1;
            canvas.drawArc(arcBounds, -90, 0, false ,paint);
            if (listener != null) {
                listener.onComboEnd();
            }
        } else if (progressAngle != -1) {
            canvas.drawArc(arcBounds, -90, progressAngle, false ,paint);
            progressAngle += 2;
            postInvalidate();
        } else {
            canvas.drawArc(arcBounds, -90, 0, false, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both dimensions makes the view square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With a width of 100 px and an 8 px stroke, halfWidth 50 and halfStroke 4 give bounds
        // from 4 to 96 on both axes. This insets the arc by half the stroke so the stroke stays
        // inside the view.
        int halfWidth = getMeasuredWidth() / 2;
        int halfStroke = strokeWidth / 2;

        //计算上下左右边界
        arcBounds.left = arcBounds.top = halfWidth - (halfWidth - halfStroke);
        arcBounds.right = arcBounds.bottom = halfWidth + (halfWidth - halfStroke);

        Shader shader = new LinearGradient(w, 0, w, h, Color.parseColor("#FF18E9C0")
                , Color.parseColor("#FFBEF278"), Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    /**
     * Starts the ring from empty; it fills over the following frames and reports the combo's end.
     */
    public void start() {
        progressAngle = 0;
        invalidate();
    }

    public void setOnComboListener(ComboProgressView.OnComboListener listener) {
        this.listener = listener;
    }
}
