/*
 * Connects a live-setting fragment to the views of its inflated layout and routes their user
 * events back to it. The constructor looks up each required view by resource id under the given
 * root view, casts it where a typed field exists, and stores it on the fragment. It also attaches
 * click listeners that forward to the fragment's onClick and a page-change listener that forwards
 * page selection to onRoomTypeChange. Every view that receives a listener, and the page listener
 * itself, is also kept in this class so that unbind can detach them and drop all references. The
 * binding must be built once after the layout exists and unbound once; a second unbind throws.
 */
package com.brirovio.dd.ui.live.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.ScrollableViewPager;
import com.youth.banner.Banner;

/**
 * Implements the Unbinder contract, so the owner keeps the instance returned at bind time and
 * calls unbind when the fragment's views are torn down.
 */
public class LiveSettingFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled; it becomes null in unbind, and that null is the marker that
   * bindings were already cleared.
   */
  private LiveSettingFragment target;

  /**
   * This field and the View fields below hold only the views that got a listener, so unbind can
   * reach them without looking them up again.
   */
  private View quitView;

  private View coverView;

  private View selectTagView;

  private View startView;

  private View uploadCoverGuideView;

  private View addTitleGuideView;

  private View beautyGuideView;

  private View swipeGuideView;

  private View roomTypeView;

  /**
   * Kept because removeOnPageChangeListener needs the exact instance that was added; a new
   * listener object would not match and the original would stay registered.
   */
  private ViewPager.OnPageChangeListener roomTypePageChangeListener;

  private View beautyView;

  private View cameraFlipView;

  private View effectView;

  private View publicView;

  private View pwdView;

  private View ticketView;

  private View selectEventTagView;

  private View liveSettingView;

  /**
   * Runs on the UI thread and expects source to be the root that contains every id used below; a
   * missing id or a wrong view type throws at that step, leaving the fragment only partly bound.
   */
  @UiThread
  public LiveSettingFragment_ViewBinding(final LiveSettingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType does the lookup and the cast in one call; the quoted description only
    // feeds the error message when the id is absent.
    target.mRootCl = Utils.findRequiredViewAsType(source, R.id.live_setting_cl_root, "field 'mRootCl'", ConstraintLayout.class);
    // One local is reused for every view that needs both a field and a listener, because the raw
    // View is required for setOnClickListener and for storing in this class.
    View view;
    // The description names both the field and the method because this single view serves both, so
    // an error message points to both uses.
    view = Utils.findRequiredView(source, R.id.live_setting_iv_quit, "field 'mQuitIv' and method 'onClick'");
    target.mQuitIv = Utils.castView(view, R.id.live_setting_iv_quit, "field 'mQuitIv'", AppCompatImageView.class);
    quitView = view;
    // The anonymous listener captures the fragment, and passing v lets the shared onClick tell the
    // views apart by id; the debouncing base class from ButterKnife filters rapid repeat clicks
    // before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The title field is bound only as a field, with no listener, so unbind does not need to keep
    // it here.
    target.mTitleEdt = Utils.findRequiredViewAsType(source, R.id.live_setting_edt_title, "field 'mTitleEdt'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.live_setting_iv_cover, "field 'mCoverIv' and method 'onClick'");
    target.mCoverIv = Utils.castView(view, R.id.live_setting_iv_cover, "field 'mCoverIv'", AppCompatImageView.class);
    coverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_setting_tv_select_tag, "field 'mSelectTagTv' and method 'onClick'");
    target.mSelectTagTv = Utils.castView(view, R.id.live_setting_tv_select_tag, "field 'mSelectTagTv'", AppCompatTextView.class);
    selectTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The tip container is typed as FrameLayout; if the layout declares another view type at this
    // id, the cast fails with the description in the message.
    target.mSettingTip = Utils.findRequiredViewAsType(source, R.id.ll_live_setting_tip, "field 'mSettingTip'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.live_setting_tv_start_live, "field 'mStartTv' and method 'onClick'");
    target.mStartTv = Utils.castView(view, R.id.live_setting_tv_start_live, "field 'mStartTv'", AppCompatTextView.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The four guide images below all forward to the same onClick, just like the main controls.
    view = Utils.findRequiredView(source, R.id.live_setting_iv_guide_upload_cover, "field 'mUploadCoverGuideIv' and method 'onClick'");
    target.mUploadCoverGuideIv = Utils.castView(view, R.id.live_setting_iv_guide_upload_cover, "field 'mUploadCoverGuideIv'", AppCompatImageView.class);
    uploadCoverGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_setting_iv_guide_add_title, "field 'mAddTitleGuideIv' and method 'onClick'");
    target.mAddTitleGuideIv = Utils.castView(view, R.id.live_setting_iv_guide_add_title, "field 'mAddTitleGuideIv'", AppCompatImageView.class);
    addTitleGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_setting_iv_guide_beauty, "field 'mBeautyGuideIv' and method 'onClick'");
    target.mBeautyGuideIv = Utils.castView(view, R.id.live_setting_iv_guide_beauty, "field 'mBeautyGuideIv'", AppCompatImageView.class);
    beautyGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_setting_iv_guide_swipe, "field 'mSwipeGuideIv' and method 'onClick'");
    target.mSwipeGuideIv = Utils.castView(view, R.id.live_setting_iv_guide_swipe, "field 'mSwipeGuideIv'", AppCompatImageView.class);
    swipeGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a plain View with no cast, so any view type at this id is accepted.
    target.mGuide = Utils.findRequiredView(source, R.id.live_setting_guide, "field 'mGuide'");
    // The ViewPager here is also the target of an event binding, but the event is page selection
    // rather than a click.
    view = Utils.findRequiredView(source, R.id.vp_live_room_type, "field 'vpLiveRoomType' and method 'onRoomTypeChange'");
    target.vpLiveRoomType = Utils.castView(view, R.id.vp_live_room_type, "field 'vpLiveRoomType'", ScrollableViewPager.class);
    roomTypeView = view;
    // Of the three callbacks, only onPageSelected does anything; for example, settling on the
    // second page calls onRoomTypeChange(1). Scroll progress and scroll-state changes are ignored.
    roomTypePageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        target.onRoomTypeChange(position);
      }
    };
    ((ViewPager) view).addOnPageChangeListener(roomTypePageChangeListener);
    // The beauty, flip and effect buttons below are AppCompatImageButton fields, unlike the guide
    // images, and all three share onClick.
    view = Utils.findRequiredView(source, R.id.live_setting_ib_beauty, "field 'mBeautyIb' and method 'onClick'");
    target.mBeautyIb = Utils.castView(view, R.id.live_setting_ib_beauty, "field 'mBeautyIb'", AppCompatImageButton.class);
    beautyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mNewBeautyIv = Utils.findRequiredViewAsType(source, R.id.live_setting_iv_new_beauty, "field 'mNewBeautyIv'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.live_setting_ib_flip, "field 'mCameraFlipIb' and method 'onClick'");
    target.mCameraFlipIb = Utils.castView(view, R.id.live_setting_ib_flip, "field 'mCameraFlipIb'", AppCompatImageButton.class);
    cameraFlipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_setting_ib_effect, "field 'mEffectIb' and method 'onClick'");
    target.mEffectIb = Utils.castView(view, R.id.live_setting_ib_effect, "field 'mEffectIb'", AppCompatImageButton.class);
    effectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The public, password and ticket room-type labels each forward to onClick; which room type
    // was chosen is left to the fragment to read from the view id.
    view = Utils.findRequiredView(source, R.id.live_setting_room_type_public, "field 'publicTv' and method 'onClick'");
    target.publicTv = Utils.castView(view, R.id.live_setting_room_type_public, "field 'publicTv'", AppCompatTextView.class);
    publicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_setting_room_type_pwd, "field 'pwdTv' and method 'onClick'");
    target.pwdTv = Utils.castView(view, R.id.live_setting_room_type_pwd, "field 'pwdTv'", AppCompatTextView.class);
    pwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_setting_room_type_ticket, "field 'ticketTv' and method 'onClick'");
    target.ticketTv = Utils.castView(view, R.id.live_setting_room_type_ticket, "field 'ticketTv'", AppCompatTextView.class);
    ticketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The bottom tab row is stored as a field only; room-type clicks are wired to the individual
    // labels above, not to this container.
    target.roomTypeBottomLl = Utils.findRequiredViewAsType(source, R.id.live_setting_ll_tab, "field 'roomTypeBottomLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.live_setting_ll_select_event_tag, "field 'selectEventTagLl' and method 'onClick'");
    target.selectEventTagLl = Utils.castView(view, R.id.live_setting_ll_select_event_tag, "field 'selectEventTagLl'", LinearLayoutCompat.class);
    selectEventTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivEventTag = Utils.findRequiredViewAsType(source, R.id.iv_event_tag, "field 'ivEventTag'", AppCompatImageView.class);
    // These last few views, a switch, a banner container, a banner and an activity container, get
    // no listeners, so only the fragment fields refer to them.
    target.mAnchorActivitySwitch = Utils.findRequiredViewAsType(source, R.id.anchor_activity_switch, "field 'mAnchorActivitySwitch'", SwitchCompat.class);
    target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'mBannerContainer'", CardView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mLlActivityContainer = Utils.findRequiredViewAsType(source, R.id.ll_activity_container, "field 'mLlActivityContainer'", LinearLayoutCompat.class);
    // This view is bound only for its click, with no fragment field, so liveSettingView is the
    // only reference that lets unbind clear its listener.
    view = Utils.findRequiredView(source, R.id.ll_live_setting, "method 'onClick'");
    liveSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The fragment is copied to a local before the field is nulled, so the rest of the method can
    // still clear its fields while a repeated call fails the check right away.
    LiveSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields stops it from holding views after they are gone; code in
    // the fragment that touches these fields afterwards sees null.
    target.mRootCl = null;
    target.mQuitIv = null;
    target.mTitleEdt = null;
    target.mCoverIv = null;
    target.mSelectTagTv = null;
    target.mSettingTip = null;
    target.mStartTv = null;
    target.mUploadCoverGuideIv = null;
    target.mAddTitleGuideIv = null;
    target.mBeautyGuideIv = null;
    target.mSwipeGuideIv = null;
    target.mGuide = null;
    target.vpLiveRoomType = null;
    target.mBeautyIb = null;
    target.mNewBeautyIv = null;
    target.mCameraFlipIb = null;
    target.mEffectIb = null;
    target.publicTv = null;
    target.pwdTv = null;
    target.ticketTv = null;
    target.roomTypeBottomLl = null;
    target.selectEventTagLl = null;
    target.ivEventTag = null;
    target.mAnchorActivitySwitch = null;
    target.mBannerContainer = null;
    target.mBanner = null;
    target.mLlActivityContainer = null;

    // Each click listener is removed before its reference is dropped, because the anonymous
    // listeners capture the fragment and would otherwise keep it reachable from the view.
    quitView.setOnClickListener(null);
    quitView = null;
    coverView.setOnClickListener(null);
    coverView = null;
    selectTagView.setOnClickListener(null);
    selectTagView = null;
    startView.setOnClickListener(null);
    startView = null;
    uploadCoverGuideView.setOnClickListener(null);
    uploadCoverGuideView = null;
    addTitleGuideView.setOnClickListener(null);
    addTitleGuideView = null;
    beautyGuideView.setOnClickListener(null);
    beautyGuideView = null;
    swipeGuideView.setOnClickListener(null);
    swipeGuideView = null;
    ((ViewPager) roomTypeView).removeOnPageChangeListener(roomTypePageChangeListener);
    // The listener is nulled only after it has been removed; nulling it first would pass null to
    // removeOnPageChangeListener and leave the registered listener attached.
    roomTypePageChangeListener = null;
    roomTypeView = null;
    beautyView.setOnClickListener(null);
    beautyView = null;
    cameraFlipView.setOnClickListener(null);
    cameraFlipView = null;
    effectView.setOnClickListener(null);
    effectView = null;
    publicView.setOnClickListener(null);
    publicView = null;
    pwdView.setOnClickListener(null);
    pwdView = null;
    ticketView.setOnClickListener(null);
    ticketView = null;
    selectEventTagView.setOnClickListener(null);
    selectEventTagView = null;
    // The click-only container is cleared last, in the same way as the other views, which
    // completes the release of every reference this binding kept.
    liveSettingView.setOnClickListener(null);
    liveSettingView = null;
  }
}
