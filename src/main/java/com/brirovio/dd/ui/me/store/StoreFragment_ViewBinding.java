/*
 * Assigns StoreFragment's two bound fields from views looked up by id in the given root and clears
 * them again on unbind. StoreFragment creates it through ButterKnife.bind in initViews and calls
 * unbind in onDestroyView.
 */
package com.brirovio.dd.ui.me.store;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class StoreFragment_ViewBinding implements Unbinder {
  private StoreFragment target;

  @UiThread public StoreFragment_ViewBinding(StoreFragment target, View source) {
    this.target = target;

    target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.store_sl_refresh, "field 'mRefreshSl'", SwipeRefreshLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.store_rv, "field 'mRv'", RecyclerView.class);
  }

  @Override @CallSuper public void unbind() {
    StoreFragment target = this.target;
    // Clearing target first means a second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshSl = null;
    target.mRv = null;
  }
}
