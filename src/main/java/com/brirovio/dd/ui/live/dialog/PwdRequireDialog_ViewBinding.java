/*
 * Binds the views of PwdRequireDialog to its fields and connects the OK, avatar, follow and exit
 * taps to its onclick method. It also routes text changes in the password field to onPwdChanged
 * through a TextWatcher. The constructor assigns the fields and installs the listeners. unbind
 * sets the fields to null and removes every listener and the watcher, so the views stop calling
 * into the fragment.
 */
package com.brirovio.dd.ui.live.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.PwdEditText;

public class PwdRequireDialog_ViewBinding implements Unbinder {
  private PwdRequireDialog target;

  /**
   * References kept so unbind can remove the listeners after the fragment's fields have been set
   * to null.
   */
  private View okView;
  private View avatarView;
  private View followView;
  private View pwdEditView;
  /**
   * Kept so that exactly this watcher can be removed from the password field later.
   */
  private TextWatcher pwdWatcher;
  private View exitView;

  @UiThread
  public PwdRequireDialog_ViewBinding(final PwdRequireDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, naming the field and method in
    // the message.
    view = Utils.findRequiredView(source, R.id.live_pwd_tv_ok, "field 'mOKTv' and method 'onclick'");
    target.mOKTv = Utils.castView(view, R.id.live_pwd_tv_ok, "field 'mOKTv'", AppCompatTextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // These views have no listener, so they are only looked up and cast.
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", AppCompatTextView.class);
    target.mBgIv = Utils.findRequiredViewAsType(source, R.id.bg_iv, "field 'mBgIv'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarIv' and method 'onclick'");
    target.mAvatarIv = Utils.castView(view, R.id.iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_follow, "field 'mFollowIv' and method 'onclick'");
    target.mFollowIv = Utils.castView(view, R.id.iv_follow, "field 'mFollowIv'", AppCompatImageView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.mPet = Utils.findRequiredViewAsType(source, R.id.live_pwd_pet, "field 'mPet'", PwdEditText.class);
    view = Utils.findRequiredView(source, R.id.live_pwd_edt_pwd, "field 'mPwdEdt' and method 'onPwdChanged'");
    target.mPwdEdt = Utils.castView(view, R.id.live_pwd_edt_pwd, "field 'mPwdEdt'", EditText.class);
    pwdEditView = view;
    // Only onTextChanged forwards to the fragment, with the same four arguments; the before and
    // after callbacks do nothing.
    pwdWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPwdChanged(p0, p1, p2, p3);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(pwdWatcher);
    // The exit view only forwards taps and is not stored in a field of the fragment.
    view = Utils.findRequiredView(source, R.id.live_pwd_tv_exit, "method 'onclick'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PwdRequireDialog target = this.target;
    // A second call to unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null stops the fragment from holding views after onDestroyView.
    target.mOKTv = null;
    target.mNameTv = null;
    target.mBgIv = null;
    target.mAvatarIv = null;
    target.mFollowIv = null;
    target.mPet = null;
    target.mPwdEdt = null;

    okView.setOnClickListener(null);
    okView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    followView.setOnClickListener(null);
    followView = null;
    ((TextView) pwdEditView).removeTextChangedListener(pwdWatcher);
    pwdWatcher = null;
    pwdEditView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
