/*
 * Shows the user's blocked list as a paged list with pull-to-refresh, load-more, and an unblock
 * button per row. refreshList and loadMore set the page offset and call requestList, which
 * observes the view model's fetch. Results arrive in handleUserList, which fills or appends to the
 * adapter or shows a network-error view. Unblocking calls the view model, then removes the row by
 * uid and updates the stored blocked ids. The empty and error views are built in initViews, and
 * their refresh callbacks restart from the first page.
 */
package com.brirovio.dd.ui.me.setting.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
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
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.LiveUser;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.me.setting.adapter.BlackListAdapter;
import com.brirovio.dd.ui.widget.EmptyView;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.util.XStatusBarHelper;
import com.brirovio.dd.vm.RelationViewModel;

import java.util.ArrayList;
import java.util.List;

public class BlacklistActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    AppCompatTextView titleTv;
    @BindView(R.id.contact_rv)
    RecyclerView contactRv;
    @BindView(R.id.contact_refresh)
    SwipeRefreshLayout contactRefresh;
    private Unbinder mUnbinder;
    /**
     * currentPage and offset are shared by loadMore, refreshList, and the failure path, which
     * steps currentPage back.
     */
    private int currentPage;
    private int pageSize = 30;//每次请求加载的数量固定30
    private int offset; //分页请求的偏移量

    private BlackListAdapter adapter;
    private EmptyView emptyView;
    private NetErrorView netErrorView;
    private RelationViewModel viewModel;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_blacklist;
    }

    @Override
    protected void initData(@Nullable Bundle savedBundle) {
        viewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
        adapter = new BlackListAdapter();
        // The adapter is created here, before the views are bound, and is attached to the list in
        // initViews.
        adapter.setOnLoadMoreListener(this::loadMore, contactRv);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    @Override
    protected void initViews() {
        mUnbinder = ButterKnife.bind(this);
        XStatusBarHelper.clearStatusBarMargin(this, findViewById(R.id.title_rl));
        titleTv.setText(getString(R.string.blacklist));
        contactRv.setLayoutManager(new LinearLayoutManager(this));
        contactRv.setHasFixedSize(true);
        adapter.bindToRecyclerView(contactRv);
        contactRefresh.setOnRefreshListener(this::refreshList);
        emptyView = new EmptyView(this);
        // Both state views fill the list area with centred content.
        centerStateView(emptyView);
        emptyView.setOnRefreshListener(this::onEmptyRefresh);
        netErrorView = new NetErrorView(this);
        centerStateView(netErrorView);
        netErrorView.setOnRefreshListener(this::onNetErrorRefresh);
    }

    @Override
    protected void loadData() {
        refreshList();
    }

    @Override
    protected void onDestroy() {
        mUnbinder.unbind();
        super.onDestroy();
    }

    @OnClick(R.id.back_img)
    public void onViewClicked() {
        finish();
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The uid is read while the row is still at this position, because the later response
        // looks the row up by uid instead.
        final long uid = this.adapter.getItem(position)
                .getUser()
                .getUid();
        if (view.getId() == R.id.item_blacklist_iv_cancel) {
            removeFromBlacklist(position, uid);

        }
    }

    private void removeFromBlacklist(int position, long uid) {
        viewModel.blackUser(false, uid)
                .observe(this, response -> handleUnblockResponse(position, uid, response));
    }

    private void onUserListLoaded(boolean isFirst, BaseResponse<List<LiveUser>> response) {
        handleUserList(isFirst, response);
    }

    /**
     * Stops the refresh spinner whether the request succeeded or failed.
     */
    private void handleUserList(boolean isFirst, BaseResponse<List<LiveUser>> response) {
        contactRefresh.setRefreshing(false);
        if (response.isSuccess()) {
            applyUserList(isFirst, response);
        } else {
            netErrorView.setVisibility(View.VISIBLE);
            adapter.setEmptyView(netErrorView);
            ToastUtil.showShortToast(response.getLocalizedMessage());
            // A failed page load rolls currentPage back so the next load-more asks for the same
            // page again.
            if (!isFirst) {
                currentPage--;
                adapter.loadMoreFail();
            }
        }
    }

    /**
     * A null list is treated as empty. The first page replaces the data and may show the empty
     * view, while later pages only append rows.
     */
    private void applyUserList(boolean isFirst, BaseResponse<List<LiveUser>> response) {
        List<LiveUser> users = response.getData();
        if (users == null) {
            users = new ArrayList<>();
        }
        if (isFirst) {
            adapter.setNewData(users);
            // Turns off load-more when the first page does not fill the screen.
            adapter.disableLoadMoreIfNotFullPage();
            if (users.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                adapter.setEmptyView(emptyView);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            if (!users.isEmpty()) {
                adapter.addData(users);
                adapter.notifyDataSetChanged();
            }
        }

        // A page of fewer than 30 rows is taken as the last one. For example, 30 rows keep
        // load-more on, and 12 end it.
        if (users.size() >= pageSize) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
    }

    private void loadMore() {
        // Moves to the next page before computing the offset. From page 0 this gives page 1 and
        // offset 30, then page 2 and offset 60.
        offset = ++currentPage * pageSize;
        requestList(false);
    }

    private void refreshList() {
        // Resetting both values makes the next fetch start from the first row.
        currentPage = 0;
        offset = 0;
        requestList(true);
    }

    /**
     * Both state-view callbacks show the spinner, hide their own view, and reload from the first
     * page.
     */
    private void onEmptyRefresh(View view) {
        contactRefresh.setEnabled(true);
        contactRefresh.setRefreshing(true);
        emptyView.setVisibility(View.GONE);
        refreshList();
    }

    private void onNetErrorRefresh(View view) {
        contactRefresh.setEnabled(true);
        contactRefresh.setRefreshing(true);
        netErrorView.setVisibility(View.GONE);
        refreshList();
    }


    /**
     * isFirst is captured in the observer, so the response knows whether to replace or append.
     */
    private void requestList(boolean isFirst) {
        viewModel.fetchBlacklist(offset, pageSize)
                .observe(this, response -> onUserListLoaded(isFirst, response));
    }

    private void handleUnblockResponse(int position, long uid, BaseResponse response) {
        if (response.isSuccess()) {
            // Looks the row up by uid, since the list may have shifted while the request was in
            // flight.
            int index = indexOfUid(uid);
            if (index >= 0) {
                adapter.remove(index);
            }
            // Updates the shared blocked-id set and caches it, but only after the server confirms
            // the unblock.
            UserManager.getInstance()
                    .updateBlackIds(false, uid);
            viewModel.cacheBlackIds();
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }

    /**
     * Linear scan that returns the first row whose user has this uid, or -1 when none does.
     */
    private int indexOfUid(long uid) {
        List<LiveUser> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getUser().getUid() == uid) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Replaces the view's layout params so it fills the parent, then centres its children.
     */
    private void centerStateView(LinearLayoutCompat linearLayout) {
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setGravity(Gravity.CENTER);
    }
}
