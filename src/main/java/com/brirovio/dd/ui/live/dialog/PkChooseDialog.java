/*
 * Bottom sheet dialog that lists PK grade entries for a live room page by page and, when one is
 * tapped, closes itself and opens an invite dialog for that user. The room id comes from the
 * "live_id" argument in onCreate. onCreateDialog then inflates and binds the layout, wires the
 * list and pull-to-refresh, and loads the first page. Every load goes through loadData to the view
 * model, and handleResult either replaces the list (refresh) or appends to it (load more). The
 * page and offset counters are shared by reload, loadMore and the load-more failure path.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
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
import com.brirovio.dd.data.im.payload.pk.PkUser;
import com.brirovio.dd.data.model.PkGrade;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.ui.dialogfix.FixedLeaksDialog;
import com.brirovio.dd.ui.live.adapter.PkAnchorAdapter;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.vm.PkViewModel;

import java.util.List;

public class PkChooseDialog extends BaseLiveDialog {
    @BindView(R.id.pk_choose_rv_anchor)
    RecyclerView mAnchorRv;
    @BindView(R.id.pk_choose_sl_refresh)
    SwipeRefreshLayout mRefreshSl;
    private Unbinder unbinder;
    private PkViewModel viewModel;
    private long liveId;
    private PkAnchorAdapter adapter;
    private NetErrorView errorView;
    private Context context;
    /**
     * Zero-based page index; each request computes offset as page * pageSize, so with the default
     * size page 2 starts at item 60.
     */
    private int page;
    private int pageSize = 30;
    private int offset;

    /**
     * Runs from onCreate, before the views are bound; it reads the room id and creates the view
     * model and adapter that every later load uses.
     */
    private void initData() {
        context = getContext();
        Bundle arguments = getArguments();
        liveId = arguments.getLong("live_id");
        viewModel = ViewModelProviders.of(this).get(PkViewModel.class);
        adapter = new PkAnchorAdapter();
        adapter.setOnLoadMoreListener(this::loadMore, mAnchorRv);
        adapter.setOnItemChildClickListener(this::onAnchorClick);
    }

    /**
     * Must run after the ButterKnife binding, since both bound views are used here. The error view
     * is created once and reused as the list's empty view whenever a refresh fails.
     */
    private void setupViews() {
        mAnchorRv.setLayoutManager(new LinearLayoutManager(context));
        adapter.bindToRecyclerView(mAnchorRv);
        mRefreshSl.setOnRefreshListener(this::reload);
        errorView = new NetErrorView(context);
        errorView.setOnRefreshListener(this::onErrorRefresh);
    }

    @OnClick(R.id.pk_choose_iv_close)
    public void onViewClicked() {
        dismissAllowingStateLoss();

    }

    /**
     * Used for the first load, where no swipe gesture has started the spinner, so it is switched
     * on explicitly before reload.
     */
    private void refreshData(){
        mRefreshSl.setRefreshing(true);
        reload();
    }

    private void onDataResponse(boolean refresh, BaseResponse<List<PkGrade>> response) {
        handleResult(refresh, response);
    }

    /**
     * Stops the spinner for every outcome. On a refresh, a null or empty list swaps in the "no
     * anchors" layout; otherwise the data replaces the list and load-more is turned off when the
     * first page does not fill the screen. On a load-more, an empty page ends paging and a
     * non-empty one is appended.
     */
    private void handleResult(boolean refresh, BaseResponse<List<PkGrade>> response) {
        mRefreshSl.setRefreshing(false);
        if (response.isSuccess()) {
            List<PkGrade> list = response.getData();
            if (refresh) {
                if (list == null || list.isEmpty()) {
                    adapter.setEmptyView(R.layout.no_anchors, mAnchorRv);
                    adapter.setNewData(null);
                } else {
                    adapter.setNewData(list);
                    adapter.disableLoadMoreIfNotFullPage();
                }
            } else {
                if (list == null || list.isEmpty()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.addData(list);
                    adapter.loadMoreComplete();
                }
            }
        } else {
            if (refresh) {
                adapter.setEmptyView(errorView);
                adapter.setNewData(null);
            } else {
                // Undoes the increment from loadMore so a retry asks for the same page: a failed
                // request for page 1 leaves page at 0, and the next loadMore goes back to page 1,
                // offset 30.
                page--;
                adapter.loadMoreFail();
            }
        }
    }

    /**
     * The adapter parameter is not used; the item comes from this dialog's own adapter. Only the
     * id, short id, name and avatar of the chosen user are copied into the PkUser passed to the
     * invite dialog.
     */
    private void onAnchorClick(BaseQuickAdapter adapter, View view, int position) {
        dismissAllowingStateLoss();
        PkGrade pkGrade = this.adapter.getItem(position);
        UserBase user = pkGrade.getUser();
        PkUser pkUser = new PkUser();
        pkUser.setId(user.getUid());
        pkUser.setShortId(user.getShortId());
        pkUser.setUsername(user.getName());
        pkUser.setAvatar(user.getAvatar());
        showInviteDialog(pkUser);
    }

    private void onErrorRefresh(View v) {
        mRefreshSl.setRefreshing(true);
        reload();
    }

    private void loadMore() {
        page++;
        offset = page * pageSize;
        loadData(false);
    }

    /**
     * Resets to the first page, offset 0, before loading; the refresh flag makes handleResult
     * replace the list instead of appending.
     */
    private void reload() {
        page = 0;
        offset = page * pageSize;
        pageSize = 30;
        loadData(true);
    }

    /**
     * The refresh flag is captured in the lambda, so each response is handled as a replace or an
     * append according to the call that started it; the observer is tied to this dialog's
     * lifecycle.
     */
    private void loadData(boolean refresh) {
        viewModel.fetchPkGrades(liveId, offset, pageSize).observe(
                this, response -> onDataResponse(refresh, response)
        );
    }

    /**
     * The invite dialog goes on the parent fragment's child manager because this dialog has just
     * been dismissed; without a parent fragment nothing is shown.
     */
    private void showInviteDialog(PkUser pkUser) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            PkInviteDialog pkInviteDialog = PkInviteDialog.newInstance(liveId, pkUser);
            pkInviteDialog.show(parentFragment.getChildFragmentManager(), PkInviteDialog.class.getName());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Inflates with the context saved in onCreate, binds the views, then builds a bottom dialog
     * 280dp high through createDialog. setupViews and refreshData must follow the bind because
     * they use the bound list and refresh layout.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View dialogView = View.inflate(context, R.layout.dialog_pk_choose, null);
        unbinder = ButterKnife.bind(this, dialogView);
        FixedLeaksDialog dialog = createDialog(
                dialogView, R.style.BottomDialogNoDim, DensityUtil.dpToPx(280), Gravity.BOTTOM
        );
        setupViews();
        refreshData();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is null if the dialog view was never created, so it is checked before
        // clearing the bindings.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Adds the dialog with commitAllowingStateLoss, so showing it after the host has saved its
     * state does not throw; any IllegalStateException raised here is only logged.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException error) {
            LogUtil.logError("PkChooseDialog", error.getLocalizedMessage());
        }
    }
}
