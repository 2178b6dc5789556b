/*
 * Shows a live room's public message feed in a RecyclerView, backed by an ordered list of
 * PayloadWrapper items that callers append with addPayload or insert in batches with addPayloads.
 * getItemViewType maps each item's PayloadType to an integer, onCreateViewHolder inflates the
 * layout and holder for that integer, and onBindViewHolder picks a bind method from the holder
 * class, which casts the payload to the type it expects. Taps inside rows go through private
 * handlers that forward to optional listeners set by the host, and each handler checks its
 * listener for null, so an unset listener makes the tap do nothing. The partial-bind path updates
 * a LIVE_USER_ACTION row in place from a LiveEntry passed through notifyItemPayloadChanged.
 */
package com.brirovio.dd.ui.live.adapter.pub;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.dd.R;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.live.FreeGiftMsg;
import com.brirovio.dd.data.im.payload.live.LiveAction;
import com.brirovio.dd.data.im.payload.live.LiveChat;
import com.brirovio.dd.data.im.payload.live.LiveEntry;
import com.brirovio.dd.data.im.payload.live.LiveFollow;
import com.brirovio.dd.data.im.payload.live.LiveGift;
import com.brirovio.dd.data.im.payload.live.LiveRecommendCard;
import com.brirovio.dd.data.im.payload.live.LiveSysHtml;
import com.brirovio.dd.data.im.payload.live.LiveText;
import com.brirovio.dd.data.im.payload.live.LiveUser;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.widget.pub.PubTextView;
import com.brirovio.dd.util.ClipboardUtil;
import com.brirovio.dd.util.StyleHelper;
import com.brirovio.dd.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Callback for taps on system text rows; it receives the jump URL carried by a LiveText or
     * LiveSysHtml payload.
     */
    public interface OnSystemTextClickListener {
        void onSystemTextClick(String jumpUrl);
    }

    private final Context context;
    private OnSystemTextClickListener systemTextClickListener;
    /**
     * Backing list of feed items whose order is the adapter position order; getPayloads hands out
     * this same list, so any outside change must be followed by a matching notify call.
     */
    private final List<PayloadWrapper> payloads;

    private PubTextView.OnUsernameClickListener usernameClickListener;

    private OnUsernameLongClickListener usernameLongClickListener;

    private View.OnClickListener sendTextTipListener;

    private View.OnClickListener sendGiftTipListener;

    private View.OnClickListener openVipTipsListener;

    private View.OnClickListener followClickListener;

    private View.OnClickListener wishTipClickListener;

    /**
     * count only presizes the list's capacity; the adapter starts with no items.
     */
    public PubAdapter(Context context, int count) {
        this.context = context;
        payloads = new ArrayList<>(count);
    }

    public void setSystemTextClickListener(OnSystemTextClickListener systemTextClickListener) {
        this.systemTextClickListener = systemTextClickListener;
    }

    public void setUsernameClickListener(PubTextView.OnUsernameClickListener usernameClickListener) {
        this.usernameClickListener = usernameClickListener;
    }

    public void setUsernameLongClickListener(OnUsernameLongClickListener usernameLongClickListener) {
        this.usernameLongClickListener = usernameLongClickListener;
    }

    public void setSendTextTipListener(View.OnClickListener sendTextTipListener) {
        this.sendTextTipListener = sendTextTipListener;
    }

    private void onSendTextTipClick(View view) {
        if (null != sendTextTipListener) {
            sendTextTipListener.onClick(view);
        }
    }

    public void setSendGiftTipListener(View.OnClickListener sendGiftTipListener) {
        this.sendGiftTipListener = sendGiftTipListener;
    }

    private void onSendGiftTipClick(View view) {
        if (null != sendGiftTipListener) {
            sendGiftTipListener.onClick(view);
        }
    }

    public void setOpenVipTipsListener(View.OnClickListener openVipTipsListener) {
        this.openVipTipsListener = openVipTipsListener;
    }

    private void onOpenVipTipsClick(View view) {
        if (null != openVipTipsListener) {
            openVipTipsListener.onClick(view);
        }
    }

    public void setFollowClickListener(View.OnClickListener followClickListener) {
        this.followClickListener = followClickListener;
    }

    private void onFollowClick(View view) {
        if (null != followClickListener) {
            followClickListener.onClick(view);
        }
    }

    public void setWishTipClickListener(View.OnClickListener wishTipClickListener) {
        this.wishTipClickListener = wishTipClickListener;
    }

    private void onWishTipClick(View view) {
        if (null != wishTipClickListener) {
            wishTipClickListener.onClick(view);
        }
    }

    /**
     * Forwards only when the text carries a non-empty jump URL, so system lines without one ignore
     * taps even though a listener is attached.
     */
    private void onSystemTextClick(LiveText liveText, View view) {
        if (!TextUtils.isEmpty(liveText.getJumpUrl()) && null != systemTextClickListener) {
            systemTextClickListener.onSystemTextClick(liveText.getJumpUrl());
        }
    }

    /**
     * No URL check here; bindText attaches this handler only when jumpUrl is non-empty, so the
     * listener never receives an empty URL from this path.
     */
    private void onHtmlSysTextClick(LiveSysHtml html, View view) {
        if (null != systemTextClickListener) {
            systemTextClickListener.onSystemTextClick(html.jumpUrl);
        }
    }

    private void onWelcomeTextClick(LiveEntry entry, View view) {
        dispatchUserClick(entry.getUser());
    }

    private void onRecommendCardClick(LiveRecommendCard card, View view) {
        dispatchUserClick(card.getLiveUser());
    }

    private void onFreeGiftClick(FreeGiftMsg msg, View view){
        dispatchUserClick(msg.getUser());
    }

    private void onLiveActionClick(LiveAction action, View view) {
        dispatchUserClick(action.getUser());
    }

    /**
     * Shared by welcome, recommend card, free gift and action rows to pass the user's uid and
     * mystery flag to the username listener; user must be non-null.
     */
    private void dispatchUserClick(LiveUser user) {
        if (null != usernameClickListener) {
            usernameClickListener.onUsernameClick(user.getUid(), user.isMystery());
        }
    }

    /**
     * Reports a tap on a chat row together with its adapter position.
     */
    private void dispatchUsernameClick(int position, LiveChat chat) {
        if (null != usernameClickListener) {
            usernameClickListener.onLiveChatClick(position, chat);
        }
    }

    /**
     * Skips both when no long-click listener is set and when chat is null.
     */
    private void dispatchUsernameLongClick(int position, LiveChat chat) {
        if (null != usernameLongClickListener && null != chat) {
            usernameLongClickListener.onUsernameLongClick(position, chat);
        }
    }

    /**
     * The payload object reaches the three-argument onBindViewHolder, which for LIVE_USER_ACTION
     * rows casts it to LiveEntry, so that is the type callers must pass for those rows.
     */
    public void notifyItemPayloadChanged(int position, Object payload) {
        notifyItemChanged(position, payload);
    }

    public void clear() {

    }

    @Override
    public int getItemCount() {
        return payloads.size();
    }

    /**
     * Types: 1 plain text (default), 2 gift, 3 follow, 4 send-gift tip, 5 send-text tip, 6
     * open-VIP tip, 7 wish tip, 8 chat. These numbers must match the cases in onCreateViewHolder,
     * and any PayloadType not listed falls to 1 and is drawn by bindText.
     */
    @Override
    public int getItemViewType(int position) {
        PayloadWrapper wrapper = payloads.get(position);
        switch (wrapper.getPayloadType()) {
            case LIVE_FOLLOW_TIPS:
                return 3;
            case LIVE_USER_GIFT:
            case USER_CALL_GIFT:
                return 2;
            case LIVE_SEND_TEXT_TIPS:
                return 5;
            case LIVE_SEND_GIFT_TIPS:
                return 4;
            case LIVE_OPEN_VIP_TIPS:
                return 6;
            case LIVE_WISH_TIPS:
                return 7;
            case USER_CHAT:
            case LIVE_USER_CHAT:
                return 8;
            default:
                return 1;
        }
    }

    /**
     * Both branches set every property, which matters because holders are recycled between rows:
     * the followed state disables the button and shows the followed text and icon, the other state
     * re-enables it.
     */
    private void updateFollowState(AppCompatImageView followIv, AppCompatTextView followTv, boolean followed) {
        if (followed) {
            followTv.setEnabled(false);
            followTv.setText(context.getString(R.string.followed));
            followIv.setImageResource(R.drawable.ic_followed_sp);
        } else {
            followTv.setEnabled(true);
            followTv.setText(context.getString(R.string.follow));
            followIv.setImageResource(R.drawable.ic_follow_pub);
        }
    }

    /**
     * Inserts a batch at index in the backing list and ignores a null or empty batch. With
     * isNotify only the inserted range is reported; otherwise the whole list is refreshed. index
     * must be within 0..size or addAll throws.
     */
    public void addPayloads(int index, List<PayloadWrapper> payloads, boolean isNotify) {
        if (payloads == null || payloads.isEmpty()) {
            return;
        }

        // Here payloads is the parameter, which shadows the field, so this is the batch size that
        // notifyItemRangeInserted takes as its count; inserting 3 items at index 0 reports
        // positions 0 to 2.
        int positionStart = payloads.size();
        this.payloads.addAll(index, payloads);

        if (isNotify) {
            notifyItemRangeInserted(index, positionStart);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Appends at the end and notifies only that last position; null is ignored.
     */
    public void addPayload(PayloadWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        payloads.add(wrapper);
        notifyItemInserted(payloads.size() - 1);
    }

    /**
     * Returns the backing list itself, so edits through it change the adapter's data.
     */
    public List<PayloadWrapper> getPayloads() {
        return payloads;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            PayloadWrapper wrapper = this.payloads.get(position);
            if (holder instanceof PubTextViewHolder) {
                if (wrapper.getPayloadType() == PayloadType.LIVE_USER_ACTION) {
                    // The first payload is copied into the stored entry so the backing list keeps
                    // the new user, html, image count and style, and a later full bind shows the
                    // same content.
                    LiveEntry origin = (LiveEntry) wrapper.getPayload();
                    LiveEntry payload = (LiveEntry) payloads.get(0);
                    origin.setUser(payload.getUser());
                    origin.setHtml(payload.getHtml());
                    origin.setImageCount(payload.getImageCount());
                    origin.setStyle(payload.getStyle());
                    ((PubTextViewHolder) holder).textTv.setHtml(origin.getUser().getUid(), origin.getHtml(), origin.getImageCount());
                    StyleHelper.INSTANCE.setBubbleBackground(((PubTextViewHolder) holder).textTv, origin.getStyle());
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The final else treats every unmatched holder as PubTextViewHolder, which is what
        // onCreateViewHolder returns for type 1 and unknown types.
        PayloadWrapper wrapper = payloads.get(position);
        if (holder instanceof PubFollowViewHolder) {
            bindFollow(
                    (PubFollowViewHolder) holder,
                    (LiveFollow) wrapper.getPayload()
            );
        } else if (holder instanceof PubGiftViewHolder) {
            bindGift(
                    (PubGiftViewHolder) holder,
                    (LiveGift) wrapper.getPayload()
            );
        } else if (holder instanceof PubSendGiftTipHolder) {
            bindSendGiftTip((PubSendGiftTipHolder) holder);
        } else if (holder instanceof PubSendTextTipHolder) {
            bindSendTextTip((PubSendTextTipHolder) holder);
        } else if (holder instanceof PubOpenVipTipsHolder) {
            bindOpenVipTips((PubOpenVipTipsHolder) holder);
        } else if (holder instanceof PubWishTipHolder) {
            // Wish tip payloads are plain strings.
            bindWishTip((PubWishTipHolder) holder, (String) wrapper.getPayload());
        } else if (holder instanceof PubChatViewHolder) {
            bindChat((PubChatViewHolder) holder, wrapper);
        } else {
            bindText((PubTextViewHolder) holder, wrapper);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the item view itself while
        // the parent still supplies layout params.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 8:
                return new PubChatViewHolder(inflater.inflate(R.layout.item_pub_chat_text, parent, false));
            case 7:
                return new PubWishTipHolder(inflater.inflate(R.layout.item_pub_wish_tips, parent, false));
            case 6:
                return new PubOpenVipTipsHolder(inflater.inflate(R.layout.item_pub_open_vip_tips, parent, false));
            case 5:
                return new PubSendTextTipHolder(inflater.inflate(R.layout.item_pub_send_text_tips, parent, false));
            case 4:
                return new PubSendGiftTipHolder(inflater.inflate(R.layout.item_pub_send_gift_tips, parent, false));
            case 3:
                return new PubFollowViewHolder(inflater.inflate(R.layout.item_pub_follow, parent, false));
            case 2:
                return new PubGiftViewHolder(inflater.inflate(R.layout.item_pub_gift, parent, false));
            case 1:
            default:
                return new PubTextViewHolder(inflater.inflate(R.layout.item_pub_text, parent, false));
        }
    }

    /**
     * The listener is set only while not followed; in the followed state followTv is also disabled
     * by updateFollowState.
     */
    private void bindFollow(@NonNull PubFollowViewHolder holder, LiveFollow liveFollow) {
        updateFollowState(holder.followIv, holder.followTv, liveFollow.followed());
        ImageLoader.loadCircle(context, liveFollow.getAvatar(), R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, holder.avatarIv);
        if (liveFollow.followed()) {
            return;
        }
        holder.followTv.setOnClickListener(this::onFollowClick);
    }

    private void bindGift(@NonNull PubGiftViewHolder holder, LiveGift liveGift) {
        holder.textTv.setHtml(liveGift.getUser().getUid(), liveGift.getHtml(), liveGift.getImageCount());
        // Mystery users get no username listener, so their name in a gift line cannot be tapped.
        holder.textTv.setOnUsernameClickListener(liveGift.getUser().isMystery() ? null : usernameClickListener);
        StyleHelper.INSTANCE.setBubbleBackground(holder.textTv, liveGift.getStyle());
    }

    // The click listener is created once per view and kept in its tag for reuse.
    private void bindSendGiftTip(PubSendGiftTipHolder holder) {
        if (holder.tipsTv.getTag() == null) {
            View.OnClickListener sendGiftTipsClick = this::onSendGiftTipClick;
            holder.tipsTv.setOnClickListener(sendGiftTipsClick);
            holder.tipsTv.setTag(sendGiftTipsClick);
        } else {
            holder.tipsTv.setOnClickListener((View.OnClickListener) holder.tipsTv.getTag());
        }
    }

    /**
     * Same cached-listener pattern as bindSendGiftTip, forwarding to the send-text tip listener.
     */
    private void bindSendTextTip(PubSendTextTipHolder holder) {
        if (holder.tipsTv.getTag() == null) {
            View.OnClickListener sendTextTipsClick = this::onSendTextTipClick;
            holder.tipsTv.setOnClickListener(sendTextTipsClick);
            holder.tipsTv.setTag(sendTextTipsClick);
        } else {
            holder.tipsTv.setOnClickListener((View.OnClickListener) holder.tipsTv.getTag());
        }
    }

    /**
     * Same cached-listener pattern, forwarding to the open-VIP tip listener.
     */
    private void bindOpenVipTips(PubOpenVipTipsHolder holder) {
        if (holder.tipsTv.getTag() == null) {
            View.OnClickListener openVipTipsClick = this::onOpenVipTipsClick;
            holder.tipsTv.setOnClickListener(openVipTipsClick);
            holder.tipsTv.setTag(openVipTipsClick);
        } else {
            holder.tipsTv.setOnClickListener((View.OnClickListener) holder.tipsTv.getTag());
        }
    }

    private void bindWishTip(PubWishTipHolder holder, String wishContent) {
        // The text is set on every bind because it differs per row; only the listener is cached in
        // the tag.
        holder.tipsTv.setText(wishContent);
        if (holder.tipsTv.getTag() == null) {
            View.OnClickListener wishTipClick = this::onWishTipClick;
            holder.tipsTv.setOnClickListener(wishTipClick);
            holder.tipsTv.setTag(wishTipClick);
        } else {
            holder.tipsTv.setOnClickListener((View.OnClickListener) holder.tipsTv.getTag());
        }
    }

    private void bindText(@NonNull PubTextViewHolder holder, PayloadWrapper wrapper) {
        // Reset first and set by none of the cases below, so text rows report user taps only
        // through their row click listeners.
        holder.textTv.setOnUsernameClickListener(null);
        switch (wrapper.getPayloadType()) {
            case LIVE_SYS_TEXT: {
                LiveText text = (LiveText) wrapper.getPayload();
                holder.textTv.setText(text.getText());
                holder.textTv.setOnClickListener(v -> onSystemTextClick(text, v));
                StyleHelper.INSTANCE.setBubbleBackground(holder.textTv, 0xffffffff);
                break;
            }
            case CALL_TEXT: {
                LiveText text = (LiveText) wrapper.getPayload();
                holder.textTv.setText(text.getText());
                holder.textTv.setOnClickListener(v -> onSystemTextClick(text, v));
                StyleHelper.INSTANCE.setBubbleBackground(holder.textTv, 0xffffffff);
                break;
            }
            case LIVE_USER_ACTION: {
                LiveEntry entry = (LiveEntry) wrapper.getPayload();
                holder.textTv.setHtml(entry.getUser().getUid(), entry.getHtml(), entry.getImageCount());
                holder.textTv.setOnClickListener(v -> onWelcomeTextClick(entry, v));
                StyleHelper.INSTANCE.setBubbleBackground(holder.textTv, entry.getStyle());
                break;
            }
            case LIVE_USER_OTHER: {
                LiveAction action = (LiveAction) wrapper.getPayload();
                holder.textTv.setHtml(action.getUser().getUid(), action.getHtml(), action.getImageCount());
                holder.textTv.setOnClickListener(v -> onLiveActionClick(action, v));
                StyleHelper.INSTANCE.setBubbleBackground(holder.textTv, -2);
                break;
            }
            case LIVE_RECOMMEND_CARD: {
                LiveRecommendCard recommendCard = (LiveRecommendCard) wrapper.getPayload();
                // Recommend cards always pass an image count of 1.
                holder.textTv.setHtml(recommendCard.getLiveUser().getUid(), recommendCard.getHtml(), 1);
                holder.textTv.setOnClickListener(v -> onRecommendCardClick(recommendCard, v));
                StyleHelper.INSTANCE.setBubbleBackground(holder.textTv, 0xffffffff);
                break;
            }

            case LIVE_STAR_MSG:
                FreeGiftMsg msg = (FreeGiftMsg) wrapper.getPayload();
                // The star message text is turned into a String before being set as html, with the
                // image count fixed at 1.
                holder.textTv.setHtml(msg.getUser().getUid(), msg.getText().toString(), 1);
                holder.textTv.setOnClickListener(v -> onFreeGiftClick(msg, v));
                StyleHelper.INSTANCE.setBubbleBackground(holder.textTv, 0xffffffff);
                break;

            case LIVE_SYS_HTML:
                LiveSysHtml sysHtml = (LiveSysHtml) wrapper.getPayload();
                // System html has no user, so uid 0 is passed.
                holder.textTv.setHtml(0, sysHtml.text, sysHtml.iconCount);
                // Without a jump URL the click listener is cleared, so a recycled view does not
                // keep the one it had before.
                if (!TextUtils.isEmpty(sysHtml.jumpUrl))
                    holder.textTv.setOnClickListener(v -> onHtmlSysTextClick(sysHtml, v));
                else
                    holder.textTv.setOnClickListener(null);
                StyleHelper.INSTANCE.setBubbleBackground(holder.textTv, 0xffffffff);
                break;

            default: {

                break;
            }
        }
    }

    /**
     * Long-press callback for chat rows, given the row's adapter position and its chat.
     */
    public interface OnUsernameLongClickListener {
        void onUsernameLongClick(int position, LiveChat chat);
    }

    private void bindChat(@NonNull PubChatViewHolder holder, PayloadWrapper wrapper) {
        LiveChat chat = (LiveChat) wrapper.getPayload();
        // With no full translation yet but a fast-translation html present, that html is shown in
        // place of the message with two more images than the chat's own count; imageCount 1 gives
        // 3.
        if (TextUtils.isEmpty(chat.getTranslation()) && !TextUtils.isEmpty(chat.getFastTranslationHtml())) {
            holder.textTv.setHtml(chat.getUser().getUid(), chat.getFastTranslationHtml(), chat.getImageCount() + 2);
        } else {
            holder.textTv.setHtml(chat.getUser().getUid(), chat.getHtml(), chat.getImageCount());
        }

        // The view's arguments are ignored: both callbacks report this row's own chat and user,
        // and the position is read from the holder at tap time so it follows later inserts.
        holder.textTv.setOnUsernameClickListener(new PubTextView.OnUsernameClickListener() {
            @Override
            public void onUsernameClick(long uid, boolean mystery) {
                dispatchUserClick(chat.getUser());
            }

            @Override
            public void onLiveChatClick(int position, LiveChat clickedChat) {
                dispatchUsernameClick(holder.getPosition(), chat);
            }
        });
        // The translation text never reports username taps.
        holder.translateTv.setOnUsernameClickListener(null);
        // Long-pressing either the translation block or the message reports the chat, but only the
        // message's long press may also copy its text.
        holder.llTranslate.setOnLongClickListener(view -> onChatLongClick(holder, chat, view));
        holder.textTv.setOnLongClickListener(view -> onChatCopyLongClick(holder, chat, view));
        // The translation block shows only when translation text exists; GONE keeps it from taking
        // space in rows without one.
        if (!TextUtils.isEmpty(chat.getTranslation())) {
            holder.llTranslate.setVisibility(View.VISIBLE);
            holder.translateTv.setHtml(chat.getUser().getUid(), chat.getTranslationHtml(), 1);
        } else {
            holder.llTranslate.setVisibility(View.GONE);
        }
        // The bubble style goes on the row root so it covers both the message and the translation
        // block.
        StyleHelper.INSTANCE.setBubbleBackground(holder.llRoot, chat.getStyle());
    }

    /**
     * Always returns true, consuming the long press so no ordinary click follows. The copied text
     * is what textTv shows, which may be the fast translation.
     */
    private boolean onChatCopyLongClick(PubChatViewHolder holder, LiveChat chat, View view) {
        dispatchUsernameLongClick(holder.getPosition(), chat);
        // Copying chat text is only offered on the "dcroot" channel.
        if (BaseParam.sMainChannel.equals("dcroot")) {
            ClipboardUtil.copyText(this.context, "share_content", holder.textTv.getText().toString());
            ToastUtil.showLongToast(R.string.copy_to_clipboard);
        }
        return true;
    }

    /**
     * Consumes the long press after reporting it.
     */
    private boolean onChatLongClick(PubChatViewHolder holder, LiveChat chat, View view) {
        dispatchUsernameLongClick(holder.getPosition(), chat);
        return true;
    }
}
