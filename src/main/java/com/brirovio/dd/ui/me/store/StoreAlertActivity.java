/*
 * Shows a page whose back icon closes it; its title and content views are bound, but this class
 * does not change them.
 */
package com.brirovio.dd.ui.me.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.util.XStatusBarHelper;

public class StoreAlertActivity extends BaseActivity {
  @BindView(R.id.iv_back)
  AppCompatImageView mBackIv;
  @BindView(R.id.tv_title)
  AppCompatTextView mTitleTv;
  @BindView(R.id.tv_content)
  AppCompatTextView mContentTv;

  private Unbinder unbinder;

  /**
   * Takes no extras, so the screen needs nothing from its caller.
   */
  public static Intent newIntent(Context context) {
    return new Intent(context, StoreAlertActivity.class);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_store_alert;
  }

  @Override
  protected void initData(@Nullable Bundle savedInstanceState) {

  }

  @Override
  protected void initViews() {
    // Binding happens here rather than at creation, so the bound fields stay null until initViews
    // runs.
    unbinder = ButterKnife.bind(this);
    XStatusBarHelper.clearStatusBarMargin(this, findViewById(R.id.title_rl));
  }

  @Override
  protected void loadData() {

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The check covers a destroy that arrives before initViews has bound the views, when unbinder
    // is still null.
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @OnClick(R.id.iv_back)
  public void onViewClicked() {
    finish();
  }
}
