/*
 * Shows a chat conversation in a RecyclerView. Each ChatInfo row maps to a view type through the
 * ordinal of its ChatViewType, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder hands the holder to a per-type bind method that fills text, images, avatars,
 * time headers, upload state and translation state. Click listeners are attached during binding
 * only while an OnItemClickListener is set, and each forwards the bind-time position and the row's
 * ChatInfo to that listener. Because a row's time header depends on the row before it, inserts and
 * removals are followed by range notifications that rebind later rows. Public update methods
 * change stored ChatInfo fields and then notify only the rows they touched.
 */
package com.brirovio.dd.ui.msg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.dd.MainApplication;
import com.brirovio.dd.R;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.model.ChatInfo;
import com.brirovio.dd.data.model.ChatMsg;
import com.brirovio.dd.data.model.ChatUser;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.event.ChatMsgOperateEvent;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.msg.ChatHelper;
import com.brirovio.dd.util.DateUtil;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.LanguageUtil;
import com.brirovio.dd.util.SpannableStringBuilderUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating layouts, loading images and reading string resources; it is the Context
     * passed to the constructor.
     */
    private Context context;
    /**
     * Rows in display order. Each row's time header is compared with the row just before it, so
     * the list is expected to run from older to newer.
     */
    private List<ChatInfo> chatInfos;
    /**
     * May be null. Bind methods then install no click listeners, so it must be set before rows are
     * bound for taps to reach it.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Starts true and is cleared by whichever show-tip method first finds a matching
     * foreign-language message. Once it is false, both of those methods return at once.
     */
    private boolean longClickTipPending = true;
    /**
     * Language code of the app's selected locale, read once in the constructor. A locale change
     * after that is not seen by the tip checks that compare against it.
     */
    private String appLanguage;

    public ChatAdapter(Context context) {
        this.context = context;
        chatInfos = new ArrayList<>();
        this.appLanguage = LanguageUtil.getSelectedLocale(MainApplication.getInstance()).getLanguage();
    }

    /**
     * Only rows bound after this call pick up the listener, since bind methods read the field when
     * they attach click handlers; rows already on screen need a rebind.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Rebinds every row after the removed one, because their click listeners hold positions from
     * their last bind, which are now one too high. The row that moves into the gap also has a new
     * predecessor for its time header. Example: with 5 rows, removing position 1 leaves 4, so rows
     * 1 to 3 are rebound with range (1, 3).
     */
    public void removeItem(int position) {
        chatInfos.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    /**
     * Returns null for a position at or past the end instead of throwing.
     */
    public ChatInfo getItem(int position) {
        if (chatInfos != null && chatInfos.size() > position) {
            return chatInfos.get(position);
        }
        return null;
    }

    public int getSize() {
        return chatInfos == null ? 0 : chatInfos.size();
    }

    /**
     * Rows before the new one are not rebound, since none depends on what follows. The new row
     * works out its time header against the current last row when it binds.
     */
    public void addItem(ChatInfo chatInfo) {
        chatInfos.add(chatInfo);
        notifyItemInserted(chatInfos.size() - 1);
    }

    public void prependItems(List<ChatInfo> items) {
        chatInfos.addAll(0, items);
        // Prepended rows are put before the old first row, so that row now has a predecessor. Its
        // time header may need to change, and the old rows' bound positions have shifted, so they
        // are rebound after the inserted range is reported.
        notifyItemRangeInserted(0, items.size());
        // Example: prepending 3 rows to 10 reports an insert at (0, 3), then rebinds the 10 old
        // rows now at positions 3 to 12.
        notifyItemRangeChanged(items.size(), chatInfos.size() - items.size());
    }

    @Override
    public int getItemCount() {
        return chatInfos.size();
    }

    /**
     * The int is a ChatViewType ordinal and onCreateViewHolder compares against the same ordinals.
     * A new enum constant therefore needs a branch there and one in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        ChatInfo chatInfo = chatInfos.get(position);
        return chatInfo.getChatViewType().ordinal();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, so each layout's holder must match the class checked here.
        // Order only matters if one holder class extends another.
        ChatInfo chatInfo = chatInfos.get(position);
        if (holder instanceof ChatOfficialViewHolder) {
            bindOfficial((ChatOfficialViewHolder) holder, chatInfo, position);
        } else if (holder instanceof ChatOfficialBrocastViewHolder) {
            bindOfficialBroadcast((ChatOfficialBrocastViewHolder) holder, chatInfo, position);
        } else if (holder instanceof ChatTextSelfViewHolder) {
            bindTextSelf((ChatTextSelfViewHolder) holder, chatInfo, position);
        } else if (holder instanceof ChatTextOthersViewHolder) {
            bindTextOthers((ChatTextOthersViewHolder) holder, chatInfo, position);
        } else if (holder instanceof ChatGiftSelfViewHolder) {
            bindGiftSelf((ChatGiftSelfViewHolder) holder, chatInfo, position);
        } else if (holder instanceof ChatGiftOthersViewHolder) {
            bindGiftOthers((ChatGiftOthersViewHolder) holder, chatInfo, position);
        } else if (holder instanceof ChatImgSelfViewHolder) {
            bindImgSelf((ChatImgSelfViewHolder) holder, chatInfo, position);
        } else if (holder instanceof ChatImgOthersViewHolder) {
            bindImgOthers((ChatImgOthersViewHolder) holder, chatInfo, position);
        } else if (holder instanceof ChatTextSysViewHolder) {
            bindTextSys((ChatTextSysViewHolder) holder, chatInfo, position);
        } else if (holder instanceof ChatVideoSelfViewHolder) {
            bindVideoSelf((ChatVideoSelfViewHolder) holder, chatInfo, position);
        } else if (holder instanceof ChatVideoOthersViewHolder) {
            bindVideoOthers((ChatVideoOthersViewHolder) holder, chatInfo, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == ChatViewType.OFFICIAL.ordinal()) {
            // Inflated with attachToRoot false, because RecyclerView attaches the row view itself.
            View view = inflater.inflate(R.layout.item_chat_offical, parent, false);
            holder = new ChatOfficialViewHolder(view, context);
        } else if (viewType == ChatViewType.OFFICIAL_BROADCAST.ordinal()) {
            View view = inflater.inflate(R.layout.item_chat_offical_brocast, parent, false);
            holder = new ChatOfficialBrocastViewHolder(view);
        } else if (viewType == ChatViewType.TEXT_SELF.ordinal()) {
            View view = inflater.inflate(R.layout.item_chat_text_self, parent, false);
            holder = new ChatTextSelfViewHolder(view, context);
        } else if (viewType == ChatViewType.TEXT_OTHERS.ordinal()) {
            View view = inflater.inflate(R.layout.item_chat_text_others, parent, false);
            holder = new ChatTextOthersViewHolder(view, context);
        } else if (viewType == ChatViewType.GIFT_SELF.ordinal()) {
            View view = inflater.inflate(R.layout.item_chat_gift_self, parent, false);
            holder = new ChatGiftSelfViewHolder(view);
        } else if (viewType == ChatViewType.GIFT_OTHERS.ordinal()) {
            View view = inflater.inflate(R.layout.item_chat_gift_others, parent, false);
            holder = new ChatGiftOthersViewHolder(view);
        } else if (viewType == ChatViewType.IMG_SELF.ordinal()) {
            View view = inflater.inflate(R.layout.item_chat_img_self, parent, false);
            holder = new ChatImgSelfViewHolder(view);
        } else if (viewType == ChatViewType.IMG_OTHERS.ordinal()) {
            View view = inflater.inflate(R.layout.item_chat_img_others, parent, false);
            holder = new ChatImgOthersViewHolder(view);
        } else if (viewType == ChatViewType.TEXT_SYS_TIPS.ordinal()) {
            View view = inflater.inflate(R.layout.item_chat_text_sys_tips, parent, false);
            holder = new ChatTextSysViewHolder(view);
        } else if (viewType == ChatViewType.VIDEO_CHAT_SELF.ordinal()) {
            View view = inflater.inflate(R.layout.item_video_chat_self, parent, false);
            holder = new ChatVideoSelfViewHolder(view);
        } else if (viewType == ChatViewType.VIDEO_CHAT_OTHERS.ordinal()) {
            View view = inflater.inflate(R.layout.item_video_chat_other, parent, false);
            holder = new ChatVideoOthersViewHolder(view);
        }
        return holder;
    }

    /**
     * Picks one of three layouts: text and image both present gives the mixed card, text alone
     * gives the text layout, image alone gives the image layout. The checks run in that order, so
     * a row with both never reaches the text-only branch. Avatar and time header are set after the
     * choice.
     */
    private void bindOfficial(final ChatOfficialViewHolder holder, ChatInfo chatInfo, final int position) {
        String text = chatInfo.getText();
        String jumpUrl = chatInfo.getJumpUrl();
        String imgUrl = chatInfo.getImgUrl();
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(imgUrl)) {
            bindOfficialMix(position, holder, chatInfo, text, jumpUrl, imgUrl);
        } else if (!TextUtils.isEmpty(text)) {
            bindOfficialText(position, holder, chatInfo, text, jumpUrl);
        } else if (!TextUtils.isEmpty(imgUrl)) {
            bindOfficialImage(position, holder, chatInfo, imgUrl);
        }
        // The avatar is looked up through ChatHelper by the row's uid, not taken from the avatar
        // field of the ChatInfo.
        loadAvatar(ChatHelper.instance.getAvatar(chatInfo.getUid(), ""), holder.avatarIv);
        bindTime(holder.timeTv, chatInfo, position);
        // Root taps report rootRl, whichever sub-layout was chosen above.
        if (itemClickListener != null) {
            holder.rootRl.setOnClickListener(v -> {
                dispatchOfficialRootClick(holder, position, chatInfo, v);
            });
        }
    }

    /**
     * Hides the mix card and image first, so a recycled holder that last showed one of those does
     * not keep it visible.
     */
    private void bindOfficialText(final int position, final ChatOfficialViewHolder holder, final ChatInfo chatInfo, String text, String jumpUrl) {
        holder.mixCv.setVisibility(View.GONE);
        holder.imgIv.setVisibility(View.GONE);
        holder.tvSubtitle.setVisibility(View.VISIBLE);
        holder.avatarIv.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(jumpUrl)) {
            // 无链接时，显示原文
            holder.tvSubtitle.setTextColor(MainApplication.getInstance().getResources().getColor(R.color.t_5F5C66));
            holder.tvSubtitle.setText(text);
            holder.tvSubtitle.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            // Only text without a link gets the translation long press; the link branch hides the
            // translation views instead.
            bindTranslateLongClicks(holder, chatInfo);
            String standardStr = "[translate]";
            // Example: a translation "hola" gives "[translate] : hola". The marker string and the
            // translate icon are passed to the spannable helper together.
            String content = standardStr + " : " + chatInfo.getTranslate();
            // The stored value is a ChatMsg.Translate ordinal and must be in range, or
            // values()[...] throws.
            ChatMsg.Translate translate = ChatMsg.Translate.values()[chatInfo.getTranslateState()];
            // IDLE only hides the translation views. Every other state also refreshes the
            // translated text shown in tvCount.
            switch (translate) {
                case IDLE:
                    applyTranslateState(holder, translate);
                    break;
                case LOADING:
                case SUCCEED:
                case FAILED:
                    applyTranslateState(holder, translate);
                    holder.tvCount.setText(SpannableStringBuilderUtil.buildImageSpannable(context, content, standardStr, R.drawable.icon_translate));
                    break;
            }
        } else {
            // 有链接时，显示跳转文字
            holder.tvSubtitle.setTextColor(Color.parseColor("#FF4091FF"));
            holder.tvSubtitle.setText(text);
            // Setting only the underline flag drops anti-aliasing, so the next line turns it back
            // on.
            holder.tvSubtitle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.tvSubtitle.getPaint().setAntiAlias(true);
            // Link rows never show translation views, including ones a recycled holder left
            // visible.
            holder.itemContent.setVisibility(View.GONE);
            holder.tvCount.setVisibility(View.GONE);
            holder.tvTitle.setVisibility(View.GONE);
        }

        // Installed in both branches, so tapping linked or plain text reaches onItemClick with
        // tvSubtitle as the view.
        if (itemClickListener != null) {
            holder.tvSubtitle.setOnClickListener(v -> {
                dispatchOfficialTextClick(holder, position, chatInfo, v);
            });
        }
    }

    /**
     * Image-only row. The same placeholder drawable is passed for both drawable arguments, and
     * taps on the image report imgIv.
     */
    private void bindOfficialImage(final int position, final ChatOfficialViewHolder holder, final ChatInfo chatInfo, String imgUrl) {
        holder.mixCv.setVisibility(View.GONE);
        holder.tvSubtitle.setVisibility(View.GONE);
        holder.imgIv.setVisibility(View.VISIBLE);
        holder.avatarIv.setVisibility(View.VISIBLE);
        ImageLoader.loadAllRoundCorners(context, imgUrl, 8, R.drawable.ic_placeholder_square_corner, R.drawable.ic_placeholder_square_corner, holder.imgIv);
        if (itemClickListener != null) {
            holder.imgIv.setOnClickListener(view -> {
                dispatchOfficialImageClick(holder, position, chatInfo, view);
            });
        }
    }

    /**
     * Unlike the text and image rows, the mixed card also hides the avatar. Card text and card
     * image each report their own view on tap.
     */
    private void bindOfficialMix(final int position, final ChatOfficialViewHolder holder, final ChatInfo chatInfo, String text, String jumpUrl, String imgUrl) {
        holder.imgIv.setVisibility(View.GONE);
        holder.tvSubtitle.setVisibility(View.GONE);
        holder.avatarIv.setVisibility(View.GONE);
        holder.mixCv.setVisibility(View.VISIBLE);
        holder.mixTextTv.setText(text);
        ImageLoader.loadSized(context, imgUrl, R.drawable.ic_placeholder_banner, R.drawable.ic_placeholder_banner, holder.mixImgIv);
        if (itemClickListener != null) {
            holder.mixImgIv.setOnClickListener(view -> {
                dispatchOfficialMixImageClick(holder, position, chatInfo, view);
            });
            holder.mixTextTv.setOnClickListener(view -> {
                dispatchOfficialMixTextClick(holder, position, chatInfo, view);
            });
        }
    }

    /**
     * rootRl gets a listener here and again below. The second call replaces the first, and both
     * forward onItemClick with rootRl.
     */
    private void bindOfficialBroadcast(final ChatOfficialBrocastViewHolder holder, ChatInfo chatInfo, final int position) {
        if (itemClickListener != null) {
            holder.rootRl.setOnClickListener(view -> {
                dispatchBroadcastClick(holder, position, chatInfo, view);
            });
        }
        // Anchor name, one space, then the message text.
        holder.textTv.setText(String.format("%s %s", chatInfo.getAnchorName(), chatInfo.getText()));
        ImageLoader.loadAllRoundCorners(context, chatInfo.getAnchorAvatar(), 8, R.drawable.ic_placeholder_square_corner, R.drawable.ic_placeholder_square_corner, holder.anchorAvatarIv);
        bindTime(holder.timeTv, chatInfo, position);
        if (itemClickListener != null) {
            holder.rootRl.setOnClickListener(view -> {
                dispatchBroadcastRepeatClick(holder, position, chatInfo, view);
            });
        }
    }

    /**
     * Own text row: a long press toggles the bubble using the position from this bind, and
     * returning true stops the long press from also counting as a click.
     */
    private void bindTextSelf(final ChatTextSelfViewHolder holder, ChatInfo chatInfo, final int position) {
        bindTextCommon(holder.textTv, holder.timeTv, holder.avatarIv, holder.uploadingPbr, holder.uploadErrorIv, chatInfo, position);
        holder.textTv.setOnLongClickListener(v -> {
            onTextLongClick(holder, position, v);
            return true;
        });
        if (itemClickListener != null) {
            holder.rootRl.setOnClickListener(v -> {
                dispatchTextSelfClick(holder, position, chatInfo, v);
            });
        }
    }

    /**
     * Incoming text shares the translation display with plain official text. Long presses on four
     * views request a translation, and the stored state decides which translation views appear.
     */
    private void bindTextOthers(final ChatTextOthersViewHolder holder, ChatInfo chatInfo, final int position) {
        // Incoming rows have no upload views, so nulls are passed; bindUploadState returns early
        // on them.
        bindTextCommon(holder.tvSubtitle, holder.timeTv, holder.avatarIv, null, null, chatInfo, position);

        bindTranslateLongClicks(holder, chatInfo);

        String standardStr = "[translate]";
        String content = standardStr + " : " + chatInfo.getTranslate();
        ChatMsg.Translate translate = ChatMsg.Translate.values()[chatInfo.getTranslateState()];
        switch (translate) {
            case IDLE:
                applyTranslateState(holder, translate);
                break;
            case LOADING:
            case SUCCEED:
            case FAILED:
                applyTranslateState(holder, translate);
                holder.tvCount.setText(SpannableStringBuilderUtil.buildImageSpannable(context, content, standardStr, R.drawable.icon_translate));
                break;
        }

        // The retranslate tap posts an EventBus event instead of calling the listener, but it is
        // still installed only while a listener is set.
        if (itemClickListener != null) {
            holder.tvTitle.setOnClickListener(v -> {
                onRetranslateClick(holder, v);
            });
            holder.rootRl.setOnClickListener(v -> {
                dispatchTextOthersClick(holder, position, chatInfo, v);
            });
        }

        // The tip flag lives on the ChatInfo, set by the show-tip methods, so the tip stays with
        // that message through recycling.
        holder.tipTv.setVisibility(chatInfo.isLongClickTip() ? View.VISIBLE : View.GONE);
    }

    /**
     * System tips show only their text: no time header, avatar or clicks.
     */
    private void bindTextSys(ChatTextSysViewHolder holder, ChatInfo chatInfo, int position) {
        holder.tv.setText(chatInfo.getText());
    }

    /**
     * Own gift row: shared gift binding plus a root tap that reports rootCl.
     */
    private void bindGiftSelf(ChatGiftSelfViewHolder holder, ChatInfo chatInfo, int position) {
        bindGiftCommon(holder.contentTv, holder.giftIv, holder.timeTv, holder.avatarIv, chatInfo, position);
        if (itemClickListener != null) {
            holder.rootCl.setOnClickListener(v -> {
                dispatchGiftSelfClick(holder, position, chatInfo, v);
            });
        }
    }

    /**
     * Incoming gift row, bound the same way as the own gift row.
     */
    private void bindGiftOthers(ChatGiftOthersViewHolder holder, ChatInfo chatInfo, int position) {
        bindGiftCommon(holder.contentTv, holder.giftIv, holder.timeTv, holder.avatarIv, chatInfo, position);
        if (itemClickListener != null) {
            holder.rootCl.setOnClickListener(v -> {
                dispatchGiftOthersClick(holder, position, chatInfo, v);
            });
        }
    }

    /**
     * The upload-error listener set here is replaced by the one bindImageCommon installs
     * afterwards. A tap on that icon therefore ends in onItemRetryClick, while the root listener
     * stays.
     */
    private void bindImgSelf(ChatImgSelfViewHolder holder, ChatInfo chatInfo, int position) {
        if (itemClickListener != null) {
            holder.uploadErrorIv.setOnClickListener(v -> {
                dispatchImgSelfUploadErrorClick(holder, position, chatInfo, v);
            });
            holder.rootRl.setOnClickListener(v -> {
                dispatchImgSelfClick(holder, position, chatInfo, v);
            });
        }
        bindImageCommon(holder.imgIv, holder.timeTv, holder.avatarIv, holder.uploadingPbr, holder.uploadErrorIv, chatInfo, position);
    }

    private void bindImgOthers(ChatImgOthersViewHolder holder, ChatInfo chatInfo, int position) {
        if (itemClickListener != null) {
            holder.rootRl.setOnClickListener(v -> {
                dispatchImgOthersClick(holder, position, chatInfo, v);
            });
        }
        // Incoming images have no upload views, so null is passed for both.
        bindImageCommon(holder.imgIv, holder.timeTv, holder.avatarIv, null, null, chatInfo, position);
    }

    /**
     * Month-day and 24-hour time with no year, formatted by DateUtil with this pattern.
     */
    private String formatTime(long time) {
        return DateUtil.format(time, "MM-dd HH:mm");
    }

    /**
     * The first row always shows its time. Example: previous row at t and this row at t + 120000
     * ms gives a delta equal to the limit, not greater, so the time is hidden; at t + 120001 ms it
     * shows. A row older than its predecessor gives a negative delta and is hidden.
     */
    private boolean shouldShowTime(ChatInfo chatInfo, int position) {
        if (position <= 0) {
            return true;
        }
        // 比上一条记录晚2分钟，才显示当前时间
        ChatInfo prevInfo = chatInfos.get(position - 1);
        long prevTime = prevInfo.getTime();
        long curTime = chatInfo.getTime();
        long delta = curTime - prevTime;
        return delta > 2 * 60 * 1000;
    }

    /**
     * Sets GONE explicitly so a recycled holder that showed a time does not keep showing it.
     */
    private void bindTime(AppCompatTextView timeTv, ChatInfo chatInfo, int position) {
        if (shouldShowTime(chatInfo, position)) {
            timeTv.setVisibility(View.VISIBLE);
            timeTv.setText(formatTime(chatInfo.getTime()));
        } else {
            timeTv.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by both text holders. The user's own rows take the avatar of the logged-in user from
     * UserManager; other rows use the avatar stored on the ChatInfo, which updateUserAvatar can
     * replace.
     */
    private void bindTextCommon(final AppCompatTextView contentTv, AppCompatTextView timeTv, final AppCompatImageView avatarIv, final ProgressBar uploadingProgressbar, final AppCompatImageView uploadErrorIv, final ChatInfo chatInfo, final int position) {
        if (itemClickListener != null) {
            contentTv.setOnClickListener(v -> {
                dispatchTextClick(contentTv, position, chatInfo, v);
            });
            avatarIv.setOnClickListener(v -> {
                dispatchImageClick(avatarIv, position, chatInfo, v);
            });
            if (uploadErrorIv != null) {
                uploadErrorIv.setOnClickListener(v -> {
                    dispatchImageRetryClick(uploadErrorIv, position, chatInfo, v);
                });
            }
        }

        contentTv.setText(chatInfo.getText());
        if (chatInfo.isMe()) {
            loadDefaultAvatar(UserManager.getInstance().getUser().getAvatar(), avatarIv);
            bindUploadState(uploadingProgressbar, uploadErrorIv, chatInfo);
        } else {
            loadDefaultAvatar(chatInfo.getAvatar(), avatarIv);
        }
        bindTime(timeTv, chatInfo, position);
    }

    /**
     * Gift row: text plus gift image through loadImage, with the avatar chosen by the same
     * own/other rule as text rows. Avatar taps reach onItemClick.
     */
    private void bindGiftCommon(final AppCompatTextView contentTv, final AppCompatImageView giftIv, final AppCompatTextView timeTv, final AppCompatImageView avatarIv, final ChatInfo chatInfo, final int position) {
        if (itemClickListener != null) {
            avatarIv.setOnClickListener(v -> {
                dispatchGiftAvatarClick(avatarIv, position, chatInfo, v);
            });
        }
        contentTv.setText(chatInfo.getText());
        loadImage(chatInfo.getImgUrl(), giftIv);
        if (chatInfo.isMe()) {
            loadDefaultAvatar(UserManager.getInstance().getUser().getAvatar(), avatarIv);
        } else {
            loadDefaultAvatar(chatInfo.getAvatar(), avatarIv);
        }
        bindTime(timeTv, chatInfo, position);
    }

    /**
     * Image counterpart of bindTextCommon. A tap on the upload-error icon goes to
     * onItemRetryClick, and upload state is shown only for the user's own rows.
     */
    private void bindImageCommon(final AppCompatImageView imgIv, AppCompatTextView timeTv, final AppCompatImageView avatarIv, final ProgressBar uploadingProgressbar, final AppCompatImageView uploadErrorIv, final ChatInfo chatInfo, final int position) {
        if (itemClickListener != null) {
            imgIv.setOnClickListener(v -> {
                dispatchImageViewClick(imgIv, position, chatInfo, v);
            });
            avatarIv.setOnClickListener(v -> {
                dispatchAvatarClick(avatarIv, position, chatInfo, v);
            });
            if (uploadErrorIv != null) {
                uploadErrorIv.setOnClickListener(v -> {
                    dispatchUploadErrorClick(uploadErrorIv, position, chatInfo, v);
                });
            }
        }
        ImageLoader.loadAllRoundCorners(context, chatInfo.getImgUrl(), 8, R.drawable.ic_placeholder_square_corner, R.drawable.ic_placeholder_square_corner, imgIv);
        if (chatInfo.isMe()) {
            loadDefaultAvatar(UserManager.getInstance().getUser().getAvatar(), avatarIv);
            bindUploadState(uploadingProgressbar, uploadErrorIv, chatInfo);
        } else {
            loadDefaultAvatar(chatInfo.getAvatar(), avatarIv);
        }
        bindTime(timeTv, chatInfo, position);
    }

    /**
     * Makes no change when either view is null. The state is compared with ChatMsg.State ordinals:
     * UPLOADING shows the spinner, SUCCEED hides both views, FAILED shows only the error icon. Any
     * other value leaves both views as they were.
     */
    private void bindUploadState(ProgressBar uploadingProgressbar, AppCompatImageView uploadErrorIv, final ChatInfo chatInfo) {
        if (uploadErrorIv == null || uploadingProgressbar == null || chatInfo == null) {
            return;
        }
        int state = chatInfo.getState();
        if (state == ChatMsg.State.UPLOADING.ordinal()) {
            uploadingProgressbar.setVisibility(View.VISIBLE);
            uploadErrorIv.setVisibility(View.GONE);
        } else if (state == ChatMsg.State.SUCCEED.ordinal()) {
            uploadingProgressbar.setVisibility(View.GONE);
            uploadErrorIv.setVisibility(View.GONE);
        } else if (state == ChatMsg.State.FAILED.ordinal()) {
            uploadingProgressbar.setVisibility(View.GONE);
            uploadErrorIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both video holders use one binder. Own versus incoming comes from chatInfo.isMe, not from
     * the holder type.
     */
    private void bindVideoOthers(ChatVideoOthersViewHolder holder, ChatInfo chatInfo, final int position) {
        bindVideoCall(holder.containerLl, holder.timeTv, holder.durationTv, holder.titleTv, holder.avatarIv, chatInfo, position);
    }

    private void bindVideoSelf(ChatVideoSelfViewHolder holder, ChatInfo chatInfo, final int position) {
        bindVideoCall(holder.containerLl, holder.timeTv, holder.durationTv, holder.titleTv, holder.avatarIv, chatInfo, position);
    }

    private void bindVideoCall(final LinearLayoutCompat containerLl, final AppCompatTextView timeTv, final AppCompatTextView durationTv, final AppCompatTextView titleTv, final AppCompatImageView avatarIv, final ChatInfo chatInfo, final int position) {
        if (itemClickListener != null) {
            containerLl.setOnClickListener(v -> {
                dispatchVideoContainerClick(containerLl, position, chatInfo, v);
            });
            durationTv.setOnClickListener(v -> {
                dispatchVideoDurationClick(durationTv, position, chatInfo, v);
            });
            avatarIv.setOnClickListener(v -> {
                dispatchVideoAvatarClick(avatarIv, position, chatInfo, v);
            });
        }
        // Own calls hide the container and show one line. While the event is "DIALING" it is the
        // others_not_answer string; otherwise it is the call-duration label, a space, and the
        // airtime formatted by DateUtil.formatMillisAsMinutes.
        if (chatInfo.isMe()) {
            if ("DIALING".equals(chatInfo.getEvent())) {
                containerLl.setVisibility(View.GONE);
                durationTv.setVisibility(View.VISIBLE);
                durationTv.setText(context.getString(R.string.others_not_answer));
            } else {
                containerLl.setVisibility(View.GONE);
                durationTv.setVisibility(View.VISIBLE);
                durationTv.setText(context.getResources().getString(R.string.call_duration) + " " + DateUtil.formatMillisAsMinutes(chatInfo.getAirtime()));
            }
            // The own avatar uses the plain loadAvatar call, unlike the bordered circle that text,
            // gift and image rows get from loadDefaultAvatar.
            loadAvatar(UserManager.getInstance().getUser().getAvatar(), avatarIv);
        } else {
            // For incoming calls the container shows only while the event is "DIALING" and the
            // duration line only otherwise, so exactly one of them is visible. Action "INVITE"
            // picks the invite background and title icon; any other action, null included, picks
            // the call ones.
            containerLl.setVisibility("DIALING".equals(chatInfo.getEvent()) ? View.VISIBLE : View.GONE);
            containerLl.setBackgroundResource("INVITE".equals(chatInfo.getAction()) ? R.drawable.chat_item_video_chat_bg : R.drawable.chat_item_video_chat_bg2);
            titleTv.setCompoundDrawablesWithIntrinsicBounds("INVITE".equals(chatInfo.getAction()) ? R.drawable.ic_video_chat_invite_title : R.drawable.ic_video_chat_call_title, 0, 0, 0);
            durationTv.setVisibility("DIALING".equals(chatInfo.getEvent()) ? View.GONE : View.VISIBLE);
            durationTv.setText(context.getResources().getString(R.string.call_duration) + " " + DateUtil.formatMillisAsMinutes(chatInfo.getAirtime()));
            loadAvatar(chatInfo.getAvatar(), avatarIv);
        }
        // Runs for both branches, so the duration icon follows the action even while the
        // others_not_answer text is shown.
        durationTv.setCompoundDrawablesWithIntrinsicBounds("INVITE".equals(chatInfo.getAction()) ? R.drawable.ic_video_chat_invite : R.drawable.ic_video_chat_accept, 0, 0, 0);
    }

    /**
     * loadImage and loadAvatar make the same ImageLoader call and differ only in parameter type.
     */
    private void loadImage(String url, ImageView imgIv) {
        ImageLoader.loadInto(context, url, imgIv);
    }

    private void loadAvatar(Object model, ImageView imageView) {
        ImageLoader.loadInto(context, model, imageView);
    }

    /**
     * Circular avatar with a 1 dp border converted to pixels for the current screen, and the
     * avatar placeholder passed for both drawable arguments.
     */
    private void loadDefaultAvatar(Object model, ImageView imageView) {
        ImageLoader.loadCircleWithBorder(context, model, R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, DensityUtil.dpToPx(1), Color.parseColor("#FFF0F0F0"), imageView);
    }

    /**
     * Dispatch methods run only from listeners installed while itemClickListener was non-null.
     * Each reports the holder's own view rather than the clicked-view argument, together with the
     * bind-time position.
     */
    private void dispatchTextClick(AppCompatTextView contentTv, int position, ChatInfo chatInfo, View view) {
        itemClickListener.onItemClick(contentTv, position, chatInfo);
    }

    private void dispatchImageClick(AppCompatImageView view, int position, ChatInfo chatInfo, View vv) {
        itemClickListener.onItemClick(view, position, chatInfo);
    }

    /**
     * Retry taps go to onItemRetryClick, unlike the plain taps.
     */
    private void dispatchImageRetryClick(AppCompatImageView view, int position, ChatInfo chatInfo, View vv) {
        itemClickListener.onItemRetryClick(view, position, chatInfo);
    }

    private void dispatchGiftOthersClick(ChatGiftOthersViewHolder holder, int position, ChatInfo chatInfo, View v) {
        itemClickListener.onItemClick(holder.rootCl, position, chatInfo);
    }

    private void dispatchGiftSelfClick(ChatGiftSelfViewHolder holder, int position, ChatInfo chatInfo, View v) {
        itemClickListener.onItemClick(holder.rootCl, position, chatInfo);
    }

    private void dispatchImgSelfClick(ChatImgSelfViewHolder holder, int position, ChatInfo chatInfo, View v) {
        itemClickListener.onItemClick(holder.rootRl, position, chatInfo);
    }

    /**
     * This one reports the error-icon tap through onItemClick, but bindImgSelf's listener that
     * calls it is replaced by bindImageCommon's retry listener.
     */
    private void dispatchImgSelfUploadErrorClick(ChatImgSelfViewHolder holder, int position, ChatInfo chatInfo, View v) {
        itemClickListener.onItemClick(holder.uploadErrorIv, position, chatInfo);
    }

    private void dispatchImgOthersClick(ChatImgOthersViewHolder holder, int position, ChatInfo chatInfo, View v) {
        itemClickListener.onItemClick(holder.rootRl, position, chatInfo);
    }

    private void dispatchGiftAvatarClick(AppCompatImageView imageView, int position, ChatInfo chatInfo, View v) {
        itemClickListener.onItemClick(imageView, position, chatInfo);
    }

    private void dispatchImageViewClick(AppCompatImageView imageView, int position, ChatInfo chatInfo, View v) {
        itemClickListener.onItemClick(imageView, position, chatInfo);
    }

    private void dispatchAvatarClick(AppCompatImageView imageView, int position, ChatInfo chatInfo, View v) {
        itemClickListener.onItemClick(imageView, position, chatInfo);
    }

    /**
     * Retry path used by bindImageCommon for the upload-error icon.
     */
    private void dispatchUploadErrorClick(AppCompatImageView imageView, int position, ChatInfo chatInfo, View v) {
        itemClickListener.onItemRetryClick(imageView, position, chatInfo);
    }

    private void dispatchVideoContainerClick(LinearLayoutCompat view, int position, ChatInfo chatInfo, View v) {
        itemClickListener.onItemClick(view, position, chatInfo);
    }

    private void dispatchVideoDurationClick(AppCompatTextView view, int position, ChatInfo chatInfo, View v) {
        itemClickListener.onItemClick(view, position, chatInfo);
    }

    private void dispatchVideoAvatarClick(AppCompatImageView view, int position, ChatInfo chatInfo, View v) {
        itemClickListener.onItemClick(view, position, chatInfo);
    }

    /**
     * The official dispatchers differ only in which sub-view they report: root, image, mix image,
     * mix text or subtitle. The listener tells the taps apart by that view.
     */
    private void dispatchOfficialRootClick(ChatOfficialViewHolder holder, int position, ChatInfo chatInfo, View view) {
        itemClickListener.onItemClick(holder.rootRl, position, chatInfo);
    }

    private void dispatchOfficialImageClick(ChatOfficialViewHolder holder, int position, ChatInfo chatInfo, View view) {
        itemClickListener.onItemClick(holder.imgIv, position, chatInfo);
    }

    private void dispatchOfficialMixImageClick(ChatOfficialViewHolder holder, int position, ChatInfo chatInfo, View view) {
        itemClickListener.onItemClick(holder.mixImgIv, position, chatInfo);
    }

    private void dispatchOfficialMixTextClick(ChatOfficialViewHolder holder, int position, ChatInfo chatInfo, View view) {
        itemClickListener.onItemClick(holder.mixTextTv, position, chatInfo);
    }

    private void dispatchOfficialTextClick(ChatOfficialViewHolder holder, int position, ChatInfo chatInfo, View view) {
        itemClickListener.onItemClick(holder.tvSubtitle, position, chatInfo);
    }

    /**
     * Both broadcast dispatchers report rootRl.
     */
    private void dispatchBroadcastClick(ChatOfficialBrocastViewHolder holder, int position, ChatInfo chatInfo, View v) {
        itemClickListener.onItemClick(holder.rootRl, position, chatInfo);
    }

    private void dispatchBroadcastRepeatClick(ChatOfficialBrocastViewHolder holder, int position, ChatInfo chatInfo, View v) {
        itemClickListener.onItemClick(holder.rootRl, position, chatInfo);
    }

    private void dispatchTextSelfClick(ChatTextSelfViewHolder holder, int position, ChatInfo chatInfo, View v) {
        itemClickListener.onItemClick(holder.rootRl, position, chatInfo);
    }

    private void dispatchTextOthersClick(ChatTextOthersViewHolder holder, int position, ChatInfo chatInfo, View v) {
        itemClickListener.onItemClick(holder.rootRl, position, chatInfo);
    }

    /**
     * Sets the new avatar on every row whose uid matches, then rebinds the whole list, since
     * matching rows can be anywhere. Any exception in the loop is printed and swallowed; rows
     * already updated keep the new avatar.
     */
    public void updateUserAvatar(ChatUser chatUser) {
        try {
            for (ChatInfo info : chatInfos) {
                if (info.getUid() == chatUser.getId()) {
                    info.setAvatar(chatUser.getAvatar());
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Updates only the first row with the given id and rebinds it, so its upload views reflect the
     * new state. If no row matches, nothing happens.
     */
    public void updateMessageState(long id, int state) {
        final int len = chatInfos.size();
        for (int i = 0; i < len; i++) {
            ChatInfo info = chatInfos.get(i);
            if (info.getId() == id) {
                info.setState(state);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Any exception thrown by the notification is printed and not rethrown.
     */
    public void refreshItem(int position) {
        try {
            notifyItemChanged(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks only at the newest row. It must be a USER_TEXT payload from someone else, with a
     * non-empty language that differs from appLanguage ignoring case. Example: appLanguage "en"
     * and message "EN" gives no tip and the flag stays true; message "es" sets the tip and clears
     * the flag.
     */
    public void showTipOnLastMessage() {
        if (!longClickTipPending || chatInfos.isEmpty())
            return;
        // An empty list offers no tip. The tip is offered at most once per adapter: the
        // flag is cleared only when a matching message is found.
        ChatInfo lastInfo = chatInfos.get(chatInfos.size() - 1);
        if (lastInfo != null && lastInfo.getPayloadType() == PayloadType.USER_TEXT && !lastInfo.isMe() && !TextUtils.isEmpty(lastInfo.getLanguage()) &&
                !lastInfo.getLanguage().equalsIgnoreCase(appLanguage)) {
            longClickTipPending = false;
            lastInfo.setLongClickTip(true);
            notifyItemChanged(chatInfos.size() - 1);
        }
    }

    /**
     * Like showTipOnLastMessage, but scans from the newest row backwards and marks the newest
     * match. If nothing matches, the flag stays true so a later call can still show the tip; an
     * empty list skips the loop.
     */
    public void showTipOnForeignMessage() {
        if (!longClickTipPending)
            return;
        for (int i = chatInfos.size() - 1; i >= 0; i--) {
            ChatInfo lastInfo = chatInfos.get(i);
            if (lastInfo != null && lastInfo.getPayloadType() == PayloadType.USER_TEXT && !lastInfo.isMe() && !TextUtils.isEmpty(lastInfo.getLanguage()) &&
                    !lastInfo.getLanguage().equalsIgnoreCase(appLanguage)) {
                longClickTipPending = false;
                lastInfo.setLongClickTip(true);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Four views of a translatable row all lead to onTranslateLongPress. Each handler returns
     * true, so the long press is consumed and no click follows it.
     */
    private void bindTranslateLongClicks(TranslateHolder holder, ChatInfo chatInfo) {
        holder.llContainer.setOnLongClickListener(v -> onTranslateBodyLongClick(holder, chatInfo, v));
        holder.tvCount.setOnLongClickListener(v -> onTranslateIconLongClick(holder, chatInfo, v));
        holder.tvSubtitle.setOnLongClickListener(v -> onTranslateActionLongClick(holder, chatInfo, v));
        holder.itemContent.setOnLongClickListener(v -> onTranslateTimeLongClick(holder, chatInfo, v));
    }

    /**
     * All four wrappers ignore the view argument and do the same thing.
     */
    private boolean onTranslateBodyLongClick(TranslateHolder holder, ChatInfo chatInfo, View view) {
        onTranslateLongPress(holder, chatInfo);
        return true;
    }

    private boolean onTranslateIconLongClick(TranslateHolder holder, ChatInfo chatInfo, View view) {
        onTranslateLongPress(holder, chatInfo);
        return true;
    }

    private boolean onTranslateActionLongClick(TranslateHolder holder, ChatInfo chatInfo, View view) {
        onTranslateLongPress(holder, chatInfo);
        return true;
    }

    private boolean onTranslateTimeLongClick(TranslateHolder holder, ChatInfo chatInfo, View view) {
        onTranslateLongPress(holder, chatInfo);
        return true;
    }

    /**
     * Uses the holder's current adapter position rather than the bind-time one, so it stays
     * correct after rows above are inserted or removed; it is RecyclerView.NO_POSITION while a
     * removal is pending. showRequested is true in every state except SUCCEED. Example: FAILED
     * toggles the bubble with true and asks the listener to translate; SUCCEED toggles with false
     * and sends no request.
     */
    private void onTranslateLongPress(TranslateHolder holder, ChatInfo chatInfo) {
        final int position = holder.getAdapterPosition();
        int translateState = chatInfo.getTranslateState();
        boolean showRequested = translateState != ChatMsg.Translate.SUCCEED.ordinal();
        holder.toggleBubble(position, showRequested);
        if (itemClickListener != null && showRequested) {
            itemClickListener.onTranslateRequested(holder, position, chatInfo);
        }
    }

    /**
     * The position is the one captured at bind time, kept current only by the range notifications
     * after inserts and removals.
     */
    private static boolean onTextLongClick(ChatTextSelfViewHolder holder, int position, View view) {
        holder.toggleBubble(position);
        return true;
    }

    /**
     * Posts on the default EventBus with the holder's current adapter position; a
     * ChatMsgOperateEvent subscriber carries out the retranslation.
     */
    private static void onRetranslateClick(ChatTextOthersViewHolder holder, View view) {
        final int position = holder.getAdapterPosition();
        EventBus.getDefault().post(new ChatMsgOperateEvent(position, ChatMsgOperateEvent.Opt.RETRANSLATE, true));
    }

    /**
     * IDLE hides the container, translated text and tvTitle. LOADING shows the container and text.
     * SUCCEED does the same with a different text color. FAILED also shows tvTitle, which incoming
     * rows use as the retranslate tap target.
     */
    private void applyTranslateState(TranslateHolder holder, ChatMsg.Translate state) {
        switch (state) {
            case IDLE:
                holder.itemContent.setVisibility(View.GONE);
                holder.tvCount.setVisibility(View.GONE);
                holder.tvTitle.setVisibility(View.GONE);
                break;
            case LOADING:
                holder.itemContent.setVisibility(View.VISIBLE);
                holder.tvCount.setVisibility(View.VISIBLE);
                holder.tvTitle.setVisibility(View.GONE);
                holder.tvCount.setTextColor(Color.parseColor("#5F5C66"));
                break;
            case SUCCEED:
                holder.itemContent.setVisibility(View.VISIBLE);
                holder.tvCount.setVisibility(View.VISIBLE);
                holder.tvTitle.setVisibility(View.GONE);
                holder.tvCount.setTextColor(Color.parseColor("#A45B17"));
                break;
            case FAILED:
                holder.itemContent.setVisibility(View.VISIBLE);
                holder.tvCount.setVisibility(View.VISIBLE);
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.tvCount.setTextColor(Color.parseColor("#A45B17"));
                break;
        }
    }

    /**
     * onItemClick covers ordinary taps, with the reported view telling which part was hit.
     * onItemRetryClick covers the upload-error icons. onTranslateRequested fires when a
     * translatable row is long-pressed while not yet translated successfully.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position, ChatInfo chatInfo);

        void onItemRetryClick(View view, int position, ChatInfo chatInfo);

        void onTranslateRequested(RecyclerView.ViewHolder holder, int position, ChatInfo chatInfo);
    }

    /**
     * Passes a timed state change to the holder: ChatTextSelfViewHolder gets updateUploadState,
     * and any TranslateHolder gets scheduleBubble. The self-text check runs first; null and other
     * holders are ignored.
     */
    public void updateHolderState(RecyclerView.ViewHolder holder, boolean isOpen, long afterMills) {
        if (holder != null) {
            if (holder instanceof ChatTextSelfViewHolder) {
                ChatTextSelfViewHolder vh = (ChatTextSelfViewHolder) holder;
                vh.updateUploadState(isOpen, afterMills);
            } else if (holder instanceof TranslateHolder) {
                TranslateHolder vh = (TranslateHolder) holder;
                vh.scheduleBubble(isOpen, afterMills);
            }
        }
    }
}
