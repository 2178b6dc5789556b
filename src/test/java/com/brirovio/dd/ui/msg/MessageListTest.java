/*
 * Fills the database with one conversation partner and three messages, opens MessageActivity, and
 * checks that conversation in both the adapter data and the laid-out row. The newest message
 * supplies the list text, and only messages not sent by the signed-in user count as unread, so the
 * row reads "yes" with a count of 2. A MsgReadEvent posted on the default EventBus then clears the
 * count, which the test polls for.
 */
package com.brirovio.dd.ui.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.model.ChatListInfo;
import com.brirovio.dd.data.model.ChatMsg;
import com.brirovio.dd.data.model.ChatUser;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.ChatMsgRepo;
import com.brirovio.dd.data.repository.ChatUserRepo;
import com.brirovio.dd.event.MsgReadEvent;
import com.brirovio.dd.ui.msg.activity.MessageActivity;
import com.brirovio.dd.ui.msg.adapter.MsgAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The message list shows the conversations stored in the database, each with its unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void conversationsFromTheDatabaseShowWithUnreadCounts() throws Exception {
        StandInApi.start();
        User me = new User();
        me.setUid(1);
        me.setName("me");
        // uid 1 matches the owner uid that message() gives every stored message.
        UserManager.getInstance().updateUser(me);

        ChatUser peer = new ChatUser();
        peer.setId(7);
        peer.setName("Alice");
        new ChatUserRepo().save(peer);
        ChatMsgRepo msgs = new ChatMsgRepo();
        // The times rise by 60,000 ms, so "yes" is the newest message. The first two come from the
        // peer and are unread; the last is the user's own and is read.
        msgs.save(message(7, "hello", 1_700_000_000_000L, false));
        msgs.save(message(7, "are you there?", 1_700_000_060_000L, false));
        msgs.save(message(7, "yes", 1_700_000_120_000L, true));

        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.msg_rv_msg);
        MsgAdapter adapter = (MsgAdapter) list.getAdapter();
        assertNotNull(adapter);
        // The adapter may be filled after setup returns, so the test polls for the row instead of
        // reading it at once.
        StandInApi.waitFor(() -> row(adapter, 7) != null);

        ChatListInfo alice = row(adapter, 7);
        assertEquals("Alice", alice.getName());
        assertEquals("yes", alice.getTextInList());
        assertEquals(2, alice.getUnreadCount());

        AppHost.settle(300); // the window lays the list out
        AppHost.writePng(controller.get(), new File("target/msg_list.png"));
        // Adapter positions count header views before the data, so a data index of 0 with one
        // header gives position 1.
        int position = adapter.getData().indexOf(alice) + adapter.getHeaderLayoutCount();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        assertEquals("Alice", ((TextView) holder.itemView.findViewById(R.id.item_msg_tv_name)).getText().toString());
        assertEquals("2", ((TextView) holder.itemView.findViewById(R.id.tv_unread)).getText().toString());
        assertTrue("the row has height in the list", holder.itemView.getHeight() > 0
                && holder.itemView.getBottom() <= list.getHeight());

        // Opening the conversation elsewhere clears its count here.
        EventBus.getDefault().post(new MsgReadEvent(7));
        // Polled like the first load, since the count may change after post returns.
        StandInApi.waitFor(() -> row(adapter, 7).getUnreadCount() == 0);
        assertEquals(0, row(adapter, 7).getUnreadCount());
    }

    /**
     * Every message belongs to owner uid 1 and is marked read exactly when it is the user's own.
     * That is what leaves the peer's two messages unread.
     */
    private static ChatMsg message(long uid, String text, long time, boolean me) {
        ChatMsg msg = new ChatMsg();
        msg.setUid(uid);
        msg.setOwnerUid(1);
        msg.setPayloadType(PayloadType.USER_TEXT);
        msg.setText(text);
        msg.setTextInList(text);
        msg.setTime(time);
        msg.setMe(me);
        msg.setRead(me);
        msg.setState(ChatMsg.State.SUCCEED.ordinal());
        return msg;
    }

    /**
     * Returns the first adapter entry with that uid, or null. The null lets it serve as the
     * condition of a wait before the row exists.
     */
    private static ChatListInfo row(MsgAdapter adapter, long uid) {
        for (ChatListInfo info : adapter.getData()) {
            if (info.getUid() == uid) {
                return info;
            }
        }
        return null;
    }
}
