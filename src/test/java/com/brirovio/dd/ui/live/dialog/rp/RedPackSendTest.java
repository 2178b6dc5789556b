/*
 * One test shows GiveRedPackDialog with a price answer of balance 9000, one normal preset and one
 * full preset. It checks the balance text, picks the only normal preset and taps send, then
 * expects the dialog to be removed once the empty send answer arrives.
 */
package com.brirovio.dd.ui.live.dialog.rp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.ui.live.LiveTestUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sending a red pack: the dialog shows the balance and presets; a chosen preset is sent and the dialog closes. */
@RunWith(RobolectricTestRunner.class)
public class RedPackSendTest {

    @Test
    public void chosenPresetIsSent() {
        LiveTestUser.signIn();
        AppHost.answer("cgi/redPack/price", "{\"balance\":9000,\"normal\":[{\"count\":10,\"amount\":5000}],"
                + "\"full\":[{\"count\":50,\"amount\":30000}]}");
        AppHost.answer("cgi/redPack/send", "");

        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GiveRedPackDialog dialog = GiveRedPackDialog.Companion.newInstance(2002L);
        dialog.showDialog(room.getSupportFragmentManager());
        LiveTestUser.settle(1500);
        View root = dialog.requireView();
        // The balance 9000 appears as "9000", with no thousands separator.
        assertEquals("9000", ((TextView) root.findViewById(R.id.tv_balance)).getText().toString());

        // The rv is looked up inside fl_normal_rp, so the list checked holds the one normal
        // preset, not the full one.
        RecyclerView presets = root.findViewById(R.id.fl_normal_rp).findViewById(R.id.rv);
        // The explicit measure and layout create the row views; without them getChildCount would
        // be 0 and the tap would have no row.
        presets.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        presets.layout(0, 0, 1080, 1200);
        assertEquals(1, presets.getChildCount());
        AppHost.tap(presets.getChildAt(0));
        // A preset is selected before send, and the empty send answer is what lets the dialog
        // close.
        AppHost.tap(root.findViewById(R.id.tv_send));
        LiveTestUser.settle(1500);
        assertFalse("the dialog closes once the pack is sent", dialog.isAdded());
    }
}
