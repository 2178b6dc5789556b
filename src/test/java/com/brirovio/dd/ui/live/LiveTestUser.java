package com.brirovio.dd.ui.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.data.im.IMClient;
import com.brirovio.dd.data.model.IMSettings;
import com.brirovio.dd.data.model.UserFull;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.IMSettingsRepo;
import com.brirovio.im.api.IMService;
import com.google.gson.Gson;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

/** The state the login answer leaves: the user stored, and (for the live room) the broker joined. */
public final class LiveTestUser {

    public static final long UID = 1001;

    private LiveTestUser() {
    }

    public static void signIn() {
        UserFull userFull = new Gson().fromJson("{\"user\":{\"uid\":" + UID + ",\"shortId\":51001,"
                + "\"name\":\"Anchor Ann\",\"avatar\":\"\",\"country\":\"US\",\"gender\":2},"
                + "\"detail\":{},\"privacy\":{}}", UserFull.class);
        UserManager.getInstance().saveUser("token-1001", userFull);
    }

    /** Stores the IM settings the login answer carries and connects as the main screen does. */
    public static void joinBroker(Application context) {
        // A client an earlier test left running keeps its keep-alive alarms with that test's app,
        // where nothing fires them any more, so the broker keeps dropping it: connect afresh.
        IMClient.stop();
        AppHost.bindImService(context);
        new IMSettingsRepo().save(new Gson().fromJson("{\"username\":\"u" + UID + "\",\"pwd\":\"p\","
                + "\"clientId\":\"c" + UID + "-" + System.nanoTime() + "\"}", IMSettings.class));
        IMClient.connect(context);
        for (int i = 0; i < 100 && !IMService.getInstance().isInitialized(); i++) {
            AppHost.settle(50);
        }
        AppHost.settle(500);
    }

    /** As AppHost.settle, then lets the frames due run, so lists lay out the rows they were given. */
    public static void settle(long ms) {
        AppHost.settle(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * What a user sees of the room: its top bar, message list and bottom bar lie in the window,
     * apart and with a size, and the message shows in a list row that has height.
     */
    public static void assertRoomLaidOut(Activity room, String message) {
        View window = room.getWindow().getDecorView();
        Rect screen = new Rect(0, 0, window.getWidth(), window.getHeight());
        Rect top = bounds(room.findViewById(com.brirovio.dd.R.id.live_ll_user));
        Rect list = bounds(room.findViewById(com.brirovio.dd.R.id.live_rv_pub));
        Rect bottom = bounds(room.findViewById(com.brirovio.dd.R.id.live_ll_operate));
        for (Rect r : new Rect[]{top, list, bottom}) {
            assertTrue(r + " in " + screen, !r.isEmpty() && screen.contains(r));
        }
        assertFalse(top + " / " + list, Rect.intersects(top, list));
        assertFalse(list + " / " + bottom, Rect.intersects(list, bottom));
        assertFalse(top + " / " + bottom, Rect.intersects(top, bottom));
        View row = find(room.findViewById(com.brirovio.dd.R.id.live_rv_pub), message);
        assertTrue("a row shows " + message, row != null && row.isShown() && row.getHeight() > 0
                && list.contains(bounds(row)));
    }

    static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view that handles clicks for the text shown in group; false when no view shows it. */
    public static boolean clickText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                while (!child.hasOnClickListeners() && child.getParent() instanceof View) {
                    child = (View) child.getParent();
                }
                return AppHost.tap(child);
            }
            if (child instanceof ViewGroup && clickText((ViewGroup) child, text)) {
                return true;
            }
        }
        return false;
    }

    /** The dialog or fragment of that type that the activity or one of its fragments shows. */
    public static <T extends Fragment> T findChild(FragmentActivity activity, Class<T> type) {
        return findChild(activity.getSupportFragmentManager(), type);
    }

    /** The dialog or fragment of that type among the manager's fragments or their children, or null. */
    public static <T extends Fragment> T findChild(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return type.cast(child);
                }
            }
        }
        return null;
    }
}
