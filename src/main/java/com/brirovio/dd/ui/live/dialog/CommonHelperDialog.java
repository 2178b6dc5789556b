/*
 * Shows a bottom help panel whose title and body come from two string resource ids. newInstance
 * stores the ids in the fragment arguments, and onCreate copies them and the context into fields.
 * onCreateDialog then inflates the layout, binds the views with ButterKnife and sets both texts;
 * the back icon dismisses the dialog.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.util.DensityUtil;

public class CommonHelperDialog extends BaseLiveDialog {
  @BindView(R.id.tv_title)
  AppCompatTextView tvTitle;
  @BindView(R.id.tv_content)
  AppCompatTextView tvContent;
  private Unbinder unbinder;
  private Context context;
  private int titleResId;
  private int contentResId;

  /**
   * onCreate reads getArguments() without a null check, so the dialog must be built here and not
   * with the bare constructor.
   */
  public static CommonHelperDialog newInstance(int titleResId,
                                               int contentResId) {
    Bundle args = new Bundle();
    args.putInt("titleResId", titleResId);
    args.putInt("contentResId", contentResId);

    CommonHelperDialog fragment = new CommonHelperDialog();
    fragment.setArguments(args);
    return fragment;
  }

  @OnClick(R.id.iv_back)
  void onBackClick(View view) {
    // The AllowingStateLoss variant dismisses without throwing, even after the host's state has
    // been saved.
    dismissAllowingStateLoss();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = getContext();
    titleResId = getArguments().getInt("titleResId");
    contentResId = getArguments().getInt("contentResId");
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    View view = View.inflate(context, R.layout.dialog_common_help, null);
    unbinder = ButterKnife.bind(this, view);

    tvTitle.setText(titleResId);
    tvContent.setText(contentResId);

    return createBottomDialog(view, DensityUtil.dpToPx(480));
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // unbinder is still null if onCreateDialog never ran, so the check avoids a
    // NullPointerException.
    if (unbinder != null) {
      unbinder.unbind();
    }
  }
}
