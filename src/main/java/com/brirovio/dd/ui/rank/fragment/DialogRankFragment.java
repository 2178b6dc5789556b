/*
 * Shows one gift ranking inside a dialog page, loading it page by page from GiftViewModel and
 * putting the first three entries of the first page into a header view above the list. Request
 * parameters come from the arguments or saved state in initData. lazyLoad, pull-to-refresh, the
 * error view's retry and a RankCountryChangedEvent all go through reload, which resets paging
 * before calling loadData, while the adapter's load-more goes through loadNextPage. Every response
 * passes through handleResponse, which stops the spinner, adds the header once and then fills,
 * appends or rolls back via applyRankList or handleEmptyOrLoadMoreFail.
 */
package com.brirovio.dd.ui.rank.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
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
import com.brirovio.dd.ui.base.LazyFragment;
import com.brirovio.dd.ui.live.LiveHelper;
import com.brirovio.dd.ui.rank.adapter.DialogRankAdapter2;
import com.brirovio.dd.ui.rank.widget.DialogRankTopHeaderView2;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.dd.vm.GiftViewModel;
import com.brirovio.dd.vm.RelationViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialogRankFragment extends LazyFragment {

    /**
     * Both views are assigned by DialogRankFragment_ViewBinding when initViews calls
     * ButterKnife.bind, and set back to null when onDestroyView unbinds.
     */
    @BindView(R.id.rank_sl_refresh)
    SwipeRefreshLayout mRefreshSl;
    @BindView(R.id.rank_rv_rank)
    RecyclerView mRankRv;

    /**
     * Created in initData and attached to the RecyclerView only in initViews; after a reload it
     * holds the entries from the fourth rank onward, the first three going to the header.
     */
    private DialogRankAdapter2 rankAdapter;
    private NetErrorView netErrorView;
    private RelationViewModel relationViewModel;
    /**
     * Created on the first reload response and added once as the adapter header; it shows the top
     * three entries.
     */
    private DialogRankTopHeaderView2 headerView;
    private Unbinder unbinder;

    // for request param
    private String country;
    /**
     * Zero means no target; loadData turns it into a null Long for the request.
     */
    private long tid;
    private boolean contribution;
    private RankPeriod period;
    /**
     * Zero-based page counter, reset by reload and decremented again when a load-more request
     * fails, so the next attempt asks for the same page.
     */
    private int pageIndex;
    /**
     * Row offset of the next request, set in loadNextPage as pageIndex * pageSize: the second
     * load-more (pageIndex 2) with size 30 asks from offset 60.
     */
    private int offset;
    private int pageSize = 30;
    /**
     * Passed only to the profile dialog; newInstanceByTid leaves it 0.
     */
    private long liveId;

    private Context context;
    private GiftViewModel giftViewModel;

    // ---------------- Fragment lifecycle ----------------
    public static DialogRankFragment newInstance(
            long liveId, long tid, boolean contribution, RankPeriod period) {
        // Country starts as null and can later be replaced by a RankCountryChangedEvent.
        return newInstanceWithCountry(liveId, null, tid, contribution, period);
    }

    /**
     * The period is stored by its enum name, so a null period throws here.
     */
    private static DialogRankFragment newInstanceWithCountry(
            long liveId, String country, long tid, boolean contribution, RankPeriod period) {

        Bundle args = new Bundle();
        args.putLong("live_id", liveId);
        args.putString("country", country);
        args.putLong("tid", tid);
        args.putBoolean("rank_contribution", contribution);
        args.putString("rank_period", period.name());

        DialogRankFragment fragment = new DialogRankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static DialogRankFragment newInstanceByTid(long tid, boolean contribution, RankPeriod period) {
        return newInstanceWithCountry(0, null, tid, contribution, period);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_base_rank;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so country events are received
        // between data setup and view destruction.
        EventBus.getDefault().register(this);

        context = getActivity();

        // data in arguments should have highest priority
        Bundle arguments = getArguments();
        if (arguments != null) {
            liveId = arguments.getLong("live_id");
            country = arguments.getString("country");
            tid = arguments.getLong("tid");
            contribution = arguments.getBoolean("rank_contribution");
            // valueOf throws if the stored name is missing or is not a RankPeriod constant.
            period = RankPeriod.valueOf(arguments.getString("rank_period"));
        } else if (savedInstanceState != null) {
            liveId = savedInstanceState.getLong("live_id");
            country = savedInstanceState.getString("country");
            tid = savedInstanceState.getLong("tid");
            contribution = savedInstanceState.getBoolean("rank_contribution");
            period = RankPeriod.valueOf(savedInstanceState.getString("rank_period"));
        }

        rankAdapter = new DialogRankAdapter2();
        // Keeps the header visible together with the empty or error view instead of hiding it.
        rankAdapter.setHeaderAndEmpty(true);
        // Reaching the end of the list calls onLoadMore, which asks for the next page.
        rankAdapter.setOnLoadMoreListener(this::onLoadMore, mRankRv);
        rankAdapter.setOnItemClickListener(this::onItemClick);
        rankAdapter.setOnItemChildClickListener(this::onItemChildClick);

        giftViewModel = ViewModelProviders.of(this).get(GiftViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
    }

    @Override
    protected void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);

        LinearLayoutManager rankLayoutManager = new LinearLayoutManager(context);
        mRankRv.setLayoutManager(rankLayoutManager);
        mRankRv.setHasFixedSize(true);

        rankAdapter.bindToRecyclerView(mRankRv);

        mRefreshSl.setOnRefreshListener(this::onRefresh);

        // This single error view is reused as the adapter's empty view each time a first-page
        // request fails; its retry action calls onRetryClick.
        netErrorView = new NetErrorView(context);
        netErrorView.setBackgroundColor(Color.WHITE);
        setupErrorView(netErrorView);
        netErrorView.setOnRefreshListener(this::onRetryClick);
    }

    @Override
    protected void lazyLoad() {
        // No swipe started this first load, so the spinner is shown by hand before the first page
        // is requested.
        mRefreshSl.setRefreshing(true);
        loadData(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            // Sets mRefreshSl and mRankRv back to null through the generated binding.
            unbinder.unbind();
        }
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread, so the reload runs after the posting code
     * returns even when the event is posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onRankCountryChanged(RankCountryChangedEvent event) {
        // The country is replaced and paging restarts from the first page.
        country = event.getCountry();
        // country changed, reload data
        reload();
    }

    // ---------------- User event handler ----------------
    private void onRefresh() {
        // The swipe gesture already shows the spinner, so only the data is reloaded.
        reload();
    }

    private void onRetryClick(View view) {
        // A tap on the error view does not start the spinner, so it is turned on before reloading.
        mRefreshSl.setRefreshing(true);
        reload();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem yields null for a position outside the data, in which case the click is ignored.
        GiftRank rank = rankAdapter.getItem(position);
        if (rank == null) {
            return;
        }
        LiveHelper.INSTANCE.showProfileDialogInFragment(
                liveId, rank.getUser().getUid(), rank.getUser().isMystery(), this);
    }

    /**
     * Header entries always pass false for the mystery flag.
     */
    private void onHeaderUserClick(UserBase user) {
        LiveHelper.INSTANCE.showProfileDialogInFragment(
                liveId, user.getUid(), false, this);
    }

    /**
     * Only the avatar child reacts, and a mystery user's avatar is ignored, so the flag passed
     * below is false whenever the dialog opens.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        GiftRank rank = rankAdapter.getItem(position);
        if (rank == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.item_rank_hour_fl_avatar) {
            if (rank.getUser().isMystery()) {
                return;
            }
            LiveHelper.INSTANCE.showProfileDialogInFragment(
                    liveId, rank.getUser().getUid(), rank.getUser().isMystery(), this);
        }
    }

    private void onLoadMore() {
        loadNextPage();
    }

    /**
     * pageSize is reset as well, so the first page always asks for 30 rows from offset 0 and the
     * header and list are rebuilt.
     */
    private void reload() {
        pageIndex = 0;
        offset = 0;
        pageSize = 30;
        loadData(true);
    }

    private void loadNextPage() {
        pageIndex++;
        offset = pageIndex * pageSize;
        loadData(false);
    }

    /**
     * Full width, height fitting its content and children centered, for its use as the adapter's
     * empty view.
     */
    private void setupErrorView(LinearLayoutCompat errorViewLayout) {
        errorViewLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        errorViewLayout.setGravity(Gravity.CENTER);
    }


    private void loadData(boolean reload) {

        // A zero tid is sent as null, any other value unchanged.
        Long _tid = tid != 0 ? tid : null;

        // contribution selects the sent-gift ranking, otherwise the received-gift ranking; each
        // call observes a new LiveData with this fragment as lifecycle owner, and the captured
        // reload flag tells the response whether to replace or append.
        if (contribution) {
            giftViewModel.fetchSentGiftRanks(country, _tid, period, offset, pageSize)
                    .observe(this, response -> onContributionLoaded(reload, response));
        } else {
            giftViewModel.fetchReceivedGiftRanks(country, _tid, period, offset, pageSize)
                    .observe(this, response -> onRankLoaded(reload, response));
        }
    }

    private void handleEmptyOrLoadMoreFail(boolean reload) {
        // A failed first page clears the list and shows the error view; a failed later page undoes
        // the pageIndex increment and lets the adapter show its load-more failure row.
        if (reload) {
            rankAdapter.setEmptyView(netErrorView);
            rankAdapter.setNewData(null);
        } else {
            pageIndex--;
            rankAdapter.loadMoreFail();
        }
    }

    private void handleResponse(boolean reload, BaseResponse<List<GiftRank>> response) {
        mRefreshSl.setRefreshing(false);

        // The header is added on the first reload response, even a failed one, and kept for later
        // reloads, so applyRankList can rely on it on every reload.
        if (reload && rankAdapter.getHeaderLayoutCount() == 0) {
            if (headerView == null) {
                headerView = new DialogRankTopHeaderView2(context, false,
                        this::onHeaderUserClick);
                rankAdapter.addHeaderView(headerView);
            }
        }

        if (response.isSuccess()) {
            applyRankList(reload, response);
        } else {
            handleEmptyOrLoadMoreFail(reload);
        }
    }

    private void applyRankList(boolean reload, BaseResponse<List<GiftRank>> response) {
        List<GiftRank> ranks = response.getData();
        if (reload) {
            if (ranks != null && !ranks.isEmpty()) {
                // bind top 3 to header
                // set the rest to rank list view
                int size = ranks.size();
                // With 30 entries, entries 0 to 2 go to the header and entries 3 to 29 (27 rows)
                // to the list; with 1 to 3 entries all go to the header and the list stays empty.
                // The next page then starts at offset 30, right after the last listed entry.
                if (size > 3) {
                    headerView.setRanks(ranks.subList(0, 3));
                    rankAdapter.setNewData(ranks.subList(3, size));
                    // Turns load-more off when the rows shown do not fill the screen, so no
                    // further page is requested at once.
                    rankAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    headerView.setRanks(ranks);
                    rankAdapter.setNewData(null);
                }
            } else {
                // A successful but empty first page shows the plain empty layout, not the error
                // view.
                rankAdapter.setEmptyView(R.layout.emptyview, mRankRv);
                rankAdapter.setNewData(null);
            }
        } else {
            if (ranks != null && !ranks.isEmpty()) {
                rankAdapter.addData(ranks);
                rankAdapter.loadMoreComplete();
            } else {
                // An empty later page ends load-more, so no more pages are requested until the
                // next reload.
                rankAdapter.loadMoreEnd();
            }
        }
    }

    /**
     * Both callbacks share handleResponse and differ only in which ranking they observe.
     */
    private void onContributionLoaded(boolean reload, BaseResponse<List<GiftRank>> response) {
        handleResponse(reload, response);
    }

    private void onRankLoaded(boolean reload, BaseResponse<List<GiftRank>> response) {
        handleResponse(reload, response);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the keys initData reads back from saved state when the fragment has no arguments.
        outState.putString("country", country);
        outState.putLong("tid", tid);
        outState.putBoolean("rank_contribution", contribution);
        outState.putString("rank_period", period.name());
    }
}
