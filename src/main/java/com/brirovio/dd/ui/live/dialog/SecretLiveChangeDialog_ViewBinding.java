/*
 * Binds the views of a SecretLiveChangeDialog layout into the dialog's fields and routes four
 * clickable views to the dialog's single onClick method. Each view is looked up by id under the
 * source view, and the clickable ones are also kept here so unbind can detach their listeners.
 * unbind clears the target first and then every field and listener, so it can run only once per
 * binding.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class SecretLiveChangeDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also makes a second unbind call fail.
   */
  private SecretLiveChangeDialog target;

  /**
   * These four views are kept only so unbind can remove their click listeners; the help and quit
   * views have no dialog field of their own.
   */
  private View sureView;
  private View sureForceView;
  private View helpView;
  private View quitView;

  @UiThread
  public SecretLiveChangeDialog_ViewBinding(final SecretLiveChangeDialog target, View source) {
    this.target = target;

    View view;
    target.mRv = Utils.findRequiredViewAsType(source, R.id.secret_rv_time_charge, "field 'mRv'", RecyclerView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.secret_tv_title, "field 'mTitleTv'", AppCompatTextView.class);
    target.mTipBlackTv = Utils.findRequiredViewAsType(source, R.id.secret_tv_tip_black, "field 'mTipBlackTv'", AppCompatTextView.class);
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.secret_tv_sure, "field 'mSureTv' and method 'onClick'");
    target.mSureTv = Utils.castView(view, R.id.secret_tv_sure, "field 'mSureTv'", AppCompatTextView.class);
    sureView = view;
    // The ButterKnife debouncing listener drops a repeated click that arrives before the earlier
    // one has been handled, then forwards to the dialog's shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.secret_tv_sure_force, "field 'mSureForceTv' and method 'onClick'");
    target.mSureForceTv = Utils.castView(view, R.id.secret_tv_sure_force, "field 'mSureForceTv'", AppCompatTextView.class);
    sureForceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mForceLl = Utils.findRequiredViewAsType(source, R.id.secret_ll_force, "field 'mForceLl'", LinearLayoutCompat.class);
    // The help and quit views are only wired for clicks, so the dialog must tell them apart by
    // view id inside onClick.
    view = Utils.findRequiredView(source, R.id.secret_iv_help, "method 'onClick'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.secret_tv_quit, "method 'onClick'");
    quitView = view;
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
    SecretLiveChangeDialog target = this.target;
    // Reading and clearing target before anything else makes a repeated unbind throw instead of
    // touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mTitleTv = null;
    target.mTipBlackTv = null;
    target.mSureTv = null;
    target.mSureForceTv = null;
    target.mForceLl = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous listeners that capture the dialog.
    sureView.setOnClickListener(null);
    sureView = null;
    sureForceView.setOnClickListener(null);
    sureForceView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    quitView.setOnClickListener(null);
    quitView = null;
  }
}
