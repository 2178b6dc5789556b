/*
 * Binds the views of a MeFragment layout to the fragment's fields and routes their clicks to it,
 * using ButterKnife's Utils lookups and its Unbinder contract. The constructor looks up each view
 * under `source` by resource id, casts it to the field's type, and stores it on the target.
 * Sixteen views also get a debouncing click listener that calls the single
 * `target.onViewClicked(v)`, which has to tell them apart by the view it receives. `unbind()`
 * reverses this once: it clears every injected field and every listener. A second call fails.
 */
package com.brirovio.dd.ui.me;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.MainAvatarView;
import com.brirovio.dd.ui.widget.UserIdView;

/**
 * Holds only the fragment and the clickable views. The fragment's own fields carry the rest, so
 * `unbind()` can reach everything it must release.
 */
public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by `unbind()`. Null here is the marker that bindings were
   * already cleared.
   */
  private MeFragment target;

  /**
   * Each `view*` field keeps a clickable view so `unbind()` can detach its listener. Eight of
   * these views, from fans onward, have no matching fragment field, so this reference is their
   * only handle.
   */
  private View viewUsername;

  private View viewAvatar;

  private View viewWallet;

  private View viewBeans;

  private View viewIncome;

  private View viewSetting;

  private View viewInvite;

  private View viewFeedback;

  private View viewFans;

  private View viewFollow;

  private View viewFootprint;

  private View viewVisitor;

  private View viewVip;

  private View viewStore;

  private View viewNoble;

  private View viewUserId;

  /**
   * Must run on the UI thread, with `source` already inflated. Any missing id or wrong view type
   * throws during construction, which leaves the fragment partly bound.
   */
  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    // One scratch variable is reused for every click-bound lookup. Each block copies it into its
    // own field before the next lookup overwrites it.
    View view;
    // The description string only feeds the error message that ButterKnife raises when the id is
    // absent from `source`. It does not affect which view is found.
    view = Utils.findRequiredView(source, R.id.me_tv_username, "field 'mUsernameTv' and method 'onViewClicked'");
    target.mUsernameTv = Utils.castView(view, R.id.me_tv_username, "field 'mUsernameTv'", AppCompatTextView.class);
    viewUsername = view;
    // Each anonymous listener captures `target`. While a listener stays attached, the view holds a
    // reference to the fragment, which is why `unbind()` detaches them. The debouncing base class
    // drops a repeated tap that arrives before the earlier one finishes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Finds and casts in one step for views that need a field but no click handling. A view of
    // another class throws here instead of failing later at use.
    target.mUsernameIv = Utils.findRequiredViewAsType(source, R.id.me_iv_username, "field 'mUsernameIv'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.avatar_sav, "field 'headImg' and method 'onViewClicked'");
    target.headImg = Utils.castView(view, R.id.avatar_sav, "field 'headImg'", MainAvatarView.class);
    viewAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.fansCountTv = Utils.findRequiredViewAsType(source, R.id.fans_count_tv, "field 'fansCountTv'", AppCompatTextView.class);
    target.followCountTv = Utils.findRequiredViewAsType(source, R.id.follow_count_tv, "field 'followCountTv'", AppCompatTextView.class);
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.balance_tv, "field 'balanceTv'", AppCompatTextView.class);
    target.beansTv = Utils.findRequiredViewAsType(source, R.id.beans_tv, "field 'beansTv'", AppCompatTextView.class);
    target.vipTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'vipTitleTv'", AppCompatTextView.class);
    target.vipTipTv = Utils.findRequiredViewAsType(source, R.id.tv_vip_tip, "field 'vipTipTv'", AppCompatTextView.class);
    target.vipOpened = Utils.findRequiredViewAsType(source, R.id.iv_vip_opened, "field 'vipOpened'", AppCompatImageView.class);
    target.nobleTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_noble, "field 'nobleTitleTv'", GradientTextView.class);
    target.nobleTipTv = Utils.findRequiredViewAsType(source, R.id.tv_noble_tip, "field 'nobleTipTv'", AppCompatTextView.class);
    target.nobleOpened = Utils.findRequiredViewAsType(source, R.id.iv_noble_opened, "field 'nobleOpened'", AppCompatImageView.class);
    target.mRvStore = Utils.findRequiredViewAsType(source, R.id.rv_store, "field 'mRvStore'", RecyclerView.class);
    target.mLabelView = Utils.findRequiredViewAsType(source, R.id.rv_tag, "field 'mLabelView'", RecyclerView.class);
    target.mFootprintCountTv = Utils.findRequiredViewAsType(source, R.id.footprint_count_tv, "field 'mFootprintCountTv'", AppCompatTextView.class);
    target.mVisitorCountTv = Utils.findRequiredViewAsType(source, R.id.visitor_count_tv, "field 'mVisitorCountTv'", AppCompatTextView.class);
    // Typed as a plain View because the fragment only needs generic operations on it, such as
    // visibility, so no cast is performed.
    target.mVisitorRedPointV = Utils.findRequiredView(source, R.id.v_visitor_red_point, "field 'mVisitorRedPointV'");
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    // Like the red point above, this is a bare View and is bound without a type check.
    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.mIncomeTv = Utils.findRequiredViewAsType(source, R.id.income_tv, "field 'mIncomeTv'", AppCompatTextView.class);
    // Wallet, beans and income are container layouts. Binding the click on the container makes the
    // whole row tappable, and the fragment still gets the container for its own changes.
    view = Utils.findRequiredView(source, R.id.wallet_ll, "field 'mLlWallet' and method 'onViewClicked'");
    target.mLlWallet = Utils.castView(view, R.id.wallet_ll, "field 'mLlWallet'", LinearLayoutCompat.class);
    viewWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_beans, "field 'mLlBeans' and method 'onViewClicked'");
    target.mLlBeans = Utils.castView(view, R.id.ll_beans, "field 'mLlBeans'", LinearLayoutCompat.class);
    viewBeans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_income, "field 'mLlIncome' and method 'onViewClicked'");
    target.mLlIncome = Utils.castView(view, R.id.ll_income, "field 'mLlIncome'", LinearLayoutCompat.class);
    viewIncome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Background images, feature lists and the id view that follow are bound for display only.
    // None of them forwards clicks through this class.
    target.mIvBlurCover = Utils.findRequiredViewAsType(source, R.id.iv_blur_cover, "field 'mIvBlurCover'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_setting_top, "field 'mIvSetting' and method 'onViewClicked'");
    target.mIvSetting = Utils.castView(view, R.id.iv_setting_top, "field 'mIvSetting'", AppCompatImageView.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite, "field 'mTvInvite' and method 'onViewClicked'");
    target.mTvInvite = Utils.castView(view, R.id.tv_invite, "field 'mTvInvite'", AppCompatTextView.class);
    viewInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_tv, "field 'mTvFeedback' and method 'onViewClicked'");
    target.mTvFeedback = Utils.castView(view, R.id.feedback_tv, "field 'mTvFeedback'", AppCompatTextView.class);
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvInfoBg = Utils.findRequiredViewAsType(source, R.id.iv_info_bg, "field 'mIvInfoBg'", AppCompatImageView.class);
    target.mUserIdView = Utils.findRequiredViewAsType(source, R.id.user_id_view, "field 'mUserIdView'", UserIdView.class);
    target.mIdNew = Utils.findRequiredViewAsType(source, R.id.iv_id_news, "field 'mIdNew'", AppCompatImageView.class);
    target.mSelfFeature = Utils.findRequiredViewAsType(source, R.id.rv_feature_my, "field 'mSelfFeature'", RecyclerView.class);
    target.mPlayFeature = Utils.findRequiredViewAsType(source, R.id.rv_feature_play, "field 'mPlayFeature'", RecyclerView.class);
    // Click-only bindings start here. The view is never stored on the fragment, so `onViewClicked`
    // sees these only through the `v` argument, for example comparing `v.getId()` with
    // `R.id.fans_ll`.
    view = Utils.findRequiredView(source, R.id.fans_ll, "method 'onViewClicked'");
    viewFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_ll, "method 'onViewClicked'");
    viewFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.footprint_ll, "method 'onViewClicked'");
    viewFootprint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.visitor_rl, "method 'onViewClicked'");
    viewVisitor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_vip, "method 'onViewClicked'");
    viewVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.store_rl, "method 'onViewClicked'");
    viewStore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_noble, "method 'onViewClicked'");
    viewNoble = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last binding. Together with the eight field-and-click blocks above, it makes sixteen
    // listeners, matching the sixteen `view*` fields that `unbind()` clears.
    view = Utils.findRequiredView(source, R.id.ll_ui_id, "method 'onViewClicked'");
    viewUserId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local before clearing the field, so the rest of the method can still
    // null out the fragment's references.
    MeFragment target = this.target;
    // Guards against double release. After the first call the field below is null, so a second
    // `unbind()` throws `IllegalStateException` instead of hitting a `NullPointerException` on the
    // `view*` fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every injected field so the fragment no longer pins the old views after its layout is
    // discarded. This list must cover every field the constructor assigns on `target`.
    target.mUsernameTv = null;
    target.mUsernameIv = null;
    target.headImg = null;
    target.fansCountTv = null;
    target.followCountTv = null;
    target.balanceTv = null;
    target.beansTv = null;
    target.vipTitleTv = null;
    target.vipTipTv = null;
    target.vipOpened = null;
    target.nobleTitleTv = null;
    target.nobleTipTv = null;
    target.nobleOpened = null;
    target.mRvStore = null;
    target.mLabelView = null;
    target.mFootprintCountTv = null;
    target.mVisitorCountTv = null;
    target.mVisitorRedPointV = null;
    target.mScrollView = null;
    target.mStatusBar = null;
    target.mIncomeTv = null;
    target.mLlWallet = null;
    target.mLlBeans = null;
    target.mLlIncome = null;
    target.mIvBlurCover = null;
    target.mIvSetting = null;
    target.mTvInvite = null;
    target.mTvFeedback = null;
    target.mIvInfoBg = null;
    target.mUserIdView = null;
    target.mIdNew = null;
    target.mSelfFeature = null;
    target.mPlayFeature = null;

    // Detaching each listener breaks the view-to-fragment link that the anonymous listeners hold.
    // Nulling the field then drops this binder's own reference. The order per view matters only in
    // that the view must still be reachable when its listener is removed.
    viewUsername.setOnClickListener(null);
    viewUsername = null;
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewWallet.setOnClickListener(null);
    viewWallet = null;
    viewBeans.setOnClickListener(null);
    viewBeans = null;
    viewIncome.setOnClickListener(null);
    viewIncome = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewInvite.setOnClickListener(null);
    viewInvite = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewFans.setOnClickListener(null);
    viewFans = null;
    viewFollow.setOnClickListener(null);
    viewFollow = null;
    viewFootprint.setOnClickListener(null);
    viewFootprint = null;
    viewVisitor.setOnClickListener(null);
    viewVisitor = null;
    viewVip.setOnClickListener(null);
    viewVip = null;
    viewStore.setOnClickListener(null);
    viewStore = null;
    viewNoble.setOnClickListener(null);
    viewNoble = null;
    // Final pair. With this done, the binder holds no view and no target, and any further
    // `unbind()` takes the exception path.
    viewUserId.setOnClickListener(null);
    viewUserId = null;
  }
}
