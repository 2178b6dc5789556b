/*
 * Shows live anchors for a chosen country and tag in a two-column staggered grid, with an optional
 * bulletin header and banner and recommendation rows placed ahead of the anchors. On the first
 * load no country is known yet, so loadData fetches countries and tags instead.
 * handleCountryResponse then restores the saved country, picks the selected tag and calls loadData
 * again, which this time requests hot anchors. Each hot response rebuilds the banner and
 * recommendation rows on refresh, and applyAnchors merges the anchors. Picking a tag or a country
 * clears the list, resets paging and reloads; clicking an anchor opens the player and posts the
 * play list as a sticky event.
 */
package com.brirovio.dd.ui.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.Banner;
import com.brirovio.dd.data.model.Bulletin;
import com.brirovio.dd.data.model.CountryAndTag;
import com.brirovio.dd.data.model.CountryTag;
import com.brirovio.dd.data.model.HotBanner;
import com.brirovio.dd.data.model.LiveHotData;
import com.brirovio.dd.data.model.PopularBanner;
import com.brirovio.dd.data.repository.AppConfsRepo;
import com.brirovio.dd.event.LivePlayListEvent;
import com.brirovio.dd.event.NotifyCountryTabEvent;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.home.CenterLayoutManager;
import com.brirovio.dd.ui.home.adapter.BaseLiveAdapter;
import com.brirovio.dd.ui.home.adapter.HotCountryAdapter;
import com.brirovio.dd.ui.home.adapter.HotLiveAdapter;
import com.brirovio.dd.ui.home.dialog.CountrySelectDialog;
import com.brirovio.dd.ui.live.LiveSourceType;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.widget.GridItemDecoration2;
import com.brirovio.dd.ui.widget.LinearItemDecoration;
import com.brirovio.dd.ui.widget.bulletinview.BulletinView;
import com.brirovio.dd.util.AntiShakeUtil;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.LiveUtil;
import com.brirovio.dd.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 国家制主页
 */
public class CountryLiveFragment extends BaseLiveFragment {
    /**
     * Adapter index of the last decor row inserted at the top, with -1 meaning none. It is static,
     * so every instance of this fragment shares it. Each refresh resets it to -1; the banner row
     * then lands at 0 and the recommendation row at 1, or at 0 when there is no banner.
     */
    private static int hotPosition = -1;

    /**
     * Banners from the last refreshed page, in the order the banner row was built from, so a
     * banner click position indexes straight into this list.
     */
    private List<Banner> banners;
    /**
     * Recommended anchors from the last refresh; after a successful refresh this is never null,
     * only possibly empty.
     */
    private List<Anchor> recommendList;
    /**
     * Passed to the adapter as the banner delay just before the recommendation row is inserted.
     */
    private long autoScrollDuration;
    private BulletinView bulletinView;
    /**
     * Name of the chosen tag, sent as the second argument of getHotAnchors; it falls back to "Hot"
     * when no tag is flagged as selected.
     */
    private String selectedCountryName;
    /**
     * Name of the chosen country. An empty string means none, yet it still counts as known,
     * because loadData only refetches countries when this is null.
     */
    private String countryName;
    /**
     * Bulletin header, built once in initViews and attached to or detached from the adapter by
     * updateBulletin.
     */
    private View headerView;

    /**
     * Stores the country picked in the dialog so restoreSelectedCountry can select it again after
     * the next country response.
     */
    private AppConfsRepo confsRepo;
    private HotCountryAdapter countryAdapter;


    @BindView(R.id.ll_tag_container)
    LinearLayoutCompat mLlTagContainer;

    @BindView(R.id.live_rv_country_tag)
    RecyclerView mTagRv;

    @BindView(R.id.iv_filter)
    AppCompatImageView mIvFilter;

    // observer current request
    @Nullable
    private LiveData<BaseResponse<LiveHotData>> hotLiveData;
    /**
     * Kept with hotLiveData so that the next loadData can detach the old observer before it
     * requests a new page. Without this, a late reply for an earlier page or country would still
     * reach handleHotPage.
     */
    @Nullable
    private Observer<BaseResponse<LiveHotData>> hotObserver;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_country_live;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Created here, before any click or response handler can use it for saving or reading the
        // country.
        confsRepo = new AppConfsRepo();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Inflated once and reused, so updateBulletin can check the header count instead of adding
        // the header a second time.
        headerView = createHeaderView();
        mAnchorRv.addItemDecoration(new GridItemDecoration2(DensityUtil.dpToPx(8), 2, false));

        ((HotLiveAdapter) adapter).setOnBannerListener(this::onBannerClick);
        ((HotLiveAdapter) adapter).setOnPageClickListener(this::onHotAnchorClick);
        // The filter icon opens the country dialog; loadCountryIcon later swaps its image for the
        // chosen country's icon.
        mIvFilter.setOnClickListener(this::showCountryDialog);

        initTagList();
    }

    /**
     * Marks the pressed item as selected in the adapter and returns true, so the long press is
     * consumed.
     */
    @Override
    protected boolean onAnchorLongClick(View view, int position) {
        ((HotLiveAdapter) adapter).onItemSelected(position);
        return true;
    }

    @Override
    protected void onAnchorClick(View view, int position) {
        playClickedAnchor(view, position);
    }

    @Override
    protected void lazyLoad() {
        // Bulletins are fetched only when the base class reports the refresh as stale; the base
        // lazyLoad runs in either case.
        if (isRefreshStale()) {
            observeHotData();
        }
        super.lazyLoad();
    }

    private void observeHotData() {
        // Despite its name, this fetches only bulletins; updateBulletin fills the header from them
        // or removes it.
        miscViewModel.fetchBulletins().observe(this, this::updateBulletin);
    }

    private void observeCountries() {
        miscViewModel.fetchCountriesAndTags().observe(this, this::handleCountryResponse);
    }

    @Override
    protected void loadData(boolean isRefresh) {
        // 如果未获取到国家信息，则重新获取
        if (countryName == null || selectedCountryName == null) {
            // handleCountryResponse sets both names and calls loadData(true) again, so this branch
            // never requests anchors itself.
            observeCountries();
        } else {
            // Detaches the previous request's observer so that only the newest page's response is
            // handled.
            if (hotLiveData != null && hotObserver != null) {
                hotLiveData.removeObserver(hotObserver);
            }
            hotLiveData = anchorViewModel.getHotAnchors(countryName, selectedCountryName, loadOffset,
                    pageSize);
            // The lambda captures isRefresh, so each response is treated as a refresh or as an
            // appended page according to the call that started it.
            hotObserver = response -> handleHotPage(isRefresh, response);
            hotLiveData.observe(this, hotObserver);
        }
        if (isRefresh) {
            resetPending();
        }
    }

    private void handleHotResponse(boolean isRefresh, BaseResponse<LiveHotData> response) {
        // The spinner stops first, whether the response succeeded or failed.
        mRefreshSl.setRefreshing(false);
        if (response.isSuccess()) {
            LiveHotData hotData = response.getData();
            if (isRefresh) {
                // Resetting to -1 makes the banner and recommendation rows be re-inserted from
                // index 0 once setNewData replaces the list.
                hotPosition = -1;
                banners = hotData.getBanners();
                if (banners == null) {
                    // A null banner list becomes empty, so later checks and clicks see a list.
                    banners = new ArrayList<>();
                }
                // Cleared first, so a page without recommendLive does not keep the previous page's
                // recommendations.
                recommendList = null;
                if (hotData.getRecommendLive() != null) {
                    recommendList = hotData.getRecommendLive().getList();
                    autoScrollDuration = hotData.getRecommendLive().getAutoScrollDuration();
                }
                if (recommendList == null) {
                    recommendList = new ArrayList<>();
                }
            }

            List<Anchor> anchors = hotData.getAnchors();
            // The localized message is shown as a toast only on a refresh that has something to
            // display.
            applyAnchors(isRefresh, anchors, response.getLocalizedMessage());
        } else {
            onLoadFailed(isRefresh);
        }
    }

    private void applyAnchors(boolean isRefresh, List<Anchor> anchors, String message) {
        // True for an empty page, or for a short page after the first. With pageSize 20: 12
        // anchors at pageIndex 2 gives true, while 12 anchors at pageIndex 0 gives false.
        preferReload = anchors == null
                || anchors.isEmpty()
                || (anchors.size() < pageSize && pageIndex > 0);
        if (isRefresh) {
            // Cleared so that reloadPage rebuilds its copy from the new data instead of from the
            // previous list.
            anchorList = null;
            ((BaseLiveAdapter) adapter).selectedPosition = RecyclerView.NO_POSITION;

            // The list is shown when any of the three sources has items; for example, no anchors
            // but two banners still shows the banner row.
            if ((anchors != null && !anchors.isEmpty())
                    || (banners != null && !banners.isEmpty())
                    || (recommendList != null && !recommendList.isEmpty())) {

                // Removes whatever the empty view holds, so an earlier empty or error state no
                // longer shows above the new data.
                if (adapter.getEmptyView() != null) {
                    ((ViewGroup) adapter.getEmptyView()).removeAllViews();
                }
                // setNewData replaces the whole list, so the decor rows must be inserted after it,
                // at the front, through hotPosition.
                adapter.setNewData(anchors);
                addBannerItem();
                addRecommendItem();
                adapter.disableLoadMoreIfNotFullPage();
                if (!TextUtils.isEmpty(message)) {
                    ToastUtil.showShortToast(message);
                }
            } else {
                // Nothing to show: the empty view is set before the data is cleared.
                adapter.setEmptyView(getEmptyView());
                adapter.setNewData(null);
            }
        } else {
            if (anchors != null && !anchors.isEmpty()) {
                // adapter.getData() and the new page go through LiveUtil.removeCommonAnchors
                // before the page is appended.
                LiveUtil.removeCommonAnchors(adapter.getData(), anchors);
                adapter.addData(anchors);
                adapter.loadMoreComplete();
            } else {
                // An empty or null page ends load-more.
                adapter.loadMoreEnd();
            }
        }
    }

    private View createHeaderView() {
        // Inflated with no parent; it joins the list only when updateBulletin adds it as an
        // adapter header.
        final View headerView = LayoutInflater.from(context).inflate(R.layout.header_hot_live, null);
        bulletinView = headerView.findViewById(R.id.header_bulletin);
        bulletinView.setOnBulletinClickListener(this::onBulletinClick);
        return headerView;
    }

    /**
     * Sets up the horizontal tag strip with 8dp gaps. The same CenterLayoutManager instance goes
     * to onTagClick, so a clicked tag can be scrolled into place.
     */
    private void initTagList() {
        countryAdapter = new HotCountryAdapter();
        CenterLayoutManager mLayoutManager =
                new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearItemDecoration itemDeciration = new LinearItemDecoration(getContext(),
                LinearLayout.HORIZONTAL, DensityUtil.dpToPx(8), 0);
        mTagRv.addItemDecoration(itemDeciration);
        mTagRv.setHasFixedSize(true);
        mTagRv.setLayoutManager(mLayoutManager);
        countryAdapter.bindToRecyclerView(mTagRv);
        countryAdapter.setOnItemClickListener((adapter, view, position) -> onTagClick(mLayoutManager, adapter, view, position));
    }

    private void addBannerItem() {
        if (banners != null && !banners.isEmpty()) {
            // One image URL per banner, in banner order, so an image index equals the index into
            // banners that onBannerClick uses.
            List<String> bannerImgList = new ArrayList<>();
            for (Banner banner : banners) {
                bannerImgList.add(banner.getNewImgUrl());
            }
            ((HotLiveAdapter) adapter).addItem(++hotPosition, new HotBanner(bannerImgList));
        }

    }

    private void addRecommendItem() {
        if (recommendList != null && !recommendList.isEmpty()) {
            // Copies the recommendations into a new list before wrapping them in a PopularBanner
            // row. The banner delay is set first, and the row goes right after the banner row when
            // one exists.
            List<Anchor> list = new ArrayList<>();
            for (Anchor anchor : recommendList) {
                list.add(anchor);
            }
            ((HotLiveAdapter) adapter).setBannerDelay(autoScrollDuration);
            ((HotLiveAdapter) adapter).addItem(++hotPosition, new PopularBanner(list));
        }

    }

    private void handleHotPage(boolean isRefresh, BaseResponse<LiveHotData> response) {
        // Passes straight through to handleHotResponse.
        handleHotResponse(isRefresh, response);
    }

    private void onBulletinClick(Bulletin bulletin) {
        int type = bulletin.getType();
        // Only bulletin types 0 to 3 route to their jump URL; any other type is ignored.
        if (type == 0 || type == 1 || type == 2 || type == 3) {
            PageRouter.routeUrlFromFragment(this, bulletin.getJumpUrl());
        }
    }

    private void onTagClick(CenterLayoutManager mLayoutManager, BaseQuickAdapter adapter, View view,
                            int position) {

        // This local holds the clicked tag's name, not a country, and shadows the field of the
        // same name; it is compared with selectedCountryName.
        String countryName = countryAdapter.getData()
                .get(position)
                .getName();
        if (!TextUtils.equals(countryName, selectedCountryName)) {
            selectedCountryName = countryName;
            // Clears the list and shows the spinner. Paging returns to the first page, so
            // loadData(true) starts from offset 0.
            this.adapter.setNewData(null);
            mRefreshSl.setRefreshing(true);
            pageIndex = 0;
            loadOffset = 0;
            loadData(true);
            countryAdapter.setSelectedPosition(position);
        }
        // Runs even when the same tag is clicked again, keeping the clicked tag in view.
        mLayoutManager.smoothScrollToPosition(mTagRv, new RecyclerView.State(), position);

    }

    private void onBannerClick(Object data, int position) {
        if (banners != null && !banners.isEmpty()) {
            // Positions past the end of banners are ignored. The URL is routed with a bannerId
            // extra taken from the clicked banner.
            if (position < banners.size()) {
                Banner bannerClicked = banners.get(position);
                String url = bannerClicked.getJumpUrl();
                PageRouter.routeUrlFromFragmentWithExtra(this, url, "bannerId=" + bannerClicked.getBannerId());
            }
        }

    }

    private void onHotAnchorClick(View view, int position) {
        if (recommendList != null && !recommendList.isEmpty()) {
            if (position < recommendList.size()) {
                Anchor anchor = recommendList.get(position);
                if (anchor == null) {
                    return;
                }
                // The recommended anchor is passed twice: it is the one to play, and it is also
                // put first in the play list that openLivePlay builds.
                openLivePlay(anchor, anchor, LiveSourceType.HOT_RECOMMEND.name());
            }
        }
    }

    private void playClickedAnchor(View view, int position) {
        // Fast repeated clicks are ignored. Only type-1 items open the player, with no recommended
        // anchor and an empty source type.
        if (AntiShakeUtil.isFastClick(view)) {
            return;
        }
        MultiItemEntity entity = (MultiItemEntity) adapter.getItem(position);
        if (entity == null) {
            return;
        }
        if (entity.getItemType() == 1) {
            openLivePlay((Anchor) entity, null, "");
        }
    }


    /**
     * Builds the play list from adapter data: leading type-2 and type-3 rows are dropped, and the
     * scan stops at the first type-1 item. For example, [banner, recommendation, A, B] becomes [A,
     * B], and with a recommended anchor R it becomes [R, A, B].
     */
    private void openLivePlay(Anchor anchor, Anchor recommendAnchor, String sourceType) {
        if (adapter == null) {
            return;
        }

        // 去掉第一个直播条目之前的banner和推荐条目
        final List<MultiItemEntity> items = new ArrayList<>(adapter.getData());
        for (Iterator<MultiItemEntity> iterator = items.iterator(); iterator.hasNext(); ) {
            MultiItemEntity item = iterator.next();
            if (item.getItemType() == 2) {
                iterator.remove();
            } else if (item.getItemType() == 3) {
                iterator.remove();
            } else if (item.getItemType() == 1) {
                break;
            }
        }
        // Raw copy: the remaining items are used as Anchor without a per-item check.
        final List<Anchor> anchors = new ArrayList(items);

        if (recommendAnchor != null) {
            anchors.add(0, recommendAnchor);
        }
        startActivity(LivePlayActivity.newSourceIntent(context, anchor, 21, "", "", sourceType));
        // The list goes through LiveUtil.distinctAnchors. It is posted sticky, so a subscriber
        // that registers after the activity starts still receives it together with pageIndex.
        ArrayList<Anchor> distinctList = LiveUtil.distinctAnchors(anchors);
        EventBus.getDefault()
                .postSticky(new LivePlayListEvent(distinctList, pageIndex));
    }

    private void updateBulletin(BaseResponse response) {
        // On failure nothing changes. On success a non-empty list replaces the shown bulletins and
        // adds the header once; an empty or null list removes the header.
        if (response.isSuccess()) {
            List<Bulletin> bulletins = (List<Bulletin>) response.getData();
            if ((bulletins != null && !bulletins.isEmpty())) {
                bulletinView.clearBulletins();
                bulletinView.addBulletins(bulletins);
                if (adapter.getHeaderLayoutCount() == 0) {
                    adapter.addHeaderView(headerView);
                }
            } else {
                if (adapter.getHeaderLayoutCount() > 0) {
                    adapter.removeHeaderView(headerView);
                }
            }
        }
    }

    private void showCountryDialog(View iv) {
        // Fast repeated clicks are ignored. The dialog receives countries from the last successful
        // country response, which is null before that.
        if (AntiShakeUtil.isFastClick(iv)) {
            return;
        }
        CountrySelectDialog.Companion companion = CountrySelectDialog.Companion;
        CountrySelectDialog dialog = companion.newInstance();
        dialog.setCountryList(getCountries());
        dialog.setOnCountryClickListener(new CountrySelectDialog.IOnCountryClickListener() {
            @Override
            public void onCountryClick(@NonNull CountryTag countryTag) {
                // changeCountry reloads only if the name differs. The pick is then saved and the
                // filter icon updated through dispatchCountrySelect.
                changeCountry(countryTag.getName());
                dialog.dismissAllowingStateLoss();
                dispatchCountrySelect(CountryLiveFragment.this, countryTag);
            }
        });
        dialog.showDialog(getChildFragmentManager());
    }

    public static CountryLiveFragment newInstance() {
        return new CountryLiveFragment();
    }

    private void resetPending() {
    }

    /**
     * 通知国家tab刷新
     */
    private void postCountryTabEvent() {
        // Posted non-sticky with the current country name; handleCountryResponse calls this only
        // when that name is non-empty.
        EventBus.getDefault().post(new NotifyCountryTabEvent(countryName));
    }

    //<editor-fold desc="Overrides and public api">
    // 重复追加去掉banner和推荐条目后的列表数据
    @Override
    protected void reloadPage() {
        // Appends the current data without decor rows. The copy is made once per refresh, because
        // applyAnchors clears anchorList. Example: [banner, A, B] gives anchorList [A, B], and the
        // data becomes [banner, A, B, A, B]; a second call appends [A, B] again.
        List<MultiItemEntity> originAnchors = adapter.getData();
        if (anchorList == null) {
            anchorList = new ArrayList<>(originAnchors);
            removeDecorItems(anchorList);
        }
        adapter.addData(anchorList);
        adapter.loadMoreComplete();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Every cast to HotLiveAdapter in this class relies on this adapter type.
        return new HotLiveAdapter(null);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two vertical staggered columns, matching the 2 passed to GridItemDecoration2 in
        // initViews.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    protected List<Anchor> getAnchors() {
        return ((HotLiveAdapter) adapter).getAnchors();
    }

    @Override
    public void onDestroyView() {
        // Stops the bulletin view before the base class tears down the views.
        if (bulletinView != null) {
            bulletinView.stop();
        }
        super.onDestroyView();
    }

    /**
     * Takes a country name despite the parameter's name. It returns false and does nothing when
     * the name is unchanged; otherwise it clears the list, resets paging and reloads with the
     * current tag.
     */
    public boolean changeCountry(String server) {
        if (TextUtils.equals(countryName, server)) {
            return false;
        }

        countryName = server;

        adapter.setNewData(null);
        mRefreshSl.setRefreshing(true);
        pageIndex = 0;
        loadOffset = 0;
        loadData(true);

        return true;
    }

    /**
     * Null until the first successful country response.
     */
    public List<CountryTag> getCountries() {
        return this.countries;
    }

    @Override
    public void removeAnchor(Anchor anchor) {
        if (anchor == null) {
            return;
        }
        // Removes each occurrence of the anchor, matched with the list's equals, and loops until
        // none is left.
        List<MultiItemEntity> list = adapter.getData();
        if (list.isEmpty()) {
            return;
        }
        while (list.contains(anchor)) {
            int index = list.indexOf(anchor);
            if (index >= 0 && index <= list.size()) {
                adapter.remove(index);
                if (index < hotPosition) {
                    Collections.swap(adapter.getData(), hotPosition -1, hotPosition);
                    adapter.notifyItemRangeChanged(index, hotPosition);
                }
            } else {
                break;
            }
        }
    }

    /**
     * 国家选中回调
     *
     * @param fragment
     * @param tag      国家
     */
    static void dispatchCountrySelect(CountryLiveFragment fragment, CountryTag tag) {
        // Called from the dialog listener; it only forwards to saveAndShowCountry.
        fragment.saveAndShowCountry(tag);
    }

    private void saveAndShowCountry(CountryTag tag) {
        // A null tag is ignored. Otherwise the tag is saved for the next restoreSelectedCountry
        // and its icon is shown on the filter button.
        if (tag != null) {
            confsRepo.saveCountry(tag);
            loadCountryIcon(tag);
        }
    }

    private void handleCountryResponse(BaseResponse response) {
        // On failure the net error view is shown and loadData is not called again.
        mRefreshSl.setRefreshing(false);
        if (response.isSuccess()) {
            countries = ((CountryAndTag) response.getData()).getCountries();
            List<CountryTag> tags = ((CountryAndTag) response.getData()).getTags();
            // restoreSelectedCountry sets countryName from the saved pick or from the server's
            // selected flag.
            restoreSelectedCountry();
            if (countryName == null) {
                // Only null makes loadData refetch countries, so an empty string here avoids that
                // loop.
                countryName = "";
            }
            if (tags != null && !tags.isEmpty()) {
                mLlTagContainer.setVisibility(View.VISIBLE);
                countryAdapter.setNewData(tags);
                // The first tag flagged as selected wins. If none is flagged, an earlier
                // selectedCountryName is kept, and "Hot" is used only when there is none.
                for (CountryTag tp :
                        tags) {
                    if (tp.isSelected()) {
                        selectedCountryName = tp.getName();
                        break;
                    }
                }
                if (selectedCountryName == null) {
                    selectedCountryName = "Hot";
                }
            } else {
                // default val
                mLlTagContainer.setVisibility(View.GONE);
                selectedCountryName = "Hot";
            }
            if (!TextUtils.isEmpty(countryName)) {
                postCountryTabEvent();
            }
            loadData(true);
        } else {
            adapter.setEmptyView(getNetErrorView());
        }
    }


    /**
     * Replaced on each successful country response; restoreSelectedCountry rewrites the selected
     * flags of its entries.
     */
    private List<CountryTag> countries;

    @SuppressWarnings("all")
    private List<MultiItemEntity> removeDecorItems(List<MultiItemEntity> anchors) {
        for (Iterator<MultiItemEntity> iterator = anchors.iterator(); iterator.hasNext(); ) {
            MultiItemEntity item = iterator.next();

            if (item.getItemType() == 2) {
                iterator.remove();
            } else if (item.getItemType() == 3) {
                iterator.remove();
            }
        }
        return anchors;
    }

    /**
     * 前国家选择
     * sp读取上次选择数据
     */
    private void restoreSelectedCountry() {
        // A saved country wins: it is matched by name, ignoring case, and every other entry is
        // cleared. Without a country list the saved country is skipped and the other branch runs.
        CountryTag country = confsRepo.getCountry();
        if (country != null && countries != null) {
            for (CountryTag ct :
                    countries) {
                // Case is ignored, so a saved "ab" matches a listed "AB", and countryName takes
                // the list's spelling.
                if (ct.getName().equalsIgnoreCase(country.getName())) {
                    ct.setSelected(true);
                    countryName = ct.getName();
                    loadCountryIcon(ct);
                } else {
                    ct.setSelected(false);
                }
            }
        } else {
            if (countries == null || countries.isEmpty()) {
                countryName = "";
                return;
            }
            // The server's first selected country wins. If none is flagged, countryName keeps its
            // earlier value.
            for (CountryTag ct :
                    countries) {
                if (ct.isSelected()) {
                    countryName = ct.getName();
                    loadCountryIcon(ct);
                    break;
                }
            }
        }
    }

    private void loadCountryIcon(CountryTag ct) {
        // The icon is loaded as a circle, with the filter drawable as placeholder and error image.
        // A tag without an icon resets the button to that drawable.
        if (ct != null && !TextUtils.isEmpty(ct.getIcon())) {
            ImageLoader.loadCircle(getContext(), ct.getIcon(), R.drawable.ic_live_list_filter,
                    R.drawable.ic_live_list_filter, mIvFilter);
        } else {
            mIvFilter.setImageResource(R.drawable.ic_live_list_filter);
        }
    }

    //</editor-fold>

}
