/*
 * Shows the admin list of one live room in a pull-to-refresh list, and lets the user open an
 * admin's profile or revoke the admin role. initData reads the arguments from newInstance and
 * builds the adapter and view models, initViews binds them to the views, and loadData starts the
 * first fetch. Every fetch asks for the first adminLimit entries from offset 0. Each successful
 * result replaces the whole list and posts an AdminChangedEvent with the count. A revoke removes
 * the row only after the server reports success.
 */
package com.brirovio.dd.ui.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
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
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.UserRelation;
import com.brirovio.dd.event.AdminChangedEvent;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.live.LiveHelper;
import com.brirovio.dd.ui.live.adapter.AdminAdapter;
import com.brirovio.dd.ui.widget.EmptyView;
import com.brirovio.dd.ui.widget.LinearItemDecoration;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.LiveUserViewModel;
import com.brirovio.dd.vm.LiveViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AdminFragment extends BaseFragment {

    /**
     * ButterKnife fills these in initViews and unbind clears them in onDestroyView, so they are
     * only usable between those two calls.
     */
    @BindView(R.id.admin_sl_refresh) SwipeRefreshLayout mRefreshSl;
    @BindView(R.id.admin_rv_admin) RecyclerView mAdminRv;

    private Unbinder unbinder;

    private Context context;
    private LiveViewModel liveViewModel;
    private LiveUserViewModel liveUserViewModel;
    private AdminAdapter adminAdapter;

    private NetErrorView netErrorView;
    private EmptyView emptyView;

    /**
     * Both come from the arguments; adminLimit caps every admin fetch, and each fetch starts at
     * offset 0.
     */
    private long liveId;
    private int adminLimit;

    /**
     * Stores the anchor flag, room id and limit under the keys that initData reads back; the
     * anchor flag goes only to the adapter.
     */
    public static AdminFragment newInstance(boolean isAnchor, long liveId, int adminLimit) {
        AdminFragment fragment = new AdminFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_anchor", isAnchor);
        bundle.putLong("live_id", liveId);
        bundle.putInt("admin_limit", adminLimit);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override protected int getLayoutResId() {
        return R.layout.fragment_admin;
    }

    /**
     * Reads the arguments without a null check, so the fragment must be made through newInstance.
     * The adapter and both view models are created here because initViews and the load calls use
     * them.
     */
    @Override protected void initData(@Nullable Bundle savedInstanceState) {
        context = getContext();
        Bundle arguments = getArguments();
        boolean isAnchor = arguments.getBoolean("is_anchor");
        liveId = arguments.getLong("live_id");
        adminLimit = arguments.getInt("admin_limit");

        adminAdapter = new AdminAdapter(isAnchor);
        adminAdapter.setOnItemChildClickListener(this::onItemChildClick);
        liveViewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
        liveUserViewModel = ViewModelProviders.of(this).get(LiveUserViewModel.class);
    }

    /**
     * Views are bound first, because the layout manager, decoration and adapter all need the bound
     * RecyclerView. The two state views are built once and set as the adapter's empty view
     * according to the last result.
     */
    @Override protected void initViews(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);

        mAdminRv.setLayoutManager(new LinearLayoutManager(context));
        mAdminRv.setHasFixedSize(true);
        mAdminRv.addItemDecoration(createItemDecoration());
        adminAdapter.bindToRecyclerView(mAdminRv);

        mRefreshSl.setOnRefreshListener(this::refreshAdmins);

        netErrorView = new NetErrorView(context);
        netErrorView.setOnRefreshListener(this::onNetErrorRetry);

        emptyView = new EmptyView(context);
        emptyView.setOnRefreshListener(this::onEmptyRetry);
    }

    /**
     * Shows the spinner by hand because no swipe starts the first load.
     */
    @Override protected void loadData() {
        mRefreshSl.setRefreshing(true);
        loadAdmins();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void refreshAdmins() {
        loadAdmins();
    }

    private void loadAdmins() {
        liveViewModel.fetchAdminList(liveId, 0, adminLimit)
                .observe(this, this::onAdminsLoaded);
    }

    private void removeAdmin(long uid, int position) {
        // Passing false revokes the admin flag. The row is looked up by uid when the reply
        // arrives.
        liveUserViewModel.setAdmin(liveId, uid, false)
                .observe(this, noContentResponse -> onRemoveResult(indexOfAdmin(uid), noContentResponse));
    }

    /**
     * Linear search by uid over the adapter's current rows, returning -1 when the uid is absent;
     * with rows for uids 5 and 9, uid 9 gives 1.
     */
    private int indexOfAdmin(long uid) {
        List<UserRelation> admins = adminAdapter.getData();
        for (int i = 0; i < admins.size(); i++) {
            if (admins.get(i).getUser().getUid() == uid) {
                return i;
            }
        }
        return -1;
    }

    private LinearItemDecoration createItemDecoration() {
        int space = DensityUtil.dpToPx(8);
        int transparent = context.getResources().getColor(R.color.transparent);
        return new LinearItemDecoration(context, 1, space,
                transparent);
    }

    /**
     * The spinner is hidden before any branch runs. A null or empty list still counts as success,
     * so the event is posted with total 0. A failed response shows the network error view and
     * posts nothing.
     */
    private void onAdminsLoaded(BaseResponse<List<UserRelation>> response) {
        mRefreshSl.setRefreshing(false);
        if (response.isSuccess()) {
            List<UserRelation> admins = response.getData();
            int total = 0;
            if (admins == null || admins.isEmpty()) {
                adminAdapter.setEmptyView(emptyView);
                adminAdapter.setNewData(null);
            } else {
                adminAdapter.setNewData(admins);
                total = admins.size();
            }
            AdminChangedEvent event = new AdminChangedEvent(total);
            EventBus.getDefault().post(event);
        } else {
            adminAdapter.setEmptyView(netErrorView);
            adminAdapter.setNewData(null);
        }
    }

    private void onRemoveResult(int position, BaseResponse noContentResponse) {
        if (noContentResponse.isSuccess()) {
            // This removes the row found for the admin's uid when the reply arrived, if it is
            // still listed.
            if (position >= 0) {
                adminAdapter.remove(position);
            }
            // When the last admin is removed the list switches to the empty view, the same state
            // an empty fetch produces.
            if (adminAdapter.getData().isEmpty()) {
                adminAdapter.setEmptyView(emptyView);
                adminAdapter.setNewData(null);
            }
        } else {
            // On failure the row stays and the response's message is toasted.
            ToastUtil.showShortToast(noContentResponse.getLocalizedMessage());
        }
    }

    /**
     * The row is taken from the clicked position. The avatar opens that user's profile dialog and
     * the remove label starts a revoke; other child views do nothing.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        UserRelation admin = adminAdapter.getItem(position);
        UserBase user = admin.getUser();
        long uid = user.getUid();
        switch (view.getId()) {
            case R.id.item_admin_iv_avatar:
                LiveHelper.INSTANCE.showProfileDialogInFragment(liveId, user.getUid(),
                        user.isMystery(), this);
                break;
            case R.id.item_admin_tv_remove:
                removeAdmin(uid, position);
                break;
        }
    }

    /**
     * Both retry views reload the same way, showing the spinner first because no swipe triggered
     * them.
     */
    private void onNetErrorRetry(View view) {
        mRefreshSl.setRefreshing(true);
        refreshAdmins();
    }

    private void onEmptyRetry(View view) {
        mRefreshSl.setRefreshing(true);
        refreshAdmins();
    }
}
