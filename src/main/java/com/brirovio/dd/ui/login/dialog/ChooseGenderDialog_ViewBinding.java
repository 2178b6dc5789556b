/*
 * Connects ChooseGenderDialog to its layout. The constructor, reached through ButterKnife.bind,
 * looks up the male and female views, stores them in the dialog's fields and routes their clicks
 * to the dialog's onClick. It keeps both views so that unbind can detach the listeners and clear
 * the fields, ending the views' hold on the dialog.
 */
package com.brirovio.dd.ui.login.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class ChooseGenderDialog_ViewBinding implements Unbinder {
  private ChooseGenderDialog target;

  private View maleView;
  private View femaleView;

  @UiThread
  public ChooseGenderDialog_ViewBinding(final ChooseGenderDialog target, View source) {
    this.target = target;

    View maleClick = Utils.findRequiredView(source, R.id.tv_male, "field 'mMaleTv' and method 'onClick'");
    target.mMaleTv = Utils.castView(maleClick, R.id.tv_male, "field 'mMaleTv'", AppCompatTextView.class);
    maleView = maleClick;
    // The debouncing listener drops a click that follows too closely on another bound click, so a
    // double tap is reported only once.
    maleClick.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View femaleClick = Utils.findRequiredView(source, R.id.tv_female, "field 'mFemaleTv' and method 'onClick'");
    target.mFemaleTv = Utils.castView(femaleClick, R.id.tv_female, "field 'mFemaleTv'", AppCompatTextView.class);
    femaleView = femaleClick;
    femaleClick.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseGenderDialog target = this.target;
    // A second unbind call fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMaleTv = null;
    target.mFemaleTv = null;

    maleView.setOnClickListener(null);
    maleView = null;
    femaleView.setOnClickListener(null);
    femaleView = null;
  }
}
