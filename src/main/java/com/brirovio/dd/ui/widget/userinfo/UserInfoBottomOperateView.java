package com.brirovio.dd.ui.widget.userinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.brirovio.dd.R;

/**
 * The bottom bar of a user's profile: Chat, Follow and Call. Follow shows only while the user is
 * not followed; Chat and Call only when allowed. A tap goes to the listener with the button's
 * view (msg_container, follow_container or call_container).
 */
public class UserInfoBottomOperateView extends LinearLayout {

    private final View msgContainer;
    private final View followContainer;
    private final View callContainer;

    public UserInfoBottomOperateView(Context context) {
        this(context, null);
    }

    public UserInfoBottomOperateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoBottomOperateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_user_info_bottom_operate, this, true);
        msgContainer = findViewById(R.id.msg_container);
        followContainer = findViewById(R.id.follow_container);
        callContainer = findViewById(R.id.call_container);
    }

    public void setListener(OnClickListener listener) {
        msgContainer.setOnClickListener(listener);
        followContainer.setOnClickListener(listener);
        callContainer.setOnClickListener(listener);
    }

    public void updateButtons(boolean follow, boolean canChat, boolean canCall) {
        followContainer.setVisibility(follow ? GONE : VISIBLE);
        msgContainer.setVisibility(canChat ? VISIBLE : GONE);
        callContainer.setVisibility(canCall ? VISIBLE : GONE);
    }
}
