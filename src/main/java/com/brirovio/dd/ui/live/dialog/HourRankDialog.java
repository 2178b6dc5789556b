/*
 * Shows a list of GiftRank entries in a RecyclerView with swipe-to-refresh, a help icon and a
 * send-gift button, as a dialog fragment built through the base class's createBottomDialog.
 * onCreate reads the live id, target uid and anchor flag from the arguments and creates the
 * adapter and GiftViewModel. onCreateDialog then inflates the layout, binds views with
 * ButterKnife, builds the dialog, attaches the adapter and refresh listeners, and starts a
 * refresh. Row taps open a ProfileDialog, and avatar taps open either a profile or that user's
 * live page. The help icon opens a rules page in a WebViewDialog, and the gift button opens
 * GiftDialog2.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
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
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.analytics.Event;
import com.brirovio.dd.data.model.GiftRank;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.dialogfix.FixedLeaksDialog;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.live.adapter.HourRankAdapter;
import com.brirovio.dd.ui.webview.WebViewDialog;
import com.brirovio.dd.ui.widget.EmptyView;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.dd.ui.widget.giftview.gift2.GiftDialog2;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.vm.GiftViewModel;

public class HourRankDialog extends BaseLiveDialog {

    /**
     * Fields annotated with BindView are assigned by the ButterKnife binding in onCreateDialog and
     * set back to null by unbind, so they can only be used between those two points.
     */
    @BindView(R.id.rank_hour_iv_help)
    AppCompatImageView mHelpIv;
    @BindView(R.id.rank_hour_rl_self)
    RelativeLayout mSelfRl;
    @BindView(R.id.rank_hour_tv_rank)
    AppCompatTextView mRankTv;
    @BindView(R.id.rank_hour_iv_avatar)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.rank_hour_tv_username)
    AppCompatTextView mUsernameTv;
    @BindView(R.id.rank_hour_tv_beans)
    AppCompatTextView mBeanTv;
    @BindView(R.id.rank_hour_sl_refresh)
    SwipeRefreshLayout mRefreshSl;
    @BindView(R.id.rank_hour_rv_rank)
    RecyclerView mRankRv;
    @BindView(R.id.rank_hour_iv_gender)
    AppCompatImageView rankHourIvGender;
    @BindView(R.id.rank_hour_iv_level)
    AppCompatImageView rankHourIvLevel;
    @BindView(R.id.hit_the_charts_tv)
    AppCompatTextView sendGiftTv;

    private Unbinder unbinder;
    private NetErrorView netErrorView;
    private EmptyView emptyView;

    /**
     * Taken from getContext in onCreate and reused for the layout manager, the status views and
     * page routing.
     */
    private Context context;

    /**
     * Read from the argument keys live_id and tid; each stays 0 if the bundle or its key is
     * absent.
     */
    private long liveId;
    private long targetUid;
    private boolean isAnchor;//是否是主播

    private HourRankAdapter rankAdapter;

    private GiftViewModel giftViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateDialog in the fragment lifecycle, so the adapter and view
        // model exist by the time initViews attaches them.
        readArguments();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final View rootView = View.inflate(getActivity(), R.layout.dialog_rank_hour, null);
        unbinder = ButterKnife.bind(this, rootView);
        // The 500 dp figure is converted to pixels for the current screen density before it is
        // passed to the base class.
        final FixedLeaksDialog dialog = createBottomDialog(rootView, DensityUtil.dpToPx(500));

        // Must follow the bind call above, because initViews dereferences mRankRv and mRefreshSl.
        initViews();
        refreshRankData();

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null only if onCreateDialog never ran, in which case there is nothing to
        // release. Otherwise unbind clears the bound views so the fragment stops holding the
        // destroyed hierarchy.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void readArguments() {
        context = getContext();
        Bundle bundle = getArguments();
        if (bundle != null) {
            liveId = bundle.getLong("live_id");
            targetUid = bundle.getLong("tid");
            isAnchor = bundle.getBoolean("is_anchor");
        }

        rankAdapter = new HourRankAdapter();
        rankAdapter.setOnItemClickListener(this::onRankItemClick);
        rankAdapter.setOnItemChildClickListener(this::onRankItemChildClick);

        // Scoped to this fragment, so the same GiftViewModel instance is returned across
        // configuration changes of this dialog and is cleared when the fragment is finally
        // destroyed.
        giftViewModel = ViewModelProviders.of(this).get(GiftViewModel.class);
    }

    private void initViews() {
        mRankRv.setLayoutManager(new LinearLayoutManager(context));
        mRankRv.setHasFixedSize(true);
        rankAdapter.bindToRecyclerView(mRankRv);

        // A pull gesture turns on the spinner by itself, so this listener goes straight to
        // loadRankData. The retry handlers below start from a status view instead and set the
        // spinner first.
        mRefreshSl.setOnRefreshListener(this::loadRankData);

        netErrorView = new NetErrorView(context);
        // Both status views get the same full-size, centered layout through configureStatusView.
        configureStatusView(netErrorView);
        netErrorView.setOnRefreshListener(this::onNetErrorRetry);

        emptyView = new EmptyView(context);
        configureStatusView(emptyView);
        emptyView.setOnRefreshListener(this::onEmptyRetry);
    }

    private void onRankItemClick(BaseQuickAdapter adapter, View view, int position) {
        GiftRank rank = rankAdapter.getItem(position);
        UserBase user = rank.getUser();
        ProfileDialog profileDialog = ProfileDialog.newInstanceWithAnchor(liveId, user.getUid(), true);
        profileDialog.show(getChildFragmentManager(), "profileDialog");
    }

    private void onRankItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only taps on the avatar container are handled; other child clicks are ignored.
        if (view.getId() == R.id.item_rank_hour_fl_avatar) {
            GiftRank item = rankAdapter.getItem(position);
            if (item == null) {
                return;
            }
            long targetId = item.getUser().getUid();
            // liveStarted is a static flag on LivePushActivity. When it is set, or the ranked user
            // has no live, a profile dialog is shown; only otherwise does the tap jump to that
            // user's live page. For example, a user with a live entry while liveStarted is false
            // leads to PageRouter.openLiveAnchor with their uid.
            if (LivePushActivity.liveStarted || item.getLive() == null) {
                ProfileDialog profileDialog = ProfileDialog.newInstanceWithAnchor(liveId, targetId, true);
                profileDialog.show(getChildFragmentManager(), "profileDialog");
            } else {
                PageRouter.openLiveAnchor(context, this, targetId);
            }
        }
    }

    private void onNetErrorRetry(View view) {
        mRefreshSl.setRefreshing(true);
        loadRankData();
    }

    private void onEmptyRetry(View view) {
        mRefreshSl.setRefreshing(true);
        loadRankData();
    }

    private void refreshRankData() {
        mRefreshSl.setRefreshing(true);
        loadRankData();
    }

    private void loadRankData() {

    }

    /**
     * Takes LinearLayoutCompat so that both NetErrorView and EmptyView pass through it. It makes
     * the view fill its parent in both directions and centers its content.
     */
    private void configureStatusView(LinearLayoutCompat statusView) {
        statusView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        statusView.setGravity(Gravity.CENTER);
    }

    @OnClick(R.id.rank_hour_iv_help)
    void onHelpClick(View view) {
        // The rules URL from UrlManager gets user parameters appended, with an empty extra
        // argument, before it is loaded in a WebViewDialog hosted by this fragment's child
        // manager.
        WebViewDialog webViewDialog = WebViewDialog.newInstance(
                PageRouter.appendUserParams(UrlManager.getInstance().getHourRankRuleUrl(), ""));
        webViewDialog.show(getChildFragmentManager(), "hourRankHelpDialog");
    }

    @OnClick(R.id.hit_the_charts_tv)
    void onSendGiftClick(View view) {
        showGiftDialog();
    }

    /**
     * Opens the gift panel for the same liveId and targetUid this dialog was created with, then
     * logs the gift-panel analytics event once the show call has been issued.
     */
    private void showGiftDialog() {
        GiftDialog2 giftDialog = GiftDialog2.newInstance(liveId, targetUid, "live", true);
        giftDialog.show(getChildFragmentManager(), "giftDialog");

        Analytics.getInstance().logFirebaseEvent(Event.LIVE_LIVEROOM_GIFTPANEL);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Unlike DialogFragment.show, this commit allows state loss, so opening after the host
        // saved its state does not throw. An IllegalStateException from the transaction is logged
        // under the HourRankDialog tag, and the dialog is then not added.
        try {
            final FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUtil.logError("HourRankDialog", e.getLocalizedMessage());
        }
    }
}
