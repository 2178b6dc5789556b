package com.brirovio.dd.ui.videochat;

import com.brirovio.dd.AppHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.brirovio.dd.R;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.VideoChatRepo;
import com.brirovio.dd.ui.videochat.activity.VideoChatSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The video-chat settings show a host its call price (in score) and switches from the call
 * profile; the ringtone switch is kept on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoChatSettingTest {

    @Test
    public void hostSeesPriceAndSwitchesFromTheCallProfile() throws Exception {
        StandInApi.start();
        StandInApi.answer("/cgi/user/get", "{\"isHost\":true}");
        StandInApi.answer("/cgi/call/profile",
                "{\"myPrice\":5,\"priceToScore\":10,\"notDisturb\":true,\"ifExperience\":true}");
        User me = new User();
        me.setUid(3);
        me.setName("me");
        UserManager.getInstance().updateUser(me);

        VideoChatSettingActivity activity = Robolectric.buildActivity(VideoChatSettingActivity.class).setup().get();
        TextView price = activity.findViewById(R.id.tv_price);
        StandInApi.waitFor(() -> "50".contentEquals(price.getText()));
        assertEquals("50", price.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.price_container).getVisibility());
        assertFalse(((SwitchCompat) activity.findViewById(R.id.video_chat_btn)).isChecked());
        assertTrue(((SwitchCompat) activity.findViewById(R.id.free_btn)).isChecked());

        SwitchCompat ringtone = activity.findViewById(R.id.ringtone_btn);
        boolean before = new VideoChatRepo().getRingtone();
        AppHost.tap(ringtone);
        assertEquals(!before, new VideoChatRepo().getRingtone());
    }
}
