/*
 * Lists the items the user holds in one live room in a four-column grid, and uses the one tapped.
 * liveId and tid come from the arguments in onCreate; onStart asks the view model for the list,
 * and onItemsResponse fills the grid or shows the empty text. A tap goes through useItem, which
 * picks by the item's pid: a speaker dialog, a confirm dialog, a red-pack dialog, an event for the
 * room, or the item's web page. Each use request calls notifyLoading before it and onUseResponse
 * after it, and a successful use fetches the list again.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.dd.R;
import com.brirovio.dd.data.http.param.UseItemParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.BaseItemsExtraInfo;
import com.brirovio.dd.data.model.LiveItems;
import com.brirovio.dd.data.model.TrumpExtraInfo;
import com.brirovio.dd.data.model.UserLiveItems;
import com.brirovio.dd.event.LiveRouterDialogEvent;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.live.LiveRouterType;
import com.brirovio.dd.ui.live.adapter.UserLiveItemsAdapter;
import com.brirovio.dd.ui.live.dialog.rp.GiveRedPackDialog;
import com.brirovio.dd.ui.webview.WebViewDialog;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.vm.LiveItemsViewModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 道具
 * The items (props) the user holds in a live room: listed from the server, and the one tapped is
 * used there. Each request tells the host its progress through OnHandleDialogListener.
 */
public class ItemsDialog extends BaseLiveDialog {

    /**
     * Both come from the arguments, and both go into each use request built by buildParam and each
     * jump link.
     */
    private long liveId;
    private long tid;
    private LiveItemsViewModel itemsViewModel;
    private UserLiveItemsAdapter adapter;
    private View emptyView;
    /**
     * Told about each use request: loading on before it, and loading off after it with a message
     * on failure. While it is null nobody is told.
     */
    private OnHandleDialogListener handleListener;

    public static ItemsDialog newInstance(long liveId, Long tid) {
        Bundle args = new Bundle();
        args.putLong("liveId", liveId);
        // A null tid is stored as 0 because a Bundle long cannot hold null.
        args.putLong("tid", tid == null ? 0L : tid);
        ItemsDialog dialog = new ItemsDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnHandleDialogListener(OnHandleDialogListener listener) {
        this.handleListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            liveId = args.getLong("liveId");
            tid = args.getLong("tid");
        }
        // Scoped to this fragment, so the same view model outlives a configuration change of the
        // dialog.
        itemsViewModel = ViewModelProviders.of(this).get(LiveItemsViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View root = View.inflate(getContext(), R.layout.dialog_live_items, null);
        RecyclerView recyclerView = root.findViewById(R.id.items_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new UserLiveItemsAdapter();
        adapter.bindToRecyclerView(recyclerView);
        // getItem's result goes straight to useItem, which ignores null.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> useItem(adapter.getItem(position)));
        emptyView = root.findViewById(R.id.items_empty_tv);
        root.findViewById(R.id.items_help_iv).setOnClickListener(view ->
                new ItemHelperDialog().show(getChildFragmentManager(), "itemHelperDialog"));
        return createBottomDialog(root, DensityUtil.dpToPx(320));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the dialog fetches the list again; the fragment is
        // the lifecycle owner, so results stop arriving once it is destroyed.
        itemsViewModel.fetchLiveItems(liveId).observe(this, this::onItemsResponse);
    }

    private void onItemsResponse(BaseResponse<UserLiveItems> response) {
        // A failure, missing data or an empty list shows the empty text and hands the adapter null
        // instead of a list.
        if (response.isSuccess() && response.getData() != null && response.getData().getDataList() != null
                && !response.getData().getDataList().isEmpty()) {
            emptyView.setVisibility(View.GONE);
            adapter.setNewData(response.getData().getDataList());
        } else {
            emptyView.setVisibility(View.VISIBLE);
            adapter.setNewData(null);
        }
    }

    private void useItem(UserLiveItems.LiveItem item) {
        // Locked items, and taps that give no item, do nothing.
        if (item == null || item.isLock()) {
            return;
        }
        LiveItems pid = item.getPid();
        // An item without a pid is only a link: its jump page opens, if it has one.
        if (pid == null) {
            openJumpUrl(item.getJumpUrl());
            return;
        }
        switch (pid) {
            case TRUMP:
            case TRUMP_LIVE:
            case TRUMP_WORLD:
                // All three speaker kinds ask for their prices under the TRUMP name; the kind
                // actually used is the one picked later in the speaker dialog.
                itemsViewModel.fetchItemExtraInfo(LiveItems.TRUMP.name()).observe(this, this::showSpeakerDialog);
                break;
            case RECOMMEND_CARD:
            case RECOMMEND_CARD_F:
                UseRecCardConfirmDialog confirmDialog = UseRecCardConfirmDialog.newInstance(getString(R.string.use_rec_card_confirm_tip));
                // Nothing is requested until the user confirms; the card is then used with an
                // empty extra.
                confirmDialog.setConfirmListener(view -> {
                    confirmDialog.dismissAllowingStateLoss();
                    notifyLoading();
                    itemsViewModel.useRecommendCardItem(buildParam(pid, "")).observe(this, this::onUseResponse);
                });
                confirmDialog.show(getChildFragmentManager(), "useRecCardConfirmDialog");
                break;
            case RED_PACK:
                // The red-pack dialog gets tid as it is, which is 0 when none was given.
                GiveRedPackDialog.Companion.newInstance(tid).showDialog(getChildFragmentManager());
                break;
            case BIG_WIN:
                // The room picks and uses the card (LiveFragment.showLiveRouterDialog).
                EventBus.getDefault().post(new LiveRouterDialogEvent(LiveRouterType.LiveBigWinCard));
                break;
            default:
                openJumpUrl(item.getJumpUrl());
                break;
        }
    }

    private void showSpeakerDialog(BaseResponse<BaseItemsExtraInfo> response) {
        // Both prices stay 0 when the request fails or carries no TrumpExtraInfo, and the speaker
        // dialog still opens with them.
        int thisRoomPrice = 0;
        int allRoomPrice = 0;
        if (response.isSuccess() && response.getData() instanceof TrumpExtraInfo
                && ((TrumpExtraInfo) response.getData()).getExtraInfo() != null) {
            for (TrumpExtraInfo.Item price : ((TrumpExtraInfo) response.getData()).getExtraInfo()) {
                // The TRUMP_WORLD entry is the price for all rooms. Any other entry sets this
                // room's price, so when there are several such entries the last one wins.
                if (price.getPid() == LiveItems.TRUMP_WORLD) {
                    allRoomPrice = price.getPrice();
                } else {
                    thisRoomPrice = price.getPrice();
                }
            }
        }
        SendSpeakerDialog speakerDialog = SendSpeakerDialog.newInstance(thisRoomPrice, allRoomPrice);
        speakerDialog.setListener((selected, content) -> {
            speakerDialog.dismissAllowingStateLoss();
            notifyLoading();
            // The pid sent is the scope picked in the dialog, and the extra is the typed content.
            itemsViewModel.useTrumpItem(buildParam(selected, content)).observe(this, this::onUseResponse);
        });
        speakerDialog.show(getChildFragmentManager(), "sendSpeakerDialog");
    }

    private UseItemParam buildParam(LiveItems pid, String extra) {
        UseItemParam param = new UseItemParam();
        param.setLid(liveId);
        param.setTid(tid);
        // The server gets the enum constant's name, for example "RECOMMEND_CARD".
        param.setPid(pid.name());
        param.setPropExtra(extra);
        return param;
    }

    private void openJumpUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The room and tid are added as a query: liveId 12 and tid 0 give "lid=12&tid=0". An
            // empty or null url opens nothing.
            WebViewDialog.newInstance(PageRouter.appendUserParams(url, "lid=" + liveId + "&tid=" + tid))
                    .show(getChildFragmentManager(), "itemsWebViewDialog");
        }
    }

    private void notifyLoading() {
        if (handleListener != null) {
            // Loading on, no toast, no message.
            handleListener.onHandle(true, false, null);
        }
    }

    // A used item leaves the list with one fewer, so the list is fetched again on success.
    private void onUseResponse(BaseResponse response) {
        if (handleListener != null) {
            // Loading off, with a toast carrying the response's message only on failure.
            handleListener.onHandle(false, !response.isSuccess(), response.isSuccess() ? null : response.getLocalizedMessage());
        }
        if (response.isSuccess()) {
            itemsViewModel.fetchLiveItems(liveId).observe(this, this::onItemsResponse);
        }
    }

    public interface OnHandleDialogListener {
        void onHandle(boolean isLoading, boolean isToast, String msg);
    }
}
