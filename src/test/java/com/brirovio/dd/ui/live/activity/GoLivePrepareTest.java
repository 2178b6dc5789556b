/*
 * Tests the go-live preparation flow under Robolectric. A signed-in user with the required
 * permissions and a stored last tag follows the push route. The canned prepare reply registered
 * with AppHost then fills the setting page, and the test checks the start button's enabled state
 * as the room type switches to password and digits are typed. All setup runs before routing,
 * because the opened screen reads it when it starts.
 */
package com.brirovio.dd.ui.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.repository.NewFunRepo;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.live.LiveTestUser;
import com.brirovio.dd.ui.live.fragment.LiveSettingFragment;
import com.brirovio.dd.ui.widget.PwdEditText;
import com.brirovio.dd.util.PermissionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Preparing to go live: the "push" route prepares the live and opens the setting page with the
 * prepared title and the last tag; a password room can start only with a six-character password.
 */
@RunWith(RobolectricTestRunner.class)
public class GoLivePrepareTest {

    /**
     * Canned prepare reply: its title is what the title field must show, and its tagList contains
     * "Chat", the same tag stored as the last one.
     */
    static final String PREPARE = "{\"streamName\":\"s1001\",\"publishStreamUrl\":\"rtmp://127.0.0.1/live/s1001\","
            + "\"coverUrl\":\"http://127.0.0.1:9/cover.png\",\"title\":\"Evening chat\",\"tagList\":[\"Chat\",\"Music\"],"
            + "\"videoProfile\":{\"size\":540,\"fps\":15,\"brinit\":800,\"brmin\":400,\"brmax\":1200,\"gop\":2,"
            + "\"aliEnum\":\"RESOLUTION_540P\"},\"optionPriceList\":[10,20],\"showPk\":true}";

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void settingPageShowsThePreparedLive() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        LiveTestUser.signIn();
        shadowOf(app).grantPermissions(PermissionUtil.getRequiredPermissions());
        // This stored last tag is the text the screen-text assertion later looks for.
        new NewFunRepo().setAnchorLiveTag("Chat");
        AppHost.answer("cgi/live/prepare", PREPARE);

        // A bare activity to route from; the push screen is opened by the router, so it is found
        // afterwards through AppHost.follow rather than built here.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageRouter.routeUrlFromActivity(home, "dreamcast://push");
        // Settling lets the route's pending work run before the opened activity is looked up.
        LiveTestUser.settle(1500);
        Activity shown = AppHost.follow(app);
        assertTrue("the push screen opens", shown instanceof LivePushActivity);
        LivePushActivity push = (LivePushActivity) shown;
        LiveTestUser.settle(1500);

        // The setting page must sit in the push screen's container, not elsewhere in the view
        // tree.
        Fragment setting = push.getSupportFragmentManager().findFragmentById(R.id.live_push_fl_container);
        assertTrue(setting instanceof LiveSettingFragment);
        assertEquals("Evening chat", ((TextView) push.findViewById(R.id.live_setting_edt_title)).getText().toString());
        // The message carries every screen text, so a failure shows what was found instead.
        assertTrue(AppHost.screenTexts(push).toString(), AppHost.screenTexts(push).contains("Chat"));
        View start = push.findViewById(R.id.live_setting_tv_start_live);
        assertTrue("a public room can start once the pusher is ready", start.isEnabled());

        AppHost.tap(push.findViewById(R.id.live_setting_room_type_pwd));
        LiveTestUser.settle(300);
        assertFalse("a password room waits for its password", start.isEnabled());
        EditText pwd = push.findViewById(R.id.live_setting_edt_pwd);
        AppHost.tap(pwd); // the typing field lies over the six boxes that show a dot for each digit
        // Five digits keep start disabled; the sixth enables it.
        pwd.setText("12345");
        assertFalse(start.isEnabled());
        pwd.setText("123456");
        assertTrue(start.isEnabled());
        // The box view must mirror the digits typed into the field over it.
        assertEquals("123456", ((PwdEditText) push.findViewById(R.id.live_setting_pwd_pet)).getText());
        // The native graphics mode and fixed screen qualifiers make this screenshot a real
        // 360x720dp rendering.
        AppHost.writePng(push, new File("target/live_setting_pwd.png"));
    }
}
