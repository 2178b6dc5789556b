/*
 * Binds CommonHelperDialog's title and content views and wires the back icon to onBackClick, then
 * undoes all of it in unbind. The constructor runs when the dialog calls ButterKnife.bind. unbind
 * is called from onDestroyView and throws if it is called a second time.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class CommonHelperDialog_ViewBinding implements Unbinder {
  private CommonHelperDialog target;

  private View backView;

  @UiThread
  public CommonHelperDialog_ViewBinding(CommonHelperDialog target, View view) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
    target.tvContent = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'tvContent'", AppCompatTextView.class);
    View view1 = Utils.findRequiredView(view, R.id.iv_back, "method 'onBackClick'");
    backView = view1;
    // A debounced listener, so several quick taps on back call onBackClick once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBackClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonHelperDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;

    // backView is the only view here that holds a listener, so it is the only one to detach.
    backView.setOnClickListener(null);
    backView = null;
  }
}
