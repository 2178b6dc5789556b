/*
 * Shows a bottom dialog for the live room with a two-column grid of beauty options, a
 * basic-settings button, a reset button and a press-and-hold preview of the original image. Its
 * state lives in activity-scoped FilterViewModel and BeautyViewModel. onCreate reads the filter
 * argument and subscribes to the beauty list; onCreateDialog binds the views and asks for a
 * refresh, which the observer then feeds into the adapter. Reset and preview write back through
 * the same view models, and the saved level is put back on the filter when the preview is
 * released.
 */
package com.brirovio.dd.ui.live.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.faceunity.nama.data.BeautyBean;
import com.brirovio.dd.R;
import com.brirovio.dd.event.ShowBeautyFilterDialogEvent;
import com.brirovio.dd.filter.Beauty;
import com.brirovio.dd.ui.dialogfix.FixedLeaksDialog;
import com.brirovio.dd.ui.live.adapter.BeautyAdapter;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.GridItemDecoration;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.vm.BeautyViewModel;
import com.brirovio.dd.vm.FilterViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播间美颜美型设置主界面
 */
public class MoreBeautySettingDialog extends BaseLiveDialog {
    /**
     * Set by ButterKnife.bind in onCreateDialog and released in onDestroyView.
     */
    private Unbinder unbinder;
    @BindView(R.id.beauty_setting_more_rv_beauty)
    RecyclerView mBeautyRv;

    private DialogInterface.OnCancelListener cancelListener;

    private FragmentActivity activity;
    private FilterViewModel filterViewModel;
    private BeautyViewModel beautyViewModel;

    /**
     * The filter level as it was when the dialog opened, restored on preview release; resetFilter
     * sets it to zero.
     */
    private float level;
    private BeautyAdapter adapter;
    /**
     * The filter argument; the preview touch changes its level in place and posts it each time.
     */
    private BeautyBean bean;

    /**
     * Build instances here: initData reads the filter from the arguments and fails on a missing
     * bundle or a null filter.
     */
    public static MoreBeautySettingDialog newInstance(BeautyBean filter) {
        Bundle args = new Bundle();
        args.putParcelable("filter", filter);
        MoreBeautySettingDialog fragment = new MoreBeautySettingDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        activity = getActivity();
        bean = getArguments().getParcelable("filter");
        // Example: a filter opened at 0.6 keeps 0.6 here, so releasing the preview posts 0.6 even
        // though the press posted 0.
        level = bean.getLevel();
        // The activity is the owner, so these instances are shared with anything on that activity
        // asking for the same class.
        filterViewModel = ViewModelProviders.of(activity).get(FilterViewModel.class);
        adapter = new BeautyAdapter(activity);
        beautyViewModel = ViewModelProviders.of(activity).get(BeautyViewModel.class);
        // The observer follows this fragment's lifecycle; the list it receives comes from the
        // refresh in loadBeauty.
        beautyViewModel.getBeautiesLiveData().observe(this, this::updateList);
    }

    private void setupRecyclerView() {
        // Two columns, matching the span count given to the item decoration with 10 dp spacing.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        int padding = DensityUtil.dpToPx(10);
        mBeautyRv.setLayoutManager(layoutManager);
        mBeautyRv.addItemDecoration(new GridItemDecoration(padding, 2));
        mBeautyRv.setAdapter(adapter);
    }

    private void updateList(List<Beauty> data) {
        adapter.setNewData(data);
        adapter.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        @SuppressLint("InflateParams") View contentView = View.inflate(getActivity(), R.layout.dialog_beauty_setting_more, null);
        // Binding must come before setupRecyclerView, which reads the mBeautyRv filled in here.
        unbinder = ButterKnife.bind(this, contentView);
        FixedLeaksDialog fixedLeaksDialog = createDialog(contentView, R.style.BottomDialogNoDim, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        setupRecyclerView();
        loadBeauty();
        return fixedLeaksDialog;
    }

    private void loadBeauty() {
        beautyViewModel.refreshBeauties();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) unbinder.unbind();
    }

    @OnClick({R.id.beauty_setting_more_tv_base_setting, R.id.beauty_setting_more_tv_reset})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.beauty_setting_more_tv_base_setting:
                //基础美颜
                dismissAllowingStateLoss();
                // The new dialog goes on the parent fragment manager rather than the child one, so
                // it is not torn down along with this dismissed dialog.
                showBaseSetting();
                break;
            case R.id.beauty_setting_more_tv_reset:
                //重置
                showResetConfirm();
                break;
            default:
                break;
        }
    }

    private void showBaseSetting() {
        BeautySettingDialog dialog = BeautySettingDialog.newInstance();
        // When basic settings is cancelled, an event with false is posted on the default EventBus;
        // the dialog argument is ignored.
        dialog.setCancelListener(MoreBeautySettingDialog::postDialogClosedEvent);
        dialog.show(getFragmentManager(), "beautySettingDialog");
    }

    private static void postDialogClosedEvent(DialogInterface dialog) {
        EventBus.getDefault().post(new ShowBeautyFilterDialogEvent(false));
    }

    private void showResetConfirm() {
        // The confirm dialog is shown on the child fragment manager, so it belongs to this dialog;
        // Cancel only closes it.
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessage(getString(R.string.reset_beauty_confirm));
        dialog.setCancelListener(view -> dismissConfirm(dialog, view));
        dialog.setOkListener(view -> confirmReset(dialog, view));
        dialog.show(getChildFragmentManager(), "resetConfirmDialog");
    }

    private static void dismissConfirm(ConfirmDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();
    }

    private void confirmReset(ConfirmDialog dialog, View view) {
        // Closes the confirm first, then resets the beauty levels and the filter to their
        // defaults.
        dialog.dismissAllowingStateLoss();
        resetBeauty();
        resetFilter();
    }

    private void resetBeauty() {
        beautyViewModel.applyDefaultBeautyLevels();
    }

    private void resetFilter() {
        // With level zeroed, a later preview release posts the filter at 0 instead of its old
        // level.
        level = 0;
        filterViewModel.selectDefaultFilter();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @OnTouch(R.id.beauty_setting_more_iv_preview)
    void onPreviewTouch(View view, MotionEvent event) {
        // Down and move both post level 0 and start the original preview, so this repeats on every
        // move event; only up restores the level.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // While the preview is pressed or dragged the bean is posted with zero. On release
                // it is posted with the saved level and the original preview stops.
                bean.setLevel(0);
                filterViewModel.postSelectedFilter(bean);
                beautyViewModel.startPreviewingOriginal();
                break;
            case MotionEvent.ACTION_UP:
                bean.setLevel(level);
                filterViewModel.postSelectedFilter(bean);
                beautyViewModel.stopPreviewingOriginal();
                break;

            default:
                break;
        }
    }

    /**
     * Adds the fragment with a state-loss commit, so showing after the activity saved its state
     * does not throw; an IllegalStateException from the transaction is logged and the dialog is
     * not shown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();

        } catch (IllegalStateException e) {
            LogUtil.logError("MoreBeautySettingDialog", e.getLocalizedMessage());
        }
    }
}
