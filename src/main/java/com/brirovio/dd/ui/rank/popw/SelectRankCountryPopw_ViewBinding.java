/*
 * Connects the popup's two country entries to its onClick method, and detaches them again. The
 * constructor looks up each required view in source and keeps it. It then gives each view a
 * ButterKnife debouncing listener that calls target.onClick. unbind removes both listeners and
 * drops the view references.
 */
package com.brirovio.dd.ui.rank.popw;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class SelectRankCountryPopw_ViewBinding implements Unbinder {
  private SelectRankCountryPopw target;

  private View indiaView;

  private View indonesiaView;

  @UiThread
  public SelectRankCountryPopw_ViewBinding(SelectRankCountryPopw target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.select_rank_country_tv_india, "method 'onClick'");
    indiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_rank_country_tv_indonesia, "method 'onClick'");
    indonesiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before the views means a second unbind throws here instead of reaching the
    // already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    indiaView.setOnClickListener(null);
    indiaView = null;
    indonesiaView.setOnClickListener(null);
    indonesiaView = null;
  }
}
