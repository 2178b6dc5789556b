package com.brirovio.dd.ui.msg;

import com.brirovio.dd.AppHost;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.R;
import com.brirovio.dd.data.im.parser.MessageParser;
import com.brirovio.dd.data.im.payload.chat.Receipt;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.model.ChatInfo;
import com.brirovio.dd.data.model.ChatMsg;
import com.brirovio.dd.data.model.ChatUser;
import com.brirovio.dd.data.model.Gift;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.event.SendGiftEvent;
import com.brirovio.dd.ui.msg.activity.ChatActivity;
import com.brirovio.dd.ui.msg.adapter.ChatAdapter;
import com.brirovio.im.api.events.biz.InstantMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A text typed in a conversation is added as sending, and the broker's delivery receipt marks it
 * delivered.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSendTest {

    @Test
    public void sentTextIsMarkedDeliveredByItsReceipt() throws Exception {
        StandInApi.start();
        StandInApi.answer("/cgi/user/get/in/chat", "{\"chatSubscribe\":true,\"chatPrice\":0}");
        User me = new User();
        me.setUid(1);
        me.setName("me");
        UserManager.getInstance().updateUser(me);
        ChatUser peer = new ChatUser();
        peer.setId(17);
        peer.setName("Alice");

        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.newIntent(ApplicationProvider.getApplicationContext(), peer, false)).setup().get();
        EditText input = activity.findViewById(R.id.chat_operate_edt_input);
        // The input is typed into only once it is shown.
        StandInApi.waitFor(() -> input.isShown());
        input.setText("hi Alice");
        AppHost.tap(activity.findViewById(R.id.chat_operate_tv_send));

        ChatAdapter adapter = (ChatAdapter) ((RecyclerView) activity.findViewById(R.id.chat_rv_chat)).getAdapter();
        // Read right after the tap with no looper idle, so this is the item the send added
        // directly.
        ChatInfo sent = adapter.getItem(adapter.getSize() - 1);
        assertEquals("hi Alice", sent.getText());
        assertEquals(ChatMsg.State.UPLOADING.ordinal(), sent.getState());
        assertEquals("", input.getText().toString());

        // The main screen turns the broker's receipt into this event (BaseMainActivity.handleReceipt).
        Receipt receipt = MessageParser.parseReceipt(new InstantMessage("dream/chat/1/rcpt",
                "{\"type\":\"DELIVER\",\"clientMsgId\":" + sent.getId() + "}"));
        EventBus.getDefault().post(receipt);
        // The same ChatInfo object is polled, so the receipt must update that instance in place.
        StandInApi.waitFor(() -> sent.getState() == ChatMsg.State.SUCCEED.ordinal());
        assertEquals(ChatMsg.State.SUCCEED.ordinal(), sent.getState());
    }

    @Test
    public void giftSentFromTheChatPanelIsAddedAsSent() throws Exception {
        ChatActivity activity = openChat(18);
        ChatAdapter adapter = (ChatAdapter) ((RecyclerView) activity.findViewById(R.id.chat_rv_chat)).getAdapter();
        Gift rose = new Gift();
        rose.setName("Rose");

        // What the gift panel opened from the chat posts for a send that failed, then for one that went through.
        SendGiftEvent failed = new SendGiftEvent("chat");
        failed.setGift(rose);
        EventBus.getDefault().post(failed);
        SendGiftEvent sent = new SendGiftEvent("chat");
        sent.setGift(rose);
        sent.setQuickSend(true);
        EventBus.getDefault().post(sent);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, adapter.getSize());
        ChatInfo gift = adapter.getItem(0);
        assertEquals(PayloadType.USER_GIFT, gift.getPayloadType());
        // The text joins a fixed prefix with the gift name: "Sent a " plus "Rose".
        assertEquals("Sent a Rose", gift.getText());
        assertEquals(ChatMsg.State.SUCCEED.ordinal(), gift.getState());
    }

    /**
     * Same setup as the text test, with the peer id passed in and the main looper idled once after
     * setup.
     */
    private static ChatActivity openChat(long peerId) throws Exception {
        StandInApi.start();
        StandInApi.answer("/cgi/user/get/in/chat", "{\"chatSubscribe\":true,\"chatPrice\":0}");
        User me = new User();
        me.setUid(1);
        me.setName("me");
        UserManager.getInstance().updateUser(me);
        ChatUser peer = new ChatUser();
        peer.setId(peerId);
        peer.setName("Alice");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.newIntent(ApplicationProvider.getApplicationContext(), peer, false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
