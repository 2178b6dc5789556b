/*
 * Shows the pavilion dialogs in a fresh activity with answered gift hall endpoints and reads their
 * texts. The overview dialog must show the anchor's name in its title, the finished count against
 * the total, and the count still missing. The detail dialog's own send button must open a confirm
 * dialog whose price matches the answer.
 */
package com.brirovio.dd.ui.giftpavilion;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.ui.giftpavilion.dialog.GiftPavilionConfirmSendDialog;
import com.brirovio.dd.ui.giftpavilion.dialog.GiftPavilionDetailDialog;
import com.brirovio.dd.ui.giftpavilion.dialog.GiftPavilionDialog;
import com.brirovio.dd.ui.live.LiveTestUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gift pavilion of an anchor: the gifts lit this week against the total. */
@RunWith(RobolectricTestRunner.class)
public class GiftPavilionTest {

    @Test
    public void pavilionShowsTheLitGifts() {
        LiveTestUser.signIn();
        AppHost.answer("cgi/live/gift/hall/overview", "{\"finishSize\":1,\"progressSize\":1,\"total\":2,\"weekKey\":\"2026-50\","
                + "\"finishList\":[{\"current\":5,\"target\":5,\"gift\":{\"gid\":1,\"price\":10,\"iconUrl\":\"\"}}],"
                + "\"progressList\":[{\"current\":2,\"target\":10,\"gift\":{\"gid\":2,\"price\":99,\"iconUrl\":\"\"}}]}");

        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GiftPavilionDialog dialog = GiftPavilionDialog.Companion.newInstance("Bob", 7001L, 2002L);
        dialog.showDialog(room.getSupportFragmentManager());
        LiveTestUser.settle(1500);

        assertEquals("Bob's gift pavilion", text(dialog, R.id.tv_name));
        // finishSize 1 is the got count and total 2 shows as /2. progressSize and the progress
        // list both hold 1, matching the not obtained count.
        assertEquals("1", text(dialog, R.id.tv_get_count));
        assertEquals("/2", text(dialog, R.id.tv_total_count));
        assertEquals("1", text(dialog, R.id.tv_not_obtained));
    }

    @Test
    public void oneClickConfirmsTheCountOnTheButton() {
        LiveTestUser.signIn();
        AppHost.answer("cgi/live/gift/hall/rank", "{\"current\":10,\"target\":10,\"finished\":true,\"ranks\":[],"
                + "\"gift\":{\"gid\":1,\"price\":20,\"name\":\"Rose\",\"iconUrl\":\"\"},"
                + "\"myself\":{\"uid\":" + LiveTestUser.UID + ",\"name\":\"Me\",\"sendCount\":3,\"canRunOnece\":true}}");

        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GiftPavilionDetailDialog detail = GiftPavilionDetailDialog.Companion.newInstance(7001L, 1L, 2002L, false);
        detail.showDialog(room.getSupportFragmentManager());
        LiveTestUser.settle(1500);
        AppHost.tap(detail.getDialog().findViewById(R.id.tv_myself_btn));
        LiveTestUser.settle(500);

        // The confirm dialog is taken as the detail dialog's first child fragment, so any other
        // child shown first would break the cast.
        GiftPavilionConfirmSendDialog confirm =
                (GiftPavilionConfirmSendDialog) detail.getChildFragmentManager().getFragments().get(0);
        // The expected 60 equals the gift price 20 times the user's sendCount 3 from the answer.
        assertEquals("(60Diamond)", ((TextView) confirm.getDialog().findViewById(R.id.tv_price)).getText().toString());
    }

    /**
     * Reads a TextView's text by id from the overview dialog's window; a wrong id gives null and
     * fails with an exception.
     */
    private static String text(GiftPavilionDialog dialog, int id) {
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }
}
