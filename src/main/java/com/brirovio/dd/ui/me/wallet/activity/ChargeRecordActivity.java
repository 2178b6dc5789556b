/*
 * Shows the user's charge history as a paged list with pull-to-refresh and load-more. A refresh
 * resets paging to the first page and requests records through WalletViewModel. Reaching the end
 * of the list advances pageIndex and requests the next page at offset pageIndex times pageSize.
 * Each response goes through handleResponse, which stops the refresh spinner and then either fills
 * the adapter or shows an error or empty state. The refresh flag is passed along the whole chain
 * and decides whether results replace the list or are appended to it.
 */
package com.brirovio.dd.ui.me.wallet.activity;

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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.ChargeRecord;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.me.wallet.adapter.ChargeRecordAdapter;
import com.brirovio.dd.ui.widget.EmptyView;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.dd.util.XStatusBarHelper;
import com.brirovio.dd.vm.WalletViewModel;

import java.util.List;

public class ChargeRecordActivity extends BaseActivity {

    @BindView(R.id.charge_record_sl_refresh)
    SwipeRefreshLayout mRefreshSl;
    @BindView(R.id.charge_record_rv_record)
    RecyclerView chargeRecordRv;
    @BindView(R.id.view_state_bar)
    View viewStateBar;

    private ChargeRecordAdapter recordAdapter;
    private NetErrorView netErrorView;
    private EmptyView emptyView;

    /**
     * Zero-based page counter; loadNextPage derives offset from it, so page 2 with a pageSize of
     * 30 asks from offset 60.
     */
    private int pageIndex;
    private int offset;
    private Unbinder unbinder;
    private WalletViewModel walletViewModel;

    /**
     * Number of records asked for per call, and also the stride that turns pageIndex into offset.
     */
    private int pageSize = 30;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_charge_record;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        recordAdapter = new ChargeRecordAdapter();
        // Reaching the end of the list calls loadNextPage, which appends the following page.
        recordAdapter.setOnLoadMoreListener(this::loadNextPage, chargeRecordRv);
        walletViewModel = ViewModelProviders.of(this).get(WalletViewModel.class);
    }

    @Override
    protected void initViews() {
        unbinder = ButterKnife.bind(this);
        XStatusBarHelper.applyStatusBarMargin(this, viewStateBar);
        chargeRecordRv.setLayoutManager(new LinearLayoutManager(this));
        chargeRecordRv.setHasFixedSize(true);
        recordAdapter.bindToRecyclerView(chargeRecordRv);
        mRefreshSl.setOnRefreshListener(this::refreshData);
        // net error view
        netErrorView = new NetErrorView(this);
        // Both state views are sized to fill the list area with centred content before the adapter
        // is given them as empty views.
        setupFullCenterLayout(netErrorView);
        netErrorView.setOnRefreshListener(this::onNetErrorRefresh);
        // empty view
        emptyView = new EmptyView(this);
        setupFullCenterLayout(emptyView);
        emptyView.setOnRefreshListener(this::onEmptyRefresh);
    }

    @Override
    protected void loadData() {
        // Shows the spinner for the first request; handleResponse clears it when the response
        // arrives.
        mRefreshSl.setRefreshing(true);
        requestRecords(true);
    }

    private void requestRecords(boolean refresh) {
        // Each call observes the LiveData returned for this offset, and the refresh flag travels
        // with the callback so the response knows whether to replace or append.
        walletViewModel.loadChargeRecords(offset, pageSize).observe(this, baseResponse -> onRecordsResponse(refresh, baseResponse));
    }

    private void handleRequestError(boolean refresh) {
        if (refresh) {
            // A failed refresh clears the list and shows the net-error view, whose retry starts a
            // fresh refresh.
            recordAdapter.setEmptyView(netErrorView);
            recordAdapter.setNewData(null);
        } else {
            // Undoes the page advance from loadNextPage, so the next loadNextPage lands on the
            // same page again.
            --pageIndex;
            recordAdapter.loadMoreFail();
        }
    }

    private void onRecordsResponse(boolean refresh, BaseResponse<List<ChargeRecord>> response) {
        handleResponse(refresh, response);
    }

    private void handleResponse(boolean refresh, BaseResponse<List<ChargeRecord>> response) {
        mRefreshSl.setRefreshing(false);
        if (response.isSuccess()) {
            applyRecords(refresh, response.getData());
        } else {
            handleRequestError(refresh);
        }
    }

    private void applyRecords(boolean refresh, List<ChargeRecord> records) {
        if (refresh) {
            // A null or empty first page shows the empty view instead of a blank list.
            if (records == null || records.isEmpty()) {
                recordAdapter.setEmptyView(emptyView);
                recordAdapter.setNewData(null);
            } else {
                recordAdapter.setNewData(records);
                // Library call that turns load-more off when the first page does not fill the
                // list, so a short result does not trigger a next-page request.
                recordAdapter.disableLoadMoreIfNotFullPage();
            }
        } else {
            if (records == null || records.isEmpty()) {
                // An empty next page marks the end of the data, so no further page is requested.
                recordAdapter.loadMoreEnd();
            } else {
                recordAdapter.addData(records);
                recordAdapter.loadMoreComplete();
            }
        }
    }

    private void onNetErrorRefresh(View view) {
        mRefreshSl.setRefreshing(true);
        refreshData();
    }

    private void onEmptyRefresh(View view) {
        mRefreshSl.setRefreshing(true);
        refreshData();
    }

    private void loadNextPage() {
        pageIndex++;
        offset = pageIndex * pageSize;
        requestRecords(false);
    }


    private void refreshData() {
        // Back to the first page with pageIndex and offset both 0, and the results will replace
        // the list.
        pageIndex = 0;
        offset = 0;
        requestRecords(true);
    }

    @OnClick(R.id.back_img)
    public void onBackClick(View v) {
        finish();
    }

    /**
     * The parameter type requires both state views to be LinearLayoutCompat, since setGravity is
     * called on them.
     */
    private void setupFullCenterLayout(LinearLayoutCompat layout) {
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER);
    }

    @Override
    protected void onDestroy() {
        // Releases the view bindings before the base class tears down.
        unbinder.unbind();
        super.onDestroy();
    }
}
