/*
 * A base fragment for anchor lists shown in a RecyclerView with pull-to-refresh and paged
 * load-more. Subclasses supply the layout manager, the adapter, the loading code and the click
 * handling. refreshData resets paging and stamps the time, onLoadMore advances pageIndex and
 * loadOffset, and onLoadFailed shows an error view or rolls the page back. When the fragment
 * becomes visible, lazyLoad refreshes it the first time and again once the data is over five
 * minutes old. The fragment registers on EventBus only while visible, so it hears anchor updates
 * then. Child clicks drive per-item menus, dislike and not-interested requests.
 */
package com.brirovio.dd.ui.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.event.NotInterestedEvent;
import com.brirovio.dd.ui.base.LazyFragment;
import com.brirovio.dd.ui.home.adapter.BaseLiveAdapter;
import com.brirovio.dd.ui.widget.EmptyView;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.dd.util.ImageLoadScrollListenerImpl;
import com.brirovio.dd.util.ThreadHelper;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.AnchorViewModel;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.MiscViewModel;
import com.brirovio.dd.vm.RelationViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 展示直播列表的基类
 */

public abstract class BaseLiveFragment extends LazyFragment {
    @BindView(R.id.live_sl_refresh)
    protected SwipeRefreshLayout mRefreshSl;
    @BindView(R.id.live_rv_anchor)
    protected RecyclerView mAnchorRv;

    protected Context context;

    protected AnchorViewModel anchorViewModel;
    protected MiscViewModel miscViewModel;
    protected RelationViewModel relationViewModel;
    private LiveViewModel liveViewModel;

    private final String className = BaseLiveFragment.class.getName();

    private Unbinder unbinder;

    protected EmptyView emptyView;
    protected NetErrorView netErrorView;

    private RecyclerView.OnScrollListener scrollListener;

    protected BaseQuickAdapter adapter;

    protected List anchorList;

    /**
     * This is 0 until the first refresh, and lazyLoad treats 0 as never loaded.
     */
    private long lastRefreshTime;

    // 下一页的起始偏移量，为 pageIndex * pageSize
    protected int loadOffset;

    /**
     * A zero-based page number. A refresh sets it to 0, load-more raises it before loading, and a
     * failed load-more lowers it again.
     */
    protected int pageIndex;
    protected int pageSize = 15;

    /**
     * When true, load-more goes through reloadPage, which subclasses may override, rather than
     * calling loadData directly.
     */
    protected boolean preferReload = false;

    private void recordRefreshTime() {
        this.lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * The paging is reset and the time stamped before loading starts. Even if the load fails,
     * isRefreshStale stays false for the next five minutes.
     */
    protected void refreshData(boolean showRefreshing) {
        this.mRefreshSl.setRefreshing(showRefreshing);
        this.pageIndex = 0;
        this.loadOffset = 0;
        this.recordRefreshTime();
        this.loadData(true);
    }

    /**
     * Does nothing before the views are bound or after onDestroyView has unbound them, because
     * mAnchorRv is null then.
     */
    public void scrollToTopAndRefresh() {
        if (this.mAnchorRv != null) {
            this.mAnchorRv.scrollToPosition(0);
            this.refreshData(true);
        }
    }

    /**
     * Always reports the parent as visible to LazyFragment, so only this fragment's own visibility
     * counts.
     */
    @Override
    protected boolean isParentVisible() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_base_live;
    }

    /**
     * The adapter and view models are created here, and initViews later attaches this adapter to
     * mAnchorRv, so initViews relies on initData having run. setHeaderAndEmpty(true) lets headers
     * show together with the empty view.
     */
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        this.context = getContext();
        this.adapter = this.createAdapter();
        this.adapter.setHeaderAndEmpty(true);
        this.adapter.setOnLoadMoreListener(this::onLoadMore, this.mAnchorRv);
        this.adapter.setOnItemClickListener(this::onItemClick);
        this.adapter.setOnItemLongClickListener(this::onItemLongClick);
        this.adapter.setOnItemChildClickListener(this::onItemChildClick);
        this.anchorViewModel = ViewModelProviders.of(this).get(AnchorViewModel.class);
        this.miscViewModel = ViewModelProviders.of(this).get(MiscViewModel.class);
        this.relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
        this.liveViewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
    }

    @Override
    protected void initViews(View root) {
        this.unbinder = ButterKnife.bind(this, root);
        this.mAnchorRv.setLayoutManager(this.createLayoutManager());
        this.adapter.bindToRecyclerView(this.mAnchorRv);
        // Item在移除或增加后，RecyclerView的大小不会变化
        // 使用该设置，可以有更好的性能
        this.mAnchorRv.setHasFixedSize(true);
        // The listener is kept in a field so onDestroyView can remove the same instance from the
        // RecyclerView.
        this.mAnchorRv.addOnScrollListener(
                this.scrollListener = new ImageLoadScrollListenerImpl(this.getContext()) {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        Fragment fragment = getParentFragment();
                        // 列表滑动时，把滑动距离通知给HomeFragment。
                        if (fragment instanceof HomeFragment) {
                            HomeFragment homeFragment = (HomeFragment) fragment;
                            homeFragment.refreshHotBarIfVisible(dx, dy);
                        }
                        if (adapter instanceof BaseLiveAdapter) {
                            // RecyclerView滑动时，清除Item的选中状态。
                            BaseLiveAdapter baseLiveAdapter = (BaseLiveAdapter) adapter;
                            baseLiveAdapter.clearSelection();
                        }
                    }
                }
        );

        this.mRefreshSl.setOnRefreshListener(this::onPullRefresh);
    }

    /**
     * Skipped while views are unbound. On the first visible pass (lastRefreshTime is 0), data
     * loads at once without a spinner. Later, once more than five minutes have passed, a reload is
     * posted after 800 ms and runs only if the fragment is still shown.
     */
    @Override
    protected void lazyLoad() {
        if (this.mRefreshSl == null) {
            return;
        }
        if (this.isRefreshStale()) {
            if (this.lastRefreshTime != 0) {
                ThreadHelper.getInstance().postDelayed(this::reloadIfStale, 800);
            }
            else this.refreshData(false);
        }
    }

    /**
     * 300000 ms is five minutes. After a refresh at time t, a check at t+299999 is not stale,
     * while one at t+300001 is.
     */
    protected boolean isRefreshStale() {
        return System.currentTimeMillis() - this.lastRefreshTime > 300000L;
    }

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected abstract BaseQuickAdapter createAdapter();

    protected abstract void loadData(boolean isRefresh);

    protected abstract void onAnchorClick(View view, int position);

    protected abstract boolean onAnchorLongClick(View view, int position);

    protected abstract List<Anchor> getAnchors();

    protected BaseQuickAdapter getAnchorAdapter() {
        return this.adapter;
    }

    /**
     * Every entry equal to anchor is removed, one per loop, by looking up its index each time.
     * Each adapter.remove shortens the list, so the loop ends. A null anchor or an empty list
     * returns at once.
     */
    public void removeAnchor(final Anchor anchor) {
        if (anchor == null) {
            return;
        }
        final List<Anchor> list = this.adapter.getData();
        if (list.isEmpty()) {
            return;
        }
        while (list.contains(anchor)) {
            final int index = list.indexOf(anchor);
            if (index >= 0 && index <= list.size()) {
                this.adapter.remove(index);
            }
            else {
                break;
            }
        }
    }

    /**
     * The position is captured at click time, and the item at that same index is removed when the
     * request succeeds. A loading indicator stays up until then. On failure it is dismissed with
     * the server's message as a toast.
     */
    protected void onDislike(final int index, final BaseLiveAdapter adapter) {
        this.showLoading();
        final Anchor anchor = (Anchor) adapter.getData().get(index);
        this.relationViewModel.dislikeUser(true, anchor.getUserBase().getUid()).observe(
                this, ( baseResponse) -> {
                    // 屏蔽主播后，移除相应item。
                    if (baseResponse.isSuccess()) {
                        this.dismissLoading();
                        adapter.remove(index);
                    }
                    else {
                        this.dismissLoadingWithToast(baseResponse.getLocalizedMessage(), false);
                    }
                }
        );
    }

    /**
     * Created on first use and reused afterwards. Pulling on the empty view refreshes with the
     * spinner.
     */
    protected View getEmptyView() {
        if (this.emptyView == null) {
            this.emptyView = new EmptyView(this.context);
            configureStateView(this.emptyView);
            this.emptyView.setOnRefreshListener(this::onEmptyRefresh);
        }
        return this.emptyView;
    }

    protected View getNetErrorView() {
        if (this.netErrorView == null) {
            this.netErrorView = new NetErrorView(this.context);
            configureStateView(this.netErrorView);
            this.netErrorView.setOnRefreshListener(this::onNetErrorRefresh);
        }
        return this.netErrorView;
    }

    // 刷新失败时显示网络错误页，加载更多失败时回退页码
    protected void onLoadFailed(boolean isRefresh) {
        if (isRefresh) {
            this.adapter.setEmptyView(this.getNetErrorView());
            this.adapter.setNewData(null);
        }
        else {
            this.pageIndex--;
            this.adapter.loadMoreFail();
        }
    }

    private void configureStateView(LinearLayoutCompat stateView) {
        stateView.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
        stateView.setGravity(Gravity.CENTER);
    }

    private void onNetErrorRefresh(View view) {
        this.mRefreshSl.setRefreshing(true);
        this.refreshData(true);
    }

    private void onEmptyRefresh(View view) {
        this.refreshData(true);
    }

    /**
     * @see #recordRefreshTime()
     * @see #isRefreshStale()
     */
    private void reloadIfStale() {
        // The reload runs 800 ms after lazyLoad. It refreshes only if the fragment is still
        // attached, visible and marked visible to the user, so a page swiped away in that time is
        // left alone.
        if (!this.isDetached() && this.isVisible() && this.getUserVisibleHint()) {
            this.refreshData(false);
        }
    }

    /**
     * Unregistering, removing the scroll listener and unbinding all happen before super, while
     * mAnchorRv is still set.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        if (this.scrollListener != null) {
            if (this.mAnchorRv != null) {
                this.mAnchorRv.removeOnScrollListener(this.scrollListener);
            }
        }
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * EventBus registration follows hide and show. The isRegistered checks matter because EventBus
     * throws when the same subscriber registers twice.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        else if (hidden && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Arrives on the main thread in posting order. Only the first anchor with the same uid gets
     * the new live state. The adapter is not notified here, so visible rows show the change only
     * when they are rebound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void refreshAnchor(final Anchor anchor) {
        if (anchor == null) {
            return;
        }
        final List<Anchor> anchors = this.getAnchors();
        for (int index = 0; index < anchors.size(); index++) {
            if (anchors.get(index).getUserBase().getUid() == anchor.getUserBase().getUid()) {
                anchors.get(index).setLive(anchor.getLive());
                break;
            }
        }
    }

    /**
     * Does the same as onHiddenChanged for pager-driven visibility, so events are received only
     * while the user can see this list.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        else if (!isVisibleToUser && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        this.onAnchorClick(view, position);
    }

    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        return this.onAnchorLongClick(view, position);
    }

    /**
     * Child clicks require the subclass's adapter to be a BaseLiveAdapter, or this cast throws.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        this.dispatchChildClick((BaseLiveAdapter) adapter, view, position);
    }

    private void onPullRefresh() {
        this.refreshData(true);
    }

    protected void reloadPage() {
        this.loadData(false);
    }

    /**
     * pageIndex is raised before loadOffset is computed. With pageSize 15, the first load-more
     * makes pageIndex 1 and loadOffset 15, and the next makes 2 and 30.
     */
    private void onLoadMore() {
        // 在加载数据之前，更新下标。
        this.loadOffset = ++this.pageIndex * this.pageSize;
        if (this.preferReload) {
            this.reloadPage();
        }
        else {
            this.loadData(false);
        }
    }

    /**
     * The more icon opens the item's menu, and cancel or a tap on the row root closes it. Dislike
     * and not-interested start their requests. Any other id is ignored.
     */
    protected void dispatchChildClick(
            BaseLiveAdapter adapter,
            View view,
            int position
    ) {
        switch (view.getId()) {
            case R.id.item_live_iv_more:
                adapter.onItemSelected(position);
                break;
            case R.id.item_live_tv_cancel:
            case R.id.item_live_ll_root:
                adapter.onItemDeselected(position);
                break;
            case R.id.item_live_tv_dislike:
                this.onDislike(position, adapter);
                break;
            case R.id.tv_not_interested:
                this.onNotInterested(position);
                break;
        }
    }

    /**
     * A negative position, such as a click on a row that is no longer laid out, is ignored. The
     * item is not removed here; success is only announced through NotInterestedEvent.
     */
    private void onNotInterested(final int position) {
        if (position < 0) {
            return;
        }
        final Anchor anchor = (Anchor) this.adapter.getItem(position);
        this.liveViewModel.markNoInterested(anchor.getUserBase().getUid())
                .observe(this, (baseResponse) -> onNotInterestedResult(anchor, baseResponse));
    }

    /**
     * A failed response produces no event and no message.
     */
    private static void onNotInterestedResult(Anchor anchor, BaseResponse baseResponse) {
        if (baseResponse.isSuccess()) {
            EventBus.getDefault().post(new NotInterestedEvent(anchor));
            ToastUtil.showShortToast(R.string.not_interested_success);
        }
    }
}
