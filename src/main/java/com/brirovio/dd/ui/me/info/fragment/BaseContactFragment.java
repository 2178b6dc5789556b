/*
 * Shows a paged list of LiveUser contacts for one user: follows when the list type is 0 and fans
 * when it is 1, as the subclass chooses. initData creates the view model and the adapter.
 * initViews binds the views, wires pull-to-refresh and the error and empty state views, then loads
 * the first page. Each request goes from loadData to RelationViewModel and back to
 * handleListResponse, which either replaces or appends rows and drives the adapter's load-more
 * state. pageIndex and pageOffset are shared by reloads and load-more, and reloadFirstPage resets
 * both before a fresh load.
 */
package com.brirovio.dd.ui.me.info.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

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
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.data.model.LiveUser;
import com.brirovio.dd.data.model.Relation;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.LazyFragment;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.me.info.adapter.ContactInfoAdapter;
import com.brirovio.dd.ui.widget.EmptyView;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.RelationViewModel;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseContactFragment extends LazyFragment {
    @BindView(R.id.contact_rv)
    RecyclerView contactRv;
    @BindView(R.id.contact_refresh)
    SwipeRefreshLayout contactRefresh;

    private Unbinder unbinder;
    protected Context context;
    private ContactInfoAdapter adapter;
    private NetErrorView netErrorView;
    private EmptyView emptyView;
    private RelationViewModel relationViewModel;
    /**
     * Page n starts at offset n * pageSize; with 30, pageIndex 2 requests offset 60.
     */
    private int pageSize = 30;
    private int pageIndex;
    private int pageOffset;
    /**
     * Read once in initData; a value other than 0 or 1 makes loadData send no request.
     */
    private int listType;  // 1获取粉丝的列表，0获取关注的列表

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_base_contact;
    }

    @Override
    protected void initData(@Nullable Bundle state) {
        // initViews uses the context and adapter created here, so this method must run first.
        context = getContext();
        listType = getListType();

        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);

        adapter = new ContactInfoAdapter();
        // Only fans lists enable the follow icon, and the adapter shows it only on rows whose
        // relation is not followed.
        adapter.setShowFollowButton(this instanceof FansFragment);
        adapter.setOnLoadMoreListener(this::onLoadMore, contactRv);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    @Override
    protected void initViews(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
        contactRv.setLayoutManager(new LinearLayoutManager(context));
        contactRv.setHasFixedSize(true);
        // Binding the adapter to the RecyclerView lets it show the empty view and the load-more
        // footer that are set later.
        adapter.bindToRecyclerView(contactRv);

        contactRefresh.setOnRefreshListener(this::onRefresh);

        netErrorView = new NetErrorView(context);
        // Both state views fill the width and center their content; the adapter shows them as its
        // empty view after a failure or an empty first page.
        configureStateView(netErrorView);
        netErrorView.setOnRefreshListener(this::onNetErrorRetry);

        emptyView = new EmptyView(context);
        configureStateView(emptyView);
        emptyView.setOnRefreshListener(this::onEmptyRetry);

        // The first page is requested as soon as the views exist, because lazyLoad does nothing.
        reloadFirstPage();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is still null if initViews never ran; unbinding clears the bound view fields.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void reloadFirstPage() {
        pageIndex = 0;
        pageOffset = 0;
        loadData(true);
    }

    private void loadNextPage() {
        // The index is incremented before the offset is computed, so starting from page 0 this
        // requests offset 30.
        pageOffset = (++pageIndex) * pageSize;
        loadData(false);
    }

    /**
     * Each call observes a new LiveData with this fragment as the lifecycle owner, so results stop
     * arriving once the fragment is destroyed.
     */
    private void loadData(boolean reloadFirst) {
        switch (listType) {
            case 0:
                relationViewModel.fetchFollows(getUserId(), pageOffset,pageSize).observe(
                        this, response -> onFollowListResult(reloadFirst, response));
                break;
            case 1:
                relationViewModel.fetchFans(getUserId(), pageOffset, pageSize).observe(
                        this, response -> onFansListResult(reloadFirst, response));
                break;
        }
    }

    private void configureStateView(LinearLayoutCompat stateView) {
        stateView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        stateView.setGravity(Gravity.CENTER);
    }

    /**
     * 关注用户
     */
    private void toggleFollow(Relation relation, long uid) {
        // On success the local relation is marked as followed and the whole list is redrawn, which
        // hides that row's follow icon. On failure the server message is shown as a toast and the
        // relation is left unchanged.
        relationViewModel.blockUser(true, relation.black(), uid, getLifecycle(),
                new RelationViewModel.AdapterRelationListener() {
                    @Override
                    public void onFollowResult(BaseResponse baseResponse, boolean isFollow) {
                        if (baseResponse.isSuccess()) {
                            relation.setFollow(true);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShortToast(baseResponse.getLocalizedMessage());
                        }
                    }
                });
    }

    class Live2 extends Live {
        protected Live2() {
            super(null);
        }
    }

    private void handleListResponse(boolean isReload, BaseResponse<List<LiveUser>> baseResponse) {
        // The refresh spinner is stopped on success and on failure, for reloads and for load-more
        // alike.
        contactRefresh.setRefreshing(false);
        if (baseResponse.isSuccess()) {
            applyListData(isReload, baseResponse);
        } else {
            if (!isReload) {
                // Rolling pageIndex back makes the next loadNextPage retry the same page. Example:
                // a failed request for offset 30 returns the index to 0, and the retry again asks
                // for offset 30.
                pageIndex--;
                adapter.loadMoreFail();
            }
            // The network error view replaces any empty view set earlier; the adapter shows it
            // only while it has no rows.
            netErrorView.setVisibility(View.VISIBLE);
            adapter.setEmptyView(netErrorView);
            ToastUtil.showShortToast(baseResponse.getLocalizedMessage());
        }
    }

    private void applyListData(boolean isReload, BaseResponse<List<LiveUser>> baseResponse) {
        List<LiveUser> list = baseResponse.getData();
        // A null data list is treated as an empty page.
        if (list == null) {
            list = new ArrayList<>();
        }
        if (isReload) {
            adapter.setNewData(list);
            // When the first page does not fill the screen, load-more is turned off so a short
            // list does not start paging.
            adapter.disableLoadMoreIfNotFullPage();
            if (list.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                adapter.setEmptyView(emptyView);
            }
        } else if (list.isEmpty()) {
            // An empty later page marks the end of the list, so no further pages are requested.
            adapter.loadMoreEnd();
        } else {
            adapter.addData(list);
            adapter.loadMoreComplete();
        }
    }

    private void openUserInfo(long uid) {
        startActivity(UserInfoActivity.createIntent(context, uid));
    }

    /**
     * 获取关注数据
     */
    private void onFollowListResult(boolean isReload, BaseResponse baseResponse) {
        handleListResponse(isReload, baseResponse);
    }

    /**
     * 获取粉丝数据
     */
    private void onFansListResult(boolean isReload, BaseResponse baseResponse) {
        handleListResponse(isReload, baseResponse);
    }

    /**
     * 加载更多
     */
    private void onLoadMore() {
        loadNextPage();
    }

    /**
     * 查看用户信息
     */
    private void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        // Tapping a row opens the user info screen for that row's user.
        LiveUser liveUser = adapter.getItem(position);
        UserBase user = liveUser.getUser();
        openUserInfo(user.getUid());
    }

    /**
     * 头像和关注按钮点击事件
     */
    private void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {

        LiveUser liveUser = adapter.getItem(position);

        UserBase user = liveUser.getUser();
        Relation relation = liveUser.getRelation();

        long uid = user.getUid();

        switch (view.getId()) {
            case R.id.item_search_iv_avatar:
                // The avatar opens the profile when the user has no live session or when
                // LivePushActivity.liveStarted is set; otherwise it opens that user's live room.
                if (LivePushActivity.liveStarted || liveUser.getLive() == null) {
                    // 正在直播的时候不允许切换直播间
                    openUserInfo(uid);
                } else {
                    PageRouter.openLiveAnchor(context, this, uid);
                }
                break;
            case R.id.item_search_iv_follow:
                toggleFollow(relation, uid);
                break;
        }
    }

    /**
     * 刷新事件
     */
    private void onRefresh() {
        reloadFirstPage();
    }

    /**
     * 网络异常时点击重试
     */
    private void onNetErrorRetry(View v) {
        // Re-enables pull-to-refresh and shows its spinner while the first page reloads;
        // handleListResponse turns the spinner off again.
        contactRefresh.setEnabled(true);
        contactRefresh.setRefreshing(true);
        netErrorView.setVisibility(View.GONE);
        reloadFirstPage();
    }

    /**
     * 无数据时点击重试
     */
    private void onEmptyRetry(View v) {
        // Same steps as onNetErrorRetry, except that the empty view is hidden instead.
        contactRefresh.setEnabled(true);
        contactRefresh.setRefreshing(true);
        emptyView.setVisibility(View.GONE);
        reloadFirstPage();
    }

    /**
     * 获取当前列表所属的userId
     */
    protected abstract long getUserId();

    /**
     * 获取列表类型, 0为关注, 1为粉丝
     */
    protected abstract int getListType();

}
