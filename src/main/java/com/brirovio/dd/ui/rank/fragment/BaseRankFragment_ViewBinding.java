/*
 * Connects BaseRankFragment's refresh layout and RecyclerView fields to the views found by id in
 * the inflated layout. A missing view or a view of the wrong type throws during lookup. unbind
 * sets both fields to null, and a second call throws because the target has already been cleared.
 */
package com.brirovio.dd.ui.rank.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class BaseRankFragment_ViewBinding implements Unbinder {
  private BaseRankFragment target;

  @UiThread
  public BaseRankFragment_ViewBinding(BaseRankFragment target, View source) {
    this.target = target;

    target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.rank_sl_refresh, "field 'mRefreshSl'", SwipeRefreshLayout.class);
    target.mRankRv = Utils.findRequiredViewAsType(source, R.id.rank_rv_rank, "field 'mRankRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRankFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshSl = null;
    target.mRankRv = null;
  }
}
