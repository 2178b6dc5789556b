package com.brirovio.dd.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Checkin;
import com.brirovio.dd.data.model.SplashAd;
import com.brirovio.dd.data.model.manager.TaskCenterCountLiveData;
import com.brirovio.dd.data.model.manager.UnreadCountLiveData;
import com.brirovio.dd.data.repository.AdRepo;
import com.brirovio.dd.event.MainTabEvent;
import com.brirovio.dd.ui.explore.fragment.ExploreFragment;
import com.brirovio.dd.ui.home.fragment.HomeFragment;
import com.brirovio.dd.ui.me.MeFragment;
import com.brirovio.dd.ui.msg.MsgFragment;
import com.brirovio.dd.ui.webview.WebViewDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: four tabs (home, discover, messages, me) over a bottom bar. Each tab's fragment
 * is made on first use and kept in {@code fragments} by index; switching hides the current one and
 * shows the next, so a tab keeps its state. {@code currentIndex} is saved and restored by
 * BaseMainActivity.
 */
public class MainActivity extends BaseMainActivity {

  public static final int TAB_HOME = 0;
  public static final int TAB_DISCOVER = 1;
  public static final int TAB_MSG = 2;
  public static final int TAB_ME = 3;

  @BindView(R.id.main_lav_home)
  View homeTab;
  @BindView(R.id.main_lav_discover)
  View discoverTab;
  @BindView(R.id.main_lav_msg)
  View msgTab;
  @BindView(R.id.main_lav_me)
  View meTab;
  @BindView(R.id.main_iv_msg_unread_count)
  TextView msgUnreadTv;
  @BindView(R.id.main_tv_me_unread_count)
  View meUnreadView;

  public static Intent newIntent(Context context, Checkin checkin) {
    return newIntentWithOptions(context, checkin, false);
  }

  /**
   * With clearTask the main screen starts a fresh task, so the sign-in screens below it are gone
   * and Back leaves the app.
   */
  public static Intent newIntentWithOptions(Context context, Checkin checkin, boolean clearTask) {
    Intent intent = new Intent(context, MainActivity.class);
    intent.putExtra("checkin", checkin);
    if (clearTask) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
    return intent;
  }

  @Override
  protected void initData(@Nullable Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    fragments = new ArrayMap<>();
  }

  @Override
  protected void initViews() {
    super.initViews();
    homeTab.setOnClickListener(v -> onTabClick(TAB_HOME));
    discoverTab.setOnClickListener(v -> onTabClick(TAB_DISCOVER));
    msgTab.setOnClickListener(v -> onTabClick(TAB_MSG));
    meTab.setOnClickListener(v -> onTabClick(TAB_ME));
    selectTab(currentIndex);
    UnreadCountLiveData.getInstance().observe(this, this::showMsgUnread);
    TaskCenterCountLiveData.getInstance().observe(this, this::showMeUnread);
  }

  @Override
  protected void loadData() {
    super.loadData();
    showCheckin();
    showSplashAd();
  }

  /** Home re-tapped refreshes the list on screen; any other tab is shown. */
  private void onTabClick(int index) {
    if (index == currentIndex && index == TAB_HOME) {
      ((HomeFragment) fragments.get(TAB_HOME)).refreshCurrentFragment();
      return;
    }
    selectTab(index);
  }

  public void selectTab(int index) {
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction transaction = fm.beginTransaction();
    for (int i = 0; i < fragments.size(); i++) {
      if (fragments.keyAt(i) != index) {
        transaction.hide(fragments.valueAt(i));
      }
    }
    Fragment fragment = fragments.get(index);
    if (fragment == null) {
      fragment = createFragment(index);
      fragments.put(index, fragment);
      transaction.add(R.id.main_fl_container, fragment, "tab" + index);
    } else {
      transaction.show(fragment);
    }
    transaction.commitAllowingStateLoss();
    currentIndex = index;
    homeTab.setSelected(index == TAB_HOME);
    discoverTab.setSelected(index == TAB_DISCOVER);
    msgTab.setSelected(index == TAB_MSG);
    meTab.setSelected(index == TAB_ME);
  }

  private static Fragment createFragment(int index) {
    switch (index) {
      case TAB_DISCOVER:
        return ExploreFragment.Companion.newInstance();
      case TAB_MSG:
        return MsgFragment.newInstance(false, 0L, false);
      case TAB_ME:
        return MeFragment.newInstance();
      default:
        return HomeFragment.newInstance();
    }
  }

  /** Sent by other screens to open a main tab and, on home, one of its inner tabs. */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMainTabEvent(MainTabEvent event) {
    selectTab(event.getMainTab());
    Fragment fragment = fragments.get(TAB_HOME);
    if (event.getMainTab() == TAB_HOME && fragment != null) {
      getSupportFragmentManager().executePendingTransactions();
      ((HomeFragment) fragment).selectTab(event.getHomeTab());
    }
  }

  /** The user taps "go live" on home: permissions first, then the live is prepared. */
  public void startLive() {
    checkLivePermissions();
  }

  @Override
  public void onLivePermissionsGranted() {
    requestLivePrepare(false);
  }

  /** The check-in page the sign-in answer asks for, shown once over the main screen. */
  private void showCheckin() {
    if (checkin != null && checkin.showCheckin() && !checkin.hadCheckin()
        && !TextUtils.isEmpty(checkin.getCheckinUrl())) {
      WebViewDialog.newInstance(PageRouter.appendUserParams(checkin.getCheckinUrl(), ""))
          .show(getSupportFragmentManager(), "checkinDialog");
      checkin = null;
    }
  }

  /** A splash ad already downloaded is shown over the main screen; the list is fetched anew. */
  private void showSplashAd() {
    AdRepo adRepo = new AdRepo();
    SplashAd splashAd = adRepo.getCachedSplashAd();
    if (splashAd != null) {
      SplashActivity.start(this, splashAd);
    }
    adRepo.fetchSplashAd();
  }

  private void showMsgUnread(Integer count) {
    msgUnreadTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    msgUnreadTv.setText(count > 99 ? "99+" : String.valueOf(count));
  }

  private void showMeUnread(Integer count) {
    meUnreadView.setVisibility(count != null && count > 0 ? View.VISIBLE : View.GONE);
  }
}
