/*
 * Shows a store screen with three tabs, each a StoreFragment, in a ViewPager driven by a sliding
 * tab bar. A boolean extra read in initData chooses between the full store and the user's own
 * items, and initViews relies on it. The flag sets the title, hides the my-car button and is
 * passed to every fragment. The my-car button opens a second instance of this screen with the flag
 * set.
 */
package com.brirovio.dd.ui.me.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.brirovio.dd.R;
import com.brirovio.dd.ktex.TabLayoutExKt;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.widget.textview.GilroyHeavyItalicTextView;
import com.brirovio.dd.util.XStatusBarHelper;

import java.util.ArrayList;
import java.util.List;

public class StoreActivity extends BaseActivity {
    @BindView(R.id.store_tv_title)
    AppCompatTextView mTitleTv;
    @BindView(R.id.store_tv_my_car)
    AppCompatTextView mMyCarTv;
    @BindView(R.id.store_sl_tab)
    SlidingTabLayout mSlidingBar;
    @BindView(R.id.store_view_pager)
    ViewPager mVp;

    /**
     * True shows the user's own items; it comes from the intent extra and defaults to false when
     * the extra is absent.
     */
    private boolean mine;

    private CommTabAdapter tabAdapter;
    private Unbinder unbinder;

    public static Intent newIntent(Context context, boolean mine) {
        Intent intent = new Intent(context, StoreActivity.class);
        // The key must match the one read in initData.
        intent.putExtra("mine", mine);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_store;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mine = getIntent().getBooleanExtra("mine", false);
    }

    @Override
    protected void initViews() {
        // Binding must come first, since every view field used below is null until it runs.
        unbinder = ButterKnife.bind(this);
        XStatusBarHelper.clearStatusBarMargin(this, findViewById(R.id.store_rl_title));

        // true: mine
        if (mine) {
            mMyCarTv.setVisibility(View.GONE);
            mTitleTv.setText(R.string.my_outfits);
        } else {
            mMyCarTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(R.string.store);
        }

        // The fragments and the titles below are paired by index, so the fragment given 1 sits
        // under the car title, 2 under headwear and 3 under bubble.
        List<Fragment> fragments = new ArrayList<>(3);
        fragments.add(StoreFragment.newInstance(mine, 1));
        fragments.add(StoreFragment.newInstance(mine, 2));
        fragments.add(StoreFragment.newInstance(mine, 3));

        List<String> titles = new ArrayList<>(fragments.size());
        titles.add(getString(R.string.store_car));
        titles.add(getString(R.string.store_headwear));
        titles.add(getString(R.string.store_bubble));

        tabAdapter = new CommTabAdapter(getSupportFragmentManager(), fragments, titles);

        mVp.setAdapter(tabAdapter);
        // A limit equal to the page count keeps all three fragments alive while swiping instead of
        // recreating them.
        mVp.setOffscreenPageLimit(fragments.size());
        TabLayoutExKt.setTypeface(mSlidingBar, GilroyHeavyItalicTextView.gilroyHeavyItalicTypeface);
        mSlidingBar.setViewPager(mVp);
    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.store_tv_my_car, R.id.store_iv_back})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.store_iv_back:
                finish();
                break;
            case R.id.store_tv_my_car:
                // Opens a new instance of this screen in mine mode on top of the current one.
                startActivity(StoreActivity.newIntent(this, true));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
