/*
 * Binds PkInviteFragment's view fields to views found under a root view and wires its callbacks.
 * Text changes in the keyword field go to onWordChanged, and clicks on the cancel and clear views
 * go through debouncing listeners to onClick. unbind nulls every bound field, detaches the watcher
 * and both click listeners, and throws if called a second time. The listened views are kept as
 * fields so unbind can detach exactly the listeners set here.
 */
package com.brirovio.dd.ui.live.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class PkInviteFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind; this null marks bindings that are already cleared.
     */
    private PkInviteFragment target;

    /**
     * The three views are kept so unbind can remove the watcher and click listeners it set.
     */
    private View keywordView;
    private TextWatcher textWatcher;
    private View cancelView;
    private View clearView;

    @UiThread
    public PkInviteFragment_ViewBinding(PkInviteFragment target, View source) {
        this.target = target;

        View view;
        // Fails with the given description if the layout has no view with this id; the text names
        // the field and method tied to it.
        view = Utils.findRequiredView(source, R.id.pk_search_edt_keyword, "field 'mKeywordEdt' and method 'onWordChanged'");
        target.mKeywordEdt = Utils.castView(view, R.id.pk_search_edt_keyword, "field 'mKeywordEdt'", AppCompatEditText.class);
        this.keywordView = view;
        // Only onTextChanged forwards, passing text, start, before and count unchanged; the other
        // two callbacks do nothing.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onWordChanged(p0, p1, p2, p3);
            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) view).addTextChangedListener(textWatcher);
        target.mPkTvFriends = Utils.findRequiredViewAsType(source, R.id.pk_tv_friends, "field 'mPkTvFriends'", AppCompatTextView.class);
        target.mPkRvFriends = Utils.findRequiredViewAsType(source, R.id.pk_rv_friends, "field 'mPkRvFriends'", RecyclerView.class);
        target.mPkTvRecommend = Utils.findRequiredViewAsType(source, R.id.pk_tv_recommend, "field 'mPkTvRecommend'", AppCompatTextView.class);
        target.mPkRvRecommend = Utils.findRequiredViewAsType(source, R.id.pk_rv_recommend, "field 'mPkRvRecommend'", RecyclerView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_search_cancel, "field 'mTvSearchCancel' and method 'onClick'");
        target.mTvSearchCancel = Utils.castView(view, R.id.tv_search_cancel, "field 'mTvSearchCancel'", AppCompatTextView.class);
        this.cancelView = view;
        // The debouncing listener drops rapid repeat clicks before they reach the fragment's
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlSearch'", LinearLayoutCompat.class);
        target.mPkSearchRv = Utils.findRequiredViewAsType(source, R.id.pk_search_rv, "field 'mPkSearchRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onClick'");
        target.mIvClear = Utils.castView(view, R.id.iv_clear, "field 'mIvClear'", AppCompatImageView.class);
        this.clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied and the field nulled before clearing, so a second unbind call
        // reaches the exception.
        PkInviteFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mKeywordEdt = null;
        target.mPkTvFriends = null;
        target.mPkRvFriends = null;
        target.mPkTvRecommend = null;
        target.mPkRvRecommend = null;
        target.mScrollView = null;
        target.mRefreshLayout = null;
        target.mTvSearchCancel = null;
        target.mLlSearch = null;
        target.mPkSearchRv = null;
        target.mIvClear = null;

        ((TextView) this.keywordView).removeTextChangedListener(textWatcher);
        textWatcher = null;
        this.keywordView = null;
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
        this.clearView.setOnClickListener(null);
        this.clearView = null;
    }
}
