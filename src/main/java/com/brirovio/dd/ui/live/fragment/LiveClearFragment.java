/*
 * Holds the gift button of a live room screen and the state needed to open the gift dialog from
 * it. The anchor comes from the arguments, room entry data comes from the activity's shared
 * LiveViewModel, and the last picked gift arrives through EventBus. When the gift dialog is
 * cancelled, the last picked gift is posted as a ShowQuicklySendEvent. A finished combo clears
 * that gift's loop id.
 */
package com.brirovio.dd.ui.live.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.Gift;
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveOnData;
import com.brirovio.dd.event.ClickGiftEvent;
import com.brirovio.dd.event.ComboFinishedEvent;
import com.brirovio.dd.event.ShowQuicklySendEvent;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.widget.giftview.gift2.GiftDialog2;
import com.brirovio.dd.vm.LiveViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 无弹幕，空间，任何信息界面
 *
 */
public class LiveClearFragment extends BaseFragment {

    @BindView(R.id.live_clear_iv_gift) AppCompatImageView mGiftIv;
    private Unbinder unbinder;

    private Anchor anchor;
    private LiveEntryData liveEntryData;
    private Gift lastGift;

    //只接受第一次收到的入场数据
    private boolean entryReceived;

    /**
     * Prefers the anchor's live; without an anchor it falls back to the entry data, and it returns
     * 0 when neither gives a live.
     */
    private long getLiveId() {
        Live live;
        if (anchor == null) {
            live = liveEntryData != null ? liveEntryData.getLiveFull().getLive() : null;
        } else {
            live = anchor.getLive();
        }
        return live != null ? live.getLiveId() : 0;
    }

    @Override protected int getLayoutResId() {
        return R.layout.fragment_live_clear;
    }

    /**
     * Registers with EventBus here and unregisters in onDestroyView, pairing the two calls. The
     * view model is scoped to the activity, so this fragment sees the same data as every other
     * user of that activity's LiveViewModel.
     */
    @Override protected void initData(@Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            anchor = arguments.getParcelable("anchor");
        }
        LiveViewModel liveViewModel = ViewModelProviders.of(getActivity())
                .get(LiveViewModel.class);
        liveViewModel.getLiveOnData().observe(this, this::onLiveOn);
        liveViewModel.getEntryData().observe(this, this::onEntryData);
    }

    @Override protected void initViews(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
    }

    @Override protected void loadData() {

    }

    /**
     * Runs on the main thread in posting order, and remembers the gift so a cancelled dialog can
     * post it for quick sending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onClickGiftEvent(ClickGiftEvent event) {
        lastGift = event.getGift();
    }

    /**
     * Resets only the remembered gift's loop id; the gift itself stays stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onGiftComboFinished(ComboFinishedEvent event) {
        if (lastGift != null && event != null) {
            lastGift.setLoopId(null);
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Does nothing without an anchor argument, because the dialog needs the anchor's uid.
     */
    @OnClick(R.id.live_clear_iv_gift) void onGiftClick(View view) {
        if (anchor != null) {
            showGiftDialog();
        }
    }

    /**
     * Unlike onEntryData, this overwrites the entry data on every update.
     */
    private void onLiveOn(LiveOnData liveOnData) {
        liveEntryData = liveOnData.getEntryData();
    }

    private void onEntryData(LiveEntryData data) {
        if (entryReceived) {
            return;
        }
        entryReceived = true;
        liveEntryData = data;
    }

    private void onGiftDialogDismissed(DialogInterface dialogInterface) {
        sendQuicklyGift();
    }

    /**
     * 显示礼物弹窗
     */
    private void showGiftDialog() {

        // The dialog gets the room id from getLiveId and the anchor's uid. The handler is
        // registered as a cancel listener, so sendQuicklyGift runs when the dialog is cancelled.
        long liveId = getLiveId();
        GiftDialog2 dialog = GiftDialog2.newInstance(liveId, anchor.getUserBase().getUid(),
                "live",true);
        dialog.setOnCancelListener(this::onGiftDialogDismissed);
        dialog.show(getChildFragmentManager(), "giftDialog");
    }

    /**
     * 通知显示快捷赠送礼物
     */
    private void sendQuicklyGift() {
        if (lastGift != null) {
            ShowQuicklySendEvent event = new ShowQuicklySendEvent(lastGift);
            EventBus.getDefault().post(event);
        }
    }
}
