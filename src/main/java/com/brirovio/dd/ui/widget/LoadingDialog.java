/*
 * Shows a small loading dialog as a dialog fragment. onCreateDialog inflates and binds the layout,
 * and onDestroyView releases that binding. show removes this fragment and then adds it again with
 * commits that tolerate state loss, and it logs an IllegalStateException instead of throwing it.
 * onKey dismisses the dialog on the back key only when setCancelOnBack(true) was called first.
 */
package com.brirovio.dd.ui.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.live.dialog.BaseLiveDialog;
import com.brirovio.dd.util.LogUtil;

public class LoadingDialog extends BaseLiveDialog implements DialogInterface.OnKeyListener {

  /**
   * Read by onKey. It defaults to false, so the back key is not consumed unless a caller opts in.
   */
  private boolean cancelOnBack;

  private Unbinder unbinder;

  public void setCancelOnBack(boolean cancelOnBack) {
    this.cancelOnBack = cancelOnBack;
  }

  @NonNull @Override public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    View view = View.inflate(getActivity(), R.layout.dialog_loading, null);
    // The Unbinder is kept so onDestroyView can release the view references bound here.
    unbinder = ButterKnife.bind(this, view);
    return createFixedDialog(view, false, R.style.DialogNoDim, ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
  }

  @Override public void onDestroyView() {
    if (unbinder != null) {
      unbinder.unbind();
    }
    super.onDestroyView();
  }

  @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    // Only the back key is handled, and only when cancelOnBack is set. Returning true consumes it.
    // Every other key returns false, so default handling still runs.
    if (keyCode == KeyEvent.KEYCODE_BACK && cancelOnBack) {
      // The state-loss variant avoids an exception when the host has already saved its state.
      dismissAllowingStateLoss();
      return true;
    }
    return false;
  }

  @Override public void show(FragmentManager manager, String tag) {
    try {
      FragmentTransaction transaction = manager.beginTransaction();
      transaction.remove(this);
      // The remove is committed synchronously, so it completes before the add below is queued.
      transaction.commitNowAllowingStateLoss();
      transaction.add(this, tag);
      transaction.commitAllowingStateLoss();
    } catch (IllegalStateException e) {
      LogUtil.logError("LoadingDialog",e.getLocalizedMessage());
    }
  }
}
