/*
 * Makes a FrameLayout measure itself square by measuring both dimensions against the width
 * constraint, so its height tracks its width instead of the height the parent requests.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context) {
        super(context);
    }

    /**
     * @param widthMeasureSpec  父窗口对孩子施加的宽度限制（重要：它是一个32位的int值，其中高2位为测量模式，低30位为测量的不含有View上下padding的View尺寸）
     * @param heightMeasureSpec 父窗口对孩子施加的高度限制（重要：它是一个32位的int值，其中高2位为测量模式，低30位为测量的不含有View上下padding的View尺寸）
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing widthMeasureSpec twice drops heightMeasureSpec; for example, an EXACTLY 240px
        // width gives a 240 by 240 layout.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
