/*
 * Shows a centered dialog with a message and recharge and cancel actions. Callers fill in
 * listeners and optional texts through the setters, then call show. onCreateDialog inflates the
 * layout, binds the views with ButterKnife and applies whatever was set, and onDestroyView
 * releases the binding. show adds the fragment and commits at once, logging a failure instead of
 * throwing.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.dialogfix.FixedLeaksDialog;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.LogUtil;

public class DiamondInsufficientDialog extends BaseLiveDialog {
  @BindView(R.id.diamond_insufficient_tv_recharge)
  AppCompatTextView mRechargeTv;
  @BindView(R.id.diamond_insufficient_tv_cancel)
  AppCompatTextView mCancelTv;
  @BindView(R.id.tv_content)
  AppCompatTextView mTvContent;

  private Unbinder unbinder;

  /**
   * Held until onCreateDialog copies them onto the views, so they must be set before show; a null
   * leaves that button without a listener.
   */
  private View.OnClickListener cancelClickListener;
  private View.OnClickListener rechargeClickListener;

  /**
   * Null or empty keeps the text from the layout, since onCreateDialog applies a value only when
   * TextUtils.isEmpty is false.
   */
  private String contentText;
  private String rechargeText;

  public void setContentText(String contentText) {
    this.contentText = contentText;
  }

  public void setCancelClickListener(View.OnClickListener cancelClickListener) {
    this.cancelClickListener = cancelClickListener;
  }

  public void setRechargeClickListener(View.OnClickListener rechargeClickListener) {
    this.rechargeClickListener = rechargeClickListener;
  }

  public void setRechargeText(String rechargeText) {
    this.rechargeText = rechargeText;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    View view = View.inflate(getActivity(), R.layout.dialog_diamond_insufficient, null);
    unbinder = ButterKnife.bind(this, view);

    FixedLeaksDialog dialog = createFixedDialog(view, false, R.style.Dialog, DensityUtil.dpToPx(300)
        , ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    mRechargeTv.setOnClickListener(rechargeClickListener);
    mCancelTv.setOnClickListener(cancelClickListener);
    if (!TextUtils.isEmpty(contentText))
      mTvContent.setText(contentText);
    if (!TextUtils.isEmpty(rechargeText))
      mRechargeTv.setText(rechargeText);
    return dialog;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // There is no null check here, so this relies on onCreateDialog having run and set unbinder.
    unbinder.unbind();
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    try {
      FragmentTransaction fragmentTransaction = manager.beginTransaction();
      fragmentTransaction.add(this, tag);
      // commitNowAllowingStateLoss runs the transaction synchronously, so the dialog is attached
      // when show returns, and it does not throw if the host's state was already saved.
      fragmentTransaction.commitNowAllowingStateLoss();
    } catch (IllegalStateException e) {
      LogUtil.logError("DiamondInsufficientDialog", e.getLocalizedMessage());
    }
  }
}
