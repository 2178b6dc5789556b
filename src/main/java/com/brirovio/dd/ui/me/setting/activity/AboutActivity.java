/*
 * Settings "about" screen that binds its click targets on creation and unbinds them on destroy.
 * onViewClicked closes the screen for the back image and opens WebViewActivity for the other three
 * targets. The agreement, contact, and privacy targets each use the matching URL from UrlManager.
 */
package com.brirovio.dd.ui.me.setting.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.webview.WebViewActivity;
import com.brirovio.dd.util.XStatusBarHelper;

public class AboutActivity extends BaseActivity {

  private Unbinder mUnbinder;

  @Override protected int getLayoutResId() {
    return R.layout.activity_about;
  }

  @Override protected void initData(@Nullable Bundle savedBundle) {
  }

  @Override protected void initViews() {
    mUnbinder = ButterKnife.bind(this);
    XStatusBarHelper.clearStatusBarMargin(this, findViewById(R.id.title_rl));
  }

  @Override protected void loadData() {
  }

  /**
   * Unbinding before super.onDestroy detaches the click listeners while the views still exist.
   */
  @Override protected void onDestroy() {
    mUnbinder.unbind();
    super.onDestroy();
  }

  /**
   * The four ids listed here must match the cases below, because an id not handled in the switch
   * does nothing.
   */
  @OnClick({R.id.back_img, R.id.user_agreement_tv, R.id.contact_us_tv, R.id.user_privacy_tv}) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.back_img:
        finish();
        break;
      case R.id.user_agreement_tv:
        startActivity(WebViewActivity.createIntent(this, UrlManager.getInstance().getUserAgreementUrl()));
        break;
      case R.id.contact_us_tv:
        startActivity(WebViewActivity.createIntent(this, UrlManager.getInstance().getContactUsUrl()));
        break;
      case R.id.user_privacy_tv:
        startActivity(WebViewActivity.createIntent(this, UrlManager.getInstance().getPrivacyPolicyUrl()));
        break;
    }
  }
}
