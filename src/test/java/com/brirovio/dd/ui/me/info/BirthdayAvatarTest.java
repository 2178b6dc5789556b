/*
 * Drives the profile editor end to end under Robolectric for uid 83. The test walks from the Me
 * tab's avatar through the profile screen to the editor, turns the year back on the date picker
 * with a hand-built drag, then hands a picked photo back to the editor as an activity result so
 * the upload runs. The answer for each request path is registered before the step that sends it.
 * The closing asserts read the signed-in user from UserManager, so both changes must be stored
 * there as well as shown.
 */
package com.brirovio.dd.ui.me.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.brirovio.date_picker.PickerView;
import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.me.MeTabTest;
import com.brirovio.dd.ui.me.info.activity.UserInfoEditActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The profile editor from the "Me" tab changes the birthday through the date picker and the avatar
 * through the gallery and the upload; each change goes to the API and its answer is shown and stored.
 */
@RunWith(RobolectricTestRunner.class)
public class BirthdayAvatarTest {

    /**
     * The %s fills user.head, which is the avatar URL, and the %d fills privacy.birthday in epoch
     * milliseconds. One template therefore serves the first load and both later set answers.
     */
    private static final String PROFILE = "{\"user\":{\"uid\":83,\"shortId\":1083,\"shorIdType\":\"normal\",\"shortIdStyle\":\"\","
            + "\"name\":\"Ines\",\"head\":\"%s\"},\"detail\":{\"age\":24,\"bio\":\"\"},\"privacy\":{\"birthday\":%d},"
            + "\"relation\":{},\"showFollowList\":true}";
    private static final long BORN = 1010188800000L; // 2002-01-05
    /**
     * This is the download URL that the token answer hands back. The last assertion expects the
     * stored avatar to equal it exactly.
     */
    private static final String NEW_AVATAR = "http://127.0.0.1/avatar/83-new.jpg";

    @Test
    public void birthdayAndAvatarChangesReachTheApiAndShow() throws IOException {
        Application app = ApplicationProvider.getApplicationContext();
        StandInApi.pointAt(AppHost.apiBaseUrl());
        User me = new User();
        me.setUid(83);
        me.setName("Ines");
        // Stores the signed-in user before any screen opens. The final assertions read the user
        // back from this same UserManager instance.
        UserManager.getInstance().updateUser(me);
        // The first load has an empty head and BORN as the birthday. The editor's birthday line is
        // checked against this answer.
        AppHost.answer("cgi/user/get", String.format(PROFILE, "", BORN));

        Activity main = MeTabTest.openMeTab();
        AppHost.tap(main.findViewById(R.id.avatar_sav));
        Activity profile = AppHost.follow(app);
        // Gives the profile screen time to load before its more button is tapped.
        AppHost.settle(1500);
        AppHost.tap(profile.findViewById(R.id.more_img));
        Activity editor = AppHost.follow(app);
        assertEquals(UserInfoEditActivity.class, editor.getClass());
        TextView birthday = editor.findViewById(R.id.birthday_tv);
        // Only the year prefix is compared, which holds whichever day the local time zone maps
        // BORN to.
        assertTrue(birthday.getText().toString(), birthday.getText().toString().startsWith("2002-"));

        // The picker opens on the stored birthday; a drag of one row turns the year back to 2001.
        AppHost.tap(editor.findViewById(R.id.birthday_ll));
        Dialog picker = ShadowDialog.getLatestDialog();
        PickerView year = picker.findViewById(R.id.dpv_year);
        // The dialog's picker gets a size only when measured. A fixed 200 by 500 layout gives the
        // touch points real coordinates, with y 250 at the middle.
        year.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        year.layout(0, 0, 200, 500);
        long now = SystemClock.uptimeMillis();
        year.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 250, 0));
        // The finger moves 100 px down, from y 250 to y 350. The test expects this single row's
        // drag to bring the previous year to the middle.
        year.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 350, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 350, 0));
        // One year is 365 days of milliseconds, 31,536,000,000. BORN minus that lands on
        // 2001-01-05 because 2001 has no leap day, which matches the 2001-01- prefix checked
        // below.
        long reborn = BORN - 365L * 24 * 3600 * 1000;
        // Registered before the confirm tap, so the set request's answer already carries reborn.
        AppHost.answer("cgi/user/set", String.format(PROFILE, "", reborn));
        AppHost.tap(picker.findViewById(R.id.tv_confirm));
        AppHost.settle(1500);
        assertTrue(birthday.getText().toString(), birthday.getText().toString().startsWith("2001-01-"));
        // Equality with reborn shows the stored birthday is the exact millisecond value from the
        // set answer.
        assertEquals(reborn, UserManager.getInstance().getUser().getBirthday());

        // The avatar: "choose from album" opens the picture selector, its pick is uploaded.
        AppHost.tap(editor.findViewById(R.id.avatar_ll));
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.ll_items);
        // Checks that item 1 is the album entry, so the positional tap below picks the right
        // choice.
        assertEquals(app.getString(R.string.choose_from_album), ((TextView) items.getChildAt(1)).getText().toString());
        AppHost.tap(items.getChildAt(1));
        // Captures the intent the album choice started for result. The result is delivered back
        // against this intent later.
        ShadowActivity.IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        File photo = new File(app.getCacheDir(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 40 by 40 JPEG so the file handed back exists and can be read for
            // upload.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        // Marked compressed with the same path, so the picked path and the compressed path both
        // name the written file.
        media.setCompressed(true);
        media.setCompressPath(photo.getPath());
        // The token answer supplies an upload URL on the API base host and the download URL that
        // should become the avatar.
        AppHost.answer("cgi/file/get/token", "{\"uploadUrl\":\"" + AppHost.apiBaseUrl() + "/upload/83.jpg\","
                + "\"downloadUrl\":\"" + NEW_AVATAR + "\",\"contentType\":\"image/jpeg\"}");
        AppHost.answer("cgi/user/set", String.format(PROFILE, NEW_AVATAR, reborn));
        // Delivers RESULT_OK with a one-item media list, as the picture selector would. This
        // starts the upload and the profile update.
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // This wait is twice the others, covering both the upload and the set request before the
        // avatar is read.
        AppHost.settle(3000);

        assertEquals(NEW_AVATAR, UserManager.getInstance().getUser().getAvatar());
    }
}
