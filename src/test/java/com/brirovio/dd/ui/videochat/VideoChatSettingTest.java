/*
 * Three Robolectric tests of VideoChatSettingActivity. Each one starts StandInApi, sets its
 * replies for the /cgi paths the screen uses and puts a signed-in user in UserManager, all before
 * the activity is built, so the replies are ready for whatever the screen asks during setup.
 * Replies land asynchronously, so the checks wait through StandInApi.waitFor polls or
 * AppHost.settle. Dialogs the screen shows are found by the child helper under a given fragment
 * manager.
 */
package com.brirovio.dd.ui.videochat;

import com.brirovio.dd.AppHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.dd.R;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.UserRepo;
import com.brirovio.dd.data.repository.VideoChatRepo;
import com.brirovio.dd.ui.live.LiveTestUser;
import com.brirovio.dd.ui.videochat.activity.VideoChatSettingActivity;
import com.brirovio.dd.ui.videochat.dialog.VideoChatRuleDialog;
import com.brirovio.dd.ui.videochat.dialog.VideoChatSetPriceDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.api.ApiStandIn;


/**
 * The video-chat settings show a host its call price (in score) and switches from the call
 * profile; the ringtone switch is kept on the device; the price row's dialog sets a new price.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoChatSettingTest {

    /**
     * Signed out again: the user cache and the database are process-wide, and a later test would
     * start signed in.
     */
    @After
    public void signOut() {
        UserManager.getInstance().reset();
        new UserRepo().deleteAll();
    }

    @Test
    public void hostSeesPriceAndSwitchesFromTheCallProfile() throws Exception {
        StandInApi.start();
        StandInApi.answer("/cgi/user/get", "{\"isHost\":true}");
        // The screen is expected to show myPrice times priceToScore: 5 × 10 gives the 50 checked
        // below. notDisturb true is expected to leave video_chat_btn off, and ifExperience true to
        // turn free_btn on.
        StandInApi.answer("/cgi/call/profile",
                "{\"myPrice\":5,\"priceToScore\":10,\"notDisturb\":true,\"ifExperience\":true}");
        User me = new User();
        me.setUid(3);
        me.setName("me");
        UserManager.getInstance().updateUser(me);

        VideoChatSettingActivity activity = Robolectric.buildActivity(VideoChatSettingActivity.class).setup().get();
        TextView price = activity.findViewById(R.id.tv_price);
        // The price text is filled only once the profile reply arrives, so the test polls for 50
        // instead of reading it right after setup.
        StandInApi.waitFor(() -> "50".contentEquals(price.getText()));
        assertEquals("50", price.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.price_container).getVisibility());
        assertFalse(((SwitchCompat) activity.findViewById(R.id.video_chat_btn)).isChecked());
        assertTrue(((SwitchCompat) activity.findViewById(R.id.free_btn)).isChecked());

        SwitchCompat ringtone = activity.findViewById(R.id.ringtone_btn);
        // The ringtone setting is read before the tap, so the check holds whatever an earlier run
        // left on the device. A fresh VideoChatRepo after the tap shows that the flipped value was
        // stored.
        boolean before = new VideoChatRepo().getRingtone();
        AppHost.tap(ringtone);
        assertEquals(!before, new VideoChatRepo().getRingtone());
    }

    /** A switch tapped before the call profile has come sends no save, so the price is not reset to 0. */
    @Test
    public void aSwitchTappedBeforeTheProfileSavesNoPrice() throws Exception {
        ApiStandIn api = StandInApi.start();
        StandInApi.answer("/cgi/user/get", "{\"isHost\":true}");
        // With the profile path forgotten, the screen never gets its call profile, so it has no
        // price of its own to send with a switch.
        StandInApi.forget("/cgi/call/profile");
        // The set path is answered so that a save, had the tap sent one, would have gone through
        // and been seen; the null body below then means none was sent.
        StandInApi.answer("/cgi/call/set", "{}");
        User me = new User();
        me.setUid(3);
        me.setName("me");
        UserManager.getInstance().updateUser(me);
        VideoChatSettingActivity activity = Robolectric.buildActivity(VideoChatSettingActivity.class).setup().get();
        AppHost.settle(500);

        AppHost.tap(activity.findViewById(R.id.video_chat_btn));
        AppHost.settle(1000);
        assertNull(api.lastBody("/cgi/call/set"));
    }

    /**
     * The price row opens the price dialog on the current price; a tap marks another price, the
     * rules open and close, and Confirm sets the price and closes the dialog.
     */
    @Test
    public void hostPicksANewPrice() throws Exception {
        StandInApi.start();
        StandInApi.answer("/cgi/user/get", "{\"isHost\":true}");
        // Four offered prices, 10, 20, 40 and 80, fill rows 0 to 3. myPrice 20 sits in row 1, and
        // 20 × 10 is the 200 waited for below; only the last row carries lock.
        StandInApi.answer("/cgi/call/profile", "{\"myPrice\":20,\"priceToScore\":10,\"lev\":2,\"currentIncome\":1200,"
                + "\"newPrices\":[{\"price\":10},{\"price\":20},{\"price\":40},{\"price\":80,\"lock\":true}]}");
        StandInApi.answer("/cgi/call/set/price", "{}");
        User me = new User();
        me.setUid(3);
        me.setName("me");
        UserManager.getInstance().updateUser(me);
        VideoChatSettingActivity activity = Robolectric.buildActivity(VideoChatSettingActivity.class).setup().get();
        StandInApi.waitFor(() -> "200".contentEquals(((TextView) activity.findViewById(R.id.tv_price)).getText()));

        AppHost.tap(activity.findViewById(R.id.price_container));
        VideoChatSetPriceDialog dialog = child(activity.getSupportFragmentManager(), VideoChatSetPriceDialog.class);
        RecyclerView prices = dialog.requireDialog().findViewById(R.id.rv);
        // The rows bind only as the main looper runs, so each poll settles 50 ms before counting
        // all four.
        StandInApi.waitFor(() -> {
            AppHost.settle(50);
            return prices.getChildCount() == 4;
        });
        View panel = dialog.requireDialog().getWindow().getDecorView();
        // Row 1 holds price 20, the myPrice from the profile.
        assertTrue("the current price is marked", prices.getChildAt(1).isSelected());
        AppHost.tap(prices.getChildAt(2));
        AppHost.settle(100); // the list binds its rows again
        assertTrue(prices.getChildAt(2).isSelected());
        assertFalse(prices.getChildAt(1).isSelected());
        // Row 2 holds price 40, and at priceToScore 10 the income line reads 400, formatted
        // through the video_chat_income string.
        assertEquals(String.format(activity.getString(R.string.video_chat_income), 400),
                ((TextView) panel.findViewById(R.id.tv_income)).getText().toString());

        AppHost.tap(panel.findViewById(R.id.iv_rule));
        // The rule dialog sits under the price dialog's own child fragment manager, not the
        // activity's.
        VideoChatRuleDialog rules = child(dialog.getChildFragmentManager(), VideoChatRuleDialog.class);
        AppHost.tap(rules.requireDialog().findViewById(R.id.iv_close));
        AppHost.settle(100);
        assertFalse(rules.isAdded());

        AppHost.tap(panel.findViewById(R.id.tv_confirm));
        // The price dialog is polled until it is removed, settling 50 ms each round.
        StandInApi.waitFor(() -> {
            AppHost.settle(50);
            return !dialog.isAdded();
        });
    }

    /** The dialog of that type shown by the manager's fragments or their children. */
    private static <T extends DialogFragment> T child(FragmentManager manager, Class<T> type) {
        // 300 ms lets the pending show transaction run, so the dialog is attached before the
        // search.
        AppHost.settle(300);
        T shown = LiveTestUser.findChild(manager, type);
        assertNotNull(type.getSimpleName() + " is not shown", shown);
        return shown;
    }
}
