/*
 * A paged, pull-to-refresh list of gift ranks. The first load happens lazily. loadData requests
 * either sent or received ranks, depending on contribution, and observes the result. Results go
 * through handleResponse, which replaces the list on a reload or appends rows on load-more. page,
 * offset and pageSize are shared state: loadNextPage advances them, reloadFirstPage resets them,
 * and a failed load-more rolls page back. Country, tid, contribution and period come from the
 * arguments or the saved state, and a country event from EventBus forces a reload.
 */
package com.brirovio.dd.ui.rank.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.GiftRank;
import com.brirovio.dd.data.model.RankCountryChangedEvent;
import com.brirovio.dd.data.model.RankPeriod;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.LazyFragment;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.rank.adapter.RankAdapter;
import com.brirovio.dd.ui.widget.EmptyView;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.GiftViewModel;
import com.brirovio.dd.vm.RelationViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseRankFragment extends LazyFragment {
    private Context context;
    private Unbinder unbinder;
    @BindView(R.id.rank_sl_refresh)
    SwipeRefreshLayout mRefreshSl;
    @BindView(R.id.rank_rv_rank)
    RecyclerView mRankRv;

    private GiftViewModel giftViewModel;
    private RelationViewModel relationViewModel;
    private RankAdapter adapter;
    private EmptyView emptyView;

    /**
     * Zero-based page index. Each request starts at offset = page * pageSize.
     */
    private int page;
    private int pageSize = 30;

    private int offset;
    private String country;
    private long tid;
    private boolean contribution;
    private RankPeriod period;

    private void loadData(boolean isReload) {
        // A tid of 0 means no filter and is sent as null.
        Long tidFilter = tid != 0 ? tid : null;
        if (contribution) {
            giftViewModel.fetchSentGiftRanks(country, tidFilter, period, offset, pageSize).observe(this, response -> onContributionResult(isReload, response));
        } else {
            giftViewModel.fetchReceivedGiftRanks(country, tidFilter, period, offset, pageSize).observe(this, response -> onRankResult(isReload, response));
        }
    }

    private void handleLoadFailure(boolean isReload) {
        // On a failed reload the list is cleared so the empty view shows. On a failed load-more,
        // page is rolled back so the retry asks for the same rows: page 2 fails, drops to 1, and
        // the retry goes to 2 again at offset 60.
        if (isReload) {
            adapter.setNewData(null);
        } else {
            page--;
            adapter.loadMoreFail();
        }
    }

    private void handleResponse(boolean isReload, BaseResponse<List<GiftRank>> response) {
        // The refresh spinner stops whether or not the request succeeded.
        mRefreshSl.setRefreshing(false);
        if (response.isSuccess()) {
            handleRankList(isReload, response);
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
            handleLoadFailure(isReload);
        }
    }

    private void handleRankList(boolean isReload, BaseResponse<List<GiftRank>> response) {
        List<GiftRank> ranks = response.getData();
        if (isReload) {
            // An empty reload clears the data, leaving the empty view.
            if (ranks == null || ranks.isEmpty()) {
                adapter.setNewData(null);
            } else {
                adapter.setNewData(ranks);
                // Turns load-more off when the first page does not fill the screen.
                adapter.disableLoadMoreIfNotFullPage();
            }
        } else {
            if (ranks == null || ranks.isEmpty()) {
                // An empty next page marks the end of the list, so load-more stops asking.
                adapter.loadMoreEnd();
            } else {
                adapter.addData(ranks);
                adapter.loadMoreComplete();
            }
        }
    }

    private void openLiveRoom(GiftRank rank) {
        UserBase userBase = rank.getUser();
        if (userBase != null) {
            PageRouter.openLiveAnchor(context, this, userBase.getUid());
        }
    }

    private void openUserInfo(GiftRank rank) {
        UserBase userBase = rank.getUser();
        startActivity(UserInfoActivity.createIntent(context, userBase.getUid()));
    }

    private void onContributionResult(boolean isReload, BaseResponse<List<GiftRank>> response) {
        handleResponse(isReload, response);
    }

    private void onRankResult(boolean isReload, BaseResponse<List<GiftRank>> response) {
        handleResponse(isReload, response);
    }

    private void onLoadMore() {
        loadNextPage();
    }

    /**
     * Rows that cannot be found and mystery users are ignored. An avatar tap opens the live room
     * when the entry has live data and this device is not pushing a stream. Otherwise it opens the
     * user profile, but only on received-rank lists.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        GiftRank rank = this.adapter.getItem(position);
        if (rank == null) {
            return;
        }
        if (rank.getUser().isMystery()) {
            return;
        }
        if (view.getId() == R.id.item_rank_fl_avatar) {
            if (LivePushActivity.liveStarted || rank.getLive() == null) {
                if (!contribution) {
                    openUserInfo(rank);
                }
            } else {
                openLiveRoom(rank);
            }
        }
    }

    private void onRefresh() {
        reloadFirstPage();
    }

    private void loadNextPage() {
        page++;
        // Page 1 gives offset 30, and page 2 gives offset 60.
        offset = page * pageSize;
        loadData(false);
    }

    private void reloadFirstPage() {
        page = 0;
        // page is 0 at this point, so offset becomes 0, and pageSize goes back to 30.
        offset = page;
        pageSize = 30;
        loadData(true);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_base_rank;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        context = getActivity();
        Bundle args = getArguments();
        // Arguments take precedence over saved state. RankPeriod.valueOf throws on a missing or
        // unknown name, so whichever source is used must carry a valid period.
        if (args != null) {
            country = args.getString("country");
            tid = args.getLong("tid");
            contribution = args.getBoolean("rank_contribution");
            period = RankPeriod.valueOf(args.getString("rank_period"));
        } else if (savedInstanceState != null) {
            country = savedInstanceState.getString("country");
            tid = savedInstanceState.getLong("tid");
            contribution = savedInstanceState.getBoolean("rank_contribution");
            period = RankPeriod.valueOf(savedInstanceState.getString("rank_period"));
        }
        adapter = new RankAdapter(contribution);
        adapter.setHeaderAndEmpty(true);
        // Load-more fires when the bound RecyclerView scrolls near its end.
        adapter.setOnLoadMoreListener(this::onLoadMore, mRankRv);
        adapter.setOnItemChildClickListener(this::onItemChildClick);

        giftViewModel = ViewModelProviders.of(this).get(GiftViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
    }

    @Override
    protected void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        mRankRv.setLayoutManager(manager);
        adapter.bindToRecyclerView(mRankRv);
        mRankRv.setHasFixedSize(true);
        emptyView = new EmptyView(getContext());
        emptyView.setTips1Visible(false);
        adapter.setEmptyView(emptyView);

        mRefreshSl.setOnRefreshListener(this::onRefresh);
    }

    @Override
    protected void lazyLoad() {
        // The first load shows the spinner by hand, since it was not started by a swipe.
        mRefreshSl.setRefreshing(true);
        loadData(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Country changes reload from the list start, resetting page and offset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onRankCountryChanged(RankCountryChangedEvent event) {
        country = event.getCountry();
        reloadFirstPage();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("country", country);
        outState.putLong("tid", tid);
        outState.putBoolean("rank_contribution", contribution);
        outState.putString("rank_period", period.name());
    }
}
