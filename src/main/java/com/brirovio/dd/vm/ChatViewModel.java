/*
 * Stores chat messages in local repositories and keeps the chat list and unread-count LiveData in
 * step with them. Incoming IM payloads, call events and locally sent messages are each written as
 * a ChatUser plus a ChatMsg, and the method returns a ChatInfo built from the same values for the
 * UI. Most changes run on ThreadHelper and then re-query the chat list or unread total, which are
 * published through the ChatListLiveData and UnreadCountLiveData singletons. User levels for
 * cached chat users are fetched from the server in chained batches, and only the last batch may
 * trigger a list refresh.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.R;
import com.brirovio.dd.data.http.PlainCallback;
import com.brirovio.dd.data.http.PlainServiceFactory;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.UserLevelParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.service.UserService;
import com.brirovio.dd.data.im.IMClient;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.chat.ChatGift;
import com.brirovio.dd.data.im.payload.chat.ChatImg;
import com.brirovio.dd.data.im.payload.chat.ChatOffical;
import com.brirovio.dd.data.im.payload.chat.ChatOfficalBrocasting;
import com.brirovio.dd.data.im.payload.chat.ChatText;
import com.brirovio.dd.data.im.payload.videochat.CallEvent;
import com.brirovio.dd.data.im.topic.chat.ChatAckTopic;
import com.brirovio.dd.data.model.ChatInfo;
import com.brirovio.dd.data.model.ChatListInfo;
import com.brirovio.dd.data.model.ChatMsg;
import com.brirovio.dd.data.model.ChatUser;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.UserLevel;
import com.brirovio.dd.data.model.manager.ChatListLiveData;
import com.brirovio.dd.data.model.manager.UnreadCountLiveData;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.ChatInfoRepo;
import com.brirovio.dd.data.repository.ChatMsgRepo;
import com.brirovio.dd.data.repository.ChatUserRepo;
import com.brirovio.dd.ui.msg.ChatHelper;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.ThreadHelper;

import java.util.Collections;
import java.util.List;

public class ChatViewModel extends ViewModel {

    private ChatUserRepo chatUserRepo;
    private ChatMsgRepo chatMsgRepo;
    private ChatInfoRepo chatInfoRepo;
    /**
     * Holds one page of conversation messages, posted by loadChatInfos in ascending time order.
     */
    private MutableLiveData<List<ChatInfo>> chatInfos;

    /**
     * -1 means no particular conversation; refreshChatList passes this value to
     * loadAllChatListInfos on every refresh.
     */
    private long targetUid = -1;

    /**
     * The default constructor leaves targetUid at -1.
     */
    public ChatViewModel() {
        this(-1);
    }

    public ChatViewModel(long targetUid) {
        this.targetUid = targetUid;
        chatUserRepo = new ChatUserRepo();
        chatMsgRepo = new ChatMsgRepo();
        chatInfoRepo = new ChatInfoRepo();
        chatInfos = new MutableLiveData<>();
    }

    public ChatInfo saveCallEventMsg(CallEvent callEvent, PayloadType payloadType, ChatUser chatUser) {
        chatUserRepo.save(chatUser);
        long ownerUid = UserManager.getInstance().getUser().getUid();
        // isMe is true only when the event's uid is the signed-in user; for example, owner 42 and
        // callEvent.uid 42 give true. getUser() is dereferenced here without a null check, so a
        // user must be signed in.
        boolean isMe = ownerUid == callEvent.uid;
        ChatMsg chatMsg = new ChatMsg();
        chatMsg.setUid(chatUser.getId());
        chatMsg.setPayloadType(payloadType);
        chatMsg.setOwnerUid(ownerUid);
        chatMsg.setRead(false);
        chatMsg.setMe(isMe);
        chatMsg.setAirtime(callEvent.airtime);
        chatMsg.setEvent(callEvent.event);
        chatMsg.setAction(callEvent.action);
        // The list preview is always the fixed localized video-call label, whatever the event or
        // action.
        chatMsg.setTextInList(MainApplication.getInstance().getString(R.string.tag_video_call));

        long time = System.currentTimeMillis();
        chatMsg.setTime(time);
        chatMsg.setState(ChatMsg.State.SUCCEED.ordinal());
        // The ChatInfo id is the value returned by this save, and both objects share the same
        // timestamp.
        long cid = chatMsgRepo.save(chatMsg);

        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setId(cid);
        chatInfo.setUid(chatUser.getId());
        chatInfo.setName(chatUser.getName());
        chatInfo.setAvatar(chatUser.getAvatar());
        chatInfo.setPayloadType(payloadType);
        chatInfo.setTime(time);
        chatInfo.setMe(isMe);
        chatInfo.setAirtime(callEvent.airtime);
        chatInfo.setEvent(callEvent.event);
        chatInfo.setAction(callEvent.action);
        chatInfo.setState(ChatMsg.State.SUCCEED.ordinal());
        // The chat list refresh is queued on another thread, so the caller gets the ChatInfo
        // before the list LiveData changes.
        refreshChatListAsync();
        return chatInfo;
    }

    public ChatInfo saveReceivedMsg(PayloadWrapper wrapper, boolean isRead) {
        User owner = UserManager.getInstance().getUser();
        // A null wrapper or no signed-in user stores nothing, sends no ack and returns null.
        if (wrapper == null || owner == null) {
            return null;
        }
        ChatInfo chatInfo = new ChatInfo();
        ChatUser chatUser = wrapper.getUser();
        chatUserRepo.save(chatUser);
        // The sender's ChatUser is saved before the message so that the user row is present when
        // the message is written.
        chatInfo.setLabels(chatUser.getLabels());
        LogUtil.logDebug("", "save chatUser:" + new Gson().toJson(chatUser));
            ChatMsg chatMsg = new ChatMsg();
            chatMsg.setUid(chatUser.getId());
            chatMsg.setOwnerUid(owner.getUid());
            chatMsg.setPayloadType(wrapper.getPayloadType());
            chatMsg.setTime(wrapper.getTime());
            chatMsg.setRead(isRead);

            chatInfo.setUid(chatUser.getId());
            chatInfo.setName(chatUser.getName());
            chatInfo.setAvatar(chatUser.getAvatar());
            chatInfo.setPayloadType(wrapper.getPayloadType());
            chatInfo.setTime(wrapper.getTime());
            chatInfo.setLevel(chatUser.getLevel());

            // Only the fields for the given payload type are filled in, and the payload is cast to
            // the class that matches that type. Any other type falls to default and keeps only the
            // common uid, owner, type, time and read flag.
            switch (wrapper.getPayloadType()) {
                case USER_IMG:
                    ChatImg img = (ChatImg) wrapper.getPayload();
                    chatMsg.setImgUrl(img.getUrl());
                    chatMsg.setTextInList(img.getTextInList());
                    break;
                case OFFICIAL:
                case CUSTOM_SERVICE:
                    ChatOffical offical = (ChatOffical) wrapper.getPayload();
                    chatMsg.setImgUrl(offical.getImgUrl());
                    chatMsg.setJumpUrl(offical.getJumpUrl());
                    chatMsg.setText(offical.getText());
                    chatMsg.setTextInList(offical.getText());
                    chatInfo.setImgUrl(offical.getImgUrl());
                    chatInfo.setJumpUrl(offical.getJumpUrl());
                    break;
                case OFFICIAL_BROADCASTING:
                    ChatOfficalBrocasting brocasting = (ChatOfficalBrocasting) wrapper.getPayload();
                    chatMsg.setJumpUrl(brocasting.getJumpUrl());
                    chatMsg.setText(brocasting.getText());
                    chatMsg.setTextInList(brocasting.getText());
                    chatMsg.setAnchorAvatar(brocasting.getAvatar());
                    chatMsg.setAnchorName(brocasting.getUsername());
                    chatInfo.setAnchorName(brocasting.getUsername());
                    chatInfo.setJumpUrl(brocasting.getJumpUrl());
                    break;
                case USER_TEXT:
                case USER_SYS_TEXT:
                    ChatText chatText = (ChatText) wrapper.getPayload();
                    chatMsg.setText(chatText.getText());
                    chatMsg.setTextInList(chatText.getText());
                    chatMsg.setLanguage(chatText.getLanguage());
                    break;
                case USER_GIFT:
                    ChatGift gift = (ChatGift) wrapper.getPayload();
                    // The localized receive_gift format gets the gift name and the count boxed as
                    // a Long, so its second placeholder must accept an integer.
                    String text = String.format(MainApplication.getInstance()
                              .getString(R.string.receive_gift),gift.getGiftName(),Long.valueOf(gift.getCount()));
                    chatMsg.setText(text);
                    chatMsg.setImgUrl(gift.getGiftIconUrl());
                    chatMsg.setTextInList(gift.getTextInList());
                    break;

                default:
                    break;
            }
        chatMsgRepo.save(chatMsg);
        LogUtil.logDebug("", "save chatMsg:" + new Gson().toJson(chatMsg));

        // The ChatInfo text, image, preview, anchor avatar and language are copied back from
        // chatMsg, so every payload branch only has to fill chatMsg for these fields.
        chatInfo.setText(chatMsg.getText());
        chatInfo.setImgUrl(chatMsg.getImgUrl());
        chatInfo.setTextInList(chatMsg.getTextInList());
        chatInfo.setAnchorAvatar(chatMsg.getAnchorAvatar());
        chatInfo.setRead(isRead);
        chatInfo.setLanguage(chatMsg.getLanguage());
        // Only the unread total is refreshed here, not the chat list.
        refreshUnreadAsync();
        // System text is stored but not acknowledged; every other type publishes an ack carrying
        // its msgId.
        if (wrapper.getPayloadType() != PayloadType.USER_SYS_TEXT) {
            sendAck(wrapper);
        }
        return chatInfo;
    }

    /**
     * 保存本地用户发出去的消息
     */
    public ChatInfo saveLocalMsg(PayloadType payloadType,
                                  ChatUser targetUser,
                                  String textInList,
                                  String text,
                                  String imgUrl,
                                  ChatMsg.State state) {
        // The message is stored as already read, sent by me, and with the caller's state ordinal,
        // so the unread count is unaffected.
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setLabels(targetUser.getLabels());
        chatUserRepo.save(targetUser);

        User currentUser = UserManager.getInstance().getUser();

        ChatMsg chatMsg = new ChatMsg();
        chatMsg.setUid(targetUser.getId());
        chatMsg.setPayloadType(payloadType);
        chatMsg.setOwnerUid(currentUser.getUid());
        chatMsg.setText(text);
        chatMsg.setImgUrl(imgUrl);
        chatMsg.setTextInList(textInList);
        chatMsg.setRead(true);
        chatMsg.setMe(true);

        long time = System.currentTimeMillis();
        chatMsg.setTime(time);
        chatMsg.setState(state.ordinal());
        chatMsgRepo.save(chatMsg);

        // The ChatInfo id is the send time in milliseconds, not a value from the repository. No
        // list or unread refresh is triggered.
        chatInfo.setId(chatMsg.getTime());
        chatInfo.setUid(targetUser.getId());
        chatInfo.setName(targetUser.getName());
        chatInfo.setAvatar(targetUser.getAvatar());
        chatInfo.setPayloadType(payloadType);
        chatInfo.setText(chatMsg.getText());
        chatInfo.setImgUrl(chatMsg.getImgUrl());
        chatInfo.setTextInList(chatMsg.getTextInList());
        chatInfo.setTime(chatMsg.getTime());
        chatInfo.setMe(true);
        chatInfo.setState(state.ordinal());
        chatInfo.setRead(true);
        return chatInfo;
    }

    /**
     * These async wrappers run their private counterparts on ThreadHelper and return at once, so
     * callers learn of results only through the LiveData that those methods update.
     */
    public void markAllReadAsync() {
        ThreadHelper.getInstance().execute(() -> markAllChatsRead());
    }

    public void markReadAsync(long uid) {
        ThreadHelper.getInstance().execute(() -> markChatRead(uid));
    }

    public void updateTranslateAsync(ChatInfo chatInfo) {
        ThreadHelper.getInstance().execute(() -> saveTranslate(chatInfo));
    }

    public void deleteAllChatsAsync(long uid) {
        ThreadHelper.getInstance().execute(() -> deleteAllChats(uid));
    }

    public void deleteChatInfoAsync(ChatInfo info) {
        ThreadHelper.getInstance().execute(() -> deleteChatInfo(info));
    }

    public void deleteChatsExceptOfficeAsync() {
        ThreadHelper.getInstance().execute(() -> deleteChatsExceptOffice());
    }

    public void refreshChatListAsync() {
        ThreadHelper.getInstance().execute(() -> refreshChatList());
    }

    public void loadChatInfosAsync(long ownerUid, long uid, int offset, int limit) {
        ThreadHelper.getInstance().execute(() -> loadChatInfos(ownerUid, uid, offset, limit));
    }

    /**
     * Observers receive the results of loadChatInfosAsync here.
     */
    public MutableLiveData<List<ChatInfo>> getChatInfos() {
        return chatInfos;
    }

    /**
     * Any exception from the repository or the sort is printed and swallowed, and chatInfos then
     * keeps its previous value.
     */
    private void loadChatInfos(long ownerUid, long uid, int offset, int limit) {
        try {
            List<ChatInfo> result = chatInfoRepo.loadChatInfos(ownerUid, uid, offset, limit);
            // compareByTime returns 1 when o1 is later, so the list ends up oldest first.
            Collections.sort(result, (o1, o2) -> compareByTime(o1, o2));
            // postValue is used because this runs off the main thread.
            chatInfos.postValue(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * The given list is forwarded to ChatListLiveData after ChatHelper adds its customer-service
     * entry.
     */
    public void updateChatList(List<ChatListInfo> chatListInfos) {
        ThreadHelper.getInstance().execute(() -> updateChatListInfos(chatListInfos));
    }

    /**
     * 确认接收到消息, 但系统消息不需要回复确认
     */
    private void sendAck(PayloadWrapper wrapper) {
        // This requires a signed-in user. The ack publishes the message id as text on a
        // ChatAckTopic built from the current uid.
        User user = UserManager.getInstance().getUser();
        long uid = user.getUid();

        IMClient.publishText(new ChatAckTopic(uid, uid), wrapper.getMsgId(), false);
    }

    /**
     * Each level is written to the chat user table one by one. The list refresh happens only when
     * force is set, so intermediate batches do not redraw the list.
     */
    private void updateUserLevels(List<UserLevel> userLevels, boolean force) {
        for (UserLevel userLevel : userLevels) {
            chatUserRepo.updateUserLevel(userLevel.getUserId(), userLevel.getLevel());
        }
        if (force) {
            refreshChatListAsync();
        }
    }

    /**
     * 刷新聊天列表, ui显示相关
     */
    private static void updateChatListInfos(List<ChatListInfo> chatListInfos) {
        // A null or empty input leaves the current list untouched, and so does an empty result
        // from ChatHelper.
        if (chatListInfos == null || chatListInfos.isEmpty()) {
            return;
        }
        // 官方客服手动存入聊天列表
        List<ChatListInfo> infos = ChatHelper.instance.addCustomerServiceEntry(chatListInfos);
        if (infos != null && !infos.isEmpty()) {
            ChatListLiveData.getInstance().setChatListInfos(infos);
        }
    }

    /**
     * Each batch is started on ThreadHelper, so the next request is made off the callback thread.
     */
    private void loadUserLevelBatches(List<Long> uidList, boolean force, int offset, int limit) {
        ThreadHelper.getInstance().execute(() -> loadUserLevelsFrom(offset, uidList, force, limit));
    }

    /**
     * An offset at or past the end does nothing; this is the stop condition for the batch chain
     * and also covers an empty uid list.
     */
    private void loadUserLevelsFrom(int offset, List<Long> uidList, boolean force, int limit) {
        try {
            if (offset < uidList.size()) {
                fetchUserLevelBatch(uidList, force, offset, limit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The slice is offset up to min(offset + limit, size). For example, 450 uids with limit 200
     * give [0,200), [200,400) and then [400,450).
     */
    private void fetchUserLevelBatch(List<Long> uidList, boolean force, int offset, int limit) {
        int endIndex = offset + limit;
        if (endIndex > uidList.size()) {
            endIndex = uidList.size();
        }
        // nextIndex is final so the callback can tell whether this slice was the last one.
        final int nextIndex = endIndex;
        List<Long> uidSlice = uidList.subList(offset, nextIndex);
        Object[] uArray = uidSlice.toArray();
        UserLevelParam userLevelParam = new UserLevelParam(uArray);
        PlainServiceFactory.getService(UserService.class).fetchUserLevel(new BaseParam<>(userLevelParam))
                .enqueue(new PlainCallback<BaseResponse<List<UserLevel>>>() {
                    @Override
                    public void onFailed(String msg) {
                    }

                    @Override
                    public void onSucceed(BaseResponse<List<UserLevel>> response) {
                        // A failed call or a response that is not a success fetches no further
                        // batches, so later slices stay unrequested.
                        if (response.isSuccess()) {
                            List<UserLevel> userLevels = response.getData();
                            // Batches before the last pass force=false, and only the last one
                            // passes the caller's flag. With 450 uids, the slices ending at 200
                            // and 400 use false and the slice ending at 450 uses force.
                            if (nextIndex < uidList.size()) {
                                dispatchUserLevels(userLevels,false);
                                loadUserLevelBatches(uidList, force, nextIndex, limit);
                            } else {
                                dispatchUserLevels(userLevels,force);
                            }
                        }
                    }
                });
    }
    /**
     * Null or empty level data is skipped, and the chat users are then updated on ThreadHelper.
     */
    private void dispatchUserLevels(final List<UserLevel> userLevels, boolean force) {
        if (userLevels == null || userLevels.isEmpty()) {
            return;
        }
        ThreadHelper.getInstance().execute(() -> updateUserLevels(userLevels, force));
    }
     /**
      * Queues the lookup of users and the batched level fetch; force decides whether the chat list
      * is redrawn after the last batch.
      */
     public void refreshNickUsers(boolean force){
        ThreadHelper.getInstance().execute(()->loadNickUsers(force));
     }
    /**
     * Fetches the users below level 200, leaving out OFFICER_UID, and then queries levels in
     * batches of 200.
     */
    private void loadNickUsers(boolean force) {
        // 查询所有有昵称的人员列表
        List<Long> users = chatUserRepo.fetchUserForNick(200,ChatUser.OFFICER_UID);
        // 分批查询等级
        loadUserLevelBatches(users, force, 0, 200);
    }

    /**
     * With no signed-in user this does nothing. Otherwise every message of the owner is marked
     * read, and both the unread total and the list are refreshed.
     */
    private void markAllChatsRead() {
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        long uid = user.getUid();
        chatMsgRepo.updateAllRead(uid, true);
        refreshUnreadAsync();
        refreshChatListAsync();
    }

    /**
     * The uid is the conversation partner. Only the unread total is refreshed afterwards, not the
     * chat list.
     */
    private void markChatRead(long uid) {
        chatMsgRepo.updateRead(uid, true);
        refreshUnreadAsync();
    }

    /**
     * Persists the translation held in chatInfo; nothing is refreshed afterwards.
     */
    private void saveTranslate(ChatInfo chatInfo) {
        chatMsgRepo.updateTranslate(chatInfo);
    }

    /**
     * Removes every message with this uid and refreshes only the unread total.
     */
    private void deleteAllChats(long uid) {
        chatMsgRepo.deleteAll(uid);
        refreshUnreadAsync();
    }

    /**
     * Clears every conversation except the official ones, then refreshes both the unread total and
     * the list.
     */
    private void deleteChatsExceptOffice() {
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        long uid = user.getUid();
        chatMsgRepo.deleteAllExcludeOffice(uid);
        refreshUnreadAsync();
        refreshChatListAsync();
    }

    /**
     * Puts the earlier time first; equal times return -1.
     */
    private static int compareByTime(ChatInfo o1, ChatInfo o2) {
        return o1.getTime() > o2.getTime() ? 1 : -1;
    }

    /**
     * Deletes only the stored message; no LiveData is refreshed.
     */
    private void deleteChatInfo(ChatInfo info) {
        chatMsgRepo.delete(info);
    }

    /**
     * With no signed-in user the published list is left as it is. Otherwise the rows are loaded
     * for the owner and targetUid, and the order comes from ChatHelper.
     */
    private void refreshChatList() {
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        long uid = user.getUid();
        // 获取聊天列表
        List<ChatListInfo> chatListInfos = chatInfoRepo.loadAllChatListInfos(uid, targetUid);
        // 生成前端使用的排序列表
        List<ChatListInfo> sortedList = ChatHelper.instance.sortChatList(chatListInfos);
        ChatListLiveData.getInstance().setChatListInfos(sortedList);
    }

    public void refreshUnreadAsync() {
        ThreadHelper.getInstance().execute(() -> refreshUnreadCount());
    }

    /**
     * The count is published to the shared UnreadCountLiveData, so every observer of that
     * singleton sees the new total.
     */
    private void refreshUnreadCount() {
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        long uid = user.getUid();
        // The unread total is counted with LIVE_NOTICE_UID passed as the second argument to
        // loadUnreadCount.
        int count = chatInfoRepo.loadUnreadCount(uid, ChatUser.LIVE_NOTICE_UID);
        UnreadCountLiveData.getInstance().setUnreadCount(count);
    }

}
