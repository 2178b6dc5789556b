/*
 * Shows a horizontal row of country tags above a three-column, paged grid of live anchors, with
 * pull-to-refresh and load-more. The first load finds selectedCountry null, so it fetches the tags
 * first; their response picks a country, or the empty string, and only then requests page zero.
 * From then on, every refresh or page request goes to the anchor view model with an offset of page
 * times pageSize. Each new request detaches the observer of the previous LiveData, so only the
 * latest request can update the list. Tapping a tag switches country and reloads; tapping an
 * anchor opens playback.
 */
package com.brirovio.dd.ui.discover;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brirovio.dd.R;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.analytics.Event;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.CountryTag;
import com.brirovio.dd.data.model.LiveHotData;
import com.brirovio.dd.ui.base.LazyFragment;
import com.brirovio.dd.ui.home.FixCrashGridLayoutManager;
import com.brirovio.dd.ui.home.adapter.HotCountryAdapter;
import com.brirovio.dd.ui.home.adapter.LiveNewAdapter;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.rank.RankActivity;
import com.brirovio.dd.ui.widget.EmptyView;
import com.brirovio.dd.ui.widget.GridItemDecoration2;
import com.brirovio.dd.ui.widget.LinearItemDecoration;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.ImageLoadScrollListenerImpl;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.util.XStatusBarHelper;
import com.brirovio.dd.vm.AnchorViewModel;
import com.brirovio.dd.vm.MiscViewModel;

import java.util.List;

public class DiscoverFragment2 extends LazyFragment {
    private static final String TAG = DiscoverFragment2.class.getName();
    /**
     * Both the page length and the offset step: page 2 asks for offset 40.
     */
    private final int pageSize = 20;
    @BindView(R.id.rv_country_tag)
    RecyclerView rvCountryTag;
    @BindView(R.id.srl_list)
    SwipeRefreshLayout srl;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private Unbinder unbinder;
    protected MiscViewModel miscViewModel;
    protected AnchorViewModel anchorViewModel;
    private LiveData<BaseResponse<LiveHotData>> hotLiveData;
    private Observer<BaseResponse<LiveHotData>> hotObserver;
    private RecyclerView.OnScrollListener scrollListener;
    private HotCountryAdapter countryAdapter;
    private LiveNewAdapter liveAdapter;
    private NetErrorView netErrorView;
    private EmptyView emptyView;
    /**
     * Zero-based index of the last requested page; it is moved before the request and rolled back
     * if a load-more fails.
     */
    private int page;
    /**
     * Stays null until a country response has succeeded; while null, every load fetches countries
     * instead of anchors.
     */
    private String selectedCountry;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_discover2;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        miscViewModel = ViewModelProviders.of(this).get(MiscViewModel.class);
        anchorViewModel = ViewModelProviders.of(this).get(AnchorViewModel.class);
    }

    @Override
    protected void initViews(View rootView) {
        // Must run before the setup calls below, since they use the bound rvCountryTag, rvList and
        // srl fields.
        unbinder = ButterKnife.bind(this, rootView);
        XStatusBarHelper.applyStatusBarMargin(getContext(), rootView.findViewById(R.id.view_state_bar));
        setupCountryTags();
        setupList();
    }

    @Override
    protected void lazyLoad() {
        refreshAnchors();
    }

    @OnClick(R.id.iv_rank)
    public void click(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_rank) {
            startActivity(new Intent(getContext(), RankActivity.class));
            Analytics.getInstance().logFirebaseEvent(Event.HOME_RANKLIST_VIEW);
        }
    }

    private void fetchCountries() {
        LogUtil.logDebug(TAG, "fetchCountries");
        // The fragment is the lifecycle owner, so the response is delivered only while the
        // fragment is started.
        miscViewModel.fetchHotCountries().observe(this, this::handleCountriesResponse);
    }

    private void loadAnchors(boolean refresh) {
        // Refresh resets to page 0 (offset 0); a load-more from page 0 moves to page 1 (offset
        // 20).
        if (refresh) {
            page = 0;
        } else {
            page++;
        }
        // The page counter has already changed here, but the country response always restarts with
        // a refresh.
        if (selectedCountry == null) {
            fetchCountries();
        } else {
            // Detach the old observer so a late response from an earlier page or country cannot
            // reach the adapter.
            if (hotLiveData != null && hotObserver != null) {
                hotLiveData.removeObserver(hotObserver);
            }
            hotLiveData = anchorViewModel.getHotAnchors(selectedCountry, "", page * pageSize, pageSize);
            // The lambda captures refresh, so the response replaces the list or appends to it
            // according to the request that made it.
            hotObserver = response -> onAnchorsResult(refresh, response);
            hotLiveData.observe(this, hotObserver);
        }
    }

    private void handleAnchorResponse(boolean refresh, BaseResponse<LiveHotData> response) {
        // Stops the spinner on every outcome, including requests not started by a swipe.
        srl.setRefreshing(false);
        if (response.isSuccess()) {
            LiveHotData data = response.getData();
            // No anchors: a refresh shows the empty view over a cleared list, while a load-more
            // tells the adapter there are no more pages.
            if (data == null || data.getAnchors() == null || data.getAnchors().isEmpty()) {
                if (refresh) {
                    liveAdapter.setEmptyView(emptyView);
                    liveAdapter.setNewData(null);
                } else {
                    liveAdapter.loadMoreEnd();
                }
            } else {
                List<Anchor> anchors = data.getAnchors();
                if (refresh) {
                    liveAdapter.setNewData(anchors);
                } else {
                    liveAdapter.addData(anchors);
                    // Called after addData so the adapter will ask for the next page on further
                    // scrolling.
                    liveAdapter.loadMoreComplete();
                }
            }
        } else if (refresh) {
            liveAdapter.setEmptyView(netErrorView);
            liveAdapter.setNewData(null);
        } else {
            // Undoes the increment from loadAnchors, so a retry asks for the same offset again.
            page--;
            liveAdapter.loadMoreFail();
        }
    }

    private void setupList() {
        liveAdapter = new LiveNewAdapter();
        // The adapter calls onLoadMore near the end of rvList, which requests the next page.
        liveAdapter.setOnLoadMoreListener(this::onLoadMore, rvList);
        liveAdapter.setOnItemClickListener(this::onAnchorItemClick);
        // 8 dp spacing for three columns, matching the span count of 3 in the layout manager
        // below.
        GridItemDecoration2 decoration = new GridItemDecoration2(DensityUtil.dpToPx(8), 3, false);
        rvList.addItemDecoration(decoration);
        rvList.setLayoutManager(new FixCrashGridLayoutManager(getContext(), 3));
        rvList.setHasFixedSize(true);
        rvList.setAdapter(liveAdapter);
        // Kept in a field so onDestroyView can remove the same instance.
        scrollListener = new ImageLoadScrollListenerImpl(getContext());
        rvList.addOnScrollListener(scrollListener);
        // The two status views are built once and swapped in as the adapter's empty view as
        // results come in.
        netErrorView = new NetErrorView(getContext());
        configureStatusView(netErrorView);
        netErrorView.setOnRefreshListener(this::onNetErrorRefresh);
        emptyView = new EmptyView(getContext());
        configureStatusView(emptyView);
        emptyView.setOnRefreshListener(this::onEmptyRefresh);
        // Pull-to-refresh always restarts from page 0 for the current country.
        srl.setOnRefreshListener(() -> {
            refreshAnchors();
        });
    }

    private void setupCountryTags() {
        countryAdapter = new HotCountryAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearItemDecoration decoration = new LinearItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL, DensityUtil.dpToPx(8), 0);
        rvCountryTag.addItemDecoration(decoration);
        rvCountryTag.setHasFixedSize(true);
        rvCountryTag.setLayoutManager(manager);
        countryAdapter.bindToRecyclerView(rvCountryTag);
        countryAdapter.setOnItemClickListener(this::onCountryTagClick);
    }

    /**
     * On success, the first tag marked selected becomes the current country; if none is marked,
     * selectedCountry becomes an empty string and anchors are loaded without a country.
     */
    private void handleCountriesResponse(BaseResponse response) {
        if (response.isSuccess()) {
            List<CountryTag> tags = (List<CountryTag>) response.getData();
            if (tags != null && !tags.isEmpty()) {
                rvCountryTag.setVisibility(View.VISIBLE);
                countryAdapter.setNewData(tags);
                // The first tag marked selected wins; later marked tags are ignored.
                for (CountryTag tag : tags) {
                    if (tag.isSelected()) {
                        selectedCountry = tag.getName();
                        break;
                    }
                }
                // Forcing a non-null value makes the next loadAnchors request anchors instead of
                // fetching countries again.
                if (selectedCountry == null) {
                    selectedCountry = "";
                }
            } else {
                rvCountryTag.setVisibility(View.GONE);
                selectedCountry = "";
            }
            loadAnchors(true);
        } else {
            // selectedCountry is left unchanged; if it is still null, the next refresh fetches the
            // countries again.
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }

    private void onAnchorsResult(boolean refresh, BaseResponse response) {
        handleAnchorResponse(refresh, response);
    }

    private void onLoadMore() {
        loadAnchors(false);
    }

    private void onAnchorItemClick(BaseQuickAdapter adapter, View view, int position) {
        startActivity(LivePlayActivity.newFilteredIntent(getContext(), liveAdapter.getItem(position), 21, selectedCountry, ""));
    }

    private void onNetErrorRefresh(View v) {
        // These refreshes do not come from a swipe, so the spinner is turned on by hand;
        // handleAnchorResponse turns it off.
        srl.setRefreshing(true);
        refreshAnchors();
    }

    private void onEmptyRefresh(View v) {
        srl.setRefreshing(true);
        refreshAnchors();
    }

    private void onCountryTagClick(BaseQuickAdapter adapter, View view, int position) {
        CountryTag tag = countryAdapter.getData().get(position);
        String name = tag.getName();
        // Tapping the tag that is already selected does nothing; TextUtils.equals also copes with
        // a null name.
        if (!TextUtils.equals(name, selectedCountry)) {
            selectedCountry = name;
            // Clears the previous country's anchors so they do not stay visible while the new
            // request runs.
            liveAdapter.setNewData(null);
            loadAnchors(true);
            countryAdapter.setSelectedPosition(position);
        }
    }

    private void refreshAnchors() {
        loadAnchors(true);
    }

    private void configureStatusView(LinearLayoutCompat view) {
        // Fills the list area and centers the status view's content.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs before unbind, because unbind sets rvList to null.
        rvList.removeOnScrollListener(scrollListener);
        unbinder.unbind();
    }
}
