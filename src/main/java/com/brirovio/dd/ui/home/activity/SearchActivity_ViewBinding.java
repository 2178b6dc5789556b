/*
 * Connects SearchActivity's views and handlers: the constructor finds each required view in the
 * source layout, stores it in the activity's fields, and attaches a text watcher and two click
 * listeners that forward to the activity's methods. unbind reverses this by clearing those fields
 * and detaching every listener, and can run only once per binding.
 */
package com.brirovio.dd.ui.home.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View keywordView;
  private TextWatcher textWatcher;
  private View clearView;
  private View cancelView;

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.search_edt_keyword, "field 'mKeywordEdt' and method 'onWordChanged'");
    target.mKeywordEdt = Utils.castView(view, R.id.search_edt_keyword, "field 'mKeywordEdt'", AppCompatEditText.class);
    keywordView = view;
    // Only onTextChanged forwards to the activity; the before and after callbacks do nothing.
    textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onWordChanged(s, start, before, count);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    target.mSearchRv = Utils.findRequiredViewAsType(source, R.id.search_rv_search, "field 'mSearchRv'", RecyclerView.class);
    target.mRecommendRv = Utils.findRequiredViewAsType(source, R.id.search_rv_recommend, "field 'mRecommendRv'", RecyclerView.class);
    target.viewStateBar = Utils.findRequiredView(source, R.id.view_state_bar, "field 'viewStateBar'");
    view = Utils.findRequiredView(source, R.id.search_iv_clear, "field 'mClearIv' and method 'onClear'");
    target.mClearIv = Utils.castView(view, R.id.search_iv_clear, "field 'mClearIv'", AppCompatImageView.class);
    clearView = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession before calling
    // onClear.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClear(p0);
      }
    });
    // The cancel view fills no activity field; it is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.search_tv_cancel, "method 'onCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second call throws, so the activity's onDestroy must be the only caller.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKeywordEdt = null;
    target.mSearchRv = null;
    target.mRecommendRv = null;
    target.viewStateBar = null;
    target.mClearIv = null;

    ((TextView) keywordView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    keywordView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
