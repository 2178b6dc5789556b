/*
 * Shows one leaderboard page made of a top-three podium, a paged list below it and a countdown to
 * the end of the period. initData reads country, tid, rank type and period from the arguments or
 * the saved state, and builds the adapter and view models. lazyLoad then starts the first load,
 * and loadData picks the received-gift, sent-gift or guild request by rank type. Each response
 * stops the refresh spinner, fills the podium and the list, and restarts the countdown; the
 * countdown ticks once a second and reloads from the first page when it runs out. Pull-to-refresh
 * and country-change events also restart paging at offset zero, while reaching the list end
 * requests the next page.
 */
package com.brirovio.dd.ui.rank.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.GiftRank;
import com.brirovio.dd.data.model.Guild;
import com.brirovio.dd.data.model.GuildRank;
import com.brirovio.dd.data.model.Rank;
import com.brirovio.dd.data.model.RankCountryChangedEvent;
import com.brirovio.dd.data.model.RankPeriod;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.LazyFragment;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.rank.adapter.TypeRankAdapter;
import com.brirovio.dd.ui.widget.BorderDrawable;
import com.brirovio.dd.ui.widget.EmptyView;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.MainRunnable;
import com.brirovio.dd.util.ThreadHelper;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.GiftViewModel;
import com.brirovio.dd.vm.RelationViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TypeRankFragment extends LazyFragment {
  @BindView(R.id.rank1_bg) AppCompatImageView mRank1Bg;
  @BindView(R.id.rank2_bg) AppCompatImageView mRank2Bg;
  @BindView(R.id.rank3_bg) AppCompatImageView mRank3Bg;

  @BindView(R.id.iv_avatar1) AppCompatImageView mIvAvatar1;
  @BindView(R.id.iv_avatar2) AppCompatImageView mIvAvatar2;
  @BindView(R.id.iv_avatar3) AppCompatImageView mIvAvatar3;
  @BindView(R.id.siv_live1) SVGAImageView mSivLive1;
  @BindView(R.id.siv_live2) SVGAImageView mSivLive2;
  @BindView(R.id.siv_live3) SVGAImageView mSivLive3;
  @BindView(R.id.tv_name1) GradientTextView mTvName1;
  @BindView(R.id.tv_name2) GradientTextView mTvName2;
  @BindView(R.id.tv_name3) GradientTextView mTvName3;

  @BindView(R.id.tv_time) AppCompatTextView mTvTime;
  @BindView(R.id.rank_sl_refresh) SwipeRefreshLayout mRefreshSl;
  @BindView(R.id.rank_rv_rank) RecyclerView mRankRv;

  private RelationViewModel relationViewModel;

  private GiftViewModel giftViewModel;

  private Unbinder unbinder;

  private TypeRankAdapter adapter;

  private Context context;

  /**
   * Rows requested per page. refreshData sets it back to 30, and loadNextPage multiplies it by
   * pageNum to get the offset.
   */
  private int pageSize = 30;

  /**
   * Index of the last page requested. It is zero after a refresh, raised by loadNextPage, and
   * lowered again when a load-more request fails.
   */
  private int pageNum;

  /**
   * Selects the request in loadData: 0 is received gifts, 1 is sent gifts and 2 is guilds; any
   * other value loads nothing. It also decides which clicks open pages.
   */
  private int rankType;

  private String country;

  private RankPeriod rankPeriod;

  /**
   * Row offset sent with the request, equal to pageNum * pageSize after each page change; for
   * example, page 2 with 30 rows gives 60.
   */
  private int offset;
  private Handler handler;
  /**
   * Milliseconds left until the period ends. startCountdown sets it, and each tick lowers it by
   * 1000.
   */
  private long countdownMillis = 0;

  /**
   * These slots keep the last top-three entries; bindTopThree clears them before filling the slots
   * from the new response.
   */
  private GiftRank rank1;
  private GiftRank rank2;
  private GiftRank rank3;
  /**
   * Sent to the server only when it is non-zero; see loadData.
   */
  private long tid;

  /**
   * Only one post of this runnable is pending at a time, because startCountdown and
   * updateCountdownText both remove it before posting again.
   */
  private Runnable countdownRunnable = () -> {
    onCountdownTick();
  };

  private EmptyView emptyView;

  public static TypeRankFragment newInstance() {

    return new TypeRankFragment();
  }

  @Override
  protected int getLayoutResId() {

    return R.layout.fragment_type_rank_layout;
  }

  @Override
  protected void initData(@Nullable Bundle bundle) {
    // Registration lets onRankCountryChanged receive country changes; onDestroyView unregisters
    // it.
    EventBus.getDefault().register(this);
    context = getActivity();
    // Arguments take priority, so the bundle is read only when the fragment has no arguments.
    // rank_period must hold the name of a RankPeriod constant, as onSaveInstanceState writes it,
    // or valueOf throws.
    BaseBundle arguments = getArguments();
    if (arguments != null) {
      country = arguments.getString("country");
      tid = arguments.getLong("tid");
      rankType = arguments.getInt("type");
      rankPeriod = RankPeriod.valueOf(arguments.getString("rank_period"));
    } else if (bundle != null) {
      country = bundle.getString("country");
      tid = bundle.getLong("tid");
      rankType = bundle.getInt("type");
      rankPeriod = RankPeriod.valueOf(bundle.getString("rank_period"));
    }

    // Drives the countdown ticks, so it must exist before any response reaches startCountdown.
    handler = new Handler();
    // The adapter keeps the rank type read above, so a later setRankType changes only the request
    // and not the adapter.
    adapter = new TypeRankAdapter(rankType);
    adapter.setHeaderAndEmpty(true);
    // Reaching the list end calls onLoadMore, which fetches the next page.
    adapter.setOnLoadMoreListener(this::onLoadMore, mRankRv);
    adapter.setOnItemChildClickListener(this::onItemChildClick);

    giftViewModel = ViewModelProviders.of(this).get(GiftViewModel.class);
    relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
  }

  @Override
  protected void initViews(View root) {
    // Binding must come first, because every view field used below is null until ButterKnife fills
    // it.
    unbinder = ButterKnife.bind(this, root);
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    mRankRv.setLayoutManager(layoutManager);
    // Attaching the adapter lets it show the empty view and the load-more footer that are set on
    // it.
    adapter.bindToRecyclerView(mRankRv);
    mRankRv.setHasFixedSize(true);
    emptyView = new EmptyView(getContext());
    emptyView.setImg(R.drawable.ic_footprint_empty);
    emptyView.setTips1Visible(false);

    adapter.setEmptyView(emptyView);

    mRefreshSl.setOnRefreshListener(this::onRefresh);

    Drawable rank1 = ResourcesCompat.getDrawable(getResources(),R.drawable.bg_guild_rank_one,
            MainApplication.getInstance().getTheme());
    Drawable rank2 = ResourcesCompat.getDrawable(getResources(),R.drawable.bg_guild_rank_two,
            MainApplication.getInstance().getTheme());
    Drawable rank3 = ResourcesCompat.getDrawable(getResources(),R.drawable.bg_guild_rank_three,
            MainApplication.getInstance().getTheme());

    // A 1 dp border whose colour runs from translucent white to fully transparent, with 24 dp
    // corners. The same instance is layered over all three podium backgrounds.
    BorderDrawable drawable = new BorderDrawable(DensityUtil.dpToPx(1));
    drawable.setColors(new int[]{
            Color.parseColor("#C8FFFFFF"), 0x00
    });

    drawable.setRadius(DensityUtil.dpToPx(24));
    drawable.setRotation(90.0F);

    // Each podium background is its rank drawable, with the shared border stacked on top as a
    // second layer.
    LayerDrawable rank1Drawable = new LayerDrawable(new Drawable[]{
            rank1, drawable
    });

    LayerDrawable rank2Drawable = new LayerDrawable(new Drawable[]{
            rank2, drawable
    });

    LayerDrawable rank3Drawable = new LayerDrawable(new Drawable[]{
            rank3, drawable
    });

    mRank1Bg.setBackgroundDrawable(rank1Drawable);
    mRank2Bg.setBackgroundDrawable(rank2Drawable);
    mRank3Bg.setBackgroundDrawable(rank3Drawable);
  }

  /**
   * Only updates the field; initData overwrites it later whenever arguments or saved state are
   * present.
   */
  public void setRankType(int rankType) {
    this.rankType = rankType;
  }

  @Override
  protected void lazyLoad() {
    // Shows the spinner before the first request; each response handler hides it again.
    mRefreshSl.setRefreshing(true);
    loadData(true);
  }

  /**
   * When refresh is true, the response replaces the list and the podium; when false, it appends
   * the next page. Each observer is tied to this fragment's lifecycle.
   */
  private void loadData(boolean refresh) {
    // a tid of 0 is sent as no tid at all
    Long tid = this.tid == 0 ? null : this.tid;
    // Types 0 and 1 share the Rank parsing path, while type 2 goes through the guild path.
    switch (rankType) {
      case 0:
        giftViewModel.fetchReceivedGiftRanksV2(country, tid, rankPeriod, offset, pageSize)
                .observe(this, response -> onRankLoaded(refresh, response));
        break;
      case 1:

        giftViewModel.fetchSentGiftRanksV2(country, tid, rankPeriod, offset, pageSize)
                .observe(this, response -> onPeriodRankLoaded(refresh, response));
        break;
      case 2:
        giftViewModel.fetchGuildRanks(country,tid,rankPeriod,offset,pageSize)
                .observe(this, response -> onGuildLoaded(refresh, response));
        break;
      default:
        break;
    }
  }

  /**
   * A failed refresh clears the list so the empty view appears. A failed load-more steps pageNum
   * back, so the next loadNextPage asks for the same page. For example, failing on page 2 returns
   * pageNum to 1, and the retry again sends offset 60.
   */
  private void onLoadError(boolean refresh) {
    if (refresh) {
      adapter.setNewData(null);
    } else {
      --pageNum;
      adapter.loadMoreFail();
    }
  }

  private void handleGuildResponse(boolean refresh, BaseResponse<GuildRank> response) {
    // The spinner stops whether or not the request succeeded.
    mRefreshSl.setRefreshing(false);
    if (response.isSuccess()) {
      parseGuildRank(refresh, response);
    } else {
      ToastUtil.showShortToast(response.getLocalizedMessage());
      onLoadError(refresh);
    }
  }

  /**
   * Each guild is copied into a GiftRank that holds only its count, name and head image, so guild
   * rows carry no live data or level. preList fills the podium and list fills the page, and both
   * lists must be non-null for the loops below.
   */
  private void parseGuildRank(boolean refresh, BaseResponse<GuildRank> response) {
    GuildRank data = response.getData();

    // guilds are shown through the same GiftRank rows as users
    List<GiftRank> top = new ArrayList<>();
    for (Guild guild : data.preList) {
      GiftRank rank = new GiftRank();
      rank.setCount(guild.count);
      UserBase userBase = new UserBase();
      userBase.setName(guild.name);
      userBase.setAvatar(guild.head);
      rank.setUser(userBase);
      top.add(rank);
    }
    bindTopThree(top);

    List<GiftRank> ranks = new ArrayList<>();
    for (Guild guild : data.list) {
      GiftRank rank = new GiftRank();
      rank.setCount(guild.count);
      UserBase userBase = new UserBase();
      userBase.setName(guild.name);
      userBase.setAvatar(guild.head);
      rank.setUser(userBase);
      ranks.add(rank);
    }
    bindList(refresh,ranks);

    // endTime is read as epoch milliseconds, because startCountdown subtracts
    // System.currentTimeMillis() from it.
    startCountdown(data.endTime);
  }


  private void handleRankResponse(boolean refresh, BaseResponse<Rank> response) {
    mRefreshSl.setRefreshing(false);
    if (response.isSuccess()) {
      parseRank(refresh, response);
    } else {
      ToastUtil.showShortToast(response.getLocalizedMessage());
      onLoadError(refresh);
    }
  }

  /**
   * preList must be non-null, because bindTopThree calls isEmpty on it; a null list, by contrast,
   * is handled inside bindList.
   */
  private void parseRank(boolean refresh, BaseResponse<Rank> response) {
    Rank data = response.getData();

    bindTopThree(data.preList);
    bindList(refresh,data.list);

    startCountdown(data.endTime);
  }

  /**
   * Example: an endTime 90 s ahead sets 90000. The immediate first tick lowers this to 89000 and
   * shows 00d:00h:01m:29s, and each later tick follows one second after the one before. Removing
   * the pending post first keeps a single chain of ticks when responses arrive repeatedly.
   */
  private void startCountdown(long endTime) {
    countdownMillis = endTime - System.currentTimeMillis();
    handler.removeCallbacks(countdownRunnable);
    handler.post(countdownRunnable);
  }

  private void bindTopThree(List<GiftRank> giftRanks) {
    // Slots beyond the response size are cleared, so a shorter top list shows placeholders in
    // those places.
    rank1 = rank2 = rank3 = null;
    // Entries past the third are ignored here, because the podium holds at most three.
    if (!giftRanks.isEmpty()) {
      int size = giftRanks.size();
      if (size >= 3) {
        rank1 = giftRanks.get(0);
        rank2 = giftRanks.get(1);
        rank3 = giftRanks.get(2);
      } else if (size >= 2) {
        rank1 = giftRanks.get(0);
        rank2 = giftRanks.get(1);
      }else {
        rank1 = giftRanks.get(0);
      }
    }

    bindRankItem(rank1, mIvAvatar1, mTvName1, mSivLive1);
    bindRankItem(rank2, mIvAvatar2, mTvName2, mSivLive2);
    bindRankItem(rank3, mIvAvatar3, mTvName3, mSivLive3);
  }

  /**
   * On refresh the list is replaced, and load-more is switched off when the first page does not
   * fill the screen. On load-more, an empty page ends paging, while a non-empty page is appended
   * and paging continues.
   */
  private void bindList(boolean refresh, List<GiftRank> listResponse) {
    if (refresh) {
      if (listResponse == null || listResponse.isEmpty()) {
        adapter.setNewData(null);
      } else {
        adapter.setNewData(listResponse);
        adapter.disableLoadMoreIfNotFullPage();
      }
    } else {
      if (listResponse == null || listResponse.isEmpty()) {
        adapter.loadMoreEnd();
      } else {
        adapter.addData(listResponse);
        adapter.loadMoreComplete();
      }
    }
  }

  private void onRankLoaded(boolean refresh, BaseResponse response) {
      handleRankResponse(refresh, response);
  }

  private void onPeriodRankLoaded(boolean refresh, BaseResponse response) {
    handleRankResponse(refresh, response);
  }

  private void onGuildLoaded(boolean refresh, BaseResponse response) {
    handleGuildResponse(refresh,response);
  }

  /**
   * Handles three cases. A null slot shows the placeholder avatar and the absent text. A mystery
   * user gets the mystery avatar with bold gradient text. Anyone else gets their avatar, a
   * level-based name colour and the live animation when getLive is set.
   */
  private void bindRankItem(GiftRank item, AppCompatImageView iv, GradientTextView tv, SVGAImageView icon) {
    if (item == null) {
      iv.setImageResource(R.drawable.ic_placeholder_avatar);
      tv.setText(R.string.absent);
      tv.disableGradient();
      tv.setTextColor(getResources().getColor(R.color.c_232129_FFFFFF));
      tv.setBold(false);
      icon.setVisibility(View.GONE);
    } else {
      UserBase userBase = item.getUser();

      tv.setText(userBase.getName());
      if (userBase.isMystery()) {

        //神秘人
        iv.setImageResource(R.drawable.ic_mystery_avatar);
        tv.setBold(true);
        tv.enableGradient();
      } else {
        //显示昵称颜色
        tv.disableGradient();
        tv.setBold(false);
        // Levels below 200 use the default text colour and levels of 200 and above use the
        // nick_name colour; for example, level 199 gets the default and level 200 gets nick_name.
        tv.setTextColor(getResources().getColor(userBase.getLevel() < 200 ? R.color.c_232129_FFFFFF : R.color.nick_name));
        if (item.getLive() == null) {
          icon.setVisibility(View.GONE);
          icon.stopAnimation();
        } else {
          ImageLoader.loadSvgaFromAssets("svga/living_avatar.svga", icon, null);
        }
        tv.setText(userBase.getName());
        ImageLoader.loadSized(context, userBase.getAvatar(), R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, iv);
        // Within this method, only this branch installs a click listener; onAvatarClick then
        // filters by rank type.
        iv.setOnClickListener(v -> onAvatarClick(item, v));
      }
    }
  }

  private void onLoadMore() {
    loadNextPage();
  }

  /**
   * Clicks are ignored on rows with no item or with a mystery user. On the avatar, a user with
   * live data opens their live page unless LivePushActivity.liveStarted is set. Otherwise the
   * profile opens, except on the sent-gift rank (type 1), where nothing happens.
   */
  private void onItemChildClick(BaseQuickAdapter quickAdapter, View v, int position) {
    GiftRank item = adapter.getItem(position);
    if (item == null) {
      return;
    }

    if (item.getUser().isMystery()) {
      return;
    }

    switch (v.getId()) {
      case R.id.item_rank_fl_avatar:
        if (!LivePushActivity.liveStarted && item.getLive() != null) {
          openUserPage(item);
        } else {
          if (rankType == 1) {
            return;
          }
          openUserInfo(item);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Does nothing when the row has no user.
   */
  private void openUserPage(GiftRank item) {

    UserBase userBase = item.getUser();
    if (userBase != null) {
      PageRouter.openLiveAnchor(context, this, userBase.getUid());
    }
  }

  /**
   * Unlike openUserPage, this expects the user to be non-null.
   */
  private void openUserInfo(GiftRank item) {
    UserBase userBase = item.getUser();
    startActivity(UserInfoActivity.createIntent(context, userBase.getUid()));
  }

  private void onRefresh() {

    refreshData();
  }

  /**
   * When time is up, the list reloads and no tick is rescheduled here; the reload's response
   * restarts the countdown through startCountdown. Otherwise the remaining time drops by one
   * second, and updateCountdownText posts the next tick.
   */
  private void onCountdownTick() {

    if (countdownMillis <= 0) {
      //倒计时结束
      refreshData();
    } else {
      countdownMillis -= 1000;
      updateCountdownText(countdownMillis);
    }
  }

  /**
   * Podium avatars react only on the received-gift rank (type 0). The choice between live page and
   * profile matches the one in onItemChildClick.
   */
  private void onAvatarClick(GiftRank item, View view) {

    if (rankType != 0) {
      return;
    }

    if (!LivePushActivity.liveStarted && item.getLive() != null) {
      openUserPage(item);
    } else {
      openUserInfo(item);
    }
  }

  /**
   * Example: starting from pageNum 0 with pageSize 30, the first load-more sets pageNum to 1 and
   * offset to 30.
   */
  private void loadNextPage() {

    offset = ++pageNum * pageSize;
    loadData(false);
  }

  /**
   * Resets paging to the first page, and the response replaces both the list and the podium.
   */
  private void refreshData() {

    pageNum = 0;
    offset = 0;
    pageSize = 30;
    loadData(true);
  }

  /**
   * Posting the next tick before the text is built keeps the one-second chain going while time
   * remains.
   */
  private void updateCountdownText(long mills) {

    handler.removeCallbacks(countdownRunnable);
    handler.postDelayed(countdownRunnable, 1000);
    ThreadHelper.getInstance().runOnMainThread(new MainRunnable(this) {
      @Override
      protected void onRun() {

        // Example: 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second, shown as
        // 01d:01h:01m:01s. Days are taken modulo 30, so they stay at most 29 and need only two
        // digits.
        long seconds = mills / 1000 % 60;
        long minutes = mills / 60000 % 60;
        long hours = mills / 3600000 % 24;
        long days = mills / 86400000 % 30;
        // shown as "DDd:HHh:MMm:SSs" with the digits highlighted
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (days < 10) {
          sb.append("0");
        }
        sb.append(String.valueOf(days)).append("d:");

        if (hours < 10) {
          sb.append("0");
        }
        sb.append(String.valueOf(hours)).append("h:");

        if (minutes < 10) {
          sb.append("0");
        }
        sb.append(String.valueOf(minutes)).append("m:");

        if (seconds < 10) {
          sb.append("0");
        }
        sb.append(String.valueOf(seconds)).append("s");

        // Every field has exactly two digits, so the digit pairs sit at fixed positions 0–2, 4–6,
        // 8–10 and 12–14. This colours only the digits, not the unit letters or the colons.
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4E83")), 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4E83")), 4, 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4E83")), 8, 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4E83")), 12, 14, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvTime.setText(sb);
      }
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Stops any pending tick so the countdown does not keep running against views that are being
    // unbound.
    handler.removeCallbacks(countdownRunnable);
    EventBus.getDefault().unregister(this);
    // After unbind, every bound view field is null.
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  /**
   * MAIN_ORDERED delivers the event on the main thread, queued after the post call returns, so the
   * reload touches views from the UI thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  public void onRankCountryChanged(RankCountryChangedEvent e) {
    country = e.getCountry();
    // This resets the paging and reloads from the start of the list.
    refreshData();
  }

  /**
   * Writes the same keys that initData reads back when the fragment has no arguments. rankPeriod
   * must be set by this point, because name() is called on it.
   */
  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {

    super.onSaveInstanceState(outState);
    outState.putString("country", country);
    outState.putLong("tid", tid);
    outState.putInt("type", rankType);
    outState.putString("rank_period", rankPeriod.name());
  }

  /**
   * Takes effect with the next request; it does not reload anything by itself.
   */
  public void setCountry(String country) {

    this.country = country;
  }

  public void setRankPeriod(RankPeriod rankPeriod) {

    this.rankPeriod = rankPeriod;
  }
}
