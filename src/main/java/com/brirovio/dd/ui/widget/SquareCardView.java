/*
 * Makes a CardView measure itself square: both dimensions are measured from the width constraint,
 * so its height follows its width whatever height the layout requests.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class SquareCardView extends CardView {

    public SquareCardView(Context context) {
        super(context);
    }

    /**
     * @param widthMeasureSpec  父窗口对孩子施加的宽度限制（重要：它是一个32位的int值，其中高2位为测量模式，低30位为测量的不含有View上下padding的View尺寸）
     * @param heightMeasureSpec 父窗口对孩子施加的高度限制（重要：它是一个32位的int值，其中高2位为测量模式，低30位为测量的不含有View上下padding的View尺寸）
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions and heightMeasureSpec is ignored; for an
        // EXACTLY 300px width the card is measured 300 by 300.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public SquareCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
