/*
 * Shows a three-column grid of recommended anchors and lets the user follow the chosen ones or
 * skip to MainActivity, carrying the Checkin from the intent. The list request starts in loadData,
 * and its handler pre-selects every returned item and enables the buttons. Follow sends the
 * adapter's selected ids and opens the main screen only on success; an empty selection or skip
 * opens it directly. Back is ignored, so those two buttons are the only way out.
 */
package com.brirovio.dd.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.Checkin;
import com.brirovio.dd.data.model.RecommendAnchor;
import com.brirovio.dd.ui.MainActivity;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.login.adapter.HostRecommendAdapter;
import com.brirovio.dd.ui.widget.GridItemDecoration2;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.util.XStatusBarHelper;
import com.brirovio.dd.vm.AnchorViewModel;
import com.brirovio.dd.vm.RelationViewModel;

import java.util.List;

/**
 * recommend anchor
 */

public class RecommendActivity extends BaseActivity {

    /**
     * Skip stays disabled until the recommendation request completes; follow until the list loads.
     */
    @BindView(R.id.tv_rec_skip)
    AppCompatTextView tvRecSkip;
    @BindView(R.id.rv_rec_host)
    RecyclerView rvRecHost;
    @BindView(R.id.tv_rec_follow)
    AppCompatTextView tvRecFollow;
    @BindView(R.id.view_state_bar)
    View viewStateBar;
    private Unbinder unbinder;
    private HostRecommendAdapter adapter;
    /**
     * Only passed on to MainActivity.
     */
    private Checkin checkin;
    private AnchorViewModel anchorViewModel;
    private RelationViewModel relationViewModel;

    public static Intent createIntent(Context context, Checkin checkin) {
        Intent intent = new Intent(context, RecommendActivity.class);
        intent.putExtra("checkin", checkin);
        // Clearing the task leaves this screen as the only activity, so nothing earlier remains to
        // return to.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recommend;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        checkin = intent.getParcelableExtra("checkin");
        anchorViewModel = ViewModelProviders.of(this).get(AnchorViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
    }


    @Override
    protected void initViews() {
        unbinder = ButterKnife.bind(this);

        XStatusBarHelper.clearStatusBarMargin(this, viewStateBar);

        tvRecSkip.setEnabled(false);
        tvRecFollow.setEnabled(false);

        // 16 dp spacing over 3 columns, matching the GridLayoutManager span count below; the true
        // flag is passed to GridItemDecoration2 as given.
        GridItemDecoration2 divider = new GridItemDecoration2(DensityUtil.dpToPx(16), 3, true);
        rvRecHost.setLayoutManager(new GridLayoutManager(this, 3));
        rvRecHost.addItemDecoration(divider);
        adapter = new HostRecommendAdapter();
        // The adapter is attached to the recycler here; its data arrives later in
        // handleRecommendList.
        adapter.bindToRecyclerView(rvRecHost);
    }

    @Override
    protected void loadData() {
        loadRecommendAnchors();
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_rec_skip, R.id.tv_rec_follow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_rec_skip:
                goToMain();
                break;
            case R.id.tv_rec_follow:
                followSelected();
                break;
            default:
                break;

        }
    }


    /**
     * follow
     */
    private void followSelected() {
        List<Long> selectedUserIds = adapter.getSelectedUserIds();
        if (selectedUserIds.isEmpty()) {//not select anchor, jump to main page
            goToMain();
            return;
        }

        showDefaultLoading();
        // The ids and true are passed to the ViewModel as given; the loading dialog stays until
        // handleFollowResult.
        relationViewModel.followRecommendedAnchors(selectedUserIds, true)
                .observe(this, this::handleFollowResult);
    }

    /**
     * load recommend anchors
     */
    private void loadRecommendAnchors() {
        // The request result is observed for this activity's lifecycle, and the arguments are
        // passed as given.
        anchorViewModel.getNewRecommendAnchors(0, 9)
                .observe(this, this::handleRecommendList);
    }

    private void goToMain() {
        // MainActivity is opened with the checkin received here.
        startActivity(MainActivity.newIntent(this, checkin));
        // finish follows startActivity, so the task-root screen is gone once main opens.
        finish();
    }

    /**
     * follow
     */
    private void handleFollowResult(BaseResponse response) {
        if (response.isSuccess()) {
            dismissLoading();
            // The server's message is shown even on success before leaving.
            ToastUtil.showShortToast(response.getLocalizedMessage());
            goToMain();
        } else {
            // On failure the screen stays, so follow or skip can be tried again.
            dismissLoadingWithToast(response.getLocalizedMessage(), false);
        }
    }

    /**
     * display anchors
     */
    private void handleRecommendList(BaseResponse<List<RecommendAnchor>> response) {
        if (response.isSuccess()) {
            // Every item is marked selected, so tapping follow without changes follows all
            // returned anchors.
            for (int i = 0; i < response.getData().size(); i++) {
                response.getData().get(i).setSelect(true);
            }
            adapter.setNewData(response.getData());
            tvRecSkip.setEnabled(true);
            tvRecFollow.setEnabled(true);
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
            // On failure skip is enabled so the user can leave; follow stays disabled from initViews.
            tvRecSkip.setEnabled(true);
        }
    }
}
