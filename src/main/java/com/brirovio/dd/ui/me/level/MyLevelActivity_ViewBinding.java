/*
 * Connects MyLevelActivity to its inflated layout. The constructor looks up each required view by
 * id and stores it in the activity's fields. It also wires the back button through a debouncing
 * click listener to onBackClicked. unbind reverses this and may be called only once.
 */
package com.brirovio.dd.ui.me.level;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;

public class MyLevelActivity_ViewBinding implements Unbinder {
  private MyLevelActivity target;

  private View backView;

  /**
   * Each lookup fails with an exception naming the field if the view is missing or has the wrong
   * type, so a layout change surfaces here.
   */
  @UiThread public MyLevelActivity_ViewBinding(final MyLevelActivity target, View source) {
    this.target = target;

    View view;
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.my_level_iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
    target.mLevelTv = Utils.findRequiredViewAsType(source, R.id.my_level_tv_level, "field 'mLevelTv'", AppCompatTextView.class);
    target.mCurLevelTv = Utils.findRequiredViewAsType(source, R.id.my_level_tv_cur_level, "field 'mCurLevelTv'", AppCompatTextView.class);
    target.mNextLevelExpTv = Utils.findRequiredViewAsType(source, R.id.my_level_tv_next_exp, "field 'mNextLevelExpTv'", AppCompatTextView.class);
    target.mProgressPbr = Utils.findRequiredViewAsType(source, R.id.my_level_pbr_progress, "field 'mProgressPbr'", ProgressBar.class);
    target.myLevelCurrentExpTv = Utils.findRequiredViewAsType(source, R.id.my_level_current_exp_tv, "field 'myLevelCurrentExpTv'", AppCompatTextView.class);
    target.myLevelCurrentExpFl = Utils.findRequiredViewAsType(source, R.id.my_level_current_exp_fl, "field 'myLevelCurrentExpFl'", FrameLayout.class);
    // The back view is kept so unbind can detach its listener. DebouncingOnClickListener drops
    // rapid repeated taps.
    view = Utils.findRequiredView(source, R.id.my_level_iv_back, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    MyLevelActivity target = this.target;
    // A second unbind throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is why MyLevelActivity checks mProgressPbr for null in its posted work.
    target.mAvatarIv = null;
    target.mLevelTv = null;
    target.mCurLevelTv = null;
    target.mNextLevelExpTv = null;
    target.mProgressPbr = null;
    target.myLevelCurrentExpTv = null;
    target.myLevelCurrentExpFl = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
