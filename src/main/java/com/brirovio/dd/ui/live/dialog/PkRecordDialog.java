/*
 * Lists the PK records for liveId in a paged, pull-to-refresh list inside a bottom dialog.
 * loadData and swipe refresh reset paging and call requestRecords, while the adapter's load-more
 * callback advances one page. Each request is observed together with its refresh flag, so
 * onRecordsLoaded knows whether to replace the list or append to it. A failed refresh shows a
 * NetErrorView whose retry starts another refresh. Row child clicks remember the tapped record,
 * then either open ChatMoreDialog for the opponent or send a relation change through
 * RelationViewModel.
 */
package com.brirovio.dd.ui.live.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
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
import com.brirovio.dd.data.model.PkRecord;
import com.brirovio.dd.ui.dialogfix.BaseBottomDialog;
import com.brirovio.dd.ui.live.adapter.PkRecordAdapter;
import com.brirovio.dd.ui.msg.dialog.ChatMoreDialog;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.PkViewModel;
import com.brirovio.dd.vm.RelationViewModel;

import java.util.List;

public class PkRecordDialog extends BaseBottomDialog {

    private Context context;

    private PkViewModel viewModel;
    private RelationViewModel relationViewModel;
    private long liveId;

    @BindView(R.id.pk_record_sl_refresh)
    SwipeRefreshLayout mRefreshSl;
    @BindView(R.id.pk_record_rv_record)
    RecyclerView mRecordRv;

    private NetErrorView errorView;

    /**
     * Page length sent with each request; offset is always page * pageSize, so records arrive in
     * blocks of 30.
     */
    private int pageSize = 30;
    private int page;
    private int offset;
    private PkRecordAdapter adapter;
    private Unbinder unbinder;
    private PkRecord selectedRecord;

    public static PkRecordDialog newInstance(long liveId) {
        final Bundle args = new Bundle();
        args.putLong("live_id", liveId);
        final PkRecordDialog dialog = new PkRecordDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_pk_record;
    }

    @Override
    protected void initArguments(@Nullable Bundle savedInstanceState) {
        context = getContext();
        liveId  = getArguments().getLong("live_id");

        viewModel = ViewModelProviders.of(this).get(PkViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
        adapter = new PkRecordAdapter();
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.setOnLoadMoreListener(this::loadMore, mRecordRv);
    }

    @Override
    protected void initContent(@NonNull View contentView) {
        unbinder = ButterKnife.bind(this, contentView);

        mRecordRv.setLayoutManager(new LinearLayoutManager(context));
        adapter.bindToRecyclerView(mRecordRv);
        mRefreshSl.setOnRefreshListener(this::refreshRecords);

        errorView = new NetErrorView(context);
        errorView.setOnRefreshListener(this::onErrorRetry);

        getTvTitle().setText(getString(R.string.pk_log));
        getIvBack().setOnClickListener(this::onCloseClick);
    }

    @Override
    protected void loadData() {
        // Turns the spinner on before the first request; onRecordsLoaded turns it off for both
        // success and failure.
        mRefreshSl.setRefreshing(true);
        refreshRecords();
    }

    private void onErrorRetry(View v) {
        mRefreshSl.setRefreshing(true);
        refreshRecords();
    }

    private void onCloseClick(View v) {
        dismissAllowingStateLoss();
    }

    @Override
    protected int getWidth() {
        return DensityUtil.dpToPx(560);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Example: after a refresh page is 0, so the first load-more asks for offset 30 and the next
     * for 60. A failed load-more steps page back in onRecordsLoaded, so the retry asks for the
     * same offset.
     */
    private void loadMore() {
        page++;
        offset = page * pageSize;
        requestRecords(false);
    }

    /**
     * Resets paging to the first 30 records; the result replaces the whole list.
     */
    private void refreshRecords() {
        page = 0;
        offset = 0;
        pageSize = 30;
        requestRecords(true);
    }

    private void requestRecords(boolean refresh) {
        // Each call observes a new LiveData, and the lambda captures refresh so the result reaches
        // the matching branch.
        viewModel.fetchPkRankRecords(liveId, offset, pageSize).observe(this, response ->
                onRecordsResult(refresh, response));
    }

    private void onRecordsResult(boolean refresh, BaseResponse<List<PkRecord>> response) {
        onRecordsLoaded(refresh, response);
    }

    private void onRecordsLoaded(boolean refresh, BaseResponse<List<PkRecord>> response) {
        mRefreshSl.setRefreshing(false);
        if (response.isSuccess()) {
            final List<PkRecord> records = response.getData();
            if (refresh) {
                // Null and empty results both show the no-record layout and clear the old rows.
                if (records == null || records.isEmpty()) {
                    adapter.setEmptyView(R.layout.no_pk_record, mRecordRv);
                    adapter.setNewData(null);
                } else {
                    adapter.setNewData(records);
                    // Turns off load-more when the first page does not fill the list, so a short
                    // first page does not trigger a second request.
                    adapter.disableLoadMoreIfNotFullPage();
                }
            } else {
                if (records != null && !records.isEmpty()) {
                    adapter.addData(records);
                    adapter.loadMoreComplete();
                } else {
                    // An empty later page marks the end, so the adapter stops asking for more.
                    adapter.loadMoreEnd();
                }
            }
        } else {
            if (refresh) {
                adapter.setEmptyView(errorView);
                adapter.setNewData(null);
            } else {
                // Undoes loadMore's increment; offset is recomputed on the next attempt.
                page--;
                adapter.loadMoreFail();
            }
        }
    }

    private void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Stored before the branch so that showMoreDialog and toggleFollow read the tapped row;
        // other ids only update it.
        selectedRecord = this.adapter.getItem(position);
        switch (view.getId()) {
            case R.id.iv_more:
                showMoreDialog();
                break;
            case R.id.iv_follow:
                toggleFollow(position);
                break;
        }
    }

    private void showMoreDialog() {
        ChatMoreDialog.newInstance(selectedRecord.getOpponent().getUid(), false)
                .show(getChildFragmentManager(), "settingDialog");
    }

    private void toggleFollow(int position) {
        if (selectedRecord == null) {
            return;
        }

        final long opponentUid = selectedRecord.getOpponent().getUid();
        // Passes true, the record's current black() flag and the opponent uid to blockUser, tied
        // to this dialog's lifecycle. On success the adapter marks rows for that uid through
        // setFollowedByUid; on failure the server message is toasted.
        boolean black = selectedRecord.getRelation().black();
        relationViewModel.blockUser(true, black, opponentUid, getLifecycle(),
                new RelationViewModel.AdapterRelationListener() {
                    @Override
                    public void onFollowResult(BaseResponse model, boolean blackOrFollowState) {
                        super.onFollowResult(model, blackOrFollowState);
                        if (model.isSuccess()) {
                            PkRecordDialog.this.adapter.setFollowedByUid(opponentUid);
                        } else {
                            ToastUtil.showShortToast(model.getLocalizedMessage());
                        }
                    }
                });
    }

}
