/*
 * Hosts the wallet screen. It reads the need_ticket flag from its launch intent and places a
 * WalletFragment built with that flag into the container. It also handles the back and record
 * buttons. createIntent is how callers build an intent that carries the flag, and the record
 * button opens ChargeRecordActivity and logs an analytics event.
 */
package com.brirovio.dd.ui.me.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.analytics.Event;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.me.wallet.fragment.WalletFragment;
import com.brirovio.dd.util.XStatusBarHelper;

public class WalletActivity extends BaseActivity {

    private boolean needTicket;
    private Unbinder unbinder;

    /**
     * Callers go through this so that the extra key matches the one initData reads.
     */
    public static Intent createIntent(Context context, boolean needTicket) {
        Intent intent = new Intent(context, WalletActivity.class);
        intent.putExtra("need_ticket", needTicket);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to false when the extra is absent.
            needTicket = intent.getBooleanExtra("need_ticket", false);
        }
    }

    @Override
    protected void initViews() {
        unbinder = ButterKnife.bind(this);
        XStatusBarHelper.applyStatusBarMargin(this, findViewById(R.id.title_rl));
        // The tag lookup skips the add when a fragment with that tag is already present, such as
        // one restored by the fragment manager after recreation, so no second wallet fragment is
        // stacked. commitAllowingStateLoss does not throw if state was already saved, though the
        // add can then be lost on restore.
        if (getSupportFragmentManager().findFragmentByTag("walletFragment") == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container_fl, WalletFragment.newInstance(needTicket), "walletFragment")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick({R.id.back_img, R.id.record_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                this.finish();
                break;
            case R.id.record_btn:
                startActivity(new Intent(this, ChargeRecordActivity.class));
                Analytics.getInstance().logFirebaseEvent(Event.MINE_MYWALLET_RECHARGERECORD);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinds before the base class teardown.
        unbinder.unbind();
        super.onDestroy();
    }
}
