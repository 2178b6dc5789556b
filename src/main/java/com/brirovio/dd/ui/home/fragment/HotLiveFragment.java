/*
 * Runs the hot live tab: it loads pages of hot anchors through anchorViewModel and shows them in a
 * two-column staggered grid backed by HotLiveAdapter. On a refresh it also keeps the response's
 * banners and recommended anchors, and when the app config's main index is 1 it inserts a banner
 * item and a recommend item at the top. The adapter then holds mixed items: type 1 are anchors and
 * types 2 and 3 are banner items. Tapping an anchor or a recommended page opens LivePlayActivity
 * and posts a sticky LivePlayListEvent with the play list. Tapping a banner routes to its jump
 * URL.
 */
package com.brirovio.dd.ui.home.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.Banner;
import com.brirovio.dd.data.model.HotBanner;
import com.brirovio.dd.data.model.LiveHotData;
import com.brirovio.dd.data.model.PopularBanner;
import com.brirovio.dd.data.repository.AppConfsRepo;
import com.brirovio.dd.event.LivePlayListEvent;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.home.adapter.BaseLiveAdapter;
import com.brirovio.dd.ui.home.adapter.HotLiveAdapter;
import com.brirovio.dd.ui.live.LiveSourceType;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.widget.GridItemDecoration2;
import com.brirovio.dd.util.AntiShakeUtil;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.LiveUtil;
import com.brirovio.dd.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HotLiveFragment extends BaseLiveFragment {
    /**
     * Static, so every instance shares it. Each refresh resets it to -1, and each inserted item
     * pre-increments it. With both banners and recommendations, the banner goes to position 0 and
     * the recommend item to 1; with only recommendations, that item goes to 0.
     */
    private static int bannerIndex = -1;

    /**
     * Replaced only by a refresh whose response carries a recommend block, and set to an empty
     * list when it is still null after that refresh.
     */
    private List<Anchor> recommendAnchors;
    /**
     * Taken from the same recommend block and passed unchanged to the adapter's banner delay.
     */
    private long autoScrollDuration;

    /**
     * onBannerClick indexes this list by page position, which matches the order of image URLs
     * given to HotBanner.
     */
    private List<Banner> banners;

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // 8dp spacing across 2 columns, matching the span count of the staggered layout manager.
        mAnchorRv.addItemDecoration(new GridItemDecoration2(DensityUtil.dpToPx(8), 2, false));
        ((HotLiveAdapter) adapter).setOnBannerListener((item, position) -> onBannerClick(item, position));
        ((HotLiveAdapter) adapter).setOnPageClickListener((pageView, position) -> onRecommendClick(pageView, position));
    }

    @Override
    protected void loadData(boolean refresh) {
        // The first two arguments are passed as empty strings. The observer is tied to this
        // fragment's lifecycle, and each emission is handled as either a refresh or an appended
        // page.
        anchorViewModel.getHotAnchors("", "", loadOffset, pageSize)
                .observe(this, listBaseResponse -> onHotResponse(refresh, listBaseResponse));
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        HotLiveAdapter adapter = new HotLiveAdapter(null);
        // Country flags are turned on here only; NewLiveFragment builds the same adapter without
        // them.
        adapter.setShowCountryFlag(true);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    protected List<Anchor> getAnchors() {
        // Adapter data can hold banner items besides anchors, so the anchor list comes from the
        // adapter's own getAnchors instead of getData.
        return ((HotLiveAdapter) adapter).getAnchors();
    }

    @Override
    protected void onAnchorClick(View view, int position) {
        playClickedAnchor(view, position);
    }

    @Override
    protected boolean onAnchorLongClick(View view, int position) {
        ((HotLiveAdapter) adapter).onItemSelected(position);
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void reloadPage() {
        // Builds a cache once from the current data with the banner items stripped, then on every
        // call appends that cache again and completes load-more. A refresh clears the cache, so it
        // is rebuilt from the new data next time.
        if (anchorList == null) {
            // filterItems removes items in place from the fresh copy and returns that same list.
            anchorList = filterItems(anchorList = new ArrayList<>(adapter.getData()));
        }
        adapter.addData(anchorList);
        adapter.loadMoreComplete();
    }

    /**
     * Passes a raw response to the typed handler as an unchecked conversion to LiveHotData.
     */
    private void onHotResponse(boolean refresh, BaseResponse response) {
        onHotDataLoaded(refresh, response);
    }

    private void onHotDataLoaded(boolean refresh, BaseResponse<LiveHotData> response) {
        // Stops the refresh spinner on both success and failure.
        mRefreshSl.setRefreshing(false);
        if (response.isSuccess()) {
            LiveHotData liveHotData = response.getData();
            if (refresh) {
                // Reset before any inserts so the positions of the banner and recommend items
                // start again from 0.
                bannerIndex = -1;
                banners = liveHotData.getBanners();
                if (banners == null) {
                    banners = new ArrayList<>();
                }
                if (liveHotData.getRecommendLive()!=null) {
                    recommendAnchors = liveHotData.getRecommendLive().getList();
                    autoScrollDuration = liveHotData.getRecommendLive().getAutoScrollDuration();
                }
                if (recommendAnchors == null) {
                    recommendAnchors = new ArrayList<>();
                }
            }
            // Load-more pages skip the banner and recommend handling above and only add anchors.
            showAnchors(refresh, liveHotData.getAnchors(), response.getLocalizedMessage());
        } else {
            onLoadFailed(refresh);
        }
    }

    private void showAnchors(boolean refresh, List<Anchor> anchors, String toast) {
        // Example: with pageSize 20 and pageIndex 2, a page of 12 anchors sets preferReload to
        // true; on the first page (pageIndex 0) the same short page sets it to false.
        if (anchors == null || anchors.isEmpty()) {
            preferReload = true;
        } else if (anchors.size() < pageSize && pageIndex > 0) {
            preferReload = true;
        } else {
            preferReload = false;
        }
        if (refresh) {
            // Clears the reloadPage cache so it is rebuilt from this refresh's data.
            anchorList = null;
            ((BaseLiveAdapter) adapter).selectedPosition = -1;
            if (anchors == null || anchors.isEmpty()) {
                // The empty view is shown only when anchors, banners and recommendations are all
                // empty; with no anchors but some banners, the banner items are still shown.
                if ((banners == null || banners.isEmpty()) && (recommendAnchors == null || recommendAnchors.isEmpty())) {
                    adapter.setEmptyView(getEmptyView());
                    adapter.setNewData(null);
                    return;
                }
            }
            // Clears whatever an earlier empty state left in the empty view once there is content
            // to show.
            if (adapter.getEmptyView() != null) {
                ((ViewGroup) adapter.getEmptyView()).removeAllViews();
            }
            // The new data is set first, so the banner and recommend items are inserted into a
            // fresh list at the top.
            adapter.setNewData(anchors);
            addBannerItem();
            addRecommendItem();
            // Turns load-more off when the first page does not fill the screen.
            adapter.disableLoadMoreIfNotFullPage();
            if (!TextUtils.isEmpty(toast)) {
                ToastUtil.showShortToast(toast);
            }
        } else {
            if (anchors != null && !anchors.isEmpty()) {
                // Runs against the current data before the new page is appended.
                LiveUtil.removeCommonAnchors(adapter.getData(), anchors);
                adapter.addData(anchors);
                adapter.loadMoreComplete();
            } else {
                // An empty follow-up page ends load-more.
                adapter.loadMoreEnd();
            }
        }
    }

    private void addBannerItem() {
        // Read from config on every refresh; only value 1 inserts the item, and any other value
        // leaves the list with anchors only.
        int type = new AppConfsRepo().getConfs().getMainIndex();
        switch (type) {
            case 1:
                if (banners == null || banners.isEmpty()) {
                    return;
                }
                List<String> imgs = new ArrayList<>();
                for (Banner banner : banners) {
                    imgs.add(banner.getImgUrl());
                }
                ((HotLiveAdapter) adapter).addItem(++bannerIndex, new HotBanner(imgs));
                break;
            default:
                break;
        }
    }

    private void addRecommendItem() {
        int type = new AppConfsRepo().getConfs().getMainIndex();
        switch (type) {
            case 1:
                if (recommendAnchors == null || recommendAnchors.isEmpty()) {
                    return;
                }
                // The adapter item gets its own copy, so later replacement of recommendAnchors
                // does not change the list it holds.
                List<Anchor> anchorList = new ArrayList<>();
                for (Anchor anchor : recommendAnchors) {
                    anchorList.add(anchor);
                }
                ((HotLiveAdapter) adapter).setBannerDelay(autoScrollDuration);
                ((HotLiveAdapter) adapter).addItem(++bannerIndex, new PopularBanner(anchorList));
                break;
            default:
                break;
        }
    }

    private void playClickedAnchor(View view, int position) {
        // Ignores a tap that comes too soon after the previous one on this view.
        if (AntiShakeUtil.isFastClick(view)) {
            return;
        }
        MultiItemEntity item = (MultiItemEntity) adapter.getItem(position);
        if (item == null) return;
        // Only anchor items (type 1) start playback; taps on banner items do nothing here.
        if (item.getItemType() == 1) {
            startLivePlay((Anchor) item, null, "");
        }
    }

    private void startLivePlay(Anchor anchor, Anchor firstAnchor, String channel) {
        if (adapter == null) {
            return;
        }

        // drop the banner items (types 2 and 3) placed before the first anchor
        List<MultiItemEntity> anchors = new ArrayList<>(adapter.getData());
        // The loop stops at the first anchor, so only the items before it are examined.
        for (Iterator<MultiItemEntity> iterator = anchors.iterator(); iterator.hasNext(); ) {
            MultiItemEntity item = iterator.next();
            if(item.getItemType() == 2){
                iterator.remove();
                continue;
            }
            if(item.getItemType() == 3){
                iterator.remove();
                continue;
            }
            if (item.getItemType() == 1){
                break;
            }
        }
        List<MultiItemEntity> playList = new ArrayList<>(anchors);
        // A recommended anchor is put at the front so the play list starts with the anchor that
        // was tapped.
        if (firstAnchor!=null){
            playList.add(0, firstAnchor);
        }
        Intent intent = LivePlayActivity.newSourceIntent(context, anchor, 21, "", "", channel);
        startActivity(intent);
        // The list passes through a raw List cast and is made distinct before it is posted.
        ArrayList<Anchor> anchorList = LiveUtil.distinctAnchors((List) playList);
        // Posted as sticky, so a subscriber that registers after this call still receives the
        // latest list and page index.
        EventBus.getDefault().postSticky(new LivePlayListEvent(anchorList, pageIndex));
    }

    private void onBannerClick(Object item, int position) {
        // The position is checked against the banner list before indexing, so a stale page
        // position returns without routing.
        if (banners == null || banners.isEmpty() || (position >= banners.size())) {
            return;
        }
        PageRouter.routeUrlFromFragment(this, banners.get(position).getJumpUrl());
    }

    private List<MultiItemEntity> filterItems(List<MultiItemEntity> items) {
        // Unlike the loop in startLivePlay, this removes banner items anywhere in the list. It
        // changes the given list and returns it.
        for (Iterator<MultiItemEntity> iterator = items.iterator(); iterator.hasNext(); ) {
            MultiItemEntity item = iterator.next();
            if(item.getItemType() == 2){
                iterator.remove();
                continue;
            }
            if(item.getItemType() == 3){
                iterator.remove();
                continue;
            }
        }
        return items;
    }

    private void onRecommendClick(View view, int position) {
        if (recommendAnchors == null || recommendAnchors.isEmpty()) {
            return;
        }
        // The page position is used directly as an index into recommendAnchors.
        Anchor anchor = recommendAnchors.get(position);
        if (anchor == null) {
            return;
        }
        // The anchor is passed both as the one to play and as the head of the play list, tagged
        // with the HOT_RECOMMEND source name.
        startLivePlay(anchor, anchor, LiveSourceType.HOT_RECOMMEND.name());
    }
}
