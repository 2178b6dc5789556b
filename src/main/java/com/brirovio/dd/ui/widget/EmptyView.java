/*
 * Placeholder view for empty content: the constructor inflates a layout with an image and two tip
 * texts into itself and binds them. The setters then change image, texts, visibility and image
 * margin directly on those bound views, so they can be called at any time after construction.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirovio.dd.R;

public class EmptyView extends LinearLayoutCompat {
    @BindView(R.id.empty_tv_tips1)
    AppCompatTextView mTips1Tv;
    @BindView(R.id.empty_tv_tips2)
    AppCompatTextView mTips2Tv;
    @BindView(R.id.empty_iv)
    AppCompatImageView mIv;

    /**
     * Both shorter constructors delegate to the three-argument one, so the layout is inflated
     * exactly once whichever is used.
     */
    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated children to this layout, and inflate then
        // returns this view itself, which is what gets bound.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.emptyview, this);
        ButterKnife.bind(this, emptyView);
    }

    public void setImg(@DrawableRes int resId) {
        mIv.setImageResource(resId);
    }

    public void setTips1(@StringRes int resId) {
        mTips1Tv.setText(resId);
    }

    public void setTips1(CharSequence str) {
        mTips1Tv.setText(str);
    }

    public void setTips2(@StringRes int resId) {
        mTips2Tv.setText(resId);
    }

    public void setTips2(CharSequence str) {
        mTips2Tv.setText(str);
    }

    /**
     * GONE also releases the first tip's space in the layout, unlike INVISIBLE.
     */
    public void setTips1Visible(boolean visible) {
        mTips1Tv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * top is a pixel value; setLayoutParams is called again so the image is laid out with the new
     * margin.
     */
    public void setImageViewTopMargin(int top) {
        MarginLayoutParams params = (MarginLayoutParams) mIv.getLayoutParams();
        params.topMargin = top;
        mIv.setLayoutParams(params);
    }

    public void setOnRefreshListener(OnClickListener l) {
    }
}
