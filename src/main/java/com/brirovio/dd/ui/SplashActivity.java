/*
 * Shows one splash ad taken from the launching intent and records its id as shown. The screen then
 * closes in one of three ways: its show time runs out, the skip label is tapped, or the image is
 * tapped, which first routes to the ad's jump url. A countdown timer drives both the skip label
 * and the close on time out, and it is cancelled when the screen is destroyed.
 */
package com.brirovio.dd.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brirovio.dd.R;
import com.brirovio.dd.data.model.SplashAd;
import com.brirovio.dd.data.repository.AdRepo;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.base.BaseActivity;

/**
 * The splash ad, shown over the main screen when one is downloaded: its image for its countDown
 * seconds, with a skip button. A tap on the image opens the ad's page from the screen below.
 */
public class SplashActivity extends BaseActivity {

  private SplashAd splashAd;
  private CountDownTimer timer;

  public static void start(Context context, SplashAd splashAd) {
    Intent intent = new Intent(context, SplashActivity.class);
    intent.putExtra("splash_ad", splashAd);
    context.startActivity(intent);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_splash;
  }

  @Override
  protected void initData(@Nullable Bundle savedInstanceState) {
    // The ad must come in the intent, which start() puts there; without it getId has nothing to
    // read.
    splashAd = (SplashAd) getIntent().getSerializableExtra("splash_ad");
    new AdRepo().appendShowedId(splashAd.getId());
  }

  @Override
  protected void initViews() {
    ImageView adIv = findViewById(R.id.splash_iv_ad);
    TextView skipTv = findViewById(R.id.splash_tv_skip);
    ImageLoader.loadInto(this, splashAd.getImageUrl(), adIv);
    adIv.setOnClickListener(v -> openAd());
    skipTv.setOnClickListener(v -> finish());
    // Runs for getShowTime() seconds and ticks about once a second.
    timer = new CountDownTimer(splashAd.getShowTime() * 1000L, 1000L) {
      @Override
      public void onTick(long millisUntilFinished) {
        // Shows the whole seconds left, rounded up. For example, 2400 ms left gives 2 + 1 = 3, so
        // a 3-second ad reads 3, 2, 1.
        skipTv.setText(getString(R.string.splash_skip, (int) (millisUntilFinished / 1000) + 1));
      }

      @Override
      public void onFinish() {
        finish();
      }
    }.start();
  }

  @Override
  protected void loadData() {
  }

  private void openAd() {
    // With an empty jump url the tap only closes the ad.
    if (!TextUtils.isEmpty(splashAd.getJumpUrl())) {
      PageRouter.routeUrlFromActivity(this, splashAd.getJumpUrl());
    }
    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the timer so that onTick and onFinish no longer run once the screen is gone, for
    // example after a skip or a tap.
    timer.cancel();
  }
}
