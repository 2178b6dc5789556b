/*
 * Renames the signed-in user, uid 79 named Lena, in two ways. One path goes through the editor
 * reached from the Me tab and the profile screen; the other opens EditNameBioActivity directly
 * with the from_web extra. A third test checks that a profile answer carrying an unfamiliar
 * nobleLevel still opens and shows the bio. Each rename test registers the user/set answer holding
 * the new name before the done tap, then reads the name back from UserManager.
 */
package com.brirovio.dd.ui.me.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.me.MeTabTest;
import com.brirovio.dd.ui.me.info.activity.EditNameBioActivity;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.me.info.activity.UserInfoEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The user's own profile from the "Me" tab: its editor changes the name through the name screen,
 * the change goes to the API and the answer is shown and stored as the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    /**
     * The %s fills user.name, so one template gives the load answer Lena and the set answer Lena
     * Park. The bio hello is what the noble-level test looks for.
     */
    private static final String PROFILE = "{\"user\":{\"uid\":79,\"shortId\":1079,\"shorIdType\":\"normal\",\"shortIdStyle\":\"\",\"name\":\"%s\",\"gender\":\"female\"},"
            + "\"detail\":{\"age\":24,\"bio\":\"hello\"},\"privacy\":{\"birthday\":1010188800000},"
            + "\"relation\":{},\"showFollowList\":true}";

    /** Points the app at the API stand-in and signs in Lena, uid 79. */
    private static void signInAsLena() {
        StandInApi.pointAt(AppHost.apiBaseUrl());
        User me = new User();
        me.setUid(79);
        me.setName("Lena");
        UserManager.getInstance().updateUser(me);
    }

    @Test
    public void renamingInTheEditorReachesTheApiAndShows() {
        Application app = ApplicationProvider.getApplicationContext();
        signInAsLena();
        AppHost.answer("cgi/user/get", String.format(PROFILE, "Lena"));
        // The set answer is registered in advance so the done tap's request returns the new name.
        AppHost.answer("cgi/user/set", String.format(PROFILE, "Lena Park"));

        Activity main = MeTabTest.openMeTab();
        AppHost.tap(main.findViewById(R.id.avatar_sav));
        Activity profile = AppHost.follow(app);
        assertEquals(UserInfoActivity.class, profile.getClass());
        AppHost.settle(1500);
        AppHost.tap(profile.findViewById(R.id.more_img));
        Activity editor = AppHost.follow(app);
        assertEquals(UserInfoEditActivity.class, editor.getClass());
        assertEquals("Lena", ((TextView) editor.findViewById(R.id.name_tv)).getText().toString());

        AppHost.tap(editor.findViewById(R.id.name_ll));
        // peek, unlike get, leaves the started intent in the editor's queue. Its intent is needed
        // later to route the name screen's result back.
        ShadowActivity.IntentForResult forResult = shadowOf(editor).peekNextStartedActivityForResult();
        Activity nameScreen = AppHost.follow(app);
        assertEquals(EditNameBioActivity.class, nameScreen.getClass());
        ((EditText) nameScreen.findViewById(R.id.content_et)).setText("Lena Park");
        AppHost.tap(nameScreen.findViewById(R.id.done_tv));
        // Robolectric does not pass a finished activity's result to its caller. The name screen's
        // result code and intent are therefore handed to the editor by hand.
        shadowOf(editor).receiveResult(forResult.intent, shadowOf(nameScreen).getResultCode(),
                shadowOf(nameScreen).getResultIntent());
        AppHost.settle(1500);

        assertEquals("Lena Park", ((TextView) editor.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("Lena Park", UserManager.getInstance().getUser().getName());
    }

    @Test
    public void aProfileWithANobleLevelTheAppDoesNotKnowYetOpens() {
        Application app = ApplicationProvider.getApplicationContext();
        signInAsLena();
        // The replace inserts nobleLevel noble9 just before gender inside the user object.
        // Everything else in the answer stays as in the template.
        AppHost.answer("cgi/user/get", String.format(PROFILE, "Lena").replace("\"gender\"", "\"nobleLevel\":\"noble9\",\"gender\""));

        Activity main = MeTabTest.openMeTab();
        AppHost.tap(main.findViewById(R.id.avatar_sav));
        Activity profile = AppHost.follow(app);
        AppHost.settle(1500);

        // Uses endsWith because the bio line may hold more than the bio text.
        assertTrue(((TextView) profile.findViewById(R.id.bio_tv)).getText().toString().endsWith("hello"));
    }

    @Test
    public void renamingFromTheWebPageIsStored() {
        signInAsLena();
        AppHost.answer("cgi/user/set", String.format(PROFILE, "Lena Park"));
        // The extras give the screen its current content, type 0 and from_web true. No editor is
        // waiting for a result on this path.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), EditNameBioActivity.class)
                .putExtra("content", "Lena").putExtra("type", 0).putExtra("from_web", true);
        ActivityController<EditNameBioActivity> nameScreen = Robolectric.buildActivity(EditNameBioActivity.class, intent).setup();

        ((EditText) nameScreen.get().findViewById(R.id.content_et)).setText("Lena Park");
        AppHost.tap(nameScreen.get().findViewById(R.id.done_tv));
        // the system destroys a screen once it finishes
        if (nameScreen.get().isFinishing()) {
            nameScreen.pause().stop().destroy();
        }
        AppHost.settle(1500);

        // The stored name shows the web path also saved the set answer's user.
        assertEquals("Lena Park", UserManager.getInstance().getUser().getName());
    }
}
