/*
 * Bottom dialog for the live camera that shows beauty effects in a two-column grid and filters in
 * a horizontal strip, with a seek bar for the selected filter's strength. Both lists come from
 * activity-scoped view models: loadData asks them to load, and their LiveData feeds
 * updateBeautyList and updateFilterList, which sync the shared beautyBean and the seek bar. Filter
 * taps, seek bar moves and the press-to-compare preview all change the selected BeautyBean's level
 * and push it back through FilterViewModel. Adapters and view models are built in onCreate, before
 * onCreateDialog binds views, because initRecyclerView attaches those adapters and loadData calls
 * into those models.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.faceunity.nama.data.BeautyBean;
import com.brirovio.dd.R;
import com.brirovio.dd.event.ShowBeautyFilterDialogEvent;
import com.brirovio.dd.filter.Beauty;
import com.brirovio.dd.ui.dialogfix.FixedLeaksDialog;
import com.brirovio.dd.ui.live.adapter.BeautyAdapter;
import com.brirovio.dd.ui.live.adapter.FilterAdapter;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.GridItemDecoration;
import com.brirovio.dd.ui.widget.LinearItemDecoration;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.vm.BeautyViewModel;
import com.brirovio.dd.vm.FilterViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BeautySettingDialog extends BaseLiveDialog {

    @BindView(R.id.beauty_setting_rv_beauty)
    RecyclerView mBeautyRv; // 美颜列表
    @BindView(R.id.beauty_setting_rv_filter)
    RecyclerView mFilterRv; // 滤镜列表
    @BindView(R.id.beauty_setting_ll_filter)
    LinearLayoutCompat mFilterLl;
    @BindView(R.id.beauty_setting_tv_filter)
    AppCompatTextView mFilterTv;
    @BindView(R.id.beauty_setting_sb_filter)
    SeekBar mFilterSb; // 设置滤镜等级
    @BindView(R.id.beauty_setting_iv_preview)
    AppCompatImageView mPreviewIv;

    private Unbinder unbinder;
    private FragmentActivity activity;

    /**
     * The selected filter, shared by the seek bar, filter click and preview handlers; it stays
     * null until the filter list first arrives, and the seek bar and preview handlers do nothing
     * while it is null.
     */
    private BeautyBean beautyBean;
    /**
     * Last level applied, from 0 to 1, kept apart from beautyBean's own level so the preview can
     * zero the bean on press and restore this value on release.
     */
    private float filterLevel;
    private BeautyViewModel beautyViewModel;
    private BeautyAdapter beautyAdapter;
    private FilterViewModel filterViewModel;
    private FilterAdapter filterAdapter;
    private LinearLayoutManager filterLayoutManager;
    private DialogInterface.OnCancelListener cancelListener;


    private void initBeautyAdapter() {
        beautyAdapter = new BeautyAdapter(activity);
        // Scoped to the activity, so every instance of this dialog in that activity gets the same
        // model and its loaded data; the observer uses the fragment's lifecycle, not the view's,
        // so it can fire after onDestroyView.
        beautyViewModel = ViewModelProviders.of(activity).get(BeautyViewModel.class);
        beautyViewModel.getTopBeauties().observe(this, this::updateBeautyList);
    }

    private void initFilterAdapter() {
        filterAdapter = new FilterAdapter();
        filterAdapter.setOnItemClickListener((adapter, view, position) -> {
            onFilterItemClick(adapter, view, position);
        });
        filterLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        filterViewModel = ViewModelProviders.of(activity).get(FilterViewModel.class);
        // Like the beauty observer this is tied to the fragment's lifecycle, so updates can arrive
        // while views are unbound; updateFilterList and updateSeekBar null-check the bound views
        // for that case.
        filterViewModel.getFiltersLiveData().observe(this, this::updateFilterList);
    }

    private void initRecyclerView() {
        // Two columns with vertical scrolling turned off, so drags on the grid do not scroll it.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        int spacing = DensityUtil.dpToPx(10);
        mBeautyRv.setLayoutManager(layoutManager);
        mBeautyRv.addItemDecoration(new GridItemDecoration(spacing, 2));
        mBeautyRv.setAdapter(beautyAdapter);

        mFilterRv.setLayoutManager(filterLayoutManager);
        mFilterRv.addItemDecoration(createFilterDecoration());
        mFilterRv.setAdapter(filterAdapter);

        // Initial sync runs before the listener is registered, so setting the progress here does
        // not write a level back to the view model.
        updateSeekBar();
        mFilterSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (beautyBean == null) {
                    return;
                }
                // Progress over 100 gives the level; 1f forces float division, so progress 35
                // gives 0.35 instead of 0. fromUser is not checked, so progress set from
                // updateSeekBar also reaches the view model when the value changes.
                filterLevel = 1f * progress / 100;
                beautyBean.setLevel(filterLevel);
                filterViewModel.updateFilter(beautyBean);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void updateBeautyList(List<Beauty> beautyList) {
        beautyAdapter.setNewData(beautyList);
    }

    private void onFilterItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectFilter(position);
    }

    private void updateFilterList(List<BeautyBean> filterList) {
        filterAdapter.setNewData(filterList);
        // The selection is read from the view model, not from the list, so reopening the dialog
        // restores the filter and index chosen last time.
        beautyBean = filterViewModel.getSelectedFilter();
        int index = filterViewModel.getSelectIndex();
        // Index 0 hides the name and level row; any other index shows it with the filter's name.
        // The null checks cover updates delivered after the views were unbound.
        if (index == 0) {
            if (mFilterLl != null) {
                mFilterLl.setVisibility(View.INVISIBLE);
            }
        } else {
            if (mFilterLl != null && beautyBean != null) {
                mFilterLl.setVisibility(View.VISIBLE);
                mFilterTv.setText(getString(beautyBean.getNameRes()));
            }
        }
        // Brings the selected filter into view, including after a reopen where it may lie off
        // screen.
        filterLayoutManager.scrollToPosition(index);
        updateSeekBar();
    }

    private LinearItemDecoration createFilterDecoration() {
        int space = DensityUtil.dpToPx(20);
        int color = getResources().getColor(R.color.transparent);
        return new LinearItemDecoration(activity, RecyclerView.HORIZONTAL, space, color);
    }

    private void loadData() {
        beautyViewModel.loadBeauties();
        filterViewModel.loadFilters();
    }

    /**
     * Clears the selected flag on every item before flagging the tapped one, so only one item in
     * the list is marked.
     */
    private void selectFilter(int position) {
        List<BeautyBean> beautyBeans = filterAdapter.getData();
        for (BeautyBean bean : beautyBeans) {
            bean.setSelected(false);
        }
        beautyBean = beautyBeans.get(position);
        beautyBean.setSelected(true);
        // Same visibility rule as updateFilterList: position 0 hides the name and level row.
        if (position == 0) {
            mFilterLl.setVisibility(View.INVISIBLE);
        } else {
            mFilterLl.setVisibility(View.VISIBLE);
            mFilterTv.setText(getString(beautyBean.getNameRes()));
        }
        // Reads the new filter's own stored level into the seek bar before that filter is applied.
        updateSeekBar();
        // Full refresh, since the previously selected item can be anywhere in the list.
        filterAdapter.notifyDataSetChanged();
        filterLayoutManager.scrollToPosition(position);
        // Apply the filter, then record its index so later list updates in updateFilterList select
        // the same position.
        filterViewModel.updateFilter(beautyBean);
        filterViewModel.setSelectIndex(position);
    }

    private void resetBeautyValues() {
        beautyViewModel.applyDefaultBeautyLevels();
    }

    private void resetFilterValues() {
        filterViewModel.selectDefaultFilter();
    }

    private void updateSeekBar() {
        if (beautyBean == null || mFilterSb == null) {
            return;
        }
        // A level of 0.7 becomes progress 70; the cast truncates, so 0.355 becomes 35. Once the
        // listener is attached, a changed progress goes back through onProgressChanged and sets
        // the level from it, so 0.355 comes back as 0.35.
        filterLevel = beautyBean.getLevel();
        mFilterSb.setProgress((int) (filterLevel * 100));
    }

    private void showMoreSetting() {
        // Posts true before opening the advanced dialog and false when it is cancelled, so
        // subscribers can follow whether it is showing.
        EventBus.getDefault().post(new ShowBeautyFilterDialogEvent(true));
        MoreBeautySettingDialog dialog = MoreBeautySettingDialog.newInstance(beautyBean);
        dialog.setOnCancelListener(dialog1 -> {
            EventBus.getDefault().post(new ShowBeautyFilterDialogEvent(false));
        });
        // Uses the manager this dialog was added to rather than its child manager, because onClick
        // dismisses this dialog just before calling here.
        dialog.show(getFragmentManager(), "moreBeautySettingDialog");
    }

    private void showResetConfirm() {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setMessage(getString(R.string.reset_beauty_confirm));
        confirmDialog.setCancelListener(v -> confirmDialog.dismissAllowingStateLoss());
        // On confirm the filter reset runs before the beauty reset; the confirm dialog sits in the
        // child manager, so it belongs to this dialog.
        confirmDialog.setOkListener(v -> {
            confirmDialog.dismissAllowingStateLoss();
            resetFilterValues();
            resetBeautyValues();
        });
        confirmDialog.show(getChildFragmentManager(), "resetConfirmDialog");
    }

    /**
     * 创建一个设置美颜模块的dialog
     *
     * @return BeautySettingDialog Instance
     */
    public static BeautySettingDialog newInstance() {
        return new BeautySettingDialog();
    }

    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Runs the base cancel handling, then the optional listener from setCancelListener; this fires
     * on cancel (back press or outside touch), not on dismissAllowingStateLoss.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @OnClick({R.id.beauty_setting_tv_reset, R.id.beauty_setting_tv_more_setting})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.beauty_setting_tv_reset:
                showResetConfirm();
                break;
            case R.id.beauty_setting_tv_more_setting:
                // This dialog is dismissed before the advanced one opens, so only one panel is on
                // screen.
                dismissAllowingStateLoss();
                showMoreSetting();
                break;
        }
    }

    // 按下时临时关闭滤镜和美颜以对比原图，抬起时恢复
    @OnTouch(R.id.beauty_setting_iv_preview)
    void onPreviewTouch(View v, MotionEvent event) {
        if (beautyBean == null) {
            return;
        }
        // Zeroing beautyBean's level and posting it removes the filter while filterLevel keeps the
        // value to restore; on release refreshBeauties reapplies beauty values before preview mode
        // ends. Other actions such as ACTION_MOVE are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                beautyBean.setLevel(0);
                filterViewModel.postSelectedFilter(beautyBean);
                beautyViewModel.startPreviewingOriginal();
                break;
            case MotionEvent.ACTION_UP:
                beautyBean.setLevel(filterLevel);
                filterViewModel.postSelectedFilter(beautyBean);
                beautyViewModel.refreshBeauties();
                beautyViewModel.stopPreviewingOriginal();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivityAndLists();
    }

    private void initActivityAndLists() {
        // activity must be set first: both init methods use it as the adapter context and the view
        // model scope.
        activity = getActivity();
        initBeautyAdapter();
        initFilterAdapter();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.dialog_beauty_setting, null);
        // The unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        // Bottom-aligned, wrap-content height, with a style that does not dim the screen behind.
        FixedLeaksDialog dialog = createDialog(view, R.style.BottomDialogNoDim, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        initActivityAndLists();
        initRecyclerView();
        // Loading comes last, after the adapters are attached, so the first LiveData updates find
        // both lists ready.
        loadData();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Adds the fragment through its own transaction with commitAllowingStateLoss, so showing after
     * the host has saved its state does not throw; any IllegalStateException that still comes up
     * is logged and the dialog is not shown.
     */
    @Override
    public void show(FragmentManager manager, final String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUtil.logError("BeautySettingDialog", e.getLocalizedMessage());
        }
    }
}
