/*
 * Draws a fixed-length vertical thumb with rounded ends along the right edge of a RecyclerView,
 * over its items, placed by the current scroll offset. Nothing is drawn when the content fits in
 * the viewport. The thumb size is fixed in the constructor from dp: 4 thick and 12 long.
 */
package com.brirovio.dd.ui.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.dd.util.DensityUtil;

public class VerticalScrollBarDecoration extends RecyclerView.ItemDecoration {

    //滑块长度设置
    private int thumbLength;
    //滑块宽度设置
    private int thumbWidth;

    //滑块画笔
    private Paint scrollPaint;

    public VerticalScrollBarDecoration() {
        this.scrollPaint = new Paint();
        scrollPaint.setAntiAlias(true);//抗锯齿
        scrollPaint.setColor(Color.parseColor("#FFFFFFFF"));//画笔颜色
        scrollPaint.setStrokeCap(Paint.Cap.ROUND);//设置笔刷形状
        thumbWidth = DensityUtil.dpToPx(4);//宽度（粗细）
        thumbLength = DensityUtil.dpToPx(12);//长度
        // The stroke width is the thumb thickness, and the round caps add half of it beyond each
        // end of the line.
        scrollPaint.setStrokeWidth(thumbWidth);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        //可视口大小
        int visibleHeight = parent.computeVerticalScrollExtent();
        //可滚动大小
        int scrollHeight = parent.computeVerticalScrollRange();
        //滚动距离
        int scrolledDistance = parent.computeVerticalScrollOffset();
        //最大可滚动距离
        float slidHeight = scrollHeight - visibleHeight;

        // Content no taller than the viewport draws nothing, which also avoids dividing by a zero
        // travel.
        if (slidHeight > 0) {
            //滑块位置
            float thumbTop = (parent.getHeight() - thumbLength - thumbWidth) * (scrolledDistance / slidHeight);

            // Clamping to half the width keeps the top round cap from being clipped at the top
            // edge.
            if (thumbTop < (thumbWidth >> 1)) {
                thumbTop = (thumbWidth >> 1);
            }

            //绘制区域
            c.drawLine(parent.getWidth() - (thumbWidth >> 1), thumbTop, parent.getWidth() - (thumbWidth >> 1), (thumbTop + thumbLength), scrollPaint);

        }
    }
}
