/*
 * Assigns AudienceFragment's refresh layout and list fields from views found by id in the given
 * root, and fails if a view is missing or has another type; unbind clears both fields again.
 */
package com.brirovio.dd.ui.live.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class AudienceFragment_ViewBinding implements Unbinder {
  private AudienceFragment target;

  @UiThread
  public AudienceFragment_ViewBinding(AudienceFragment target, View source) {
    this.target = target;

    target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.audience_sl_refresh, "field 'mRefreshSl'", SwipeRefreshLayout.class);
    target.mAudienceRv = Utils.findRequiredViewAsType(source, R.id.audience_rv_audience, "field 'mAudienceRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudienceFragment target = this.target;
    // Nulling target in the first unbind makes any second call throw instead of touching the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshSl = null;
    target.mAudienceRv = null;
  }
}
