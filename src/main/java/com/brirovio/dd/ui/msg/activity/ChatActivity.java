/*
 * Opens a chat with one user by hosting a single ChatFragment in R.id.chat_container_fl. The
 * fragment is built from the ChatUser and live flag carried in the Intent. newIntent writes the
 * "chat_user" and "isLive" extras, and initData, initViews and onNewIntent read them back, so the
 * keys must stay the same in all four places.
 */
package com.brirovio.dd.ui.msg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.brirovio.dd.R;
import com.brirovio.dd.data.model.ChatUser;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.msg.ChatFragment;
import com.brirovio.dd.util.XStatusBarHelper;

/**
 * 1对1聊天
 *
 */
public class ChatActivity extends BaseActivity {


    private ChatUser chatUser;
    private boolean live;



    public static Intent newIntent(Context context, ChatUser chatUser,boolean islive) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chat_user", chatUser);
        intent.putExtra("isLive",islive);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
     // A missing extra reads as false. initViews passes this flag to the fragment, so it must be
     // set before the views are built.
     live = getIntent().getBooleanExtra("isLive",false);

    }

    @Override
    protected void initViews() {

        chatUser = getIntent().getParcelableExtra("chat_user");
        // After recreation the FragmentManager restores the old fragment under this tag, so this
        // check keeps a second copy out of the container.
        if (getSupportFragmentManager().findFragmentByTag("chatFragment") == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.chat_container_fl, ChatFragment.newInstance(chatUser,live), "chatFragment")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void setStatusBar(int StatusbarColor, boolean invert) {
        // Both arguments are ignored, so the bar is always switched to light mode.
        XStatusBarHelper.setStatusBarLightMode(this, true);
    }

    @Override
    protected void loadData() {

    }

    public long getChatUserId() {
        // Returns 0 when no user is set, for example when the Intent had no "chat_user" extra.
        return null != chatUser?chatUser.getId():0;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, later getIntent calls would still return the first Intent and read
        // the old user.
        setIntent(intent);
        live = intent.getBooleanExtra("isLive",false);
        chatUser = getIntent().getParcelableExtra("chat_user");
        // The old chat's fragment is replaced rather than added to, so only one fragment sits
        // under "chatFragment".
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.chat_container_fl, ChatFragment.newInstance(chatUser,live), "chatFragment")
                .commitAllowingStateLoss();
    }
}
