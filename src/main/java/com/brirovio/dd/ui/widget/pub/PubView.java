/*
 * Keeps a live room's public messages in a RecyclerView whose rows come from a PubAdapter, with
 * this view editing the adapter's payload list directly. addMessage is the entry point. It moves
 * to the main thread and builds the payload's row html once with buildHtml. It then drops the
 * oldest row at the cap, appends, and follows the new row only if the user was already at the
 * bottom. resolveText and prepareEntry swap in localized text from I18nRepo. Other methods change
 * single rows in place (translation, follow state, removal) and notify the adapter for just that
 * position, and release clears the rows and every click listener.
 */
package com.brirovio.dd.ui.widget.pub;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.dd.R;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.live.FreeGiftMsg;
import com.brirovio.dd.data.im.payload.live.LiveChat;
import com.brirovio.dd.data.im.payload.live.LiveEntry;
import com.brirovio.dd.data.im.payload.live.LiveFollow;
import com.brirovio.dd.data.im.payload.live.LiveGift;
import com.brirovio.dd.data.im.payload.live.LiveRecommendCard;
import com.brirovio.dd.data.im.payload.live.LiveText;
import com.brirovio.dd.data.im.payload.live.PlaceholderData;
import com.brirovio.dd.data.repository.I18nRepo;
import com.brirovio.dd.event.TranslateGuideEvent;
import com.brirovio.dd.ui.live.adapter.pub.PubAdapter;
import com.brirovio.dd.ui.msg.ChatHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The public message list of a live room (and of a video call): messages are added at the bottom
 * and the list follows the newest one. Beyond MAX_MESSAGES the oldest go.
 */
public class PubView extends RecyclerView {

    /**
     * Cap on rows, also handed to the adapter; addMessage removes row 0 before appending once the
     * list is this full, so it keeps the list at no more than this.
     */
    private static final int MAX_MESSAGES = 200;

    private final PubAdapter adapter;
    private final LinearLayoutManager layoutManager;
    private boolean translateGuideEnabled;

    public PubView(Context context) {
        this(context, null);
    }

    public PubView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PubView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutManager = new LinearLayoutManager(context);
        // Stacking from the end keeps a short list against the bottom of the view, where new rows
        // appear, instead of at the top.
        layoutManager.setStackFromEnd(true);
        setLayoutManager(layoutManager);
        adapter = new PubAdapter(context, MAX_MESSAGES);
        setAdapter(adapter);
    }

    /**
     * Puts the localized text (when the i18n table has one) in place of the server text, and
     * fills its placeholders ({key}) with their values.
     */
    public static void resolveText(LiveText liveText) {
        if (liveText == null) {
            return;
        }
        String text = localized(liveText.getTextI18n(), liveText.getText());
        List<PlaceholderData> places = liveText.getPlaces();
        // With null text or no placeholder list the loop is skipped and the localized or server
        // text is stored unchanged.
        if (text != null && places != null) {
            for (PlaceholderData place : places) {
                if (place == null || TextUtils.isEmpty(place.getKey())) {
                    continue;
                }
                String key = place.getKey();
                // A key given as name becomes the token {name}, and a key already starting with a
                // brace is used as is; text Hi {name} with value Ann becomes Hi Ann, and a null
                // value just removes the token.
                String token = key.startsWith("{") ? key : "{" + key + "}";
                text = text.replace(token, place.getValue() == null ? "" : place.getValue());
            }
        }
        liveText.setText(text);
    }

    /**
     * Puts the localized entry text in place of the server text before the entry is shown.
     */
    public static void prepareEntry(LiveEntry entry) {
        if (entry != null) {
            entry.setText(localized(entry.getTextI18n(), entry.getText()));
        }
    }

    /**
     * Returns the I18nRepo string for key, and falls back to the given text when the key is empty
     * or the table has no non-empty entry for it.
     */
    private static String localized(String key, String fallback) {
        if (TextUtils.isEmpty(key)) {
            return fallback;
        }
        String text = I18nRepo.getInstance().getResource(key);
        return TextUtils.isEmpty(text) ? fallback : text;
    }

    public void addMessage(PayloadWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        // Room messages arrive on the IM thread; the list changes on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-enters through post, so messages from another thread keep their arrival order and
            // every list change below runs on the main thread.
            post(() -> addMessage(wrapper));
            return;
        }
        // Fills the payload's html (or a free gift's text) before the row can be bound; chats and
        // cards that already carry html are left as they are.
        buildHtml(wrapper.getPayload());
        List<PayloadWrapper> payloads = adapter.getPayloads();
        // At 200 rows, row 0 is removed and notified before the append, so the list drops to 199
        // and ends at 200 again.
        if (payloads.size() >= MAX_MESSAGES) {
            payloads.remove(0);
            adapter.notifyItemRemoved(0);
        }
        // Checked before the append: if the list could not scroll further down, the user was on
        // the newest row and the view follows the new one; if they had scrolled up, their place is
        // kept.
        boolean atBottom = !canScrollVertically(1);
        adapter.addPayload(wrapper);
        if (atBottom || payloads.size() <= 1) {
            scrollToPosition(adapter.getItemCount() - 1);
        }
        // The guide event is posted once, for the first LIVE_USER_CHAT or USER_CHAT message after
        // setTranslateGuideEnabled(true); the flag is cleared so later chats do not post it again.
        if (translateGuideEnabled && isChat(wrapper)) {
            translateGuideEnabled = false;
            EventBus.getDefault().post(new TranslateGuideEvent());
        }
    }

    /**
     * Builds the html a row shows from the item's own fields: the sender's badges (title, fans
     * group) and name in yellow, then the text in white; a gift adds its icon and count, a
     * recommend card its icon, a free gift the free gift's icon and its combo. The image count is the number of images the html holds, which
     * the row waits for before it lays the text out again.
     */
    private static void buildHtml(Object payload) {
        // Chats and recommend cards are built only while their html is null, so a payload that
        // comes through again keeps its first html; a LiveGift is built in this branch too.
        if (payload instanceof LiveChat && ((LiveChat) payload).getHtml() == null) {
            LiveChat chat = (LiveChat) payload;
            StringBuilder stringBuilder = new StringBuilder();
            ChatHelper.instance.appendCustomerTitleImage(chat.getUser().getTitle(), stringBuilder, chat);
            ChatHelper.instance.appendFansGroupImage(chat.getUser().getFansInfo(), stringBuilder, chat);
            // Name and text pass through htmlEncode, so characters such as < or & typed by a user
            // show as text instead of becoming markup.
            stringBuilder.append(nameAndText(chat.getUser().getAnonymousName(), localized(chat.getTextI18n(), chat.getText())));
            if (chat instanceof LiveGift) {
                LiveGift gift = (LiveGift) chat;
                stringBuilder.append("&nbsp;").append("<img src='").append(gift.getIconUrl()).append("'/>")
                        .append("<font color='#FFE878'>").append("x").append(gift.getCount()).append("</font>");
                // The gift icon is one more image the row must load, so the count grows by one on
                // top of whatever it already holds.
                gift.setImageCount(gift.getImageCount() + 1);
            }
            chat.setHtml(stringBuilder.toString());
        } else if (payload instanceof LiveRecommendCard && ((LiveRecommendCard) payload).getHtml() == null) {
            LiveRecommendCard card = (LiveRecommendCard) payload;
            card.setHtml(nameAndText(card.getLiveUser().getAnonymousName(), localized(card.getI18n(), card.getText()))
                    + "&nbsp;" + "<img src='" + card.getIconUrl() + "'/>");
        } else if (payload instanceof FreeGiftMsg) {
            FreeGiftMsg freeGift = (FreeGiftMsg) payload;
            // The free gift's icon is named by local= followed by a drawable resource id instead
            // of a url, and its count follows in yellow, such as x5.
            freeGift.setText(nameAndText(freeGift.getUser().getAnonymousName(), freeGift.getText() == null ? null : freeGift.getText().toString())
                    + "&nbsp;" + "<img src='local=" + R.drawable.ic_live_free_gift + "'/>"
                    + "<font color='#FFE878'>" + "x" + freeGift.getCount() + "</font>");
        }
    }

    /** The sender's name in yellow, then the text in white. */
    private static String nameAndText(String name, String text) {
        // For name Ann and text hi this gives <font color='#FFE878'>Ann</font>&nbsp;<font
        // color='#FFFFFF'>hi</font>; a null name or text leaves its font element empty.
        return "<font color='#FFE878'>" + htmlText(name) + "</font>" + "&nbsp;" + "<font color='#FFFFFF'>" + htmlText(text) + "</font>";
    }

    private static String htmlText(String text) {
        return text == null ? "" : TextUtils.htmlEncode(text);
    }

    private static boolean isChat(PayloadWrapper wrapper) {
        // Only these two payload types count as chats for the translation guide.
        return wrapper.getPayloadType() == PayloadType.LIVE_USER_CHAT || wrapper.getPayloadType() == PayloadType.USER_CHAT;
    }

    @Nullable
    public PayloadWrapper getMessageAt(int position) {
        List<PayloadWrapper> payloads = adapter.getPayloads();
        // A position outside the list gives null instead of throwing.
        return position >= 0 && position < payloads.size() ? payloads.get(position) : null;
    }

    public void removeMessageAt(int position) {
        List<PayloadWrapper> payloads = adapter.getPayloads();
        if (position >= 0 && position < payloads.size()) {
            payloads.remove(position);
            adapter.notifyItemRemoved(position);
        }
    }

    /**
     * Redraws the row whose chat got its translation, shown after the translate icon.
     */
    public void updateTranslation(int position) {
        if (position >= 0 && position < adapter.getItemCount()) {
            // Only a LiveChat payload gets the translation line (translate icon, then the encoded
            // translation in white); any other row in range is just redrawn.
            if (getMessageAt(position).getPayload() instanceof LiveChat) {
                LiveChat chat = (LiveChat) getMessageAt(position).getPayload();
                chat.setTranslationHtml("<img src='local=" + R.drawable.icon_pub_translate_line + "'/>" + "&nbsp;"
                        + "<font color='#FFFFFF'>" + htmlText(chat.getTranslation()) + "</font>");
            }
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Shows every follow tip in the list as followed.
     */
    public void markFollowed() {
        List<PayloadWrapper> payloads = adapter.getPayloads();
        for (int i = 0; i < payloads.size(); i++) {
            PayloadWrapper wrapper = payloads.get(i);
            // Both the type and the payload class must match, so a follow-tips wrapper with
            // another payload is left alone; each changed row is notified by its own position.
            if (wrapper.getPayloadType() == PayloadType.LIVE_FOLLOW_TIPS && wrapper.getPayload() instanceof LiveFollow) {
                ((LiveFollow) wrapper.getPayload()).setFollowed(true);
                adapter.notifyItemChanged(i);
            }
        }
    }

    public void refreshAll() {
        adapter.notifyDataSetChanged();
        // After a full rebind the list jumps to the newest row; an empty list has no position to
        // scroll to.
        if (adapter.getItemCount() > 0) {
            scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Whether the first chat from others should bring up the translation guide.
     */
    public void setTranslateGuideEnabled(boolean enabled) {
        translateGuideEnabled = enabled;
    }

    public void reset() {
        // Clears the adapter's own list, so getMessageAt and removeMessageAt see no rows right
        // after.
        adapter.getPayloads().clear();
        adapter.notifyDataSetChanged();
    }

    public void release() {
        reset();
        // With the rows gone, every listener is dropped so the adapter no longer holds the
        // screen's callbacks.
        adapter.setUsernameClickListener(null);
        adapter.setUsernameLongClickListener(null);
        adapter.setSystemTextClickListener(null);
        adapter.setSendTextTipListener(null);
        adapter.setSendGiftTipListener(null);
        adapter.setOpenVipTipsListener(null);
        adapter.setFollowClickListener(null);
        adapter.setWishTipClickListener(null);
    }

    public void setOnUsernameClickListener(PubTextView.OnUsernameClickListener listener) {
        adapter.setUsernameClickListener(listener);
    }

    public void setOnUsernameLongClickListener(PubAdapter.OnUsernameLongClickListener listener) {
        adapter.setUsernameLongClickListener(listener);
    }

    public void setOnSystemTextClickListener(PubAdapter.OnSystemTextClickListener listener) {
        adapter.setSystemTextClickListener(listener);
    }

    public void setOnSendTextTipsClickListener(View.OnClickListener listener) {
        adapter.setSendTextTipListener(listener);
    }

    public void setOnSendGiftTipsClickListener(View.OnClickListener listener) {
        adapter.setSendGiftTipListener(listener);
    }

    public void setOnOpenVipTipsClickListener(View.OnClickListener listener) {
        adapter.setOpenVipTipsListener(listener);
    }

    public void setOnFollowClickListener(View.OnClickListener listener) {
        adapter.setFollowClickListener(listener);
    }

    public void setOnWishClickListener(View.OnClickListener listener) {
        adapter.setWishTipClickListener(listener);
    }
}
