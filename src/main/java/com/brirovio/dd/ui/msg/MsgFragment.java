package com.brirovio.dd.ui.msg;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brirovio.dd.R;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.ChatInfo;
import com.brirovio.dd.data.model.ChatListInfo;
import com.brirovio.dd.data.model.ChatMsg;
import com.brirovio.dd.data.model.ChatUser;
import com.brirovio.dd.data.model.IMState;
import com.brirovio.dd.data.model.LiveHotBarData;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.manager.ChatListLiveData;
import com.brirovio.dd.data.model.manager.IMStateLiveData;
import com.brirovio.dd.event.CustomerServiceLastMsgEvent;
import com.brirovio.dd.event.MainTabEvent;
import com.brirovio.dd.event.MsgReadEvent;
import com.brirovio.dd.event.UnreadCustomerServiceEvent;
import com.brirovio.dd.ui.MainActivity;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.msg.activity.ChatActivity;
import com.brirovio.dd.ui.msg.adapter.MsgAdapter;
import com.brirovio.dd.ui.msg.adapter.MsgHotLiveAdapter;
import com.brirovio.dd.ui.msg.dialog.MsgOperateDialog;
import com.brirovio.dd.ui.webview.WebViewActivity;
import com.brirovio.dd.ui.widget.EmptyView;
import com.brirovio.dd.util.AppUtil;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.PermissionUtil;
import com.brirovio.dd.util.ThreadHelper;
import com.brirovio.dd.util.XStatusBarHelper;
import com.brirovio.dd.vm.AnchorViewModel;
import com.brirovio.dd.vm.ChatViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Message list screen, used either as a full page or inside a dialog; the isDialog flag decides
 * whether the status bar margin is applied.
 */
public class MsgFragment extends BaseFragment {

    @BindView(R.id.msg_rv_msg)
    RecyclerView mMsgRv;
    @BindView(R.id.chat_ll_reconnect)
    LinearLayout mReconnectLl;
    @BindView(R.id.msg_tv_notification_not_open)
    AppCompatTextView mNotificationNotOpenTv;
    @BindView(R.id.msg_tv_title)
    AppCompatTextView mTitleTv;
    @BindView(R.id.view_state_bar)
    View viewStateBar;
    @BindView(R.id.cl_hot)
    ConstraintLayout mHotLayout;
    @BindView(R.id.tv_hot_live)
    AppCompatTextView mHotTitle;
    @BindView(R.id.rv_live)
    RecyclerView mHotRv;
    @BindView(R.id.tv_hot_more)
    AppCompatTextView mHotMore;

    private Unbinder unbinder;
    private MsgAdapter msgAdapter;
    private MsgHotLiveAdapter hotLiveAdapter;
    private AnchorViewModel anchorViewModel;
    private ChatViewModel chatViewModel;

    private boolean isDialog;
    private EmptyView emptyView;
    private Context context;
    private long liveId;
    private boolean isLive;

    /**
     * Appends an 80dp blank footer so the last chat row can scroll above any overlay at the bottom
     * of the screen.
     */
    private void addListFooter() {
        View sv = new View(context);
        sv.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(80)));
        msgAdapter.addFooterView(sv);
    }

    private void initEmptyView() {
        emptyView = new EmptyView(context);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTips1(R.string.no_msg_content_yet);
        emptyView.setTips2("");
    }

    /**
     * Argument keys here must match the ones read back in initData; a renamed key would silently
     * read false or 0.
     */
    public static MsgFragment newInstance(boolean isDialog, long liveId, boolean isLive) {
        Bundle args = new Bundle();
        args.putBoolean("isDialog", isDialog);
        args.putLong("live_id", liveId);
        args.putBoolean("isLive", isLive);
        MsgFragment fragment = new MsgFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_msg;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        context = getContext();
        Bundle arguments = getArguments();
        isDialog = arguments.getBoolean("isDialog");
        liveId = arguments.getLong("live_id");
        isLive = arguments.getBoolean("isLive");
        msgAdapter = new MsgAdapter();
        msgAdapter.setOnItemChildClickListener((adapter, view, position) -> onChatItemChildClick(adapter, view, position));
        // The chat view model is scoped to the activity, so it is shared with other screens of
        // that activity, while the anchor view model belongs to this fragment only.
        chatViewModel = ViewModelProviders.of(getActivity()).get(ChatViewModel.class);
        anchorViewModel = ViewModelProviders.of(this).get(AnchorViewModel.class);
        // Observers are tied to the fragment lifecycle, not the view lifecycle, so they outlive
        // onDestroyView; updateReconnectView then touches a view field that unbind has cleared.
        ChatListLiveData.getInstance().observe(this, chatInfoList -> onChatListChanged(chatInfoList));
        IMStateLiveData.getInstance().observe(this, imState -> updateReconnectView(imState));
        hotLiveAdapter = new MsgHotLiveAdapter();
        hotLiveAdapter.setOnItemClickListener((adapter, view, position) -> onHotAnchorClick(adapter, view, position));
    }

    @Override
    protected void initViews(View view) {
        // Binding must come before any use of the bound fields below, and before EventBus
        // registration, because handlers can run right after register.
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);

        if (!isDialog) {
            XStatusBarHelper.applyStatusBarMargin(getContext(), viewStateBar);
        }
        initEmptyView();
        msgAdapter.setEmptyView(emptyView);
        addListFooter();
        ((SimpleItemAnimator) mMsgRv.getItemAnimator()).setSupportsChangeAnimations(false);
        mMsgRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mMsgRv.setHasFixedSize(true);
        mMsgRv.setAdapter(msgAdapter);
        mTitleTv.setVisibility(View.VISIBLE);
        // The hot live strip shows five anchors per row.
        mHotRv.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mHotRv.setHasFixedSize(true);
        mHotRv.setAdapter(hotLiveAdapter);
    }

    @Override
    protected void loadData() {
        chatViewModel.refreshNickUsers(true);
        chatViewModel.refreshChatListAsync();
        chatViewModel.refreshUnreadAsync();
    }

    /**
     * 处理热门直播响应
     */
    private void handleHotBarResponse(BaseResponse<LiveHotBarData> response) {
        // A failed response or null data leaves the hot bar exactly as it was; only an empty or
        // null anchor list hides it.
        if (response.isSuccess()) {
            LiveHotBarData hotBarData = response.getData();
            if (hotBarData != null) {
                List<Anchor> anchors = hotBarData.getAnchors();
                if ((anchors != null) && !anchors.isEmpty()) {
                    mHotLayout.setVisibility(View.VISIBLE);
                    hotLiveAdapter.setHotType(hotBarData.getSource());
                    hotLiveAdapter.setNewData(anchors);
                    mHotTitle.setText(hotBarData.getSource() == LiveHotBarData.HotType.FOLLOW ?
                        R.string.hot_bar_follow : R.string.hot_bar_recommend);
                } else {
                    mHotLayout.setVisibility(View.GONE);
                    hotLiveAdapter.setNewData(null);
                }
            }
        }
    }

    /**
     * 监听热门直播数据
     */
    private void observeHotLiveData() {
        // This runs on every resume of a full page, and each call adds another observer for this
        // fragment.
        anchorViewModel.getHotBarAnchors("CHAT")
            .observe(this, this::handleHotBarResponse);
    }

    /**
     * 处理聊天列表变化
     */
    private void onChatListChanged(List<ChatListInfo> chatInfoList) {
        if ((chatInfoList != null) && !chatInfoList.isEmpty()) {
            msgAdapter.setNewData(chatInfoList);
        } else {
            msgAdapter.setNewData(null);
        }
    }

    /**
     * 处理聊天页面热门直播的点击事件
     */
    private void onHotAnchorClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Anchor anchor = hotLiveAdapter.getItem(position);
        if (anchor != null) {
            UserBase useInfo = anchor.getUserBase();
            if (useInfo != null) {
                PageRouter.openLiveAnchor(getContext(), MsgFragment.this, useInfo.getUid());
            }
        }
    }

    /**
     * 标记聊天项为已读并刷新UI
     */
    private void markChatItemRead(ChatListInfo chatInfo, int position) {
        long uid = chatInfo.getUid();
        chatInfo.setUnreadCount(0L);
        msgAdapter.notifyItemChanged(position);
        chatViewModel.markReadAsync(uid);
    }

    /**
     * 延迟执行标记已读操作
     */
    private void postMarkRead(ChatListInfo chatInfo, int position) {
        ThreadHelper.getInstance().postDelayed(() -> markChatItemRead(chatInfo, position), 200L);
    }

    /**
     * 处理聊天项子View（内容、删除）的点击事件
     */
    private void onChatItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        ChatListInfo chatInfo = msgAdapter.getItem(position);
        if (chatInfo == null) {
            return;
        }
        long uid = chatInfo.getUid();
        int viewId = view.getId();

        if (viewId == R.id.content) {
            // Customer service rows open a web page instead of a chat screen; both paths mark the
            // row read.
            if (ChatHelper.instance.isCustomerServiceUid(uid)) {
                openCustomerService();
                postMarkRead(chatInfo, position);
            } else {
                openChatActivity(chatInfo);
                postMarkRead(chatInfo, position);
            }
        } else if (viewId == R.id.iv_delete) {
            // The row is removed at once, before the async delete of every chat with that uid is
            // done.
            msgAdapter.remove(position);
            chatViewModel.deleteAllChatsAsync(uid);
        }
    }

    /**
     * 打开用户聊天页面
     */
    private void openChatActivity(ChatListInfo chatInfo) {
        ChatUser user = new ChatUser();
        user.setId(chatInfo.getUid());
        user.setName(chatInfo.getName());
        user.setAvatar(chatInfo.getAvatar());
        user.setGender(chatInfo.getGender());
        user.setLabels(chatInfo.getLabels());
        user.setLevel(chatInfo.getLevel());
        startActivity(ChatActivity.newIntent(getActivity(), user, isLive));
    }

    /**
     * 打开客服聊天窗
     */
    private void openCustomerService() {
        ChatHelper helper = ChatHelper.instance;
        if (helper.isCustomerServiceEnabled()) {
            // If customer service is turned off, the click does nothing, yet the row is still
            // marked read.
            String url = PageRouter.appendUserParams(helper.getCustomerServiceUrl(), "");
            startActivity(WebViewActivity.createIntent(getContext(), url));
        }
    }

    /**
     * 标记所有聊天为已读
     */
    private void markAllChatsRead() {
        if (chatViewModel != null) {
            chatViewModel.markAllReadAsync();
        }
    }


    /**
     * 删除所有聊天
     */
    private void deleteAllChats() {
        if (chatViewModel != null) {
            chatViewModel.deleteChatsExceptOfficeAsync();
        }
    }

    /**
     * 显示"全部已读/删除"的操作弹窗
     */
    private void showOperateDialog(String opt) {
        MsgOperateDialog operateDialog = MsgOperateDialog.Companion.newInstance(opt);
        operateDialog.setListener(new MsgOperateDialog.OnMsgOptListen() {
            @Override
            public void onReadAll() {
                markAllChatsRead();
            }

            @Override
            public void onDeleteAll() {
                deleteAllChats();
            }
        });
        operateDialog.show(getChildFragmentManager(), "DeleteReadAllDialog");
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread, so updates arrive in posting order even
     * when posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void handleNewMsg(ChatInfo chatInfo) {
        if (msgAdapter != null) {
            msgAdapter.updateChat(chatInfo);
        }
    }

    @OnClick({R.id.tv_hot_more, R.id.iv_clear_msg, R.id.iv_clear_red})
    void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.iv_clear_msg) {
            showOperateDialog("delete_all");
        } else if (viewId == R.id.iv_clear_red) {
            showOperateDialog("read_all");
        } else if (viewId == R.id.tv_hot_more) {
            if (hotLiveAdapter != null) {
                // 根据热门类型切换主页标签
                LiveHotBarData.HotType data = hotLiveAdapter.getHotType();
                if (data == LiveHotBarData.HotType.FOLLOW) {
                    // The second MainTabEvent value is 0 for a followed-anchors hot bar and 1 for
                    // any other source.
                    EventBus.getDefault().post(new MainTabEvent(MainActivity.TAB_HOME, 0));
                } else {
                    EventBus.getDefault().post(new MainTabEvent(MainActivity.TAB_HOME, 1));
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before unbind stops events from reaching view fields that are about to be
        // cleared.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && (mNotificationNotOpenTv != null)) {
            refreshNotificationBanner();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLastMsgEvent(CustomerServiceLastMsgEvent event) {
        // A new customer service message first clears that row's unread badge, then inserts the
        // message when it has an id or a time.
        onUpdateCustomerServiceReadState(null);
        if (!TextUtils.isEmpty(event.msgId) || !TextUtils.isEmpty(event.msgTime)) {
            ChatUser user = new ChatUser();
            // The customer service conversation uses this fixed user id.
            user.setId(ChatUser.CUSTOMER_SERVICE_UID);
            // The event time is passed twice, filling both time arguments of saveLocalMsg.
            handleNewMsg(chatViewModel.saveLocalMsg(event.payloadType, user, event.msgTime, event.msgTime, event.msgId, ChatMsg.State.SUCCEED));
        }
    }

    @OnClick(R.id.msg_tv_notification_not_open)
    void onOpenNotification() {
        AppUtil.openNotificationSettings(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            refreshNotificationBanner();
        }

        if (!isLive) {
            observeHotLiveData();
        }

        // Hands the current rows back to the view model so it can refresh the list on each resume.
        if ((msgAdapter != null) && (chatViewModel != null)) {
            chatViewModel.updateChatList(msgAdapter.getData());
        }
    }

    /**
     * 处理用户信息更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateChatUser(ChatUser chatUser) {
        if (chatUser != null) {
            msgAdapter.updateUser(chatUser);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCustomerServiceReadState(UnreadCustomerServiceEvent event) {
        List<ChatListInfo> msgList = msgAdapter.getData();
        // Only the first matching customer service row is marked read.
        for (int i = 0; i < msgList.size(); i++) {
            ChatListInfo chatListInfo = msgList.get(i);
            if (ChatHelper.instance.isCustomerServiceUid(chatListInfo.getUid())) {
                postMarkRead(chatListInfo, i);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void readMsg(MsgReadEvent data) {
        msgAdapter.clearUnread(data.msgId);
    }

    private void updateReconnectView(IMState imState) {
        // States other than fail and success leave the reconnect bar as it is.
        switch (imState) {
            case CONNECT_FAIL:
                mReconnectLl.setVisibility(View.VISIBLE);
                break;
            case CONNECT_SUCCESS:
                mReconnectLl.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void refreshNotificationBanner() {
        if (mNotificationNotOpenTv == null) {
            return;
        }

        boolean isOpen;
        // Android 13 (API 33) added the POST_NOTIFICATIONS runtime permission; without it
        // notifications are treated as off whatever the channel settings say.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            isOpen = AppUtil.areNotificationsEnabled(requireContext());
        } else {
            // Android 13 及以上还需要通知权限
            if (PermissionUtil.hasAllPermissions(requireContext(), new String[]{Manifest.permission.POST_NOTIFICATIONS})) {
                isOpen = AppUtil.areNotificationsEnabled(requireContext());
            } else {
                isOpen = false;
            }
        }

        mNotificationNotOpenTv.setVisibility(isOpen ? View.GONE : View.VISIBLE);
    }
}
