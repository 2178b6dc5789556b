/*
 * Binds the empty-event placeholder and the two tag lists of a SelectTagDialog layout into its
 * fields, and wires the OK view to the dialog's onOKClick. The OK view is kept here only so unbind
 * can remove its listener. unbind clears target first, then the fields, then the listener, so it
 * can run only once.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class SelectTagDialog_ViewBinding implements Unbinder {
  private SelectTagDialog target;

  /**
   * Has no matching field on the dialog; held only so unbind can detach the listener.
   */
  private View okView;

  @UiThread
  public SelectTagDialog_ViewBinding(final SelectTagDialog target, View source) {
    this.target = target;

    View view;
    target.mRlEventNone = Utils.findRequiredViewAsType(source, R.id.rl_event_none, "field 'mRlEventNone'", RelativeLayout.class);
    target.mRvEventTag = Utils.findRequiredViewAsType(source, R.id.event_tag_rv, "field 'mRvEventTag'", RecyclerView.class);
    target.mTagRv = Utils.findRequiredViewAsType(source, R.id.select_tag_rv_tag, "field 'mTagRv'", RecyclerView.class);
    // Throws if the layout lacks the OK view; the description string names onOKClick in that
    // error.
    view = Utils.findRequiredView(source, R.id.select_tag_tv_ok, "method 'onOKClick'");
    okView = view;
    // The debouncing listener drops a repeat click that arrives before the earlier one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOKClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTagDialog target = this.target;
    // Reading and clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlEventNone = null;
    target.mRvEventTag = null;
    target.mTagRv = null;

    // Removing the listener drops the anonymous listener that captures the dialog.
    okView.setOnClickListener(null);
    okView = null;
  }
}
