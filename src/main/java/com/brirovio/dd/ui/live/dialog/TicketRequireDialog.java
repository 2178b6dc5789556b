/*
 * Shows the ticket gate for a paid live room and turns the viewer's OK tap into a server entry
 * request. newInstance packs the room type and a TicketRequestBean into arguments; initData
 * unpacks them and obtains the view models; initViews binds views, registers with EventBus and
 * fills the VIP price rows; loadData fills the anchor and price info. The entry response does one
 * of three things: it publishes a free LiveSecretState to the activity-scoped LiveViewModel, opens
 * the insufficient-diamond dialog, or shows a toast. VipData events received while registered can
 * post a re-entry event, and onDestroyView undoes the EventBus registration.
 */
package com.brirovio.dd.ui.live.dialog;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.analytics.Event;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.response.ResponseCode;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveRoomType;
import com.brirovio.dd.data.model.LiveSecretState;
import com.brirovio.dd.data.model.Vip;
import com.brirovio.dd.data.model.VipData;
import com.brirovio.dd.event.FollowAnchorEvent;
import com.brirovio.dd.event.LiveReenterEvent;
import com.brirovio.dd.event.ReentryLiveEvent;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.me.vip.VipActivity;
import com.brirovio.dd.ui.me.wallet.dialog.WalletDialog;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.RelationViewModel;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TicketRequireDialog extends BaseFragment {

    /**
     * Room and anchor data read from the arguments in initData; every other method reads it and
     * assumes it is non-null.
     */
    private TicketRequestBean requestBean;

    private LiveRoomType roomType;
    /**
     * True when no entry request is in flight. requestEnterRoom clears it and handleEnterResponse
     * sets it back, so repeated OK taps send only one request at a time.
     */
    private boolean loadPending = true;

    private LiveViewModel liveViewModel;
    private RelationViewModel relationViewModel;


    private Unbinder unbinder;
    @BindView(R.id.live_ticket_tv_name)
    AppCompatTextView mAnchorNameTv;
    @BindView(R.id.live_ticket_iv_avatar)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.iv_follow)
    AppCompatImageView mFollowIv;
    @BindView(R.id.live_ticket_iv_bg)
    AppCompatImageView mBgIv;
    @BindView(R.id.live_ticket_tv_tips)
    AppCompatTextView mTipsTv;
    @BindView(R.id.live_ticket_tv_diamond)
    AppCompatTextView mDiamondTv;
    @BindView(R.id.live_ticket_tv_type)
    AppCompatTextView mTypeTv;
    @BindView(R.id.live_ticket_ll_open_vip)
    LinearLayoutCompat mOpenVipLl;
    @BindView(R.id.live_ticket_ll_original)
    LinearLayoutCompat mOriginalLl;
    @BindView(R.id.live_ticket_tv_vip_price)
    AppCompatTextView mVipPriceTv;
    @BindView(R.id.live_ticket_tv_original_price)
    AppCompatTextView mOriginalPriceTv;

    /**
     * Created lazily on the first balance failure and reused for later ones.
     */
    private DiamondInsufficientDialog diamondDialog;

    /**
     * The room type travels as its toString text and is read back with valueOf, so this relies on
     * toString giving a name that valueOf accepts. A null roomType fails here with a
     * NullPointerException.
     */
    public static TicketRequireDialog newInstance(LiveRoomType roomType, TicketRequestBean bundle) {

        Bundle args = new Bundle();
        args.putString("ticket_type", roomType.toString());
        args.putSerializable("ticket_request_data", bundle);
        TicketRequireDialog fragment = new TicketRequireDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_live_ticket;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

        // Assumes arguments exist, which newInstance always sets.
        Bundle bundle = getArguments();

        this.requestBean = (TicketRequestBean) bundle.getSerializable("ticket_request_data");

        this.roomType = LiveRoomType.valueOf(bundle.getString("ticket_type"));
        FragmentActivity bindActivity = getActivity();
        // Scoped to the host activity, so the secret state set later is visible to the activity
        // and its other fragments; the relation model on the next line is scoped to this fragment
        // alone.
        liveViewModel = ViewModelProviders.of(bindActivity).get(LiveViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
    }

    @Override
    protected void initViews(View view) {
        // Views must be bound before updateVipPrice touches them, and updateVipPrice reads
        // requestBean, so initData has to have run first.
        unbinder = ButterKnife.bind(this, view);
        // Needed for notifyVipData to receive events; onDestroyView unregisters.
        EventBus.getDefault().register(this);
        updateVipPrice();
    }

    /**
     * handleEnterResponse passes isFree as true after a successful entry; url may be null when the
     * response lists no pull URLs.
     */
    private void publishSecretState(boolean isFree, String url) {
        LiveSecretState state = new LiveSecretState(isFree, url, roomType);
        liveViewModel.setSecretState(state);
    }


    @Subscribe
    public void notifyVipData(VipData data) {
        // Levels are compared by identity; a null level in the bean against a non-null current
        // level counts as a change.
        if (requestBean.vipLevel != data.getMine().getVipLevel()) {
            //Vip 等级发生变化 需要通知重新加入房间
            EventBus.getDefault().post(new ReentryLiveEvent());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // unbinder is null if initViews never ran, so the check avoids a NullPointerException on
        // early teardown.
        if (null != unbinder) unbinder.unbind();
    }

    @Override
    protected void loadData() {
        bindTicketInfo();
    }

    private void bindTicketInfo() {
        mAnchorNameTv.setText(requestBean.anchorName);
        ImageLoader.loadCircle(getContext(), requestBean.avatarUrl, R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, mAvatarIv);
        ImageLoader.loadBlurred(getContext(), requestBean.backgroundUrl, 15, 8, 0, 0, mBgIv);

        // INVISIBLE keeps the follow icon's space in the layout when the anchor is already
        // followed.
        mFollowIv.setVisibility(requestBean.followed ? View.INVISIBLE : View.VISIBLE);


        // PRICE shows the session tips text with the diamond icon left of the amount and hides
        // mTypeTv; PRICE_IN_PERIOD shows the minute tips text and mTypeTv and puts the icon on the
        // right. Any other room type leaves these views as the layout defines them.
        if (roomType == LiveRoomType.PRICE) {
            mTypeTv.setVisibility(View.GONE);
            mDiamondTv.setText(String.valueOf(requestBean.diamondAmount));
            mDiamondTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_diamond_small, 0, 0, 0);
            mTipsTv.setText(getString(R.string.live_ticket_pay_tips_for_session));
        } else if (roomType == LiveRoomType.PRICE_IN_PERIOD) {
            mTypeTv.setVisibility(View.VISIBLE);
            mDiamondTv.setText(String.valueOf(requestBean.diamondAmount));
            mDiamondTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_diamond_small, 0);
            mTipsTv.setText(getString(R.string.live_ticket_pay_tips_for_minute));
        }
    }

    private void showDiamondDialog() {
        if (diamondDialog == null) {
            diamondDialog = new DiamondInsufficientDialog();
            diamondDialog.setCancelClickListener(this::dismissDiamondDialog);
            diamondDialog.setRechargeClickListener(this::dismissAndOpenWallet);
        }
        // isAdded stops the same fragment from being added twice when another balance failure
        // arrives while it is still showing; the analytics event is still logged on every call.
        if (!diamondDialog.isAdded()) {
            diamondDialog.show(getChildFragmentManager(), "diamondInsufficientDialog");
        }
        Analytics.getInstance().logFirebaseEvent(Event.LIVE_PRIVATE_ROOM_NOMONEY);
    }

    private void requestEnterRoom() {
        // Drops the tap while an earlier request is still pending.
        if (!loadPending) return;
        loadPending = false;
        // Period-priced rooms use entryFirstTimeCharge and all others use entryTicketLive; both
        // deliver to handleEnterResponse through an observer tied to this fragment's lifecycle.
        if (roomType == LiveRoomType.PRICE_IN_PERIOD) {
            liveViewModel.entryFirstTimeCharge(requestBean.roomId).observe(this, this::handleEnterResponse);
        } else {
            liveViewModel.entryTicketLive(requestBean.roomId).observe(this, this::handleEnterResponse);
        }
    }


    private void handleEnterResponse(BaseResponse<LiveEntryData> response) {
        // Re-arms the guard first, so any outcome, success or failure, allows another tap.
        loadPending = true;
        if (response.isSuccess()) {
            publishSecretState(true, extractPullUrl(response));
            Analytics.getInstance().logFirebaseEvent(Event.PAYROOM_ENTER);
        } else {
            // A balance failure opens the insufficient-diamond dialog without a toast; F_RESTARTED
            // also posts LiveReenterEvent before the toast; every other failure only shows the
            // server message.
            if (ResponseCode.F_BALANCE == response.getCode()) {
                showDiamondDialog();
            } else {
                if (ResponseCode.F_RESTARTED == response.getCode()) {
                    EventBus.getDefault().post(new LiveReenterEvent());
                }
                ToastUtil.showShortToast(response.getLocalizedMessage());
            }
        }
    }

    private String extractPullUrl(BaseResponse<LiveEntryData> response) {
        // Example: pull URLs ["a", "b"] give "a", and a null or empty list gives null. The data,
        // live-full and live objects must be non-null or this throws.
        List<String> urls = response.getData().getLiveFull().getLive().getPullUrls();
        return null == urls || urls.isEmpty() ? null : urls.get(0);
    }

    private void followAnchor() {
        // Disabled up front so the icon cannot be tapped again while the request runs; it stays
        // disabled on success and is re-enabled only on failure.
        mFollowIv.setEnabled(false);
        // Called with true, the exclusive flag and the anchor id, tied to this fragment's
        // lifecycle; the result arrives in onFollowResult.
        relationViewModel.blockUser(true, requestBean.exclusive, requestBean.anchorId, getLifecycle(), new RelationViewModel.AdapterRelationListener() {
            @Override
            public void onFollowResult(BaseResponse response, boolean isFollow) {
                if (response.isSuccess()) {
                    mFollowIv.setEnabled(false);
                    EventBus.getDefault().post(new FollowAnchorEvent(true));
                } else {
                    mFollowIv.setEnabled(true);
                }

                // The server message is shown for both outcomes.
                ToastUtil.showShortToast(response.getLocalizedMessage());
            }
        });
    }

    private void updateVipPrice() {
        // A null level is treated the same as none. Example: with price 120 and no VIP, 120
        // appears in the open-VIP row; with any level, 120 appears struck through in the
        // original-price row.
        if (requestBean.vipLevel == null || requestBean.vipLevel == Vip.Level.none) {
            mOpenVipLl.setVisibility(View.VISIBLE);
            mOriginalLl.setVisibility(View.GONE);
            mVipPriceTv.setText(String.valueOf(requestBean.price));
        } else {
            mOpenVipLl.setVisibility(View.GONE);
            mOriginalLl.setVisibility(View.VISIBLE);
            mOriginalPriceTv.setText(String.valueOf(requestBean.price));
            mOriginalPriceTv.getPaint().setAntiAlias(true);
            // setFlags replaces all paint flags, so anti-aliasing has to be included here
            // alongside strike-through.
            mOriginalPriceTv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        }

    }

    private void dismissDiamondDialog(View view) {
        // Only reached from the dialog's own listeners, so diamondDialog is non-null here.
        diamondDialog.dismissAllowingStateLoss();
    }

    private void dismissAndOpenWallet(View view) {
        diamondDialog.dismissAllowingStateLoss();
        // Dismisses first, so the wallet dialog is not stacked on top of the insufficient-diamond
        // dialog.
        WalletDialog.Companion.newInstance(false).showDialog(getChildFragmentManager());
    }

    @OnClick({
            R.id.live_ticket_iv_avatar,
            R.id.iv_follow,
            R.id.live_ticket_ll_open_vip,
            R.id.live_ticket_ll_ok,
            R.id.live_ticket_tv_exit
    })
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.live_ticket_tv_exit:
                // Exit closes the whole host activity, not just this fragment.
                requireActivity().finish();
                break;
            case R.id.live_ticket_ll_ok:
                requestEnterRoom();
                break;
            case R.id.live_ticket_ll_open_vip:
                Intent intent = VipActivity.newIntent(getContext());
                startActivity(intent);
                break;
            case R.id.live_ticket_iv_avatar:
                startActivity(UserInfoActivity.createIntent(getContext(), requestBean.anchorId));
                break;
            case R.id.iv_follow:
                followAnchor();
                break;
        }
    }

    /**
     * Serializable so it can be stored in the arguments Bundle; every field, including the
     * Vip.Level value, must therefore be serializable too.
     */
    public static class TicketRequestBean implements Serializable {
        public long roomId;
        public long anchorId;
        public String avatarUrl;
        public String backgroundUrl;
        public String anchorName;
        public boolean followed;
        public boolean exclusive;
        public int diamondAmount;
        public Vip.Level vipLevel;
        public int price;

        /**
         * anchorAvatar and anchorBackground are stored as avatarUrl and backgroundUrl.
         */
        public TicketRequestBean(long roomId, long anchorId, String anchorAvatar, String anchorBackground, String anchorName, boolean followed, boolean exclusive, int diamondAmount, Vip.Level vipLevel, int price) {
            this.roomId = roomId;
            this.anchorId = anchorId;
            this.avatarUrl = anchorAvatar;
            this.backgroundUrl = anchorBackground;
            this.anchorName = anchorName;
            this.followed = followed;
            this.exclusive = exclusive;
            this.diamondAmount = diamondAmount;
            this.vipLevel = vipLevel;
            this.price = price;
        }
    }
}
