/*
 * Shows followed anchors in a two-column grid, with paging held by the base fragment. A refresh
 * that returns follows shows them without a header. An empty refresh falls back to ten recommended
 * anchors under a header, and an empty fallback shows the empty view. Later pages are appended
 * after passing through LiveUtil.removeCommonAnchors, or end load-more when empty; clicking an
 * anchor opens the player and posts the whole list as a sticky event.
 */
package com.brirovio.dd.ui.home.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.event.LivePlayListEvent;
import com.brirovio.dd.ui.home.FixCrashGridLayoutManager;
import com.brirovio.dd.ui.home.adapter.FollowLiveAdapter;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.widget.GridItemDecoration2;
import com.brirovio.dd.util.AntiShakeUtil;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.LiveUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 关注的主播主页
 */
public class FollowLiveFragment extends BaseLiveFragment {
    /**
     * Header shown only above the fallback recommendations, so its presence tells onAnchorClick
     * which list is on screen.
     */
    private View headerView;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_follow_live;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        headerView = createHeaderView();
        mAnchorRv.addItemDecoration(new GridItemDecoration2(DensityUtil.dpToPx(8), 2, false));
    }

    @Override
    protected boolean onAnchorLongClick(View view, int position) {
        // Long presses are not consumed here.
        return false;
    }

    @Override
    protected void onAnchorClick(View view, int position) {
        // Fast repeated clicks are ignored, and only type-1 items open the player.
        if (AntiShakeUtil.isFastClick(view)) {
            return;
        }
        MultiItemEntity entity = (MultiItemEntity) adapter.getItem(position);
        if (entity == null) {
            return;
        }
        if (entity.getItemType() == 1) {
            // 25 when the header is shown, meaning the fallback recommendations, and 23 for
            // followed anchors.
            int mode = adapter.getHeaderLayoutCount()>0?25: 23;
            startActivity(LivePlayActivity.newFilteredIntent(context, (Anchor) entity, mode, "", ""));
            // The whole adapter list is used as the play list, since this list has no decor rows;
            // it goes through LiveUtil.distinctAnchors first.
            ArrayList<Anchor> anchors = LiveUtil.distinctAnchors(new ArrayList<>(adapter.getData()));
            EventBus.getDefault().postSticky(new LivePlayListEvent(anchors, pageIndex));
        }
    }

    private View createHeaderView() {
        // Assigns the field and returns the same view, which initViews assigns again.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_follow, null);
        return headerView;
    }

    private void loadFallbackAnchors() {
        // Always offset 0 and ten items; the fallback list is not paged.
        anchorViewModel.getFollowRecommendAnchors(0, 10)
                .observe(this, this::handleFollowResult);
    }

    private void handleFollowResult(BaseResponse response) {
        // A failure counts as a failed refresh. The header is added only when missing, so repeated
        // fallbacks do not stack it.
        if (response.isSuccess()) {
            List<Anchor> anchors = (List<Anchor>) response.getData();
            if (anchors != null && !anchors.isEmpty()) {
                if (adapter.getHeaderLayoutCount() == 0) {
                    adapter.addHeaderView(headerView);
                }
                adapter.setNewData(anchors);
                adapter.disableLoadMoreIfNotFullPage();
            } else {
                // Header removed before the empty view is shown, so no header sits above the empty
                // state.
                adapter.removeHeaderView(headerView);
                adapter.setEmptyView(getEmptyView());
                adapter.setNewData(null);
            }
        } else {
            onLoadFailed(true);
        }
    }

    @Override
    protected void loadData(boolean isRefresh) {
        // Each call observes a new request built from the current loadOffset and pageSize; the
        // lambda carries this call's isRefresh.
        anchorViewModel.getFollowAnchors(loadOffset, pageSize)
                .observe(this, response -> handleFollowResponse(isRefresh, response));
    }

    private void handleFollowResponse(boolean isRefresh, BaseResponse response) {
        // Passes straight through to handleFollowPage.
        handleFollowPage(isRefresh, response);
    }

    private void handleFollowPage(boolean isRefresh, BaseResponse<List<Anchor>> response) {
        // The spinner stops first, whether the response succeeded or failed.
        mRefreshSl.setRefreshing(false);
        if (response.isSuccess()) {
            List<Anchor> anchors = response.getData();
            if (isRefresh) {
                if (anchors != null && !anchors.isEmpty()) {
                    // Real follows replace any fallback list, so the fallback header is removed.
                    adapter.removeHeaderView(headerView);
                    adapter.setNewData(anchors);
                    adapter.disableLoadMoreIfNotFullPage();
                } else {
                    // No follows on refresh: the fallback request decides between recommendations
                    // and the empty view.
                    loadFallbackAnchors();
                }
            } else {
                if (anchors != null && !anchors.isEmpty()) {
                    // The new page goes through LiveUtil.removeCommonAnchors with
                    // adapter.getData() before it is appended; an empty page ends load-more.
                    LiveUtil.removeCommonAnchors(adapter.getData(), anchors);
                    adapter.addData(anchors);
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
            }
        } else {
            onLoadFailed(isRefresh);
        }
    }

    public static FollowLiveFragment newInstance() {
        return new FollowLiveFragment();
    }

    //<editor-fold desc="Overrides and public api">

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new FollowLiveAdapter();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two columns, matching the 2 passed to GridItemDecoration2 in initViews.
        return new FixCrashGridLayoutManager(context, 2);
    }

    @Override
    protected List<Anchor> getAnchors() {
        // Adapter data doubles as the anchor list, since no decor rows are mixed in.
        return adapter.getData();
    }

    //</editor-fold>


}
