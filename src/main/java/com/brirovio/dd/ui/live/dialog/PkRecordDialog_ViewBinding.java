/*
 * Binds PkRecordDialog's refresh layout and record list from the inflated view. Both ids are
 * required, so a missing or wrongly typed view throws at bind time. unbind nulls both fields and
 * throws if it is called a second time.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class PkRecordDialog_ViewBinding implements Unbinder {
  private PkRecordDialog target;

  @UiThread
  public PkRecordDialog_ViewBinding(PkRecordDialog target, View source) {
    this.target = target;

    // The error messages carry the field names, so a failed lookup tells which binding broke.
    target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.pk_record_sl_refresh, "field 'mRefreshSl'", SwipeRefreshLayout.class);
    target.mRecordRv = Utils.findRequiredViewAsType(source, R.id.pk_record_rv_record, "field 'mRecordRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PkRecordDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshSl = null;
    target.mRecordRv = null;
  }
}
