/*
 * Shows the follow reminder dialog inside a bare FragmentActivity for an anchor parsed from JSON,
 * and checks that it shows the anchor's name and the tips chosen by gender. Tapping follow sends
 * the follow request, which StandInApi answers with an empty JSON object. The test then waits
 * until its own subscriber has caught a FollowAnchorEvent before checking the button. The
 * signed-in user set through UserManager is shared process state, so the @After method clears it.
 */
package com.brirovio.dd.ui.msg;

import com.brirovio.dd.AppHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.UserRepo;
import com.brirovio.dd.event.FollowAnchorEvent;
import com.brirovio.dd.ui.msg.dialog.FollowRemindDialog;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The follow reminder names the anchor, follows through the API and shows the followed state.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowRemindDialogTest {

    /**
     * Filled by onFollow on the thread that posts the event. The wait after the tap polls this
     * list for a first entry.
     */
    private final List<FollowAnchorEvent> follows = new ArrayList<>();

    /**
     * Signed out again: the user cache and the database are process-wide, and a later test would
     * start signed in.
     */
    @After
    public void signOut() {
        UserManager.getInstance().reset();
        new UserRepo().deleteAll();
    }

    @Subscribe
    public void onFollow(FollowAnchorEvent event) {
        follows.add(event);
    }

    @Test
    public void followingTheAnchorShowsFollowed() throws Exception {
        StandInApi.start();
        // The empty object is the answer the follow request gets once the button is tapped.
        StandInApi.answer("/cgi/relation/follow", "{}");
        User me = new User();
        me.setUid(3);
        me.setName("me");
        UserManager.getInstance().updateUser(me);
        // gender female is what makes the tips line read follow_female_anchor_tips. follow false
        // is why the button starts with the follow text.
        Anchor anchor = new Gson().fromJson("{\"user\":{\"uid\":9,\"name\":\"Bella\",\"gender\":\"female\",\"avatar\":\"\"},"
                + "\"relation\":{\"follow\":false,\"black\":false},\"live\":{\"liveId\":5}}", Anchor.class);
        // Registered before the dialog exists, so the event posted after the follow answer reaches
        // onFollow.
        EventBus.getDefault().register(this);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FollowRemindDialog dialog = FollowRemindDialog.newInstance(anchor);
        dialog.show(host.getSupportFragmentManager(), "followRemindDialog");
        // dialog.show commits its fragment transaction asynchronously. Idling the main looper runs
        // that transaction, so getDialog() and its views exist.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bella", ((TextView) dialog.getDialog().findViewById(R.id.follow_remind_tv_username)).getText().toString());
        assertEquals(host.getString(R.string.follow_female_anchor_tips),
                ((TextView) dialog.getDialog().findViewById(R.id.follow_remind_tv_tips)).getText().toString());

        TextView follow = dialog.getDialog().findViewById(R.id.follow_remind_tv_follow);
        assertEquals(host.getString(R.string.follow), follow.getText().toString());
        AppHost.tap(follow);
        StandInApi.waitFor(() -> !follows.isEmpty());
        // After the event, the button must read followed and refuse further taps.
        assertEquals(host.getString(R.string.followed), follow.getText().toString());
        assertFalse(follow.isEnabled());
        EventBus.getDefault().unregister(this);
    }
}
