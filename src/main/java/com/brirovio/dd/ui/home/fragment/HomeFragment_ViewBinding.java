/*
 * Binds views under the given root into HomeFragment's fields and connects their events. Clicks on
 * six views are sent to the fragment's onClick, and a page selection on the pager goes to
 * onPageChanged. The binding keeps its own references to each view that has a listener, so unbind
 * can detach those listeners after the fragment's fields are nulled. The constructor runs once
 * when the views exist, and unbind may run only once after it.
 */
package com.brirovio.dd.ui.home.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.AnchorOnlineRemindView;
import com.brirovio.dd.ui.widget.HomeStartLiveView;
import com.brirovio.dd.ui.widget.HomeTaskCheckinView;
import com.brirovio.dd.ui.widget.HotBarView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to the fragment while bound; unbind sets it to null, and a null value is how a second
   * unbind is detected.
   */
  private HomeFragment target;

  /**
   * These view references belong to the binding, not the fragment, so unbind can still reach each
   * view after the fragment's fields have been cleared.
   */
  private View searchView;

  private View pagerView;

  /**
   * Kept so unbind removes this exact listener instance and leaves any other pager listeners in
   * place.
   */
  private ViewPager.OnPageChangeListener pageChangeListener;

  private View gameView;

  private View taskView;

  private View startLiveView;

  private View videoChatSettingView;

  private View videoChatNoticeView;

  /**
   * The quoted description strings are used in the exception ButterKnife throws when an id is
   * missing from the layout or the view has the wrong type.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View first and cast afterwards, because the same view both fills a
    // field and gets a click listener.
    view = Utils.findRequiredView(source, R.id.home_iv_search, "field 'mSearchIv' and method 'onClick'");
    target.mSearchIv = Utils.castView(view, R.id.home_iv_search, "field 'mSearchIv'", AppCompatImageView.class);
    searchView = view;
    // The debouncing listener filters rapid repeat clicks before calling doClick, so the
    // fragment's onClick is not flooded by double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTabSl = Utils.findRequiredViewAsType(source, R.id.home_sl_tab, "field 'mTabSl'", SlidingTabLayout.class);
    view = Utils.findRequiredView(source, R.id.home_vpr_pager, "field 'mPagerVpr' and method 'onPageChanged'");
    target.mPagerVpr = Utils.castView(view, R.id.home_vpr_pager, "field 'mPagerVpr'", ViewPager.class);
    pagerView = view;
    // Only onPageSelected forwards to the fragment; the scroll callbacks are left empty.
    pageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        target.onPageChanged(position);
      }
    };
    ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
    // Bound as a plain View with no cast, since no specific widget type is needed.
    target.mStatusBarView = Utils.findRequiredView(source, R.id.view_state_bar, "field 'mStatusBarView'");
    view = Utils.findRequiredView(source, R.id.home_iv_game, "field 'mGameIv' and method 'onClick'");
    target.mGameIv = Utils.castView(view, R.id.home_iv_game, "field 'mGameIv'", SVGAImageView.class);
    gameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.task_view, "field 'taskCheckinView' and method 'onClick'");
    target.taskCheckinView = Utils.castView(view, R.id.task_view, "field 'taskCheckinView'", HomeTaskCheckinView.class);
    taskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_live, "field 'startLiveView' and method 'onClick'");
    target.startLiveView = Utils.castView(view, R.id.start_live, "field 'startLiveView'", HomeStartLiveView.class);
    startLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mHotBar = Utils.findRequiredViewAsType(source, R.id.hot_bar, "field 'mHotBar'", HotBarView.class);
    target.mSpace = Utils.findRequiredViewAsType(source, R.id.space, "field 'mSpace'", Space.class);
    target.mAnchorOnlineRemindView = Utils.findRequiredViewAsType(source, R.id.anchor_online_remind_view, "field 'mAnchorOnlineRemindView'", AnchorOnlineRemindView.class);
    target.llVideoChat = Utils.findRequiredViewAsType(source, R.id.ll_video_chat, "field 'llVideoChat'", LinearLayoutCompat.class);
    target.flNoticeContainer = Utils.findRequiredViewAsType(source, R.id.fl_notice_container, "field 'flNoticeContainer'", FrameLayout.class);
    target.noticeUnreadView = Utils.findRequiredView(source, R.id.notice_unread_view, "field 'noticeUnreadView'");
    view = Utils.findRequiredView(source, R.id.iv_video_chat_setting, "field 'ivVideoChatSetting' and method 'onClick'");
    target.ivVideoChatSetting = Utils.castView(view, R.id.iv_video_chat_setting, "field 'ivVideoChatSetting'", AppCompatImageView.class);
    videoChatSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view has a click listener but no fragment field, so the binding's reference is the only
    // one kept for it.
    view = Utils.findRequiredView(source, R.id.iv_video_chat_notice, "method 'onClick'");
    videoChatNoticeView = view;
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
    HomeFragment target = this.target;
    // A second unbind fails here rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so the binding reads as unbound from this point on.
    this.target = null;

    // Nulling every bound field lets the fragment release its views; a field left set would keep
    // holding that view.
    target.mSearchIv = null;
    target.mTabSl = null;
    target.mPagerVpr = null;
    target.mStatusBarView = null;
    target.mGameIv = null;
    target.taskCheckinView = null;
    target.startLiveView = null;
    target.mHotBar = null;
    target.mSpace = null;
    target.mAnchorOnlineRemindView = null;
    target.llVideoChat = null;
    target.flNoticeContainer = null;
    target.noticeUnreadView = null;
    target.ivVideoChatSetting = null;

    // Listeners are detached through the binding's own references, because the fragment's copies
    // were nulled above.
    searchView.setOnClickListener(null);
    searchView = null;
    ((ViewPager) pagerView).removeOnPageChangeListener(pageChangeListener);
    pageChangeListener = null;
    pagerView = null;
    gameView.setOnClickListener(null);
    gameView = null;
    taskView.setOnClickListener(null);
    taskView = null;
    startLiveView.setOnClickListener(null);
    startLiveView = null;
    videoChatSettingView.setOnClickListener(null);
    videoChatSettingView = null;
    videoChatNoticeView.setOnClickListener(null);
    videoChatNoticeView = null;
  }
}
