/*
 * One test opens GiveRedPackDialog for user 2002 on a bare FragmentActivity, taps its record
 * control and follows to RedPackRecordActivity. The price, received-record and sent-record
 * endpoints are answered first. The received list holds one pack of 25 diamonds, and the test
 * checks that the sender's name and the amount appear on the record screen.
 */
package com.brirovio.dd.ui.live.dialog.rp;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.ui.live.LiveTestUser;
import com.brirovio.dd.ui.live.activity.rp.RedPackRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The red pack record, opened from the send dialog: the received tab lists who sent each pack and its diamonds. */
@RunWith(RobolectricTestRunner.class)
public class RedPackRecordTest {

    @Test
    public void receivedPacksAreListed() {
        Application app = ApplicationProvider.getApplicationContext();
        LiveTestUser.signIn();
        // The price answer is empty but present, so the dialog can load before the record tap.
        AppHost.answer("cgi/redPack/price", "{\"balance\":0,\"normal\":[],\"full\":[]}");
        AppHost.answer("cgi/redPack/records/receive", "[{\"redPackId\":9,\"fromUser\":\"Bob\",\"amount\":25,"
                + "\"createTime\":1765670400000,\"type\":\"normal\"}]");
        // The sent records are answered with an empty array so that tab's request also gets an
        // answer.
        AppHost.answer("cgi/redPack/records/send", "[]");

        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GiveRedPackDialog dialog = GiveRedPackDialog.Companion.newInstance(2002L);
        dialog.showDialog(room.getSupportFragmentManager());
        LiveTestUser.settle(500);
        AppHost.tap(dialog.requireView().findViewById(R.id.tv_record));
        Activity record = AppHost.follow(app);
        assertTrue(record instanceof RedPackRecordActivity);
        // The settle comes after follow, so the record requests return and the received list fills
        // before the texts are read.
        LiveTestUser.settle(1500);
        String texts = AppHost.screenTexts(record).toString();
        assertTrue(texts, texts.contains("Bob"));
        assertTrue(texts, texts.contains("25"));
    }
}
