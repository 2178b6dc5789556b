/*
 * Shows a two-tab pager of following and fans lists for one uid, with a lock icon that is visible
 * only on the first tab. The start helper packs uid, start tab and lock state into the intent.
 * initData reads them and builds the adapter that initViews then attaches, so initData must run
 * first. Swipes and tab taps both end in onPageChange, which keeps the tab strip, the pager and
 * the icon in step. Tapping the icon opens a confirm dialog, and its OK button sends the lock
 * change and updates the icon from the response.
 */
package com.brirovio.dd.ui.me.info.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;
import butterknife.Unbinder;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.me.info.adapter.ContactTabAdapter;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.util.XStatusBarHelper;
import com.brirovio.dd.vm.UserViewModel;

public class ContactActivity extends BaseActivity {
    @BindView(R.id.contact_sl_tab)
    SegmentTabLayout contactSlTab;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.iv_lock)
    AppCompatImageView mIvLock;

    private Unbinder unbinder;
    private ContactTabAdapter tabAdapter;
    private String[] tabTitles;

    /**
     * Starting tab index from the intent, or 0 when it is missing. Tab 0 is the following tab and
     * is the only one that shows the lock icon.
     */
    private int position;
    private long uid;
    /**
     * Initial selected state of the lock icon. A selected icon makes the dialog offer unlock
     * rather than lock.
     */
    private boolean lockFollow;

    public static void start(Context context, long uid, int position, boolean lockFollow) {
        Intent intent = new Intent(context, ContactActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("position", position);
        intent.putExtra("lock_follow", lockFollow);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contact;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        position = getIntent().getIntExtra("position", 0);
        uid = getIntent().getLongExtra("uid", 0);
        lockFollow = getIntent().getBooleanExtra("lock_follow", false);
        tabTitles = new String[]{getString(R.string.following), getString(R.string.fans)};
        tabAdapter = new ContactTabAdapter(getSupportFragmentManager(), tabTitles, uid);
    }

    @Override
    protected void initViews() {
        unbinder = ButterKnife.bind(this);
        XStatusBarHelper.clearStatusBarMargin(this, findViewById(R.id.title_rl));
        viewPager.setAdapter(tabAdapter);
        // The limit equals the tab count (2), so both pages stay in memory while swiping between
        // them.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        contactSlTab.setTabData(tabTitles);
        contactSlTab.setCurrentTab(position);
        viewPager.setCurrentItem(position);
        // Set here too so the icon matches the start tab even if no page-change callback fires for
        // it.
        mIvLock.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        contactSlTab.setOnTabSelectListener(new OnTabSelectListener() {
            // A tap on the other tab moves the pager. The icon visibility then follows from the
            // pager's own page-change callback.
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // The icon's selected state holds the current lock setting, and onViewClicked reads it
        // back to choose the dialog text.
        mIvLock.setSelected(lockFollow);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        // unbind throws if the bindings were already cleared, so it must run exactly once and only
        // after initViews has created unbinder.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * The icon stays disabled until the reply arrives, so a second tap cannot start another
     * request. The target state is the inverse of the current one: for example, a selected icon
     * (true) becomes unselected (false) on success.
     */
    private void updateLock(boolean isSelected) {
        mIvLock.setEnabled(false);
        final boolean currentSelected = !isSelected;
        ViewModelProviders.of(this).get(UserViewModel.class).toggleFollow(isSelected)
                .observe(this, baseResponse -> onLockUpdated(currentSelected, baseResponse));
    }

    /**
     * Re-enables the icon. The new state is applied only on success; on failure the icon keeps its
     * old state and the response message is toasted.
     */
    private void onLockUpdated(boolean isSelected, BaseResponse response) {
        mIvLock.setEnabled(true);
        if (response.isSuccess()) {
            mIvLock.setSelected(isSelected);
        } else {
            ToastUtil.showShortToast(response.getLocalizedMessage());
        }
    }

    /**
     * isSelected is the icon's current state: true makes the dialog ask to unlock, false to lock.
     * OK passes the value on to updateLock, and cancel only closes the dialog.
     */
    private void showLockDialog(boolean isSelected) {
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(true);
        confirmDialog.setMessage(getResources().getString(isSelected ? R.string.contact_unlock_msg : R.string.contact_lock_msg));
        confirmDialog.setCancelText(getResources().getString(R.string.cancel_uc));
        confirmDialog.setOkText(getResources().getString(isSelected ? R.string.unlock_uc : R.string.locked_uc));
        confirmDialog.setCancelListener(v -> confirmDialog.dismissAllowingStateLoss());
        confirmDialog.setOkListener(v -> {
            updateLock(isSelected);
            confirmDialog.dismissAllowingStateLoss();
        });
        confirmDialog.show(getSupportFragmentManager(), "contact_lock_dialog");

    }

    /**
     * The single sync point for swipes and tab taps: it hides the lock icon off the first page and
     * moves the tab strip to match the pager.
     */
    @OnPageChange(R.id.view_pager)
    public void onPageChange(int position) {
        mIvLock.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        contactSlTab.setCurrentTab(position);
    }

    @OnClick({R.id.back_img, R.id.iv_lock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.iv_lock:
                showLockDialog(view.isSelected());
                break;
        }
    }
}
