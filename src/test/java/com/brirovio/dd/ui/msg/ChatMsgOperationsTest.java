package com.brirovio.dd.ui.msg;

import com.brirovio.dd.AppHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.R;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.model.ChatMsg;
import com.brirovio.dd.data.model.ChatUser;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.ChatMsgRepo;
import com.brirovio.dd.data.repository.ChatUserRepo;
import com.brirovio.dd.ui.msg.activity.ChatActivity;
import com.brirovio.dd.ui.msg.adapter.ChatAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A long press on a received message opens its operations: copy puts the text on the clipboard,
 * translate shows the API's translation under it, delete (after the confirmation) removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMsgOperationsTest {

    @Test
    public void receivedMessageIsCopiedTranslatedAndDeleted() throws Exception {
        StandInApi.start();
        StandInApi.answer("/cgi/user/get/in/chat", "{\"chatSubscribe\":true,\"chatPrice\":0}");
        StandInApi.answer("/cgi/trans/check", "{\"free\":true,\"price\":0}");
        StandInApi.answer("/cgi/trans", "{\"targetText\":\"hello\"}");
        User me = new User();
        me.setUid(1);
        me.setName("me");
        UserManager.getInstance().updateUser(me);
        ChatUser peer = new ChatUser();
        peer.setId(27);
        peer.setName("Alice");
        // A received text: uid is the peer and ownerUid is me, already read and succeeded, so it
        // is drawn in the others' bubble that longPress presses.
        ChatMsg msg = new ChatMsg();
        msg.setUid(27);
        msg.setOwnerUid(1);
        msg.setPayloadType(PayloadType.USER_TEXT);
        msg.setText("hola");
        msg.setTextInList("hola");
        msg.setTime(System.currentTimeMillis());
        msg.setRead(true);
        msg.setState(ChatMsg.State.SUCCEED.ordinal());
        // Both are saved before the activity opens, so the conversation loads this one message
        // from the repo.
        new ChatUserRepo().save(peer);
        new ChatMsgRepo().save(msg);

        Application app = ApplicationProvider.getApplicationContext();
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.newIntent(app, peer, false)).setup().get();
        RecyclerView list = activity.findViewById(R.id.chat_rv_chat);
        ChatAdapter adapter = (ChatAdapter) list.getAdapter();
        // Waits for the load; exactly one item is expected.
        StandInApi.waitFor(() -> adapter.getSize() == 1);
        assertEquals("hola", adapter.getItem(0).getText());

        // A fresh popup is opened for each action.
        tap(longPress(app, list), R.id.ll_top_copy, R.id.ll_bottom_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hola", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        PopupWindow popup = longPress(app, list);
        // Translate answers once the price check has come back.
        StandInApi.waitFor(() -> translateShown(popup));
        tap(popup, R.id.ll_top_translate, R.id.ll_bottom_translate);
        StandInApi.waitFor(() -> "hello".equals(adapter.getItem(0).getTranslate()));
        assertEquals("hello", adapter.getItem(0).getTranslate());

        tap(longPress(app, list), R.id.ll_top_delete, R.id.ll_bottom_delete);
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is a child of the fragment tagged chatFragment, not of the activity's
        // own manager.
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("chatFragment").getChildFragmentManager().findFragmentByTag("DeleteReadAllDialog");
        assertNotNull(confirm);
        AppHost.tap(confirm.getDialog().findViewById(R.id.tv_ok));
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming removes the message from the adapter, leaving it empty.
        assertEquals(0, adapter.getSize());
    }

    /** The chat's more sheet: a block the server refuses leaves the user off the local blacklist. */
    @Test
    public void aRefusedBlockLeavesTheLocalBlacklistAlone() throws Exception {
        StandInApi.start();
        StandInApi.answer("/cgi/user/get/in/chat", "{\"chatSubscribe\":true,\"chatPrice\":0}");
        // The user answer reports the peer as not blacklisted, which is the state the label wait
        // below expects.
        StandInApi.answer("/cgi/user/get", "{\"relation\":{\"black\":false}}");
        // The block path has no answer registered, so that request does not succeed.
        StandInApi.forget("/cgi/relation/black");
        User me = new User();
        me.setUid(1);
        me.setName("me");
        UserManager.getInstance().updateUser(me);
        ChatUser peer = new ChatUser();
        peer.setId(28);
        peer.setName("Bea");
        new ChatUserRepo().save(peer);

        Application app = ApplicationProvider.getApplicationContext();
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.newIntent(app, peer, false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.tap(activity.findViewById(R.id.chat_iv_more));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment more = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("chatFragment").getChildFragmentManager().findFragmentByTag("chatMoreDialog");
        TextView black = more.getDialog().findViewById(R.id.chat_more_tv_black);
        // The label is tapped only once it reads the blacklist string, after the user request has
        // answered.
        StandInApi.waitFor(() -> app.getString(R.string.blacklist).contentEquals(black.getText()));
        AppHost.tap(black);
        // The sheet closing marks the end of the block attempt.
        StandInApi.waitFor(() -> !more.isAdded());
        List<Long> ids = UserManager.getInstance().getBlackIds();
        // A null list also passes: with no list at all, 28 is not on it.
        assertTrue(String.valueOf(ids), ids == null || !ids.contains(28L));
    }

    private static PopupWindow longPress(Application app, RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        // With no window to lay it out, the list is measured and laid out in a 1080 by 1920 box so
        // that position 0 gets a view holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        assertNotNull(holder);
        AppHost.longTap(holder.itemView.findViewById(R.id.item_chat_text_others_container));
        shadowOf(Looper.getMainLooper()).idle();
        // The newest popup the application saw is taken as the one this long press opened.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /**
     * True when the tip frame is visible on whichever side, top or bottom, the popup is using.
     */
    private static boolean translateShown(PopupWindow popup) {
        View content = popup.getContentView();
        boolean top = content.findViewById(R.id.rl_top).getVisibility() == View.VISIBLE;
        return content.findViewById(top ? R.id.fl_tip_top : R.id.fl_tip_bottom).getVisibility() == View.VISIBLE;
    }

    private static void tap(PopupWindow popup, int topId, int bottomId) {
        View content = popup.getContentView();
        boolean top = content.findViewById(R.id.rl_top).getVisibility() == View.VISIBLE;
        AppHost.tap(content.findViewById(top ? topId : bottomId));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
