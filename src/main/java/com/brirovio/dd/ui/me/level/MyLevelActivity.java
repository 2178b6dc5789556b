/*
 * Shows the user's level screen: avatar, level labels, experience figures, and a progress bar with
 * an experience marker that slides along it. loadData loads the avatar and observes the level
 * request from UserViewModel, and handleLevelResponse routes the result. On success, showLevel
 * fills the texts and posts updateExpPosition so that view widths are measured after layout. That
 * method turns the experience into a pixel offset and starts one 800 ms animation that both moves
 * the marker and fills the bar. On failure, showDefaultLevel shows zero values, and onDestroy
 * stops the animator before the view bindings are cleared.
 */
package com.brirovio.dd.ui.me.level;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.Level;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.util.AppUtil;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.ScreenUtil;
import com.brirovio.dd.util.XStatusBarHelper;
import com.brirovio.dd.vm.UserViewModel;

public class MyLevelActivity extends BaseActivity {

  @BindView(R.id.my_level_iv_avatar)
  AppCompatImageView mAvatarIv;
  @BindView(R.id.my_level_tv_level)
  AppCompatTextView mLevelTv;
  @BindView(R.id.my_level_tv_cur_level)
  AppCompatTextView mCurLevelTv;
  @BindView(R.id.my_level_tv_next_exp)
  AppCompatTextView mNextLevelExpTv;
  @BindView(R.id.my_level_pbr_progress)
  ProgressBar mProgressPbr;
  @BindView(R.id.my_level_current_exp_tv)
  AppCompatTextView myLevelCurrentExpTv;
  @BindView(R.id.my_level_current_exp_fl)
  FrameLayout myLevelCurrentExpFl;

  private Unbinder mUnbinder;
  private UserViewModel mViewModel;
  private ObjectAnimator mAnimator;
  private ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener;

  /**
   * Shows the loading indicator before observing; both branches of handleLevelResponse dismiss it.
   */
  private void observeMyLevel() {
    showDefaultLoading();
    mViewModel.loadLevel()
        .observe(this, this::handleLevelResponse);
  }

  private void showLevel(Level level) {
    // A successful response with no data leaves the views as laid out.
    if (level == null) {
      return;
    }
    final String showLevel = formatLevel(level.getCurrentLevel());
    final String nextShowLevel = formatLevel(level.getNextLevel());
    final String mCurrentExp = formatCurrentExp(level.getCurrentExp());
    final String mNextLevelExp = formatNextExp(level.getNextLevelExp());
    // Progress is the share of experience earned within the current level's band. Example: band
    // start 100, next level 300, current 150 gives nowLevelExp 50, targetLevelExp 200 and progress
    // 25. Multiplying by 100 before the long division keeps 25 from truncating to 0, and
    // targetLevelExp must be nonzero or the division throws ArithmeticException.
    final long nowLevelExp = level.getCurrentExp() - level.getCurrentLevelExp();
    final long targetLevelExp = level.getNextLevelExp() - level.getCurrentLevelExp();
    final int progress = (int) (100 * nowLevelExp / targetLevelExp);
    mLevelTv.setText(showLevel);
    mCurLevelTv.setText(formatCurLevel(level.getCurrentLevel()));
    myLevelCurrentExpTv.setText(String.valueOf(level.getCurrentExp()));
    mNextLevelExpTv.setText(mNextLevelExp);

    // Posting defers the work until after layout, because getWidth() on the marker and the bar is
    // 0 before then.
    myLevelCurrentExpFl.post(() -> {
      updateExpPosition(nowLevelExp, targetLevelExp, progress);
    });
  }

  /**
   * Zero state used when the request fails: zero values, an empty bar, and the marker centred 28dp
   * from the left edge through its left margin instead of an animation.
   */
  private void showDefaultLevel() {
    final String showLevel = formatLevel(0);
    final String nextShowLevel = formatLevel(0);
    final String mCurrentExp = formatCurrentExp(0);
    final String mNextLevelExp = formatNextExp(0);
    mLevelTv.setText(showLevel);
    mCurLevelTv.setText(formatCurLevel(0));
    myLevelCurrentExpTv.setText("0");
    mNextLevelExpTv.setText(mNextLevelExp);
    mProgressPbr.setProgress(0);
    RelativeLayout.LayoutParams flp = (RelativeLayout.LayoutParams) myLevelCurrentExpFl.getLayoutParams();
    flp.leftMargin = DensityUtil.dpToPx(28) - (myLevelCurrentExpFl.getWidth() / 2);
    myLevelCurrentExpFl.setLayoutParams(flp);
  }

  /**
   * Each format helper fills one string resource's format pattern with the given number.
   */
  private String formatCurLevel(int level) {
    return String.format(getString(R.string.cur_level_format), level);
  }

  private String formatLevel(int level) {
    return String.format(getString(R.string.level_format), level);
  }

  private String formatCurrentExp(long exp) {
    return String.format(getString(R.string.my_exp_format), exp);
  }

  private String formatNextExp(long exp) {
    return String.format(getString(R.string.next_exp_format), exp);
  }

  @Override protected int getLayoutResId() {
    return R.layout.activity_my_level;
  }

  /**
   * The view model is scoped to this activity, so it lives across configuration changes.
   */
  @Override protected void initData(@Nullable Bundle savedBundle) {
    mViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
  }

  @Override protected void initViews() {
    // Binding sets mUnbinder, which onDestroy unbinds unconditionally, so it must run before any
    // teardown.
    mUnbinder = ButterKnife.bind(this);
    XStatusBarHelper.clearStatusBarMargin(this, findViewById(R.id.my_level_rl_top));
  }

  @Override protected void loadData() {
    loadAvatar();
    observeMyLevel();
  }

  @OnClick void onBackClicked(View view) {
    finish();
  }

  /**
   * The success path dismisses the loading indicator quietly, while the failure path dismisses it
   * with the response message as a toast.
   */
  private void handleLevelResponse(BaseResponse<Level> response) {
    if (response.isSuccess()) {
      dismissLoading();
      showLevel(response.getData());
    } else {
      dismissLoadingWithToast(response.getLocalizedMessage(), false);
      showDefaultLevel();
    }
  }

  private void updateExpPosition(long nowExp, long targetExp, int progress) {
    // The posted runnable can run after unbind has set the bound views to null.
    if (mProgressPbr == null) {
      return;
    }
    // Example: a 600px bar with 50 of 200 experience gives 150px. Adding 24dp and subtracting half
    // the marker width centres the marker there. The result is then capped at screen width minus
    // marker width, for example 1080 - 100 = 980, so the marker stays on screen.
    int currentExpWidth = (int) (mProgressPbr.getWidth() * nowExp / targetExp);
    int currentExpPosition = (int) (currentExpWidth + DensityUtil.dpToPx(24) - (myLevelCurrentExpFl.getWidth() / 2));
    currentExpPosition =
        currentExpPosition > ScreenUtil.getScreenWidth(MyLevelActivity.this) - myLevelCurrentExpFl.getWidth()
            ? (ScreenUtil.getScreenWidth(MyLevelActivity.this) - myLevelCurrentExpFl.getWidth())
            : currentExpPosition;
    startExpAnimation(progress, currentExpPosition);
  }

  /**
   * Fills the bar in step with the marker's movement: with a target of 25 at fraction 0.5, the bar
   * shows 12.
   */
  private void updateProgress(int progress, ValueAnimator animation) {
    // 得到变化的百分比值
    float fraction = animation.getAnimatedFraction();
    mProgressPbr.setProgress((int) (progress * fraction));
  }

  private void loadAvatar() {
    // The same placeholder drawable is passed for both drawable arguments.
    ImageLoader.loadCircle(this, UserManager.getInstance().getUser().getAvatar(),
        R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, mAvatarIv);
  }

  /**
   * The listener is kept in a field so onDestroy can release it. In right-to-left layouts the
   * offset is negated so the marker moves leftwards.
   */
  private void startExpAnimation(int progress, int currentExpPosition) {
    mAnimatorUpdateListener = animation -> updateProgress(progress, animation);
    if (AppUtil.isRtl()) {
      mAnimator = ObjectAnimator.ofFloat(myLevelCurrentExpFl, "translationX", 0, -currentExpPosition);
    } else {
      mAnimator = ObjectAnimator.ofFloat(myLevelCurrentExpFl, "translationX", 0, currentExpPosition);
    }
    mAnimator.setDuration(800);
    mAnimator.addUpdateListener(mAnimatorUpdateListener);
    mAnimator.start();
  }

  @Override protected void onDestroy() {
    // Cancelling and removing listeners first stops updateProgress from touching mProgressPbr
    // after unbind sets it to null.
    if (mAnimator != null) {
      mAnimator.cancel();
      mAnimator.removeAllUpdateListeners();
    }
    if (mAnimatorUpdateListener != null) {
      mAnimatorUpdateListener = null;
    }
    mUnbinder.unbind();
    super.onDestroy();
  }
}
