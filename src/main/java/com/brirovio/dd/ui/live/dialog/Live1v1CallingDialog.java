/*
 * Shows a top-anchored list of incoming 1v1 calls and lets the user accept or hang up each one. A
 * message loop on `MyHandler` runs `refresh` once a second: it drops expired calls, redraws each
 * row's tip, and closes the dialog once the list is empty. Accepting a call checks camera, audio
 * and media permissions (asking for them if needed) and then fetches the caller's anchor. If that
 * anchor has a live, the call has not expired and the call is still listed, `LivePlayActivity`
 * opens and the dialog closes. `currentCalling` and `requesting` are shared between the click
 * handler and the asynchronous responses.
 */
package com.brirovio.dd.ui.live.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brirovio.dd.R;
import com.brirovio.dd.data.http.ServiceFactory;
import com.brirovio.dd.data.http.param.AnchorParam;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.service.AnchorService;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.Live1v1Calling;
import com.brirovio.dd.ui.dialogfix.FixedLeaksDialog;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.live.adapter.Live1v1CallingAdapter;
import com.brirovio.dd.ui.widget.LinearItemDecoration;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.PermissionUtil;
import com.brirovio.dd.util.ScreenUtil;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.GuestLiveViewModel;

import java.lang.ref.WeakReference;

/**
 * The back key is swallowed through `onKey`, so the dialog closes only by joining a live, by
 * hanging up the last call or by every call expiring.
 */
public class Live1v1CallingDialog extends BaseLiveDialog
        implements DialogInterface.OnKeyListener {
    @BindView(R.id.calling_rv)
    RecyclerView mRv;
    private Unbinder unbinder;

    /**
     * True from the moment `enterLive` starts a fetch until `onAnchorResponse` runs, whether the
     * fetch succeeds or fails; a second accept tap in that window only shows the connecting toast.
     */
    private boolean requesting;
    /**
     * Set on each item click before accept or hang-up. The anchor response reads whatever it holds
     * when it arrives, so a click in between changes which call is checked.
     */
    private Live1v1Calling currentCalling;

    /**
     * Created in `onCreate`; message 1 drives the one-second `refresh` loop, and `onDestroyView`
     * clears every pending message.
     */
    private MyHandler handler;

    private Live1v1CallingAdapter adapter;

    private GuestLiveViewModel viewModel;

    /**
     * Holds the dialog only weakly, so a queued delayed message does not keep it alive; if it has
     * been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Live1v1CallingDialog> dialogRef;

        MyHandler(Live1v1CallingDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            Live1v1CallingDialog dialog = dialogRef.get();
            if (dialog == null) return;

            if (msg.what == 1) {
                dialog.refresh();
            }
        }
    }

    private void enterLive() {
        // An expired call sends no request and shows no message; an end time equal to the current
        // time already counts as expired.
        if (currentCalling.getEndTime() <= System.currentTimeMillis()) return;

        if (requesting) {
            ToastUtil.showShortToast(R.string.connecting);
            return;
        }
        requesting = true;
        // The anchor is looked up by the caller's uid, and the response is observed with this
        // fragment as lifecycle owner.
        AnchorParam anchorParam = new AnchorParam(currentCalling.getUid());
        ServiceFactory.getService(AnchorService.class)
                .fetchAnchor(new BaseParam<>(anchorParam))
                .observe(this, this::onAnchorResponse);
    }

    private void dismissIfShowing() {
        if (isAdded() || (getDialog() != null && getDialog().isShowing())) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * The call is stored under the key "calling" and becomes the first row in `onCreateDialog`.
     */
    public static Live1v1CallingDialog newInstance(@NonNull Live1v1Calling calling) {
        Bundle args = new Bundle();
        args.putParcelable("calling", calling);

        Live1v1CallingDialog fragment = new Live1v1CallingDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private void checkPermissionsThenEnter() {
        boolean hasPermissions;
        String[] permissions;

        // From API 33 the granular media-read permissions take the place of the external-storage
        // pair; camera and audio are needed on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_IMAGES
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }

        hasPermissions = PermissionUtil.hasAllPermissions(getContext(), permissions);
        if (hasPermissions) {
            enterLive();
        } else {
            // Request code 1 is matched in `onRequestPermissionsResult`, which calls `enterLive`
            // only when every permission is granted.
            PermissionUtil.requestFragmentPermissions(this, permissions, 1);
        }
    }

    private void hangUp(int position) {
        // `currentCalling` was just set to the item at this position, so the lid and uid passed to
        // `hostHangup` still describe the removed row. The row disappears whatever the server
        // answers.
        adapter.remove(position);
        viewModel.hostHangup(
                currentCalling.getLid(),
                currentCalling.getUid()
        ).observe(this, Live1v1CallingDialog::ignoreResponse);
        // Hanging up the last remaining call closes the dialog right away, without waiting for the
        // next tick.
        if (adapter.getData().isEmpty()) {
            dismissAllowingStateLoss();
        }
    }

    private static void ignoreResponse(BaseResponse response) {
    }

    /**
     * Opens the live only if three things hold: the request succeeded, the anchor has a live, and
     * the call is still unexpired. Expiry is checked again because time passes during the request.
     */
    private void onAnchorResponse(BaseResponse response) {
        if (response.isSuccess()) {
            Anchor anchor = (Anchor) response.getData();
            if (anchor == null || anchor.getLive() == null ||
                    currentCalling.getEndTime() <= System.currentTimeMillis()) {
                // Live does not exist or the invitation has expired: nothing to do.
            } else {   // join live
                // The call must still be in the list, matched by lid. A tick or a hang-up during
                // the request may have removed it, and in that case nothing opens. The first match
                // starts the activity, stops the tick loop and closes the dialog.
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i).getLid() == currentCalling.getLid()) {
                        startActivity(LivePlayActivity.newIntent(getContext(), anchor));
                        handler.removeMessages(1);
                        dismissAllowingStateLoss();
                        break;
                    }
                }
            }
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
        requesting = false;
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A position with no item leaves `currentCalling` null and ignores the click.
        currentCalling = this.adapter.getItem(position);
        if (currentCalling == null) return;

        switch (view.getId()) {
            case R.id.accept_iv:
                checkPermissionsThenEnter();
                break;
            case R.id.hangup_iv:
                hangUp(position);
                break;
            default:
                break;
        }
    }

    /**
     * One tick. If the list is already empty it closes the dialog; otherwise it removes expired
     * calls. If any remain, every row is rebound with the tip payload as a partial update and the
     * next tick is queued 1000 ms later. For example, with two calls of which one just expired,
     * one row is left, it is redrawn, and the loop goes on. An empty list queues no further tick,
     * so the loop ends there.
     */
    private void refresh() {
        if (!adapter.getData().isEmpty()) {
            adapter.removeExpired();
        } else {
            dismissIfShowing();
        }
        if (!adapter.getData().isEmpty()) {
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(),
                    Live1v1CallingAdapter.PAYLOAD_TIP);
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            dismissIfShowing();
        }
    }

    /**
     * Keeps at most one entry per uid: the first existing call from the same uid is removed and
     * the new call is appended at the end, not put back at the old position.
     */
    public void addOrReplaceCalling(Live1v1Calling calling) {
        long uid = calling.getUid();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getUid() == uid) {
                adapter.remove(i);
                break;
            }
        }
        adapter.addData(calling);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this fragment, so the view model lives only as long as the dialog.
        viewModel = ViewModelProviders.of(this).get(GuestLiveViewModel.class);
        // Built here, before `onCreateDialog` queues the first tick on it.
        handler = new MyHandler(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View contentView = View.inflate(getActivity(), R.layout.dialog_1v1_calling_list, null);
        // Fills `mRv`; `onDestroyView` releases the binding.
        unbinder = ButterKnife.bind(this, contentView);

        FixedLeaksDialog dialog = createDialogCancelable(contentView, false, R.style.TopDialog,
                ScreenUtil.getWindowMaxHeight(getActivity()), Gravity.TOP);
        dialog.setOnKeyListener(this);

        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.addItemDecoration(new LinearItemDecoration(
                getContext(), RecyclerView.VERTICAL, DensityUtil.dpToPx(16), 0));
        adapter = new Live1v1CallingAdapter();
        adapter.bindToRecyclerView(mRv);

        // The call passed to `newInstance` becomes the only initial row.
        Live1v1Calling calling = getArguments().getParcelable("calling");
        adapter.addData(calling);
        adapter.setOnItemChildClickListener(this::onItemChildClick);

        // Starts the refresh loop; the first check runs one second after the dialog is built.
        handler.sendEmptyMessageDelayed(1, 1000);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued ticks so `refresh` cannot touch the adapter after the view is gone.
        handler.removeCallbacksAndMessages(null);
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (PermissionUtil.allGranted(grantResults)) {
                    enterLive();
                } else {
                    ToastUtil.showShortToast(R.string.not_permission);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds the dialog through a transaction committed with state loss allowed. An
     * `IllegalStateException` from the transaction is swallowed, and the dialog is then simply not
     * shown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            // ignore
        }
    }
}
