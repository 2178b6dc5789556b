/*
 * Runs a one-to-one chat screen with a single chat user: it pages local history into a
 * RecyclerView, sends text and image messages over the IM client, and updates each bubble's state
 * when a delivery receipt arrives. Outgoing messages are saved locally first and tracked in two
 * maps so that later receipts and retries can find them. A server lookup of the partner's relation
 * decides whether input is unlocked, blocked or behind a price tip. EventBus carries incoming
 * messages, receipts, gift sends, subscription changes and per-message actions. ViewModel LiveData
 * carries uploads, calls, translation and unblock results. The emoji panel and soft keyboard share
 * three flags so that only one of them is shown at a time.
 */
package com.brirovio.dd.ui.msg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.collection.ArraySet;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.brirovio.dd.MainApplication;
import com.brirovio.dd.R;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.analytics.Event;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.response.ResponseCode;
import com.brirovio.dd.data.im.IMClient;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.chat.ChatSendBody;
import com.brirovio.dd.data.im.payload.chat.ChatText;
import com.brirovio.dd.data.im.payload.chat.Receipt;
import com.brirovio.dd.data.im.topic.chat.ChatSendTopic;
import com.brirovio.dd.data.model.ChatInfo;
import com.brirovio.dd.data.model.ChatMsg;
import com.brirovio.dd.data.model.ChatUser;
import com.brirovio.dd.data.model.Emoji;
import com.brirovio.dd.data.model.Gift;
import com.brirovio.dd.data.model.IMState;
import com.brirovio.dd.data.model.SimpleUserInfo;
import com.brirovio.dd.data.model.TranslateInfo;
import com.brirovio.dd.data.model.TranslateText;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.UserInfo;
import com.brirovio.dd.data.model.VideoChatInviteData;
import com.brirovio.dd.data.model.Vip;
import com.brirovio.dd.data.model.VipData;
import com.brirovio.dd.data.model.manager.ActivityManager;
import com.brirovio.dd.data.model.manager.IMStateLiveData;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.AppConfsRepo;
import com.brirovio.dd.data.repository.I18nRepo;
import com.brirovio.dd.event.ChatMsgOperateEvent;
import com.brirovio.dd.event.MsgReadEvent;
import com.brirovio.dd.event.SendGiftEvent;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.live.dialog.ChatUnlockDialog;
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.me.vip.VipActivity;
import com.brirovio.dd.ui.me.wallet.dialog.WalletDialog;
import com.brirovio.dd.ui.msg.adapter.ChatAdapter;
import com.brirovio.dd.ui.msg.dialog.ChatMoreDialog;
import com.brirovio.dd.ui.msg.dialog.MsgOperateDialog;
import com.brirovio.dd.ui.photo.PhotoPreviewActivity;
import com.brirovio.dd.ui.videochat.activity.VideoChatActivity;
import com.brirovio.dd.ui.widget.ConfirmDialog2;
import com.brirovio.dd.ui.widget.EmptyView;
import com.brirovio.dd.ui.widget.LinearItemDecoration;
import com.brirovio.dd.ui.widget.emojiview.EmojiView;
import com.brirovio.dd.ui.widget.giftview.GiftDialog;
import com.brirovio.dd.util.ClipboardUtil;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.KeyboardWatcher;
import com.brirovio.dd.util.LanguageUtil;
import com.brirovio.dd.util.LiveUtil;
import com.brirovio.dd.util.PhotoSelector;
import com.brirovio.dd.util.SoftInputUtil;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.vm.CallViewModel;
import com.brirovio.dd.vm.ChatViewModel;
import com.brirovio.dd.vm.FileUploadViewModel;
import com.brirovio.dd.vm.RelationViewModel;
import com.brirovio.dd.vm.TranslateViewModel;
import com.brirovio.dd.vm.UserViewModel;
import com.brirovio.im.api.events.mqtt.PublishMessageEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("FieldCanBeLocal")
public class ChatFragment extends BaseFragment {

    /**
     * Outgoing messages keyed by their local message id; receiptValid looks up a receipt's client
     * id here to find the bubble it belongs to.
     */
    private Map<Long, ChatInfo> messagesById;
    /**
     * Outgoing messages keyed by the string that IMClient.publishEncrypted returns for the send;
     * entries are added on every send or resend and cleared in onDestroyView.
     */
    private Map<String, ChatInfo> pendingByRequest;

    /**
     * Number of older pages requested so far; requestNextPage turns it into pageOffset, so with
     * pageSize 10 the first scroll to the top loads from offset 10 and the second from offset 20.
     */
    private int pageIndex;
    private int pageOffset;
    private int pageSize = 10;

    /**
     * Static, so it is shared by every ChatFragment and outlives any one of them; holds the ids of
     * users whose chat is unlocked, and refreshRelation reads it to decide whether to show the
     * input at once or wait behind a loading view.
     */
    public static ArraySet<Long> subscribedUserIds;

    @BindView(R.id.chat_operate_edt_input)
    AppCompatEditText mInputEdt;

    @BindView(R.id.chat_operate_tv_tip)
    AppCompatTextView mTipTv;

    @BindView(R.id.chat_operate_iv_capture)
    AppCompatImageView mCaptureIv;

    @BindView(R.id.chat_ll_open_vip)
    LinearLayoutCompat mOpenVipLl;

    @BindView(R.id.chat_rv_content)
    RecyclerView mChatRv;

    @BindView(R.id.chat_operate_iv_lock)
    AppCompatImageView mLockIv;

    @BindView(R.id.chat_operate_iv_call)
    AppCompatImageView mCallIv;

    @BindView(R.id.chat_operate_tv_send)
    AppCompatTextView mSendTv;

    @BindView(R.id.chat_ev)
    EmojiView mEmojiView;

    @BindView(R.id.chat_operate_iv_emoji)
    AppCompatImageView mEmojiIv;

    @BindView(R.id.chat_iv_more)
    AppCompatImageView mChatMoreIv;

    @BindView(R.id.chat_operate_iv_photo)
    AppCompatImageView mPhotoIv;

    @BindView(R.id.chat_tv_username)
    AppCompatTextView mUsernameTv;

    @BindView(R.id.chat_ll_reconnect)
    LinearLayout mReconnectLl;

    @BindView(R.id.chat_ll_root)
    LinearLayoutCompat mRootLl;

    @BindView(R.id.chat_empty_view)
    EmptyView mEmptyView;

    /**
     * emojiVisible records whether the panel should be shown, emojiOpening is true only between a
     * tap on the emoji icon and the next touch on the input, and keyboardOpen tracks the keyboard
     * as reported by KeyboardWatcher.
     */
    private boolean emojiVisible;
    private boolean emojiOpening;
    private boolean keyboardOpen;

    private KeyboardWatcher keyboardWatcher;
    private PhotoSelector photoSelector;
    private Unbinder unbinder;

    private FileUploadViewModel fileUploadViewModel;
    private ChatViewModel chatViewModel;
    private UserViewModel userViewModel;
    private RelationViewModel relationViewModel;
    private TranslateViewModel translateViewModel;

    private ChatAdapter chatAdapter;

    private LinearLayoutManager layoutManager;

    private ChatUser chatUser;

    private int chatPrice;
    private SimpleUserInfo simpleUserInfo;
    private boolean isLive;

    /**
     * Whether the current user may chat with chatUser; it is seeded from subscribedUserIds and
     * then replaced by the server's answer or a SimpleUserInfo event.
     */
    private boolean isChatSubscribed;

    private CallViewModel callViewModel;

    /**
     * Kept from the last relation lookup so that a later tap on the blocked input can show the
     * same block dialog again.
     */
    private String lastErrorMessage;
    private ResponseCode lastResponseCode;

    /**
     * -1 means not measured yet; setSendEnabled measures the full button width once and reuses it
     * for every show and hide animation.
     */
    private float sendButtonWidth = -1;

    private String language;
    /**
     * Set to true by requestNextPage, so it is false only for the first history load;
     * onMessagesLoaded uses it to choose between jumping to the newest message and keeping the
     * reading position.
     */
    private boolean initialLoad;
    /**
     * Once a page load comes back empty, the scroll listener stops asking for more pages.
     */
    private boolean historyExhausted;

    /**
     * The partner and the live flag go into the argument Bundle rather than fields, so they are
     * still there when the system recreates the fragment; initData reads them back under the same
     * keys.
     */
    public static ChatFragment newInstance(ChatUser chatUser, boolean isLive) {

        Bundle args = new Bundle();
        args.putParcelable("chat_user", chatUser);
        args.putBoolean("isLive", isLive);

        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_chat;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so every @Subscribe handler below
        // only runs while the view exists.
        EventBus.getDefault().register(this);
        // The set is created only by the first instance; later instances reuse it and keep the
        // subscription state that earlier chats recorded.
        if (subscribedUserIds == null) {
            subscribedUserIds = new ArraySet<>();
        }
        language = LanguageUtil.getSelectedLocale(MainApplication.getInstance()).getLanguage();
        // Set here and cleared in onDestroyView, so it stays true only while this chat's view is
        // alive.
        PageRecorder.flagOne = true;
        messagesById = new HashMap<>();
        pendingByRequest = new HashMap<>();
        chatUser = getArguments().getParcelable("chat_user");
        isLive = getArguments().getBoolean("isLive");

        photoSelector = new PhotoSelector(ChatFragment.this);
        // The picked or captured file goes straight to uploadImage; the result of the picker or
        // camera comes back through onActivityResult.
        photoSelector.setOnPhotoSelectListener(this::uploadImage);

        keyboardWatcher = new KeyboardWatcher();
        keyboardWatcher.watch(getActivity(), new KeyboardWatcher.OnKeyboardToggleListener() {
            @Override
            public void onKeyboardHidden() {
                keyboardOpen = false;
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // A keyboard that appears while the panel is shown closes the panel, unless the
                // panel is still opening from an emoji tap. Touching the input clears
                // emojiOpening, so tapping the input does close the panel.
                if (emojiVisible && !emojiOpening) {
                    emojiVisible = false;
                    hideEmojiView();
                }
                // Only the change from closed to open scrolls the list, so repeated shown
                // callbacks while the keyboard stays up don't scroll again. The scroll happens
                // only when the last item is not already fully visible.
                if (!keyboardOpen) {
                    int targetPos = layoutManager.findLastCompletelyVisibleItemPosition();
                    int count = layoutManager.getItemCount();
                    if (targetPos != count - 1) {
                        mChatRv.smoothScrollToPosition(layoutManager.getItemCount() - 1);
                    }
                    keyboardOpen = true;
                }
            }
        });

        chatAdapter = new ChatAdapter(getContext());
        chatAdapter.setOnItemClickListener(new ChatAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ChatInfo chatInfo) {
                ChatFragment.this.onItemClick(view, chatInfo);
            }

            @Override
            public void onItemRetryClick(View view, int position, ChatInfo chatInfo) {
                resendMessage(view, position, chatInfo);
            }

            @Override
            public void onTranslateRequested(RecyclerView.ViewHolder viewHolder, int pos, ChatInfo chatInfo) {
                observeTranslation(viewHolder, pos, chatInfo);
            }
        });

        // Each ViewModel is scoped to this fragment, and its observers follow the fragment's
        // lifecycle, so results that arrive after the fragment is destroyed are not delivered.
        fileUploadViewModel = ViewModelProviders.of(this).get(FileUploadViewModel.class);
        fileUploadViewModel.getUploadResult().observe(this, this::onUploadResponse);

        callViewModel = ViewModelProviders.of(this).get(CallViewModel.class);
        callViewModel.getCallerLiveData().observe(this, this::startVideoCallAsCaller);
        callViewModel.getInviteLiveData().observe(this, this::startVideoCallAsInviter);
        // A blocked uid emitted by the call flow is unblocked straight away through onUnblocked,
        // without a confirmation dialog.
        callViewModel.getBlockedUid().observe(this, this::unblockUser);

        chatViewModel = ViewModelProviders.of(this).get(ChatViewModel.class);
        chatViewModel.getChatInfos().observe(this, this::onMessagesLoaded);

        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
        translateViewModel = ViewModelProviders.of(this).get(TranslateViewModel.class);

        IMStateLiveData.getInstance().observe(this, this::onImStateChanged);
    }

    @Override
    protected void initViews(View parent) {
        unbinder = ButterKnife.bind(this, parent);
        // The capture button is made INVISIBLE, not GONE, while the live push screen runs, so the
        // row keeps its layout and only the button disappears.
        if (ActivityManager.getInstance().isRunning(LivePushActivity.class.getName())) {
            mCaptureIv.setVisibility(View.INVISIBLE);
        } else {
            mCaptureIv.setVisibility(View.VISIBLE);
        }
        // System accounts have no more-options menu; the same check also skips the relation lookup
        // and controls the empty view.
        final boolean isSysUid = ChatHelper.instance.isSystemUid(chatUser.getId());
        mChatMoreIv.setVisibility(isSysUid ? View.INVISIBLE : View.VISIBLE);
        if (chatUser == null) {
            mUsernameTv.setText("");
        } else {
            mUsernameTv.setText(chatUser.getName());
            // Names at level 200 and above get the highlight colour; the same rule is repeated
            // wherever the level can change.
            int color = getResources().getColor(chatUser.getLevel() >= 200 ? R.color.nick_name : R.color.black);
            mUsernameTv.setTextColor(color);
        }

        int dp16 = DensityUtil.dpToPx(16);
        LinearItemDecoration decoration = new LinearItemDecoration(getContext(), LinearLayoutManager.VERTICAL, dp16, 0);
        mChatRv.addItemDecoration(decoration);

        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mChatRv.setLayoutManager(layoutManager);
        mChatRv.setHasFixedSize(true);
        mChatRv.setAdapter(chatAdapter);
        mEmptyView.setTips1(R.string.no_msg_content_yet);
        mEmptyView.setTips2("");

        mChatRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Paging stops for good once an empty page has come back; otherwise, each time
                // scrolling settles with the first item on screen, one older page is requested.
                if (historyExhausted) {
                    return;
                }
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                int first = layoutManager.findFirstVisibleItemPosition();
                if (first == 0) {
                    requestNextPage();
                }
            }


        });

        mEmojiView.setDarkModel(false);
        mEmojiView.setOnEmojiListener(new EmojiView.OnEmojiListener() {
            @Override
            public void onEmojiClick(Emoji emoji) {
                mInputEdt.append(emoji.getUnicode());
            }

            @Override
            public void onDeleteClick() {
                // Deleting sends a real DEL key event, so the EditText removes the character
                // before the cursor just as a keyboard backspace would.
                mInputEdt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        });

    }

    @Override
    protected void loadData() {
        // The first load always starts at offset 0, and the relation lookup runs alongside the
        // history load.
        pageOffset = 0;
        loadChatHistory();
        refreshRelation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void OnPublishMessageEvent(PublishMessageEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void handleNewMsg(ChatInfo chatInfo) {
        if (chatInfo == null) return;
        if (chatInfo.getUid() == chatUser.getId() && !chatInfo.isRead()) {

            chatAdapter.addItem(chatInfo);
            scrollToBottom();

            chatViewModel.markReadAsync(chatInfo.getUid());
            chatInfo.setRead(true);
            MsgReadEvent event = new MsgReadEvent(chatInfo.getUid());
            EventBus.getDefault().post(event);
            updateEmptyView();


            // A translate hint is shown only on incoming text whose language tag is set and
            // differs from the app's selected language; an empty tag never shows the hint.
            if (chatInfo.getPayloadType() == PayloadType.USER_TEXT && !chatInfo.isMe()
                    && !TextUtils.isEmpty(chatInfo.getLanguage())
                    && !chatInfo.getLanguage().equalsIgnoreCase(language)) {
                chatAdapter.showTipOnLastMessage();
            }

            // Incoming messages carry the sender's current level, so the name colour follows level
            // changes without another lookup.
            chatUser.setLevel(chatInfo.getLevel());
            int color = getResources().getColor(chatUser.getLevel() >= 200 ? R.color.nick_name : R.color.black);
            mUsernameTv.setTextColor(color);
        }

    }

    @Subscribe
    public void notifyVipData(VipData rsp) {
        Vip.Level level = rsp.getMine().getVipLevel();
        if (level != null && level != Vip.Level.none) {
            refreshRelation();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        photoSelector.handleActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChatMsgOperateEvent(ChatMsgOperateEvent event) {
        // A negative position means the event refers to no item, so the whole event is dropped.
        if (event == null || event.getPosition() < 0) return;

        switch (event.getOpt()) {
            case TRANSLATE:
                //翻译文本消息
                translateMessage(event.getPosition(), event.getEnabled());
                break;
            case RETRANSLATE:
                retranslateMessage(event.getPosition());
                break;
            case DELETE:
                //删除单条消息
                showDeleteDialog(event.getPosition());
                break;
            case COPY:
                copyMessage(event.getPosition());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onChatPayEvent(SimpleUserInfo data) {
        if (data != null) {
            isChatSubscribed = data.isChatSubscribe();
            chatPrice = data.getChatPrice();
            updateInputVisibility();
            updateSubscribeSet();
        }
    }

    @OnClick({
            R.id.chat_operate_edt_input,
            R.id.chat_operate_tv_send,
            R.id.chat_iv_more,
            R.id.chat_operate_iv_capture,
            R.id.chat_operate_iv_emoji,
            R.id.chat_operate_iv_photo,
            R.id.chat_operate_iv_call,
            R.id.chat_operate_tv_tip,
            R.id.chat_ll_open_vip,
            R.id.chat_iv_back,
            R.id.chat_fl_body,
            R.id.chat_operate_iv_gift
    })
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_fl_body:
                hideKeyboardAndEmoji();
                break;
            // When the chat is hosted in a dialog fragment, only that dialog closes and the
            // activity stays; otherwise the whole activity finishes.
            case R.id.chat_iv_back:
                Fragment parentFragment = getParentFragment();
                if (parentFragment != null && parentFragment instanceof AppCompatDialogFragment) {
                    ((AppCompatDialogFragment) parentFragment).dismissAllowingStateLoss();
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.chat_iv_more:
                showChatMoreDialog();
                break;
            case R.id.chat_ll_open_vip:
                startActivity(VipActivity.newIntent(getContext()));
                break;
            case R.id.chat_operate_tv_send:
                sendTextMessage();
                Analytics.getInstance().track(Event.PRIVATE_MSG_SEND);
                break;
            // The input has no effect on a tap in the normal case. After a block response it has
            // TYPE_NULL, and a tap shows the block dialog again with the saved message.
            case R.id.chat_operate_edt_input:
                if (lastResponseCode == ResponseCode.F_FORBIDDEN_TARGET_BLOCK) {
                    showBlockedDialog(lastErrorMessage);
                } else if (lastResponseCode == ResponseCode.F_FORBIDDEN_BLOCK) {
                    showBlackDialog(lastErrorMessage);
                }
                break;
            case R.id.chat_operate_tv_tip:
                showUnlockDialog();
                break;
            case R.id.chat_operate_iv_call:
                startVideoCall();
                break;
            case R.id.chat_operate_iv_gift:
                openGiftDialog();
                break;
            case R.id.chat_operate_iv_emoji:
                toggleEmojiPanel();
                break;
            case R.id.chat_operate_iv_capture:
                openCapture();
                break;
            case R.id.chat_operate_iv_photo:
                openPhotoPicker();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Teardown happens before super.onDestroyView, while the bound views and watcher still
        // exist; unbinding nulls the @BindView fields, which is why the animation callbacks check
        // mSendTv for null.
        keyboardWatcher.stop();
        unbinder.unbind();
        PageRecorder.flagOne = false;
        EventBus.getDefault().unregister(this);
        photoSelector.clearCache();
        pendingByRequest.clear();
        super.onDestroyView();
    }

    @OnTouch(R.id.chat_operate_edt_input)
    boolean onInputEditTouch(View view, MotionEvent motionEvent) {
        // Clearing this lets the keyboard that opens from this touch close the emoji panel in
        // onKeyboardShown. Returning false lets the EditText handle the touch as usual.
        emojiOpening = false;
        return false;
    }

    @OnTextChanged(R.id.chat_operate_edt_input)
    void onInputTextChanged(CharSequence text, int s, int start, int count) {
        //输入框为空，设置发送按钮不可点击
        setSendEnabled(text.toString().trim().length() > 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSendGiftEvent(SendGiftEvent event) {
        // Reacts only to quick-send events whose gift id is "chat", the same tag openGiftDialog
        // passes to GiftDialog; gifts sent from other screens are ignored here.
        if (event.getQuickSend() && TextUtils.equals(event.getGiftId(), "chat")) {
            sendGiftMessage(event.getGift());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateChatUser(ChatUser new_user) {
        // Only an update for the same user id replaces chatUser; the name, colour and every avatar
        // shown in the adapter are refreshed from it.
        if (new_user != null && new_user.getId() == chatUser.getId()) {
            this.chatUser = new_user;
            mUsernameTv.setText(this.chatUser.getName());
            int color = getResources().getColor(chatUser.getLevel() >= 200 ? R.color.nick_name : R.color.black);
            mUsernameTv.setTextColor(color);
            chatAdapter.updateUserAvatar(chatUser);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void receiptValid(Receipt receipt) {

        if (receipt != null) {
            String type = receipt.getType();
            long clientMsgId = receipt.getClientMsgId();

            ChatInfo chatInfo = messagesById.get(clientMsgId);

            if (chatInfo == null) {

                return;
            }

            mChatRv.post(() -> updateReceiptState(type, chatInfo, clientMsgId));

        }

    }

    ///////////////////////////////////////////////////////////////////////////
    // Private method
    ///////////////////////////////////////////////////////////////////////////

    private void insertSystemText(String i18n, long msgTime) {
        // Nothing is inserted when the key is empty or has no translated text; for a failed
        // receipt the key is the receipt type.
        if (TextUtils.isEmpty(i18n)) return;
        String text = I18nRepo.getInstance().getResource(i18n);
        if (TextUtils.isEmpty(text)) return;


        PayloadWrapper<ChatText> payloadWrapper = new PayloadWrapper<>();


        ChatText chatText = new ChatText();
        chatText.setText(text);

        payloadWrapper.setPayloadType(PayloadType.USER_SYS_TEXT);
        payloadWrapper.setUser(chatUser);
        payloadWrapper.setPayload(chatText);
        // The system line is stamped 100 after the message it refers to, so its time is never
        // earlier than that message's time.
        long dummyTime = msgTime + 100;
        payloadWrapper.setTime(dummyTime);


        // The line is saved through the ViewModel as a received message with the partner as its
        // user, so it is stored with the conversation and not only shown on screen.
        ChatInfo info = chatViewModel.saveReceivedMsg(payloadWrapper, true);


        chatAdapter.addItem(info);
        scrollToBottom();
        updateEmptyView();
    }

    private void retryReceiptLater(String i18n, long msgTime) {
        // Waits 200 ms so the failed state of the bubble is drawn before the explanatory line is
        // added below it.
        mChatRv.postDelayed(() -> insertSystemText(i18n, msgTime), 200L);
    }

    private void updateReceiptState(String type, ChatInfo chatInfo, long clientMsgId) {
        // Only the DELIVER type counts as success; any other receipt type marks the bubble failed
        // and adds a system line whose text comes from that type.
        if (type.equals(Receipt.DELIVER)) {
            chatInfo.setState(ChatMsg.State.SUCCEED.ordinal());
            chatAdapter.updateMessageState(clientMsgId, ChatMsg.State.SUCCEED.ordinal());
        } else {
            chatInfo.setState(ChatMsg.State.FAILED.ordinal());
            chatAdapter.updateMessageState(clientMsgId, ChatMsg.State.FAILED.ordinal());
            retryReceiptLater(type, chatInfo.getTime());
        }
    }

    /**
     * Order matters here: buildTextInfo saves and shows the bubble and returns its local id, then
     * the publish uses that id as msgId, so the receipt's client id can be matched in
     * messagesById.
     */
    private void sendTextMessage() {
        if (!checkCanChat(true)) {
            return;
        }
        String text = mInputEdt.getText().toString().trim();
        if (TextUtils.isEmpty(text)) return;
        ChatInfo info = buildTextInfo(text);
        long msgId = info.getId();
        String request = buildTextMessage(msgId, text);
        pendingByRequest.put(request, info);
        messagesById.put(msgId, info);
        // The input was already cleared inside buildTextInfo, so this clear has no further effect
        // on the text.
        mInputEdt.getText().clear();

        updateEmptyView();
    }

    private void showDeleteDialog(final int position) {
        MsgOperateDialog dialog = MsgOperateDialog.Companion.newInstance("delete_one");
        dialog.setListener(new MsgOperateDialog.OnMsgOptListen() {
            @Override
            public void onDeleteOne() {
                removeMessage(position);
            }
        });
        dialog.show(getChildFragmentManager(), "DeleteReadAllDialog");
    }

    /**
     * The stored copy is deleted asynchronously and the row is removed at once. Positions that
     * return no item leave both the store and the list unchanged.
     */
    private void removeMessage(int position) {
        if (chatViewModel == null) return;
        if (chatAdapter == null) return;
        ChatInfo info = chatAdapter.getItem(position);
        if (info != null) {
            chatViewModel.deleteChatInfoAsync(info);
            chatAdapter.removeItem(position);
        }
    }

    /**
     * Translates the message at position. The user's own messages are skipped without a message; a
     * missing or blank text shows a toast instead of calling the server. isFree comes from the
     * event or from a fresh price check and is passed through to the request.
     */
    private void translateMessage(int position, boolean isFree) {

        String src = null;
        ChatInfo info = null;

        if (chatAdapter != null) {
            info = chatAdapter.getItem(position);
            if (info != null) {
                if (info.isMe()) return;
                src = info.getText();
            }
        }

        if (src == null || src.isEmpty() || src.isBlank()) {
            ToastUtil.showShortToast(R.string.live_translate_empty);
            return;
        }

        // The row switches to the loading text before the request starts. The info is copied into
        // an effectively final local so the lambda can use it.
        applyTranslateState(position, info, ChatMsg.Translate.LOADING.ordinal(), getString(R.string.live_translate_loading));
        ChatInfo finalInfo = info;

        Locale locale = LanguageUtil.getSelectedLocale(MainApplication.getInstance());
        // The target language and country come from the app's selected locale, not from the
        // message. For example, a French locale with country FR asks for a French translation of
        // the source text.
        translateViewModel.fetchTranslate(isFree, locale.getCountry(), locale.getLanguage(), src, "CHAT")
                .observe(this, (resp) -> onTranslateResult(position, finalInfo, resp));
    }

    private void retranslateMessage(final int position) {
        // Asks the server again for the current price and free state, then runs translateMessage
        // with that free flag.
        translateViewModel.checkTranslate().observe(this, (resp) -> onTranslateResponse(position, resp));
    }

    private void copyMessage(int position) {
        if (chatViewModel == null) return;
        if (chatAdapter == null) return;
        ChatInfo info = chatAdapter.getItem(position);
        if (info != null) {
            // Copies only the message text; for image messages this is whatever text the stored
            // info holds.
            ClipboardUtil.copy(requireContext(), "chatmsg", info.getText());
        }
    }

    /**
     * Picking a photo needs the same chat permission as sending text, including the level check.
     * The panel and keyboard are closed first so the gallery opens over a settled layout.
     */
    private void openPhotoPicker() {
        if (!checkCanChat(true)) {
            return;
        }
        emojiVisible = false;
        hideEmojiView();
        SoftInputUtil.hideSoftInput(getContext(), mInputEdt);
        photoSelector.openGallery(false);
    }

    private void openCapture() {
        if (!checkCanChat(true)) {
            return;
        }
        emojiVisible = false;
        hideEmojiView();
        SoftInputUtil.hideSoftInput(getContext(), mInputEdt);
        photoSelector.openCamera(false);
    }

    private void updateSubscribeSet() {
        // Keeps the shared set matching this chat's current state, so the next chat with the same
        // user opens already unlocked or locked.
        if (isChatSubscribed) {
            subscribedUserIds.add(chatUser.getId());
        } else {
            subscribedUserIds.remove(chatUser.getId());
        }
    }

    private void showUnlockDialog() {
        ChatUnlockDialog.UnlockBean bean = new ChatUnlockDialog.UnlockBean(chatUser.getId(),
                chatUser.getAvatar(),
                chatUser.getName(),
                chatPrice);
        ChatUnlockDialog
                .newInstance(bean)
                .show(getChildFragmentManager(), "ChatUnlockDialog");
    }

    private void showBlackDialog(String errorMessage) {
        ConfirmDialog2 dialog = new ConfirmDialog2();
        dialog.setMessage(errorMessage);
        dialog.setOkListener(v -> confirmUnblock(dialog, v));
        dialog.setCancelListener(v -> dialog.dismissAllowingStateLoss());
        dialog.setCancelText(getString(R.string.no));
        dialog.setOkText(getString(R.string.yes));
        dialog.show(getChildFragmentManager(), "black_dialog");
    }

    private void showBlockedDialog(String errorMessage) {
        ConfirmDialog2 dialog = new ConfirmDialog2();
        dialog.setMessage(errorMessage);
        dialog.setOkListener(v -> dialog.dismissAllowingStateLoss());
        dialog.setCancelVisible(false);
        dialog.setOkText(getString(R.string.ok));
        dialog.show(getChildFragmentManager(), "black_dialog");
    }

    private void showChatMoreDialog() {
        ChatMoreDialog
                .newInstance(chatUser.getId(), true)
                .show(getChildFragmentManager(), "chatMoreDialog");
    }

    /**
     * Closes the insufficient-balance dialog before opening the wallet, so only one of the two
     * dialogs is shown.
     */
    private void openWalletDialog(DiamondInsufficientDialog dialog, View v) {
        dialog.dismissAllowingStateLoss();
        WalletDialog.Companion.newInstance(false).showDialog(getChildFragmentManager());
    }

    private static void dismissDiamondDialog(DiamondInsufficientDialog dialog, View v) {
        dialog.dismissAllowingStateLoss();
    }

    private void showDiamondInsufficient() {
        DiamondInsufficientDialog dialog = new DiamondInsufficientDialog();
        dialog.setCancelClickListener(v -> dismissDiamondDialog(dialog, v));
        dialog.setRechargeClickListener(v -> openWalletDialog(dialog, v));
        if (!dialog.isAdded()) {
            dialog.show(getChildFragmentManager(), "diamondInsufficientDialog");
        }
    }

    /**
     * Tapping your own avatar opens your profile by uid alone, while tapping the partner's passes
     * the chatUser object along with the id.
     */
    private void openUserInfo(ChatInfo chatInfo) {
        if (chatInfo.isMe()) {
            long uid = UserManager.getInstance().getUser().getUid();
            startActivity(UserInfoActivity.createIntent(getContext(), uid));
        } else {
            startActivity(UserInfoActivity.createIntent(getContext(), chatUser.getId(), chatUser));
        }
    }

    private void startVideoCallAsCaller(String from) {
        // Both call paths build the callee from the last relation lookup; buildCallUserInfo
        // returns null until that lookup has succeeded.
        VideoChatActivity.Companion.start(requireContext(),
                                                "caller", 0, buildCallUserInfo(), null, null);
    }

    private void startVideoCallAsInviter(VideoChatInviteData inviteData) {
        VideoChatActivity.Companion.start(requireContext(),
                                                "inviter", 0, buildCallUserInfo(), null, inviteData);
    }

    /**
     * Sends the unblock for the current partner; onUnblockResponse then refreshes the relation,
     * which resets the input type and dialogs from the new server state.
     */
    private void confirmUnblock(ConfirmDialog2 dialog, View v) {
        relationViewModel.blackUser(false, chatUser.getId())
                .observe(this, (resp) -> onUnblockResponse(dialog, resp));
    }

    private void unblockUser(Long uid) {
        relationViewModel.blackUser(false, uid)
                .observe(this, (resp) -> onUnblocked(uid, resp));
    }

    /**
     * Without a logged-in user no request is made, and onMessagesLoaded is not called.
     */
    private void loadChatHistory() {
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            chatViewModel.loadChatInfosAsync(user.getUid(), chatUser.getId(), pageOffset, pageSize);
        }
    }

    /**
     * Marks every later load as a page of older messages and moves the offset forward by one page,
     * so pageIndex 2 with pageSize 10 gives offset 20.
     */
    private void requestNextPage() {
        initialLoad = true;
        pageIndex += 1;
        pageOffset = pageIndex * pageSize;
        loadChatHistory();
    }

    /**
     * A locked chat always opens the unlock dialog and fails. With checkLevel false, as for the
     * emoji panel, passing the lock check is enough. Otherwise the user's level must reach the
     * configured minimum, for example level 3 against a minimum of 5 shows the toast with 5 and
     * returns false.
     */
    private boolean checkCanChat(boolean checkLevel) {
        if (!isChatSubscribed) {
            showUnlockDialog();
            return false;
        }

        if (!checkLevel) return true;

        int level = UserManager.getInstance().getUser().getLevel();
        int canLevel = new AppConfsRepo().getConfs().getCanChatLevel();
        if (level < canLevel) {
            canLevel = new AppConfsRepo().getConfs().getCanChatLevel();
            ToastUtil.showShortToast(String.format(getString(R.string.can_chat_level), canLevel));
            return false;
        }
        return true;
    }

    private void setSendEnabled(boolean send) {
        // Returns early when the button is already in the requested state, so typing more
        // characters does not restart the animation.
        if (send && mSendTv.isEnabled()) return;
        if (!send && !mSendTv.isEnabled()) return;

        mSendTv.setEnabled(send);

        // The full width is the larger of the label width plus start and end padding and the
        // view's minimum width, measured only the first time.
        if (sendButtonWidth == -1) {
            float textWidth = mSendTv.getPaint().measureText(getString(R.string.send));
            sendButtonWidth = Math.max(
                    textWidth + mSendTv.getPaddingStart() + mSendTv.getPaddingEnd(),
                    mSendTv.getMinWidth()
            );
        }

        // The same LayoutParams object is changed on every animation frame and set back on the
        // view, which forces a new layout each frame.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mSendTv.getLayoutParams();
        final int margin = DensityUtil.dpToPx(4);

        // The width moves between 0 and the measured width over 300 ms in either direction. The
        // listeners are removed at the end so that the animator holds no references to this
        // fragment afterwards.
        if (send) {
            ValueAnimator animator = ValueAnimator.ofFloat(0, sendButtonWidth);
            animator.addUpdateListener(it -> animateSendWidthIn(lp, margin, it));
            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animation.removeAllListeners();
                }
            });
            animator.start();
        } else {
            ValueAnimator animator = ValueAnimator.ofFloat(sendButtonWidth, 0);
            animator.addUpdateListener(it -> animateSendWidthOut(lp, margin, it));
            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animation.removeAllListeners();
                }
            });
            animator.start();
        }
    }

    /**
     * As the width shrinks, alpha and the end margin fall with the animated fraction. With a 12 px
     * margin, a fraction of 0.25 gives alpha 0.75 and a margin of (int)(0.75 * 12) = 9 px.
     */
    private void animateSendWidthOut(ViewGroup.MarginLayoutParams lp, int margin, ValueAnimator it) {
        float newWidth = (float) it.getAnimatedValue();
        float alpha = 1 - it.getAnimatedFraction();

        if (mSendTv != null) {
            mSendTv.setAlpha(alpha);
            lp.width = (int) newWidth;
            lp.setMarginEnd((int) (alpha * margin));
            mSendTv.setLayoutParams(lp);
        }
    }

    /**
     * The reverse of the shrink: alpha equals the fraction, so halfway through with a 12 px margin
     * the button is at half opacity and its margin is 6 px.
     */
    private void animateSendWidthIn(ViewGroup.MarginLayoutParams lp, int margin, ValueAnimator it) {
        float newWidth = (float) it.getAnimatedValue();
        float alpha = it.getAnimatedFraction();

        if (mSendTv != null) {
            mSendTv.setAlpha(alpha);
            lp.width = (int) newWidth;
            lp.setMarginEnd((int) (alpha * margin));
            mSendTv.setLayoutParams(lp);
        }
    }

    /**
     * The loading view stays up until onUploadResponse receives the upload result, which dismisses
     * it on success or failure.
     */
    private void uploadImage(File imageFile) {
        showLoadingRes(R.string.uploading);
        fileUploadViewModel.uploadFromFragment(this, imageFile);
    }

    private void jumpToLive(ChatInfo info) {
        // An official message's link is followed only when no live session is active; otherwise a
        // toast explains why nothing happens.
        if (!LiveUtil.isLiveIdle()) {
            ToastUtil.showShortToast(getString(R.string.unable_join_live));
            return;
        }

        PageRouter.routeUrlFromFragment(this, info.getJumpUrl());
    }

    /**
     * Retries a failed bubble. The state goes back to UPLOADING and the publish is rebuilt from
     * the stored text or image URL under the same local id, so a later receipt still matches.
     * Which rebuild runs depends on the error icon that was tapped; any other view id builds no
     * request and registers nothing.
     */
    private void resendMessage(View view, int position, ChatInfo chatInfo) {
        if (!checkCanChat(true)) {
            return;
        }

        chatInfo.setState(ChatMsg.State.UPLOADING.ordinal());
        chatAdapter.notifyItemChanged(position);
        String request = null;
        long msgId = chatInfo.getId();
        switch (view.getId()) {
            case R.id.item_chat_text_self_iv_upload_error:
                request = buildTextMessage(msgId, chatInfo.getText());
                break;
            case R.id.item_chat_img_self_iv_upload_error:
                request = buildImageMessage(msgId, chatInfo.getImgUrl());
                break;
        }
        if (!TextUtils.isEmpty(request)) {
            pendingByRequest.put(request, chatInfo);
            messagesById.put(msgId, chatInfo);
        }
    }

    /**
     * Sends each clicked child view to its action by view id. Avatars open a profile, images open
     * a single-image preview, official content follows its link, and call records start a new
     * call. Taps anywhere else in a row close the keyboard and emoji panel.
     */
    private void onItemClick(View view, ChatInfo chatInfo) {
        final int viewId = view.getId();
        switch (viewId) {
            case R.id.item_chat_text_self_iv_avatar:
            case R.id.item_chat_img_self_iv_avatar:
            case R.id.item_chat_img_others_iv_avatar:
            case R.id.item_chat_text_others_iv_avatar:
            case R.id.item_chat_gift_others_iv_avatar:
            case R.id.item_chat_gift_self_iv_avatar:
            case R.id.item_chat_video_chat_other_iv_avatar:
            case R.id.item_chat_video_chat_self_iv_avatar:
                openUserInfo(chatInfo);
                break;
            case R.id.item_chat_img_self_iv_img:
            case R.id.item_chat_img_others_iv_img:
            case R.id.item_chat_official_iv_img:
                ArrayList<String> urls = new ArrayList<>();
                String imgUrl = chatInfo.getImgUrl();
                urls.add(imgUrl);
                startActivity(PhotoPreviewActivity.createIntent(getContext(), urls, 0));
                break;
            case R.id.item_chat_official_brocast_rl_root:
            case R.id.item_chat_official_iv_mix_img:
            case R.id.item_chat_official_tv_mix_text:
            case R.id.item_chat_official_cv_mix:
            case R.id.item_chat_official_tv_text:
                jumpToLive(chatInfo);
                break;
            case R.id.item_chat_video_chat_self_tv_duration:
            case R.id.item_chat_video_chat_self_ll_container:
            case R.id.item_chat_video_chat_other_tv_duration:
            case R.id.item_chat_video_chat_other_ll_container:
                startVideoCall();
                break;
            default:
                hideKeyboardAndEmoji();
                break;
        }
    }

    /**
     * Does nothing until the relation lookup has filled simpleUserInfo. The invite flag from that
     * same lookup is passed to the call ViewModel.
     */
    private void startVideoCall() {

        UserInfo userInfo = buildCallUserInfo();

        if (userInfo == null) return;


        callViewModel.callFromFragment(userInfo, this, 19,
                                        simpleUserInfo.isCanInvite(), true);
    }


    /**
     * Clears both emoji flags before hiding, so a later keyboard open does not treat the panel as
     * still opening.
     */
    private void hideKeyboardAndEmoji() {
        emojiVisible = false;
        emojiOpening = false;
        hideEmojiView();
        SoftInputUtil.hideSoftInput(getContext(), mInputEdt);
    }

    private void onMessagesLoaded(List<ChatInfo> chatInfoList) {
        // An empty result marks the end of history only when older pages were asked for; the first
        // load always goes on to the adapter.
        if (initialLoad && (chatInfoList == null || chatInfoList.isEmpty())) {
            historyExhausted = true;
            return;
        }
        // Each page is placed before the existing items, so older messages appear above the
        // current top.
        chatAdapter.prependItems(chatInfoList);
        if (!initialLoad) {
            scrollToBottom();
            chatAdapter.showTipOnForeignMessage();
        } else {
            // After a page of older messages, scrolling to the page's last index keeps the
            // messages that were on screen near the top. For example, a page of 10 puts index 9 in
            // view, directly above the previous first item.
            layoutManager.scrollToPosition(chatInfoList.size() - 1);
        }

        updateEmptyView();

    }

    /**
     * Handles unblocks that come from the call flow; only a successful response updates the
     * in-memory and cached black lists.
     */
    private void onUnblocked(Long uid, BaseResponse<Void> resp) {
        if (resp.isSuccess()) {
            UserManager.getInstance().updateBlackIds(false, uid);
            relationViewModel.cacheBlackIds();
        }
    }

    /**
     * The relation refresh and the toast run whether or not the unblock worked; the black list is
     * changed only on success, and the dialog is always closed.
     */
    private void onUnblockResponse(ConfirmDialog2 dialog, BaseResponse<Void> resp) {
        refreshRelation();
        ToastUtil.showShortToast(resp.getLocalizedMessage());
        if (resp.isSuccess()) {
            UserManager.getInstance().updateBlackIds(false, chatUser.getId());
            relationViewModel.cacheBlackIds();
        }
        dialog.dismissAllowingStateLoss();
    }


    private void onImStateChanged(IMState im_state) {
        // Only the two connect results change the reconnect banner; any other state leaves it as
        // it is.
        switch (im_state) {
            case CONNECT_SUCCESS:
                mReconnectLl.setVisibility(View.INVISIBLE);
                break;
            case CONNECT_FAIL:
                mReconnectLl.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void onChatInfoResponse(BaseResponse<SimpleUserInfo> resp) {
        // The code and message are saved before any branch, so a later tap on the input can show
        // the same block message again.
        lastResponseCode = resp.getCode();
        // A translated message for the server's i18n key replaces the plain message when one is
        // found.
        String i18n = I18nRepo.getInstance().getResource(resp.getMessageI18n());
        if (!TextUtils.isEmpty(i18n)) {
            resp.setMessage(i18n);
        }
        lastErrorMessage = resp.getLocalizedMessage();
        // The two block codes are allowed to fall through even though the response failed, so
        // their dialogs and input settings below still apply; any other failure shows a toast and
        // leaves the screen as it was.
        if (!resp.isSuccess()) {
            if (lastResponseCode == ResponseCode.F_FORBIDDEN_BLOCK
                    || lastResponseCode == ResponseCode.F_FORBIDDEN_TARGET_BLOCK) {

            } else {
                dismissLoadingWithToast(resp.getLocalizedMessage(), false);
                return;
            }
        }
        if (lastResponseCode == ResponseCode.F_FORBIDDEN_BLOCK) {
            showBlackDialog(lastErrorMessage);
            // TYPE_NULL stops the keyboard from typing while either side has blocked the other.
            // The edit box then only opens the block dialog when tapped.
            mInputEdt.setInputType(InputType.TYPE_NULL);
        } else if (lastResponseCode == ResponseCode.F_FORBIDDEN_TARGET_BLOCK) {
            showBlockedDialog(lastErrorMessage);
            mInputEdt.setInputType(InputType.TYPE_NULL);
        } else {
            mInputEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        }

        dismissLoading();
        // The partner's price and invite ability come from this response, and it is also the only
        // source buildCallUserInfo uses.
        simpleUserInfo = resp.getData();
        chatPrice = simpleUserInfo.getChatPrice();

        // The shared set is changed only when the server disagrees with the cached subscription
        // state.
        if (isChatSubscribed != simpleUserInfo.isChatSubscribe()) {
            isChatSubscribed = simpleUserInfo.isChatSubscribe();
            updateSubscribeSet();
        }

        fadeInRoot();

        mCallIv.setImageResource(simpleUserInfo.isCanInvite() ? R.drawable.ic_chat_invite : R.drawable.ic_chat_call);

    }

    /**
     * Input visibility is updated on every call, but the root fades in only the first time it is
     * shown; later calls return after the update.
     */
    private void fadeInRoot() {
        updateInputVisibility();
        if (mRootLl.getVisibility() == View.VISIBLE) {
            return;
        }

        ObjectAnimator alpha = ObjectAnimator.ofFloat(mRootLl, "alpha", 0.0f, 1.0f);
        alpha.setDuration(300);
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The root is made visible when the fade starts, so it begins at alpha 0 and does
                // not flash at full opacity first.
                mRootLl.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                alpha.removeAllListeners();
            }
        });
        alpha.start();

    }

    private void refreshRelation() {
        // System accounts have no relation lookup, so their lock state, price and input are never
        // set up by this method.
        if (ChatHelper.instance.isSystemUid(chatUser.getId())) return;
        // The cached set gives an immediate guess: an unlocked chat shows the input at once, while
        // a locked or unknown one shows the loading view until onChatInfoResponse arrives.
        isChatSubscribed = subscribedUserIds.contains(chatUser.getId());
        if (!isChatSubscribed) {
            showLoading();
        } else {
            fadeInRoot();
        }

        userViewModel.loadSimpleUserInfo(chatUser.getId()).observe(this, this::onChatInfoResponse);
    }

    /**
     * A locked chat hides the text input and shows the lock icon, the price tip and the VIP row.
     * An unlocked chat does the reverse, and Send is enabled only if text is already typed.
     */
    private void updateInputVisibility() {
        mOpenVipLl.setVisibility(isChatSubscribed ? View.GONE : View.VISIBLE);
        mInputEdt.setVisibility(isChatSubscribed ? View.VISIBLE : View.GONE);
        mLockIv.setVisibility(isChatSubscribed ? View.GONE : View.VISIBLE);
        mTipTv.setVisibility(isChatSubscribed ? View.GONE : View.VISIBLE);
        mEmojiIv.setSelected(isChatSubscribed);
        mCaptureIv.setSelected(isChatSubscribed);
        mPhotoIv.setSelected(isChatSubscribed);
        boolean emptyInput = TextUtils.isEmpty(mInputEdt.getText());
        mSendTv.setEnabled(isChatSubscribed && !emptyInput);

        if (!isChatSubscribed) {
            // The tip shows the price in one colour and the unlock text in another, joined by a
            // non-breaking space and formatted from HTML. For example, a price of 30 shows 30
            // followed by the tip text.
            String original = "<font color='#FF4E83'>%s</font>&nbsp;<font color='#BEB8CC'>%s</font>";
            original = String.format(original, chatPrice, getString(R.string.chat_unlock_tip));
            Spanned span = HtmlCompat.fromHtml(original, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null);
            mTipTv.setText(span);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Private method: Build Data
    ///////////////////////////////////////////////////////////////////////////

    private String buildTextMessage(long msgId, String text) {
        // Text messages carry the app's selected language so the receiver can tell whether to
        // offer a translation; image messages carry no language.
        ChatSendBody body = new ChatSendBody();
        body.setBody(text);
        body.setMsgId(msgId);
        body.setLanguage(language);
        User user = UserManager.getInstance().getUser();
        // The topic is built from the current user's uid and the partner's id. The string returned
        // by the publish call is the key stored in pendingByRequest.
        ChatSendTopic topic = new ChatSendTopic(user.getUid(), chatUser.getId());
        return IMClient.publishEncrypted(topic, body.toString());
    }

    private String buildImageMessage(long msgId, String imgUrl) {
        ChatSendBody body = new ChatSendBody();
        body.setImageUrl(imgUrl);
        body.setMsgId(msgId);
        User user = UserManager.getInstance().getUser();
        ChatSendTopic topic = new ChatSendTopic(user.getUid(), chatUser.getId());
        return IMClient.publishEncrypted(topic, body.toString());
    }

    private void openGiftDialog() {

        emojiVisible = false;
        hideEmojiView();
        SoftInputUtil.hideSoftInput(getContext(), mInputEdt);

        // The "chat" tag passed here is the gift id that onSendGiftEvent checks for when the gift
        // is sent.
        GiftDialog.Companion.newInstance(0, 0, chatUser.getId(), "chat", false, -1, -1)
                .showDialog(getChildFragmentManager());

    }

    /**
     * Gift bubbles are saved locally already in the SUCCEED state and are never published through
     * IMClient here, so they get no receipt and no retry. The saved message is posted on the bus
     * for other listeners.
     */
    private void sendGiftMessage(Gift gift) {
        String chatGiftTip = getString(R.string.chat_tag_gift);
        String text = MainApplication.getInstance().getString(R.string.send_gift);
        String giftTip = String.format(text, gift.getName());
        ChatInfo info = chatViewModel.saveLocalMsg(PayloadType.USER_GIFT, chatUser, chatGiftTip, giftTip,
                gift.getIconUrl(), ChatMsg.State.SUCCEED);
        chatAdapter.addItem(info);
        EventBus.getDefault().post(info);
        scrollToBottom();

        updateEmptyView();
    }

    private void showEmojiPanel() {
        mEmojiView.setVisibility(View.VISIBLE);
        // The pager is set up each time the panel opens, using the child fragment manager.
        mEmojiView.setupPager(getChildFragmentManager());
        Analytics.getInstance().track(Event.PRIVATE_EMOJI_CLICK);
    }

    private void hideEmojiView() {
        mEmojiView.setVisibility(View.GONE);
    }

    private void toggleEmojiPanel() {
        if (!checkCanChat(false)) {
            return;
        }
        // The keyboard is hidden before the panel changes state, so the two are never shown
        // together.
        if (keyboardOpen) {
            SoftInputUtil.hideSoftInput(getContext(), mInputEdt);
        }
        if (emojiVisible) {
            emojiVisible = false;
            emojiOpening = false;
            hideEmojiView();
        } else {
            emojiOpening = true;
            emojiVisible = true;
            // With the keyboard up, the panel waits 200 ms for the keyboard to close and the list
            // scrolls at 250 ms. Without the keyboard, the panel opens at once and the list
            // scrolls after 50 ms, once the new layout is in place.
            if (keyboardOpen) {
                getView().postDelayed(this::showEmojiPanel, 200);
                getView().postDelayed(this::scrollToBottom, 250);
            } else {
                showEmojiPanel();
                getView().postDelayed(this::scrollToBottom, 50);
            }

        }
    }

    @Nullable
    private ChatInfo buildTextInfo(String text) {
        String textTag = text;
        ChatInfo info = chatViewModel.saveLocalMsg(PayloadType.USER_TEXT, chatUser, text, textTag, "", ChatMsg.State.UPLOADING);
        chatAdapter.addItem(info);
        scrollToBottom();
        mInputEdt.getText().clear();
        EventBus.getDefault().post(info);
        return info;
    }

    @Nullable
    private ChatInfo buildImageInfo(String imageUrl) {
        String textTag = this.getString(R.string.chat_tag_image);
        ChatInfo info = chatViewModel.saveLocalMsg(PayloadType.USER_IMG, chatUser, textTag, "", imageUrl, ChatMsg.State.UPLOADING);
        chatAdapter.addItem(info);
        scrollToBottom();
        return info;
    }

    private void onUploadResponse(BaseResponse<String> resp) {

        // Only a successful upload creates a bubble, and it uses the URL the server returned, so a
        // failed upload leaves no failed image in the list.
        if (resp.isSuccess()) {
            dismissLoading();

            String url = resp.getData();
            ChatInfo info = buildImageInfo(url);
            long msgId = info.getId();

            // The image bubble is registered in both maps under its local id, so receipts and
            // retries work the same way as for text.
            String request = buildImageMessage(msgId, url);
            pendingByRequest.put(request, info);
            messagesById.put(msgId, info);

            EventBus.getDefault().post(info);
            updateEmptyView();
        } else {
            dismissLoadingWithToast(resp.getLocalizedMessage(), false);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Private method: Translation operation
    ///////////////////////////////////////////////////////////////////////////

    private void onTranslateResponse(int position, BaseResponse<TranslateInfo> resp) {
        if (resp.isSuccess()) {
            // A failed price check is dropped without feedback, and the row keeps its previous
            // translate state.
            translateMessage(position, resp.getData().getFree());
        }
    }

    private void onTranslateResult(int position, ChatInfo info, BaseResponse<TranslateText> resp) {


        // A successful response with no data still counts as a failure and shows the failure text
        // on the row.
        if (resp.isSuccess()) {
            TranslateText translateText = resp.getData();
            if (translateText != null) {

                applyTranslateState(position, info, ChatMsg.Translate.SUCCEED.ordinal(), translateText.getTargetText());
            } else {
                applyTranslateState(position, info, ChatMsg.Translate.FAILED.ordinal(), getString(R.string.live_translate_fail_chat));
            }
        } else {

            // A balance error also opens the insufficient-balance dialog. Any failure marks the
            // row failed, and a toast is shown only when the server sent a message.
            if (ResponseCode.F_BALANCE == resp.getCode()) {
                showDiamondInsufficient();
            }
            applyTranslateState(position, info, ChatMsg.Translate.FAILED.ordinal(), getString(R.string.live_translate_fail_chat));

            if (!TextUtils.isEmpty(resp.getLocalizedMessage())) {
                ToastUtil.showShortToast(resp.getLocalizedMessage());
            }


        }
    }

    /**
     * The state and text are saved to the message, persisted asynchronously and redrawn at the
     * given position. Nothing happens when the message or the ViewModel is missing.
     */
    private void applyTranslateState(int position, ChatInfo info, int state, String translation) {
        if (chatViewModel != null && info != null) {
            info.setTranslateState(state);
            info.setTranslate(translation);

            chatViewModel.updateTranslateAsync(info);
            if (chatAdapter != null) {
                chatAdapter.refreshItem(position);
            }
        }
    }

    private void observeTranslation(RecyclerView.ViewHolder vh, int pos, ChatInfo chatInfo) {
        // Fills a visible row with the current free state and price so the user sees the cost
        // before asking for a translation; position and chatInfo are not used.
        translateViewModel.checkTranslate().observe(this, (resp) -> applyTranslateResult(vh, resp));
    }

    private void applyTranslateResult(RecyclerView.ViewHolder vh, BaseResponse<TranslateInfo> resp) {
        if (resp.isSuccess()) {

            TranslateInfo info = resp.getData();
            if (chatAdapter != null) {
                chatAdapter.updateHolderState(vh, info.getFree(), info.getPrice());
            }
        }
    }

    private void updateEmptyView() {
        try {
            // The empty view appears only for system accounts with no messages. Any exception,
            // such as a null chatUser, hides it instead.
            boolean empty = (chatAdapter == null || chatAdapter.getSize() <= 0)
                    && ChatHelper.instance.isSystemUid(chatUser.getId());
            mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);

        } catch (Exception e) {
            mEmptyView.setVisibility(View.GONE);
        }

    }

    /**
     * Returns null until the relation lookup has succeeded. Otherwise it copies only the user base
     * and relation from that result into a new UserInfo.
     */
    private UserInfo buildCallUserInfo() {
        if (simpleUserInfo == null) return null;

        UserInfo userInfo = new UserInfo();
        userInfo.setUserBase(simpleUserInfo.getUserBase());
        userInfo.setRelation(simpleUserInfo.getRelation());
        return userInfo;
    }

    private void scrollToBottom() {
        try {
            // With an empty list the target position is -1, and the IllegalArgumentException that
            // the layout manager may throw is caught so the caller goes on.
            layoutManager.scrollToPositionWithOffset(layoutManager.getItemCount() - 1, 0);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

}
