/*
 * Connects AnchorMoreDialog to its layout. It finds the mirror and flip text views and the beauty
 * and effect containers, and casts the two text views into the dialog's fields. All four clicks
 * are routed to the dialog's single onClick. Each view is kept in its own field so that unbind can
 * detach its listener and drop these references along with the dialog's fields.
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

public class AnchorMoreDialog_ViewBinding implements Unbinder {
  private AnchorMoreDialog target;

  /**
   * Held only so unbind can remove the click listeners; the beauty and effect views have no field
   * in the dialog itself.
   */
  private View mirrorView;
  private View flipView;
  private View beautyView;
  private View effectView;

  @UiThread
  public AnchorMoreDialog_ViewBinding(final AnchorMoreDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.anchor_more_tv_mirror, "field 'mMirrorTv' and method 'onClick'");
    target.mMirrorTv = Utils.castView(view, R.id.anchor_more_tv_mirror, "field 'mMirrorTv'", AppCompatTextView.class);
    mirrorView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until a reset it posts to the
    // main thread has run, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.anchor_more_tv_flip, "field 'mFlipTv' and method 'onClick'");
    target.mFlipTv = Utils.castView(view, R.id.anchor_more_tv_flip, "field 'mFlipTv'", AppCompatTextView.class);
    flipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Beauty and effect are looked up only for their clicks; findRequiredView throws if the layout
    // lacks either id.
    view = Utils.findRequiredView(source, R.id.anchor_more_fl_beauty, "method 'onClick'");
    beautyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.anchor_more_fl_effect, "method 'onClick'");
    effectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorMoreDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMirrorTv = null;
    target.mFlipTv = null;

    // The listeners capture the final target, so detaching them keeps a still-referenced view from
    // holding on to the dialog.
    mirrorView.setOnClickListener(null);
    mirrorView = null;
    flipView.setOnClickListener(null);
    flipView = null;
    beautyView.setOnClickListener(null);
    beautyView = null;
    effectView.setOnClickListener(null);
    effectView = null;
  }
}
