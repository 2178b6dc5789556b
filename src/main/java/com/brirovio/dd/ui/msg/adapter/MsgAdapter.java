package com.brirovio.dd.ui.msg.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.ChatInfo;
import com.brirovio.dd.data.model.ChatListInfo;
import com.brirovio.dd.data.model.ChatUser;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.msg.ChatHelper;
import com.brirovio.dd.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the message list: one per conversation, with avatar, name, last message, time and the
 * unread count. Tapping the row (R.id.content) or its delete button (R.id.iv_delete) reaches the
 * item child click listener.
 */
public class MsgAdapter extends BaseQuickAdapter<ChatListInfo, BaseViewHolder> {

    public MsgAdapter() {
        super(R.layout.item_msg_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChatListInfo item) {
        long uid = item.getUid();
        ImageLoader.loadCircle(mContext, ChatHelper.instance.getAvatar(uid, item.getAvatar()),
                R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, helper.getView(R.id.item_msg_iv_avatar));
        helper.setText(R.id.item_msg_tv_name, ChatHelper.instance.getDisplayName(uid, item.getName()));
        helper.setText(R.id.item_msg_tv_content, item.getTextInList() == null ? "" : item.getTextInList());
        helper.setText(R.id.item_msg_tv_time, item.getTime() > 0 ? DateUtil.format(item.getTime(), "MM-dd HH:mm") : "");
        long unread = item.getUnreadCount();
        helper.setText(R.id.tv_unread, unread > 99 ? "99+" : String.valueOf(unread));
        helper.setGone(R.id.tv_unread, unread > 0);
        // Only ordinary conversations can be deleted; the fixed system rows stay.
        helper.setGone(R.id.iv_delete, !ChatHelper.instance.isSystemUid(uid));
        helper.addOnClickListener(R.id.content, R.id.iv_delete);
    }

    /**
     * A message sent or received: its conversation gets the message as its last line and moves to
     * the top of the ordinary rows; a message from the other side that is not read yet counts as
     * unread.
     */
    public void updateChat(ChatInfo chatInfo) {
        if (chatInfo == null) {
            return;
        }
        List<ChatListInfo> list = new ArrayList<>(getData());
        ChatListInfo row = null;
        for (ChatListInfo info : list) {
            if (info.getUid() == chatInfo.getUid()) {
                row = info;
                break;
            }
        }
        if (row == null) {
            row = new ChatListInfo();
            row.setUid(chatInfo.getUid());
        } else {
            list.remove(row);
        }
        if (!TextUtils.isEmpty(chatInfo.getName())) {
            row.setName(chatInfo.getName());
        }
        if (!TextUtils.isEmpty(chatInfo.getAvatar())) {
            row.setAvatar(chatInfo.getAvatar());
        }
        row.setGender(chatInfo.getGender());
        row.setLabels(chatInfo.getLabels());
        row.setLevel(chatInfo.getLevel());
        row.setAnchorName(chatInfo.getAnchorName());
        row.setPayloadType(chatInfo.getPayloadType());
        row.setTextInList(chatInfo.getTextInList());
        row.setTime(chatInfo.getTime());
        if (!chatInfo.isMe() && !chatInfo.isRead()) {
            row.setUnreadCount(row.getUnreadCount() + 1);
        }
        list.add(0, row);
        setNewData(ChatHelper.instance.sortChatList(list));
    }

    /**
     * New name, avatar or level of a user shows in that user's row.
     */
    public void updateUser(ChatUser chatUser) {
        List<ChatListInfo> list = getData();
        for (int i = 0; i < list.size(); i++) {
            ChatListInfo info = list.get(i);
            if (info.getUid() == chatUser.getId()) {
                info.setName(chatUser.getName());
                info.setAvatar(chatUser.getAvatar());
                info.setGender(chatUser.getGender());
                info.setLabels(chatUser.getLabels());
                info.setLevel(chatUser.getLevel());
                notifyItemChanged(i + getHeaderLayoutCount());
                return;
            }
        }
    }

    /**
     * Clears the unread count of the conversation with the given user.
     */
    public void clearUnread(long uid) {
        List<ChatListInfo> list = getData();
        for (int i = 0; i < list.size(); i++) {
            ChatListInfo info = list.get(i);
            if (info.getUid() == uid && info.getUnreadCount() != 0) {
                info.setUnreadCount(0L);
                notifyItemChanged(i + getHeaderLayoutCount());
                return;
            }
        }
    }
}
