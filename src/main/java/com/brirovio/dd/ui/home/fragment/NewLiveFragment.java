/*
 * Runs the newest live tab: it loads pages of new anchors through anchorViewModel into a
 * two-column grid. A refresh replaces the list, and later pages are appended to it. The adapter
 * holds only anchors, so tapping one casts it directly, opens LivePlayActivity and posts a sticky
 * LivePlayListEvent with every loaded anchor, made distinct.
 */
package com.brirovio.dd.ui.home.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.event.LivePlayListEvent;
import com.brirovio.dd.ui.home.FixCrashGridLayoutManager;
import com.brirovio.dd.ui.home.adapter.BaseLiveAdapter;
import com.brirovio.dd.ui.home.adapter.HotLiveAdapter;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.widget.GridItemDecoration2;
import com.brirovio.dd.util.AntiShakeUtil;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.LiveUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewLiveFragment extends BaseLiveFragment {

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // 8dp spacing across 2 columns, matching the span count of the grid manager.
        mAnchorRv.addItemDecoration(new GridItemDecoration2(DensityUtil.dpToPx(8), 2, false));
    }

    @Override
    protected void loadData(boolean refresh) {
        // The observer is tied to the fragment's lifecycle, and refresh chooses between replacing
        // the list and appending to it.
        anchorViewModel.getNewAnchors(loadOffset, pageSize).observe(this, anchorList -> {
            onAnchorResponse(refresh, anchorList);
        });
    }

    private void onAnchorResponse(boolean refresh, BaseResponse anchorList) {
        handleAnchorResponse(refresh, anchorList);
    }

    private void handleAnchorResponse(boolean refresh, BaseResponse<List<Anchor>> anchorList) {
        // Stops the refresh spinner before either outcome is handled.
        mRefreshSl.setRefreshing(false);
        if (anchorList.isSuccess()) {
            showAnchors(refresh, anchorList.getData());
        } else {
            onLoadFailed(refresh);
        }
    }

    private void showAnchors(boolean refresh, List<Anchor> anchors) {
        // Example: with pageSize 20 and pageIndex 1, a page of 5 anchors sets preferReload to
        // true; a full page of 20 sets it to false.
        if (anchors == null || anchors.isEmpty()) {
            preferReload = true;
        } else if (anchors.size() < pageSize && pageIndex > 0) {
            preferReload = true;
        } else {
            preferReload = false;
        }
        if (refresh) {
            // Clears the reloadPage cache so it is rebuilt from the refreshed data.
            anchorList = null;
            ((BaseLiveAdapter) adapter).selectedPosition = -1;
            // The data is set before the empty view is chosen, so an empty refresh clears old rows
            // and then shows the empty view.
            adapter.setNewData(anchors);
            if (anchors == null || anchors.isEmpty()) {
                adapter.setEmptyView(getEmptyView());
            } else {
                adapter.disableLoadMoreIfNotFullPage();
            }
        } else {
            if (anchors != null && !anchors.isEmpty()) {
                // Runs against the loaded data before the new page is appended.
                LiveUtil.removeCommonAnchors(adapter.getData(), anchors);
                adapter.addData(anchors);
                adapter.loadMoreComplete();
            } else {// 当查询出数据为空时
                adapter.loadMoreEnd();
            }
        }
    }

    @Override
    protected void onAnchorClick(View view, int position) {
        if (AntiShakeUtil.isFastClick(view)) {
            return;
        }
        // The cast assumes the adapter holds only anchors, which holds here because no banner
        // items are ever added.
        Anchor item = (Anchor) adapter.getItem(position);
        if (item == null) return;
        startActivity(LivePlayActivity.newListIntent(context, item, 22));
        // The posted list is every loaded anchor, made distinct, alongside the current page index.
        ArrayList<Anchor> anchorList = LiveUtil.distinctAnchors(new ArrayList<>(adapter.getData()));
        EventBus.getDefault().postSticky(new LivePlayListEvent(anchorList, pageIndex));
    }

    @Override
    protected boolean onAnchorLongClick(View view, int position) {
        ((HotLiveAdapter) adapter).onItemSelected(position);
        return true;
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new HotLiveAdapter(null);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new FixCrashGridLayoutManager(context, 2);
    }

    @Override
    protected List<Anchor> getAnchors() {
        // With no banner items in the adapter, its data is already the anchor list.
        return adapter.getData();
    }

    @Override
    protected void reloadPage() {
        // Copies the current data once, with no filtering since every item is an anchor, then
        // appends that copy on each call.
        if(anchorList == null){
            anchorList = new ArrayList<>(adapter.getData());
        }
        adapter.addData(anchorList);
        adapter.loadMoreComplete();
    }
}
