/*
 * Shows a live-streaming summary header (time, income, time-unit label, type icon) above a
 * two-page pager whose pages are a daily and a monthly LiveDataFragment. Each fragment pushes its
 * loaded record back into showRecordData. It does this through the method reference given to its
 * constructor or, after the system re-creates it, through onRevenueLoaded on this activity.
 * Switching pages, by swiping or by tapping the day/month tabs, restyles the tabs and redraws the
 * header from the selected fragment's cached record. Tapping the type icon opens a dialog for the
 * type last shown.
 */
package com.brirovio.dd.ui.me.account.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.data.model.LiveRecordData;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.me.account.adapter.LiveTimeRevenueTabAdapter;
import com.brirovio.dd.ui.me.account.dialog.AnchorTypeDialog;
import com.brirovio.dd.ui.me.account.fragment.LiveDataFragment;
import com.brirovio.dd.util.XStatusBarHelper;

public class LiveDataActivity extends BaseActivity implements LiveDataFragment.OnLiveRevenueDataListener {

    private Unbinder unbinder;

    @BindView(R.id.time_tv)
    AppCompatTextView timeTv;
    @BindView(R.id.tv_effective_live_time_label)
    AppCompatTextView timeUnitTv;
    @BindView(R.id.revenue_tv)
    AppCompatTextView revenueTv;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_day)
    AppCompatTextView dayTv;
    @BindView(R.id.tv_month)
    AppCompatTextView monthTv;
    @BindView(R.id.type_iv)
    AppCompatImageView typeIv;

    /**
     * Index 0 is the day page and index 1 the month page; updateTabStyle and the tab clicks depend
     * on this order.
     */
    private Fragment[] fragments;
    private LiveTimeRevenueTabAdapter tabAdapter;
    /**
     * Type of the most recently displayed record; it stays null until a record carrying a type
     * arrives, and while null the type icon click does nothing.
     */
    private LiveRecordData.Type currentType;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_live_time_revenue;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The method reference acts as each fragment's OnLiveRevenueDataListener, so a page
        // updates the header as soon as its request succeeds.
        fragments = new Fragment[]{new LiveDataFragment(false, this::showRecordData),
                new LiveDataFragment(true, this::showRecordData)};
        tabAdapter = new LiveTimeRevenueTabAdapter(getSupportFragmentManager(), fragments);
    }

    @Override
    protected void initViews() {
        // Binding must happen before the pager is configured, and the lines below need initData to
        // have already built fragments and tabAdapter.
        unbinder = ButterKnife.bind(this);
        XStatusBarHelper.applyStatusBarMargin(this, findViewById(R.id.title_rl));
        viewPager.setAdapter(tabAdapter);
        // With the limit equal to the page count, swiping between the two pages never destroys
        // either page.
        viewPager.setOffscreenPageLimit(fragments.length);

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        // Clears the bound view fields and detaches the listeners before the base teardown runs.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Position 0 highlights the day tab; any other position highlights the month tab.
     */
    private void updateTabStyle(int position) {
        if (position == 0) {
            dayTv.setBackgroundResource(R.drawable.shape_action);
            monthTv.setBackgroundResource(R.drawable.shape_round_white_20);
        } else {
            dayTv.setBackgroundResource(R.drawable.shape_round_white_20);
            monthTv.setBackgroundResource(R.drawable.shape_action);
        }
    }

    private void selectTab(int position) {
        updateTabStyle(position);
        // A fragment's record stays null until its first request succeeds; showRecordData ignores
        // null, so the header then keeps its previous values.
        LiveDataFragment fragment = (LiveDataFragment) fragments[position];
        LiveRecordData data = fragment.getRecordData();
        showRecordData(data);
    }

    private void showRecordData(LiveRecordData data) {
        if (data == null) {
            return;
        }
        // Concatenating with an empty string turns the number into display text, e.g. a time of
        // 120 shows as "120".
        String time = data.getTime() + "";
        timeTv.setText(time);
        String income = String.valueOf(data.getIncome());
        revenueTv.setText(income);
        // The effective_live_time string resource is a format pattern filled in with the record's
        // time unit.
        String timeUnit = String.format(getString(R.string.effective_live_time), data.getTimeUnit());
        timeUnitTv.setText(timeUnit);
        // A record without a type sets this to null, which disables the icon click while the
        // previously loaded icon stays on screen.
        this.currentType = data.getType();
        if (currentType != null) {
            ImageLoader.loadInto(this, currentType.getIcon(), typeIv);
        }
    }

    /**
     * Reached when a fragment re-created by the system falls back to its host activity as the
     * listener.
     */
    @Override
    public void onRevenueLoaded(LiveRecordData recordData) {
        showRecordData(recordData);
    }

    /**
     * Fires on swipes and on setCurrentItem calls that change the page, so the tab style and
     * header follow the visible page.
     */
    @OnPageChange
    public void onPageChange(int position) {
        selectTab(position);
    }

    @OnClick({
            R.id.back_img,
            R.id.tv_day,
            R.id.tv_month,
            R.id.type_iv
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img: {
                finish();
            }
            break;
            case R.id.tv_day: {
                // The tab is styled here as well because setCurrentItem on the page already shown
                // does not fire onPageSelected.
                updateTabStyle(0);
                viewPager.setCurrentItem(0);
            }
            break;
            case R.id.tv_month: {
                updateTabStyle(1);
                viewPager.setCurrentItem(1);
            }
            break;
            case R.id.type_iv: {
                if (currentType != null) {
                    // Opens only after a record with a type has been displayed.
                    AnchorTypeDialog.Companion.newInstance(currentType).showDialog(getSupportFragmentManager());
                }
            }break;
        }
    }


}
