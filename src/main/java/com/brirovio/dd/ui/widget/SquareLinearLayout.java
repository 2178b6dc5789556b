/*
 * Makes a LinearLayoutCompat measure itself square by measuring both dimensions from the width
 * constraint, so its height matches its width rather than the height the layout asks for.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.LinearLayoutCompat;

public class SquareLinearLayout extends LinearLayoutCompat {

    public SquareLinearLayout(Context context) {
        super(context);
    }

    /**
     * @param widthMeasureSpec  父窗口对孩子施加的宽度限制（重要：它是一个32位的int值，其中高2位为测量模式，低30位为测量的不含有View上下padding的View尺寸）
     * @param heightMeasureSpec 父窗口对孩子施加的高度限制（重要：它是一个32位的int值，其中高2位为测量模式，低30位为测量的不含有View上下padding的View尺寸）
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // heightMeasureSpec is never read; with an EXACTLY 180px width, the layout and its
        // children are measured against a 180px height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
