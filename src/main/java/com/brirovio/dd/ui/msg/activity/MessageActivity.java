/*
 * Shows the message list screen. It has a back button that finishes the activity, a status bar
 * spacer sized by BarUtils, and one MsgFragment in R.id.container_fl. start launches the screen
 * with a plain Intent and no extras.
 */
package com.brirovio.dd.ui.msg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.msg.MsgFragment;
import com.brirovio.dd.util.BarUtils;
import com.brirovio.dd.util.XStatusBarHelper;

/**
 *
 * 消息列表页面
 *
 */
public class MessageActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message_layout;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {


    }

    @Override
    protected void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        BarUtils.fitStatusBarHeight(findViewById(R.id.view_status_bar));
        // Checking for the tag keeps a fragment restored after recreation from being added twice.
        // The arguments false, 0L and false go to MsgFragment unchanged.
        if (getSupportFragmentManager().findFragmentByTag("msgFragment") == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_fl, MsgFragment.newInstance(false, 0L, false),"msgFragment")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void loadData() {

    }

    private void onBackClick(View view) {
        finish();
    }
}
