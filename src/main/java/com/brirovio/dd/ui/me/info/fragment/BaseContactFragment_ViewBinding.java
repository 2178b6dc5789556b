/*
 * Fills BaseContactFragment's RecyclerView and SwipeRefreshLayout fields with views found by id
 * under the given root; unbind sets those fields back to null.
 */
package com.brirovio.dd.ui.me.info.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class BaseContactFragment_ViewBinding implements Unbinder {
  private BaseContactFragment fragment;

  @UiThread
  public BaseContactFragment_ViewBinding(BaseContactFragment fragment, View source) {
    this.fragment = fragment;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, so a
    // mismatched layout fails at bind time.
    fragment.contactRv = Utils.findRequiredViewAsType(source, R.id.contact_rv, "field 'contactRv'", RecyclerView.class);
    fragment.contactRefresh = Utils.findRequiredViewAsType(source, R.id.contact_refresh, "field 'contactRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseContactFragment fragment = this.fragment;
    // The fragment reference is cleared on the first unbind, so a second call throws.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    fragment.contactRv = null;
    fragment.contactRefresh = null;
  }
}
