/*
 * Runs the zoo dialog under native graphics at a fixed screen size against answered zoo endpoints.
 * openZoo registers the balance and last-round answers and shows the dialog in a fresh activity;
 * each test registers its own round info before calling it. One test bets on a land gift and
 * checks the balance, price and selection. The other idles through a settling round with no
 * version and reads the crash log directory.
 */
package com.brirovio.dd.ui.crazyzoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.config.PathConfig;
import com.brirovio.dd.ui.crazyzoo.dialog.CrazyZooDialog;
import com.brirovio.dd.ui.live.LiveTestUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/** The crazy zoo's second version: eight gifts in a land and an ocean row; a tapped gift takes a bet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class CrazyZooGift2Test {

    @Test
    public void aLandGiftTakesABet() throws Exception {
        LiveTestUser.signIn();
        StringBuilder gifts = new StringBuilder();
        // Eight gifts get codes 11 to 18, price 10 and multiples "2" to "9". They are comma-joined
        // into a JSON array, with no comma before the first.
        for (int i = 0; i < 8; i++) {
            gifts.append(i == 0 ? "" : ",").append("{\"giftCode\":").append(11 + i)
                    .append(",\"price\":10,\"imgUrl\":\"\",\"amount\":0,\"multipleV2\":\"").append(i + 2).append("\"}");
        }
        AppHost.answer("cgi/zoo/getRoundInfo", "{\"status\":\"GIFT\",\"version\":\"V2\",\"roundNum\":5,"
                + "\"dateStr\":\"2026-12-14\",\"remainingTime\":30,\"giftInfos\":[" + gifts + "]}");
        // The send answer carries jewel 90, the value tv_diamonds must show after the bet, in
        // place of the balance 100 answered by openZoo.
        AppHost.answer("cgi/zoo/sendGift", "{\"account\":{\"jewel\":90},\"count\":1}");
        CrazyZooDialog zoo = openZoo();

        View page = zoo.requireDialog().getWindow().getDecorView();
        View gift = page.findViewById(R.id.land_item_sub1);
        AppHost.tap(gift);
        LiveTestUser.settle(1500);
        AppHost.writePng(page, new File("target/crazy-zoo-v2.png"));
        assertEquals("90", ((TextView) page.findViewById(R.id.tv_diamonds)).getText().toString());
        assertEquals("10", ((TextView) gift.findViewById(R.id.tv_gift_diamonds)).getText().toString());
        assertTrue("the bet gift shows as chosen", gift.findViewById(R.id.bg_container).isSelected());
    }

    @Test
    public void aSettlingRoundOfAnUnknownVersionDoesNotCrashTheZoo() {
        LiveTestUser.signIn();
        AppHost.answer("cgi/zoo/getRoundInfo", "{\"status\":\"SETTLE\",\"roundNum\":5,\"dateStr\":\"2026-12-14\",\"giftInfos\":[]}");
        openZoo();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // past the draw's 5 s countdown
        // list returns null when the directory does not exist, so both null and an empty listing
        // count as no crash.
        String[] crashes = new File(PathConfig.getCrashLogPath()).list();
        assertTrue("the app records no crash", crashes == null || crashes.length == 0);
    }

    /** Opens the zoo in a room, its balance and last round's rewards answered, and lets it load. */
    private static CrazyZooDialog openZoo() {
        AppHost.answer("cgi/zoo/getRoundOtherInfo", "{\"balance\":100,\"rewardInfos\":[]}");
        AppHost.answer("cgi/zoo/getLastRoundRewardInfo", "{\"balance\":0,\"rewardInfos\":[]}");
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Passes two fixed ids; the test never reads them back.
        CrazyZooDialog zoo = CrazyZooDialog.Companion.newInstance(1001L, 7001L);
        zoo.showDialog(room.getSupportFragmentManager());
        LiveTestUser.settle(2000);
        return zoo;
    }
}
