/*
 * Opens the red pack rain screen from a plain activity with a rain that runs from now for ten
 * seconds. It then calls the container's listener as a tapped pack would, opens the dialog that
 * follows and checks that the dialog shows the diamonds from the open/rain answer.
 */
package com.brirovio.dd.ui.live.activity.rp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.RpRain;
import com.brirovio.dd.ui.live.LiveTestUser;
import com.brirovio.dd.ui.live.dialog.rp.RedPackRainOpenDialog;
import com.brirovio.dd.ui.widget.live.rp.RedPackRainContainer;
import com.brirovio.dd.ui.widget.live.rp.RedPackRainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The red pack rain: a tapped pack opens and shows the diamonds it held. */
@RunWith(RobolectricTestRunner.class)
public class RedPackRainTest {

    @Test
    public void tappedPackShowsItsDiamonds() {
        Application app = ApplicationProvider.getApplicationContext();
        LiveTestUser.signIn();
        // The device plays the rain's music: any source is a one-second track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The open request answers 66, the diamond count checked at the end.
        AppHost.answer("cgi/redPack/open/rain", "{\"amount\":66}");

        // Rain 31 starts now and ends 10000 ms later, so it is running when the screen opens.
        RpRain rain = new RpRain();
        rain.id = 31;
        rain.startTime = System.currentTimeMillis();
        rain.endTime = rain.startTime + 10_000;
        rain.count = 5;
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RedPackageRainActivity.Companion.start(room, rain);
        Activity shown = AppHost.follow(app);
        assertTrue(shown instanceof RedPackageRainActivity);
        RedPackageRainActivity rainScreen = (RedPackageRainActivity) shown;

        // The rain container is the first child of the content view.
        RedPackRainContainer container = (RedPackRainContainer)
                ((ViewGroup) rainScreen.findViewById(android.R.id.content)).getChildAt(0);
        // The listener is called directly with a 10x10 pack at 0,0, which skips touch handling. It
        // shows the open dialog, tagged with its class name.
        container.getRpListener().onRedPackageOpened(new RedPackRainView.RedPackage(
                Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), 0f, 0f, false));
        LiveTestUser.settle(300);
        DialogFragment open = (DialogFragment) rainScreen.getSupportFragmentManager()
                .findFragmentByTag(RedPackRainOpenDialog.class.getName());
        assertNotNull(open);
        // Tapping fl_open sends open/rain, and after settling tv_diamond shows the answered
        // amount.
        AppHost.tap(open.getDialog().findViewById(R.id.fl_open));
        LiveTestUser.settle(1500);
        assertEquals("66", ((TextView) open.getDialog().findViewById(R.id.tv_diamond)).getText().toString());
    }
}
