/*
 * Error view that inflates the net_error layout into itself and exposes setters for its two tip
 * text views, taking either a string resource id or a CharSequence. ButterKnife binds both fields
 * in the constructor, so the setters can be called right after construction.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirovio.dd.R;

public class NetErrorView extends LinearLayoutCompat {
    public NetErrorView(Context context) {
        this(context, null);
    }
    public NetErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public NetErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout's views directly to it. Binding
        // then fills the @BindView fields below.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.net_error, this));
    }

    @BindView(R.id.empty_tv_tips1) AppCompatTextView mTips1Tv;
    @BindView(R.id.empty_tv_tips2) AppCompatTextView mTips2Tv;

    public void setOnRefreshListener(View.OnClickListener listener){
    }
    /**
     * The int overload resolves a string resource; the CharSequence overloads set the text as
     * given.
     */
    public void setTips1(@StringRes int tips1ResId){
        mTips1Tv.setText(tips1ResId);
    }

    public void setTips2(@StringRes int tips2ResId){
        mTips2Tv.setText(tips2ResId);
    }

    public void setTips1(CharSequence tips1){
        mTips1Tv.setText(tips1);
    }

    public void setTips2(CharSequence tips2){
        mTips2Tv.setText(tips2);
    }
}
