/*
 * Simpler placeholder with one image and one tip text: the constructor inflates its layout into
 * this view and binds both, and the setters write straight to those views, with resource-id and
 * text overloads for the tip.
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

public class EmptyView2 extends LinearLayoutCompat {
    @BindView(R.id.empty_iv)
    AppCompatImageView mIv;
    @BindView(R.id.empty_tv_tips)
    AppCompatTextView mTipsTv;

    /**
     * Constructors chain to the three-argument form, which alone inflates and binds.
     */
    public EmptyView2(Context context) {
        this(context, null);
    }

    public EmptyView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With this as root the layout's children become children of this view, and the returned
        // view is this, so binding finds them here.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.emptyview2, this);
        ButterKnife.bind(this, emptyView);
    }

    public void setImg(@DrawableRes int resId) {
        mIv.setImageResource(resId);
    }

    public void setTips(@StringRes int resId) {
        mTipsTv.setText(resId);
    }

    public void setTips(CharSequence str) {
        mTipsTv.setText(str);
    }
}
