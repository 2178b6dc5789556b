/*
 * Binds ChatUnlockDialog's views and click handling to an inflated root view, and later clears
 * them. The constructor looks up each required view by id and stores it in the dialog's fields. It
 * routes taps on the cancel, pay and success views to the dialog's one onclick method, which
 * receives the tapped view. unbind nulls the fields, detaches the three listeners and drops its
 * own references, and may run only once after the constructor.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.R;

public class ChatUnlockDialog_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null here is how unbind detects a second call.
   */
  private ChatUnlockDialog target;

  /**
   * Kept only so unbind can remove the listener set on the cancel view; payView and successView
   * exist for the same reason.
   */
  private View cancelView;

  private View payView;

  private View successView;

  /**
   * A missing id, or a view of the wrong class, makes the Utils lookup throw, and the message
   * names the field or method involved.
   */
  @UiThread
  public ChatUnlockDialog_ViewBinding(ChatUnlockDialog target, View view) {
    this.target = target;

    // Utils.findRequiredViewAsType is called with the root view, while the clickable fields reuse the view already
    // found by findRequiredView.
    target.mContentTv = Utils.findRequiredViewAsType(view, R.id.confirm_tv_message, "field 'mContentTv'", AppCompatTextView.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(view, R.id.iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
    target.mDialogFl = Utils.findRequiredViewAsType(view, R.id.fl_dialog, "field 'mDialogFl'", FrameLayout.class);
    target.mSuccessfulDialogFl = Utils.findRequiredViewAsType(view, R.id.fl_success_dialog, "field 'mSuccessfulDialogFl'", FrameLayout.class);
    target.mAnimSiv = Utils.findRequiredViewAsType(view, R.id.siv_unlock, "field 'mAnimSiv'", SVGAImageView.class);
    // The same view is both a field and a click target, so it is looked up once and then given to
    // Utils.castView.
    View view1 = Utils.findRequiredView(view, R.id.confirm_tv_cancel, "field 'mCancelTv' and method 'onclick'");
    target.mCancelTv = Utils.castView(view1, R.id.confirm_tv_cancel, "field 'mCancelTv'", AppCompatTextView.class);
    cancelView = view1;
    // DebouncingOnClickListener drops a tap that arrives too soon after the previous one, so a
    // fast double tap on cancel reaches onclick once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onclick(view);
      }
    });
    View view2 = Utils.findRequiredView(view, R.id.confirm_tv_ok, "field 'mPayTv' and method 'onclick'");
    target.mPayTv = Utils.castView(view2, R.id.confirm_tv_ok, "field 'mPayTv'", AppCompatTextView.class);
    payView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onclick(view);
      }
    });
    target.mNameTv = Utils.findRequiredViewAsType(view, R.id.confirm_tv_name, "field 'mNameTv'", AppCompatTextView.class);
    target.mNameTv2 = Utils.findRequiredViewAsType(view, R.id.confirm_tv_name2, "field 'mNameTv2'", AppCompatTextView.class);
    target.mContentTv2 = Utils.findRequiredViewAsType(view, R.id.confirm_tv_message2, "field 'mContentTv2'", AppCompatTextView.class);
    target.mAvatarIv2 = Utils.findRequiredViewAsType(view, R.id.iv_avatar2, "field 'mAvatarIv2'", AppCompatImageView.class);
    // The success view is only a click target and has no field on the dialog, so no cast is
    // needed.
    View view3 = Utils.findRequiredView(view, R.id.confirm_tv_success, "method 'onclick'");
    successView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onclick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is cleared first, so a second call fails at
    // the check instead of touching the views again.
    ChatUnlockDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentTv = null;
    target.mAvatarIv = null;
    target.mDialogFl = null;
    target.mSuccessfulDialogFl = null;
    target.mAnimSiv = null;
    target.mCancelTv = null;
    target.mPayTv = null;
    target.mNameTv = null;
    target.mNameTv2 = null;
    target.mContentTv2 = null;
    target.mAvatarIv2 = null;

    // Removing the listeners stops the views from holding the dialog through the anonymous classes
    // after unbind.
    cancelView.setOnClickListener(null);
    cancelView = null;
    payView.setOnClickListener(null);
    payView = null;
    successView.setOnClickListener(null);
    successView = null;
  }
}
