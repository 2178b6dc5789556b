/*
 * Connects views from a layout to fields of UserInfoActivity and later disconnects them, using
 * ButterKnife's Unbinder contract. The constructor searches the given root view for each resource
 * id, checks the view against the field's declared type and assigns it to the target. The more,
 * back and gift-pavilion views also get click listeners that all forward to target.onViewClicked.
 * The binding keeps the target and those three views in its own fields so that unbind can null
 * every bound field, detach the listeners, and reject a repeated call; the constructor must run
 * first, and unbind may run only once.
 */
package com.brirovio.dd.ui.me.info.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.MultiAvatarView;
import com.brirovio.dd.ui.widget.MySwipeRefreshLayout;
import com.brirovio.dd.ui.widget.live.GuardTopView;
import com.brirovio.dd.ui.widget.userinfo.UserInfoBottomOperateView;
import com.youth.banner.Banner;

import org.libpag.PAGView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * The target is held until unbind; setting it to null there is the only record that the bindings
   * were cleared.
   */
  private UserInfoActivity target;

  /**
   * The three clickable views are kept here as well as on the target because unbind nulls the
   * target's fields before it removes the listeners and still needs these references.
   */
  private View viewMoreImg;

  private View viewBackImg;

  private View viewGiftPavilion;

  /**
   * The view lookups search only under the source view. The quoted strings name the field (and
   * method) so the error Utils raises when an id is missing or the view has the wrong class points
   * at the right member.
   */
  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    // This local variable is reused for each view that needs both a field assignment and a click
    // listener.
    View view;
    // The lookup and the cast are separate steps here, unlike the plain fields below, because the
    // uncast View is also stored in viewMoreImg for listener removal.
    view = Utils.findRequiredView(source, R.id.more_img, "field 'moreImg' and method 'onViewClicked'");
    target.moreImg = Utils.castView(view, R.id.more_img, "field 'moreImg'", AppCompatImageView.class);
    viewMoreImg = view;
    // ButterKnife's debouncing listener ignores further clicks until its re-enable step runs on
    // the main thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three listeners call the same handler with the clicked view, so onViewClicked has to
        // tell them apart by the view's id.
        target.onViewClicked(v);
      }
    });
    // From here on, views that have no listener are found and cast in a single call.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.infoRefresh = Utils.findRequiredViewAsType(source, R.id.info_refresh, "field 'infoRefresh'", MySwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.back_img, "field 'backImg'", AppCompatImageView.class);
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bottomOperationLl = Utils.findRequiredViewAsType(source, R.id.bottom_operation_ll, "field 'bottomOperationLl'", FrameLayout.class);
    target.mBottomOperateView = Utils.findRequiredViewAsType(source, R.id.bottom_operation_view, "field 'mBottomOperateView'", UserInfoBottomOperateView.class);
    // This field is declared as a plain View, so no cast is needed; the same applies to
    // mMedalView, mTitlesView and mGiftPavilionView.
    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
    target.viewTitleBg = Utils.findRequiredView(source, R.id.view_title_bg, "field 'viewTitleBg'");
    target.mTvNameTop = Utils.findRequiredViewAsType(source, R.id.tv_name_top, "field 'mTvNameTop'", AppCompatTextView.class);
    target.mPag = Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'mPag'", PAGView.class);
    target.photoAlbum = Utils.findRequiredViewAsType(source, R.id.photo_album, "field 'photoAlbum'", Banner.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", AppCompatTextView.class);
    target.fansCountTv = Utils.findRequiredViewAsType(source, R.id.fans_count_tv, "field 'fansCountTv'", AppCompatTextView.class);
    target.followCountTv = Utils.findRequiredViewAsType(source, R.id.follow_count_tv, "field 'followCountTv'", AppCompatTextView.class);
    target.bioTv = Utils.findRequiredViewAsType(source, R.id.bio_tv, "field 'bioTv'", AppCompatTextView.class);
    target.emptyGiftTv = Utils.findRequiredViewAsType(source, R.id.empty_gift_tv, "field 'emptyGiftTv'", AppCompatTextView.class);
    target.mLabelView = Utils.findRequiredViewAsType(source, R.id.label_rv, "field 'mLabelView'", RecyclerView.class);
    target.fansCountLabelTv = Utils.findRequiredViewAsType(source, R.id.fans_count_label_tv, "field 'fansCountLabelTv'", AppCompatTextView.class);
    target.followCountLabelTv = Utils.findRequiredViewAsType(source, R.id.follow_count_label_tv, "field 'followCountLabelTv'", AppCompatTextView.class);
    target.mFlAnchorLevel = Utils.findRequiredViewAsType(source, R.id.fl_anchor_level, "field 'mFlAnchorLevel'", ConstraintLayout.class);
    target.mTvLevelAnchorLevel = Utils.findRequiredViewAsType(source, R.id.tv_level_anchor_level, "field 'mTvLevelAnchorLevel'", AppCompatTextView.class);
    target.mIvLevelAnchorLevel = Utils.findRequiredViewAsType(source, R.id.iv_level_anchor_level, "field 'mIvLevelAnchorLevel'", AppCompatImageView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", LinearLayoutCompat.class);
    target.mIvBlackPhoto = Utils.findRequiredViewAsType(source, R.id.iv_black_photo, "field 'mIvBlackPhoto'", AppCompatImageView.class);
    target.mIvMedalEmpty = Utils.findRequiredViewAsType(source, R.id.iv_medal_empty, "field 'mIvMedalEmpty'", AppCompatImageView.class);
    target.mTvMedalCount = Utils.findRequiredViewAsType(source, R.id.tv_medal_count, "field 'mTvMedalCount'", AppCompatTextView.class);
    target.mRvMedals = Utils.findRequiredViewAsType(source, R.id.rv_medals, "field 'mRvMedals'", RecyclerView.class);
    target.mMedalView = Utils.findRequiredView(source, R.id.medal_view, "field 'mMedalView'");
    target.mTvTitleCount = Utils.findRequiredViewAsType(source, R.id.tv_title_count, "field 'mTvTitleCount'", AppCompatTextView.class);
    target.mIvTitleEmpty = Utils.findRequiredViewAsType(source, R.id.iv_title_empty, "field 'mIvTitleEmpty'", AppCompatImageView.class);
    target.mIvTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'mIvTitle'", AppCompatImageView.class);
    target.mTitlesView = Utils.findRequiredView(source, R.id.titles_view, "field 'mTitlesView'");
    target.mTvGpCount = Utils.findRequiredViewAsType(source, R.id.tv_gp_count, "field 'mTvGpCount'", AppCompatTextView.class);
    target.mTvGpTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_gp_total_count, "field 'mTvGpTotalCount'", AppCompatTextView.class);
    target.mRvGp = Utils.findRequiredViewAsType(source, R.id.rv_gp, "field 'mRvGp'", RecyclerView.class);
    // The gift-pavilion view is assigned uncast because its field is a plain View, and it is still
    // saved in viewGiftPavilion for unbind.
    view = Utils.findRequiredView(source, R.id.gift_pavilion_view, "field 'mGiftPavilionView' and method 'onViewClicked'");
    target.mGiftPavilionView = view;
    viewGiftPavilion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'mRvPhoto'", RecyclerView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mRlFansGroup = Utils.findRequiredViewAsType(source, R.id.fl_fans_group, "field 'mRlFansGroup'", ConstraintLayout.class);
    target.mTvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_fans_group_count, "field 'mTvFansCount'", AppCompatTextView.class);
    target.mIvFansGroup = Utils.findRequiredViewAsType(source, R.id.iv_fans_group, "field 'mIvFansGroup'", AppCompatImageView.class);
    target.mLiveContainer = Utils.findRequiredViewAsType(source, R.id.live_container, "field 'mLiveContainer'", FrameLayout.class);
      target.mInfoContainer = Utils.findRequiredViewAsType(source, R.id.llc_info_container, "field 'mInfoContainer'", LinearLayoutCompat.class);
      // The remaining views are library or project widget types, and the type check fails if the
      // layout declares a different class under these ids.
      target.mSivLive = Utils.findRequiredViewAsType(source,R.id.siv_live,"field 'mSivLive'",SVGAImageView.class);
      target.mClGuard = Utils.findRequiredViewAsType(source,R.id.cl_guard,"field 'mClGuard'",ConstraintLayout.class);
      target.mTvGroup = Utils.findRequiredViewAsType(source,R.id.tv_guard_count,"field 'mTvGroup'",AppCompatTextView.class);
      target.mMulAvatar = Utils.findRequiredViewAsType(source,R.id.mul_avatar,"field 'mMulAvatar'",MultiAvatarView.class);
      target.mIvTopGuard = Utils.findRequiredViewAsType(source,R.id.iv_top_guard,"field 'mIvTopGuard'",GuardTopView.class);
  }

  /**
   * The CallSuper annotation requires any override of unbind to call this implementation so that
   * the fields and listeners are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind, or one after target was cleared, throws instead of doing nothing, which
    // exposes a duplicated teardown call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that any later call fails the check above even if
    // a step below throws.
    this.target = null;

    // Nulling each bound field releases the activity's references to the view tree; code that
    // reads these fields after unbind will find null.
    target.moreImg = null;
    target.rv = null;
    target.infoRefresh = null;
    target.backImg = null;
    target.bottomOperationLl = null;
    target.mBottomOperateView = null;
    target.viewStatusBar = null;
    target.viewTitleBg = null;
    target.mTvNameTop = null;
    target.mPag = null;
    target.photoAlbum = null;
    target.nameTv = null;
    target.fansCountTv = null;
    target.followCountTv = null;
    target.bioTv = null;
    target.emptyGiftTv = null;
    target.mLabelView = null;
    target.fansCountLabelTv = null;
    target.followCountLabelTv = null;
    target.mFlAnchorLevel = null;
    target.mTvLevelAnchorLevel = null;
    target.mIvLevelAnchorLevel = null;
    target.mEmptyView = null;
    target.mIvBlackPhoto = null;
    target.mIvMedalEmpty = null;
    target.mTvMedalCount = null;
    target.mRvMedals = null;
    target.mMedalView = null;
    target.mTvTitleCount = null;
    target.mIvTitleEmpty = null;
    target.mIvTitle = null;
    target.mTitlesView = null;
    target.mTvGpCount = null;
    target.mTvGpTotalCount = null;
    target.mRvGp = null;
    target.mGiftPavilionView = null;
    target.mRvPhoto = null;
    target.mScrollView = null;
    target.mRlFansGroup = null;
    target.mTvFansCount = null;
    target.mIvFansGroup = null;
    target.mLiveContainer = null;
    target.mInfoContainer = null;
    target.mSivLive = null;
    target.mClGuard = null;
    target.mTvGroup = null;
    target.mMulAvatar = null;
    target.mIvTopGuard = null;

    // The listeners are removed through the binding's saved references because the matching target
    // fields were already set to null above.
    viewMoreImg.setOnClickListener(null);
    viewMoreImg = null;
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewGiftPavilion.setOnClickListener(null);
    viewGiftPavilion = null;
  }
}
