/*
 * Two Robolectric tests route a redpack link from a bare FragmentActivity through PageRouter, find
 * the RedPackDialog by its tag, tap its Open view and then follow to the launched RedPackActivity.
 * The open endpoint is answered through AppHost.answer with a body of amount 25 and 3 of 10 sent.
 * The second test first answers null so that the first open fails, then registers the good body
 * and taps again with real touch events.
 */
package com.brirovio.dd.ui.live.dialog.rp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.live.LiveTestUser;
import com.brirovio.dd.ui.live.activity.rp.RedPackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Grabbing a red pack: the "redpack" link shows the pack, opening it shows what was won. */
@RunWith(RobolectricTestRunner.class)
public class RedPackGrabTest {

    @Test
    public void openedPackShowsTheDiamondsWon() {
        Application app = ApplicationProvider.getApplicationContext();
        LiveTestUser.signIn();
        // The list is empty, so the result screen shows only the amount and the received count
        // from this body.
        AppHost.answer("cgi/redPack/open", "{\"fromUserName\":\"Bob\",\"fromUserHead\":\"\",\"amount\":25,"
                + "\"sentCount\":3,\"totalCount\":10,\"list\":[]}");

        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The link carries opened=false and redPackId 9, so the dialog shows the unopened pack
        // with its Open control rather than the result.
        PageRouter.routeUrlFromActivity(room, "dreamcast://redpack?opened=false&redPackId=9&fromUserName=Bob&fromUserHead=");
        LiveTestUser.settle(300);
        RedPackDialog dialog = (RedPackDialog) room.getSupportFragmentManager().findFragmentByTag("red_pack_dialog");
        assertNotNull(dialog);
        assertTrue(((TextView) dialog.requireView().findViewById(R.id.tv_name)).getText().toString().contains("Bob"));

        TextView open = dialog.requireView().findViewById(R.id.tv_open);
        // contentEquals compares the CharSequence text directly, and the background check confirms
        // the control is drawn with its background.
        assertTrue("the pack shows its Open control", "Open".contentEquals(open.getText()) && open.getBackground() != null);
        AppHost.tap(open);
        LiveTestUser.settle(1500);
        // After the settle, the looper is advanced two more seconds, so delayed work after the
        // open answer, such as starting the result screen, has run before follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity result = AppHost.follow(app);
        assertTrue(result instanceof RedPackActivity);
        LiveTestUser.settle(500);
        String texts = AppHost.screenTexts(result).toString();
        assertTrue(texts, texts.contains("25"));
        // sentCount 3 and totalCount 10 from the answer show as "Received 3/10".
        assertTrue(texts, texts.contains("Received 3/10"));
    }

    @Test
    public void aPackWhoseOpenFailedOpensOnTheNextTap() {
        Application app = ApplicationProvider.getApplicationContext();
        LiveTestUser.signIn();
        AppHost.answer("cgi/redPack/open", null); // the server answers with an error
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageRouter.routeUrlFromActivity(room, "dreamcast://redpack?opened=false&redPackId=9&fromUserName=Bob&fromUserHead=");
        LiveTestUser.settle(300);
        RedPackDialog dialog = (RedPackDialog) room.getSupportFragmentManager().findFragmentByTag("red_pack_dialog");
        TextView open = dialog.requireView().findViewById(R.id.tv_open);
        AppHost.tap(open);
        LiveTestUser.settle(1500);
        // follow gives null here, so no new activity was started after the failed open.
        assertNull("nothing opens on the failed answer", AppHost.follow(app));

        AppHost.answer("cgi/redPack/open", "{\"fromUserName\":\"Bob\",\"fromUserHead\":\"\",\"amount\":25,"
                + "\"sentCount\":3,\"totalCount\":10,\"list\":[]}");
        // A finger's tap, which the view takes only while it is clickable.
        long down = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart count as a click only while the view is
        // still clickable, so this checks that the failed open left the control usable.
        open.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        open.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        LiveTestUser.settle(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The looper is advanced two seconds here as well, so the result screen has started before
        // follow.
        assertTrue("the second tap opens the pack", AppHost.follow(app) instanceof RedPackActivity);
    }
}
