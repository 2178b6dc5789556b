/*
 * Search screen for anchors: typing in the keyword field triggers a debounced, paged search whose
 * results fill a list, while a two-column grid shows recommended anchors loaded at start. initData
 * builds the adapters, view models and debounce Handler, and initViews then binds the views and
 * attaches those adapters, so the two must run in that order. Each search keeps its LiveData and
 * observer in fields, so a newer keyword or a cleared field can detach the pending one; the
 * searching flag marks that window. pageIndex, pageOffset and pageSize are shared by search,
 * loadMore and the failure rollback in handleSearchResult.
 */
package com.brirovio.dd.ui.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brirovio.dd.R;
import com.brirovio.dd.data.http.ServiceFactory;
import com.brirovio.dd.data.http.param.AnchorParam;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.service.AnchorService;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.Relation;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.home.adapter.BaseLiveAdapter;
import com.brirovio.dd.ui.home.adapter.HotLiveAdapter;
import com.brirovio.dd.ui.home.adapter.SearchAdapter;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.widget.GridItemDecoration2;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.SoftInputUtil;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.util.XStatusBarHelper;
import com.brirovio.dd.vm.AnchorViewModel;
import com.brirovio.dd.vm.RelationViewModel;

import java.util.List;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.view_state_bar)
    View viewStateBar;
    @BindView(R.id.search_edt_keyword)
    AppCompatEditText mKeywordEdt;
    @BindView(R.id.search_rv_search)
    RecyclerView mSearchRv;
    @BindView(R.id.search_rv_recommend)
    RecyclerView mRecommendRv;
    @BindView(R.id.search_iv_clear)
    AppCompatImageView mClearIv;

    private AnchorViewModel anchorViewModel;
    private RelationViewModel relationViewModel;

    private HotLiveAdapter hotLiveAdapter;
    private SearchAdapter searchAdapter;
    private Unbinder unbinder;

    private String keyword;
    /**
     * pageIndex counts pages from 0; pageOffset is always recomputed as pageIndex * pageSize and
     * is the record offset sent with each request.
     */
    private int pageIndex,pageOffset;
    /**
     * Quiet time in milliseconds after the last keystroke before a search fires.
     */
    public final int debounceDelay = 600;
    private int pageSize = 30;
    private Handler handler;
    /**
     * One shared instance, so removeCallbacks can find and cancel the pending post by identity.
     */
    private Runnable searchRunnable;
    /**
     * True from search() or loadMore() until a response arrives. It tells the clear and debounce
     * paths that a pending observer still needs detaching.
     */
    private boolean searching;
    /**
     * The most recent search request and its observer, kept so a later keystroke or a cleared
     * field can detach them before the response arrives.
     */
    private LiveData<BaseResponse<List<Anchor>>> searchLiveData;
    private Observer<BaseResponse<List<Anchor>>> searchObserver;
    /**
     * Used as the list's empty view when a first-page search fails; its refresh action reruns
     * search.
     */
    private NetErrorView netErrorView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        searchAdapter = new SearchAdapter();
        searchAdapter.setHeaderAndEmpty(true);
        // Scrolling near the end of the list calls loadMore, which requests the next page with the
        // current keyword.
        searchAdapter.setOnLoadMoreListener(this::loadMore, mSearchRv);
        searchAdapter.setOnItemChildClickListener((adapter, view, position) -> onSearchChildClick(adapter, view, position));
        // Starts with no data; loadRecommend fills it once the first response succeeds.
        hotLiveAdapter = new HotLiveAdapter<>(null);
        hotLiveAdapter.setOnItemClickListener((adapter, view, position) -> onHotItemClick(adapter, view, position));
        hotLiveAdapter.setOnItemChildClickListener((adapter, view, position) -> onHotChildClick(adapter, view, position));

        anchorViewModel = ViewModelProviders.of(this).get(AnchorViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);

        // Created with no arguments, so it posts to the looper of the thread running initData.
        handler = new Handler();
        searchRunnable = this::onSearchDelayed;
    }

    @Override
    protected void initViews() {
        // Must come first in initViews: every view field below is null until binding, and unbind
        // in onDestroy reverses it.
        unbinder = ButterKnife.bind(this);

        XStatusBarHelper.applyStatusBarMargin(this, viewStateBar);

        mSearchRv.setLayoutManager(new LinearLayoutManager(this));
        mSearchRv.setHasFixedSize(true);
        searchAdapter.bindToRecyclerView(mSearchRv);

        mRecommendRv.setLayoutManager(new GridLayoutManager(this, 2));
        mRecommendRv.setHasFixedSize(true);
        mRecommendRv.addItemDecoration(new GridItemDecoration2(
                DensityUtil.dpToPx(8), 2, false));
        hotLiveAdapter.bindToRecyclerView(mRecommendRv);

        netErrorView = new NetErrorView(this);
        // Makes the error view fill its parent with centred content, so it covers the list area
        // when used as the empty view.
        centerLayout(netErrorView);
        netErrorView.setOnRefreshListener(view -> onRefresh(view));
        // 延迟弹出键盘
        mKeywordEdt.postDelayed(this::focusKeyword, 50);
    }

    /**
     * Shows loading, sends a dislike for the anchor at position, and on success removes that same
     * position from the given adapter.
     */
    protected void dislike(int position, BaseLiveAdapter adapter){
        showDefaultLoading();
        Anchor anchor=(Anchor)adapter.getData().get(position);
        long uid=anchor.getUserBase().getUid();
        relationViewModel.dislikeUser(true,uid)
                .observe(this,baseResponse -> onDislikeResult(adapter,position,baseResponse));
    }

    @Override
    protected void loadData() {
        loadRecommend();
    }

    @OnClick(R.id.search_tv_cancel)
    void onCancel(View view) {
        finish();
    }

    @OnClick(R.id.search_iv_clear)
    void onClear(View view) {
        // Setting empty text fires onWordChanged with a zero-length sequence, which hides the
        // results and detaches any pending search.
        mKeywordEdt.setText("");
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        // Cancels a debounced search still queued, so onSearchDelayed cannot run after the
        // activity is destroyed.
        handler.removeCallbacks(searchRunnable);
        handler = null;
        super.onDestroy();
    }

    @OnTextChanged(R.id.search_edt_keyword)
    void onWordChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
            // 清空搜索结果
            mClearIv.setVisibility(View.INVISIBLE);
            // The null check covers calls after unbind, when view fields have been cleared.
            if (mSearchRv != null && mSearchRv.getVisibility() == View.VISIBLE) {
                mSearchRv.setVisibility(View.INVISIBLE);
                searchAdapter.setNewData(null);
            }
            // Detaching the observer keeps a late response from reaching handleSearchResult and
            // making the hidden list visible again.
            if (searching && searchLiveData != null && searchObserver != null) {
                searchLiveData.removeObserver(searchObserver);
                searching = false;
            }
        } else {
            mClearIv.setVisibility(View.VISIBLE);
            keyword = s.toString();
            // Each keystroke cancels the queued search and re-posts it: typing a, b, c less than
            // 600 ms apart gives one search for "abc", 600 ms after the c.
            handler.removeCallbacks(searchRunnable);
            handler.postDelayed(searchRunnable, debounceDelay);
        }
    }

    private void centerLayout(LinearLayoutCompat linearLayoutCompat) {
        linearLayoutCompat.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayoutCompat.setGravity(Gravity.CENTER);
    }

    private void onDislikeResult(BaseLiveAdapter adapter,int position,BaseResponse response){
        // The row is removed only on success; on failure loading is dismissed with the server
        // message and the list is left as is.
        if (response.isSuccess()){
            dismissLoading();
            adapter.remove(position);
        }else {
            dismissLoadingWithToast(response.getLocalizedMessage(),false);
        }
    }

    private void loadRecommend() {
        anchorViewModel.getSearchRecommendAnchors(pageOffset,pageSize)
                .observe(this,baseResponse -> onRecommendLoaded(baseResponse));
    }

    private void onRecommendLoaded(BaseResponse<List<Anchor>> response){
        // A failed or empty response leaves the grid as it was, without showing an error.
        if (!response.isSuccess()) {
            return;
        }
        List<Anchor> list=response.getData();
        if (list==null||list.isEmpty()){
            return;
        }
        hotLiveAdapter.setNewData(list);
    }

    private void loadMore() {
        pageIndex++;
        // With pageSize 30, page 1 starts at offset 30 and page 2 at 60.
        pageOffset=pageIndex*pageSize;
        searching=true;
        requestSearch(false);
    }

    private void requestSearch(boolean refresh) {
        // Reads keyword and paging fields at call time, so they must be set before this runs.
        searchLiveData = anchorViewModel.searchAnchors(pageOffset, pageSize, keyword);
        // The lambda captures refresh, telling the response whether to replace the list or append
        // to it.
        searchObserver=baseResponse -> onSearchResponse(refresh,baseResponse);
        searchLiveData.observe(this, searchObserver);
    }

    private void onSearchResponse(boolean refresh,BaseResponse<List<Anchor>> response){
        handleSearchResult(refresh, response);
    }

    private void handleSearchResult(boolean refresh, BaseResponse<List<Anchor>> response) {
        // Cleared first, so the clear and debounce paths stop detaching an observer that has
        // already delivered.
        searching = false;
        // A list hidden by clearing the field becomes visible again on the next response.
        if (mSearchRv.getVisibility() != View.VISIBLE) {
            mSearchRv.setVisibility(View.VISIBLE);
        }
        if (response.isSuccess()) {
            List<Anchor> list = response.getData();
            if (refresh) {
                if (list == null || list.isEmpty()) {
                    // An empty first page shows the no_result layout rather than a blank list.
                    searchAdapter.setEmptyView(R.layout.no_result, mSearchRv);
                    searchAdapter.setNewData(null);
                } else {
                    searchAdapter.setNewData(list);
                    // Load-more is turned off when the first page does not fill the list, so a
                    // short result does not trigger another request.
                    searchAdapter.disableLoadMoreIfNotFullPage();
                }
            } else {
                if (list == null || list.isEmpty()) {
                    // 没有更多结果
                    searchAdapter.loadMoreEnd();
                } else {
                    searchAdapter.addData(list);
                    searchAdapter.loadMoreComplete();
                }
            }
        } else if(refresh){
            // A failed first page shows netErrorView, whose refresh button reruns search.
            searchAdapter.setEmptyView(netErrorView);
            searchAdapter.setNewData(null);
        }else {
            // Rolls the page back so a retry asks for the same page: if page 2 fails, pageIndex
            // returns to 1 and the next loadMore recomputes offset 60.
            pageIndex--;
            searchAdapter.loadMoreFail();
        }
        hotLiveAdapter.notifyDataSetChanged();
    }

    private void onSearchChildClick(BaseQuickAdapter adapter, View view, int position) {
        Anchor item = searchAdapter.getItem(position);
        UserBase user = item.getUserBase();
        Relation relation = item.getRelation();
        long uid = user.getUid();
        switch (view.getId()) {
            case R.id.item_search_tv_follow:
                toggleFollow(relation, uid);
                break;
            case R.id.item_search_fl_avatar:
                // Tapping the avatar opens the profile when the anchor has no live, otherwise it
                // routes to the anchor's live.
                if (null == item.getLive()) {
                    openUserInfo(uid);
                } else {
                    PageRouter.openLiveAnchor(this,this,uid);
                }
                break;
            default:
                break;
        }
    }

    private void onHotItemClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity item = (MultiItemEntity) hotLiveAdapter.getItem(position);
        if (item instanceof Anchor) {
            Anchor anchor = (Anchor) item;
            long uid = anchor.getUserBase().getUid();
            // A grid entry with a live is fetched again before playback, and playback starts only
            // if the fresh data still has a live.
            if (null == anchor.getLive()) {//如果已经没直播了
                openUserInfo(uid);
            } else {//如果有直播
                fetchAnchorLive(uid);
            }
        }
    }


    // 关注主播
    private void toggleFollow(Relation relation, long uid) {
        // Passes the relation's current follow state and the uid; on success the callback marks
        // the relation as followed and redraws the list, and a toast with the server message shows
        // in both cases.
        relationViewModel.blockUser(true, relation.follow(), uid, getLifecycle(),
                new RelationViewModel.AdapterRelationListener() {
                    @Override
                    public void onFollowResult(BaseResponse response, boolean follow) {
                        if (response.isSuccess()) {
                            relation.setFollow(true);
                            searchAdapter.notifyDataSetChanged();
                        }
                        ToastUtil.showShortToast(response.getLocalizedMessage());
                    }
                });
    }

    // 请求主播详情
    private void fetchAnchorLive(long uid){
        showDefaultLoading();

        AnchorParam anchorParam =new AnchorParam(uid);
        ServiceFactory.getService(AnchorService.class)
                .fetchAnchor(new BaseParam<>(anchorParam))
                .observe(this,baseResponse -> onAnchorFetched(baseResponse));
    }


    private void onAnchorFetched(BaseResponse response){
        // Loading is dismissed before the result is checked, so it closes whether the fetch
        // succeeded or not.
        dismissLoading();
        if (response.isSuccess()){
            Anchor anchor=(Anchor) response.getData();
            // A successful fetch whose anchor is null or has no live does nothing further.
            if (anchor!=null&&anchor.getLive()!=null){
                startActivity(LivePlayActivity.newListIntent(this, anchor, 24));
            }
        }else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }

    private void onHotChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // The more and cancel buttons set and clear the row's selection in the adapter;
            // dislike sends the request through dislike.
            case R.id.item_live_iv_more:
                hotLiveAdapter.onItemSelected(position);
                break;
            case R.id.item_live_tv_dislike:
                dislike(position,hotLiveAdapter);
                break;
            case R.id.item_live_tv_cancel:
                hotLiveAdapter.onItemDeselected(position);
                break;
            default:
                break;
        }
    }


    private void openUserInfo(long uid) {
        startActivity(UserInfoActivity.createIntent(this, uid));
    }

    /**
     * 延迟搜索逻辑
     * 1.之前有正在请求中的请求 需要取消
     * 2.判断参数是否异常(理论上不应该调进来)
     * 3.重置下分页信息
     * 4.正式请求
     */
    private void onSearchDelayed() {
        // Clearing the field does not remove the queued runnable, so an empty field is checked
        // here and skips the search; a null field means the views were already unbound.
        if (null == mKeywordEdt || TextUtils.isEmpty(mKeywordEdt.getText())) {
            return ;
        }
        // Drops the older request still in flight, so only the latest keyword's results reach the
        // list.
        if (searching && null != searchLiveData && null != searchObserver) {
            searchLiveData.removeObserver(searchObserver);
            searching = false;
        }
        search();
    }

    /**
     * 点击刷新逻辑
     */
    private void onRefresh(View view) {
        // Retrying from the error view reruns the first page with the last keyword.
        search();
    }

    private void focusKeyword() {
        if (null != mKeywordEdt) {
            mKeywordEdt.requestFocus();
            SoftInputUtil.showSoftInput(this, mKeywordEdt);
        }
    }


    private void search(){
        // Resets paging to the first page of 30 before the request, so loadMore counts on from
        // here.
        pageIndex=0;
        pageOffset=0;
        pageSize=30;
        searching=true;
        requestSearch(true);
    }

}
