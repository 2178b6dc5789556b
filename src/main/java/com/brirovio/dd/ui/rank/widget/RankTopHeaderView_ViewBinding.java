/*
 * Binds the views of a three-place ranking header to the fields of RankTopHeaderView and sends
 * clicks on the avatar, username and follow views to the target's onclick. The constructor looks
 * up each view by id under the source view, casts it to its field type and stores it on the
 * target. It also keeps the nine clickable views here so unbind can detach their listeners. A
 * binding can be unbound once only: unbind clears the target reference and throws if it is called
 * again.
 */
package com.brirovio.dd.ui.rank.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.LabelView;

/**
 * Holds the click wiring for one RankTopHeaderView instance; a new binding is needed for each view
 * tree passed as source.
 */
public class RankTopHeaderView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to tell that the bindings are
   * already cleared.
   */
  private RankTopHeaderView target;

  /**
   * Kept as a plain View only so unbind can remove its click listener; the typed reference lives
   * on the target.
   */
  private View firstAvatarView;

  private View secondAvatarView;

  private View thirdAvatarView;

  private View firstUsernameView;

  private View secondUsernameView;

  private View thirdUsernameView;

  private View firstFollowView;

  private View secondFollowView;

  private View thirdFollowView;

  /**
   * Every lookup is required: findRequiredView throws if the id is missing under source, and
   * castView throws if the view is not of the expected class. A layout that drops or changes one
   * of these views therefore fails here, not on first use.
   */
  @UiThread
  public RankTopHeaderView_ViewBinding(RankTopHeaderView target, View source) {
    this.target = target;

    View view;
    // The text names the field and the method only for the error message thrown when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.rank_top_iv_first_avatar, "field 'mFirstAvatarIv' and method 'onclick'");
    target.mFirstAvatarIv = Utils.castView(view, R.id.rank_top_iv_first_avatar, "field 'mFirstAvatarIv'", AppCompatImageView.class);
    firstAvatarView = view;
    // All nine clickable views call the same target.onclick with the clicked view, so inside
    // onclick the view passed in is the only way to tell them apart. The debouncing listener drops
    // a click that arrives while an earlier one is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_top_iv_second_avatar, "field 'mSecondAvatarIv' and method 'onclick'");
    target.mSecondAvatarIv = Utils.castView(view, R.id.rank_top_iv_second_avatar, "field 'mSecondAvatarIv'", AppCompatImageView.class);
    secondAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_top_iv_third_avatar, "field 'mThirdAvatarIv' and method 'onclick'");
    target.mThirdAvatarIv = Utils.castView(view, R.id.rank_top_iv_third_avatar, "field 'mThirdAvatarIv'", AppCompatImageView.class);
    thirdAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_top_tv_first_username, "field 'mFirstUsernameTv' and method 'onclick'");
    target.mFirstUsernameTv = Utils.castView(view, R.id.rank_top_tv_first_username, "field 'mFirstUsernameTv'", GradientTextView.class);
    firstUsernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_top_tv_second_username, "field 'mSecondUsernameTv' and method 'onclick'");
    target.mSecondUsernameTv = Utils.castView(view, R.id.rank_top_tv_second_username, "field 'mSecondUsernameTv'", GradientTextView.class);
    secondUsernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_top_tv_third_username, "field 'mThirdUsernameTv' and method 'onclick'");
    target.mThirdUsernameTv = Utils.castView(view, R.id.rank_top_tv_third_username, "field 'mThirdUsernameTv'", GradientTextView.class);
    thirdUsernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // The live-state, count and label views take no clicks, so one call finds and casts each, and
    // no extra reference is kept for unbind.
    target.mFirstLiveStateSiv = Utils.findRequiredViewAsType(source, R.id.rank_top_siv_first_live_state, "field 'mFirstLiveStateSiv'", SVGAImageView.class);
    target.mSecondLiveStateSiv = Utils.findRequiredViewAsType(source, R.id.rank_top_siv_second_live_state, "field 'mSecondLiveStateSiv'", SVGAImageView.class);
    target.mThirdLiveStateSiv = Utils.findRequiredViewAsType(source, R.id.rank_top_siv_third_live_state, "field 'mThirdLiveStateSiv'", SVGAImageView.class);
    target.mFirstCountTv = Utils.findRequiredViewAsType(source, R.id.rank_top_tv_first_count, "field 'mFirstCountTv'", AppCompatTextView.class);
    target.mSecondCountTv = Utils.findRequiredViewAsType(source, R.id.rank_top_tv_second_count, "field 'mSecondCountTv'", AppCompatTextView.class);
    target.mThirdCountTv = Utils.findRequiredViewAsType(source, R.id.rank_top_tv_third_count, "field 'mThirdCountTv'", AppCompatTextView.class);
    // The follow views are wired the same way as the avatars and usernames, so they can also be
    // told apart only by the view passed to onclick.
    view = Utils.findRequiredView(source, R.id.rank_top_tv_first_follow, "field 'mFirstFollowTv' and method 'onclick'");
    target.mFirstFollowTv = Utils.castView(view, R.id.rank_top_tv_first_follow, "field 'mFirstFollowTv'", AppCompatTextView.class);
    firstFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_top_tv_second_follow, "field 'mSecondFollowTv' and method 'onclick'");
    target.mSecondFollowTv = Utils.castView(view, R.id.rank_top_tv_second_follow, "field 'mSecondFollowTv'", AppCompatTextView.class);
    secondFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_top_tv_third_follow, "field 'mThirdFollowTv' and method 'onclick'");
    target.mThirdFollowTv = Utils.castView(view, R.id.rank_top_tv_third_follow, "field 'mThirdFollowTv'", AppCompatTextView.class);
    thirdFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // The order of these three lookups does not matter, because each one reads a different id and
    // sets a different field.
    target.mSecondLbv = Utils.findRequiredViewAsType(source, R.id.rank_top_tv_second_lbv, "field 'mSecondLbv'", LabelView.class);
    target.mFirstLbv = Utils.findRequiredViewAsType(source, R.id.rank_top_tv_first_lbv, "field 'mFirstLbv'", LabelView.class);
    target.mThirdLbv = Utils.findRequiredViewAsType(source, R.id.rank_top_tv_third_lbv, "field 'mThirdLbv'", LabelView.class);
  }

  /**
   * The target reference is cleared first, so a repeated call fails fast instead of running twice.
   * Then all eighteen target fields are set to null, and the listeners are removed from the nine
   * stored views.
   */
  @Override
  @CallSuper
  public void unbind() {
    RankTopHeaderView target = this.target;
    // Calling unbind twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirstAvatarIv = null;
    target.mSecondAvatarIv = null;
    target.mThirdAvatarIv = null;
    target.mFirstUsernameTv = null;
    target.mSecondUsernameTv = null;
    target.mThirdUsernameTv = null;
    target.mFirstLiveStateSiv = null;
    target.mSecondLiveStateSiv = null;
    target.mThirdLiveStateSiv = null;
    target.mFirstCountTv = null;
    target.mSecondCountTv = null;
    target.mThirdCountTv = null;
    target.mFirstFollowTv = null;
    target.mSecondFollowTv = null;
    target.mThirdFollowTv = null;
    target.mSecondLbv = null;
    target.mFirstLbv = null;
    target.mThirdLbv = null;

    // Each anonymous listener holds the target captured by the constructor. Without this step, a
    // view that outlives the binding would keep the target reachable and could still call onclick
    // after unbind.
    firstAvatarView.setOnClickListener(null);
    firstAvatarView = null;
    secondAvatarView.setOnClickListener(null);
    secondAvatarView = null;
    thirdAvatarView.setOnClickListener(null);
    thirdAvatarView = null;
    firstUsernameView.setOnClickListener(null);
    firstUsernameView = null;
    secondUsernameView.setOnClickListener(null);
    secondUsernameView = null;
    thirdUsernameView.setOnClickListener(null);
    thirdUsernameView = null;
    firstFollowView.setOnClickListener(null);
    firstFollowView = null;
    secondFollowView.setOnClickListener(null);
    secondFollowView = null;
    thirdFollowView.setOnClickListener(null);
    thirdFollowView = null;
  }
}
