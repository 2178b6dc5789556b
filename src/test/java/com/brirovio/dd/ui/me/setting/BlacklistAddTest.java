/*
 * Checks that blocking a fan from their profile puts the fan's id into UserManager's blocked ids.
 * The own profile, the fans list and the block call are answered up front. The test then walks
 * from the Me tab to the fans screen, a fan row and the profile, and on through the more menu, the
 * block option and the confirm. The cgi/user/get answer is swapped to the fan's profile between
 * the fans list load and the row tap.
 */
package com.brirovio.dd.ui.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.me.MeTabTest;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.me.info.fragment.FansFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A fan's profile, opened from the Me tab's fans, blocks the fan once the user confirms: the API is
 * told and the fan joins the blocked ids that the blacklist and the other screens read.
 */
@RunWith(RobolectricTestRunner.class)
public class BlacklistAddTest {

    @After
    public void tearDown() {
        // A tap on a bound view is taken again once the main queue has run (ButterKnife's
        // debounce): the queue is run before the next test starts.
        AppHost.settle(0);
    }

    @Test
    public void blockingAFanFromTheProfileAddsThemToTheBlacklist() {
        Application app = ApplicationProvider.getApplicationContext();
        StandInApi.pointAt(AppHost.apiBaseUrl());
        User me = new User();
        me.setUid(95);
        me.setName("Uma");
        UserManager.getInstance().updateUser(me);
        // The blocked ids start empty, so 96 can only be present at the end if the confirm added
        // it.
        UserManager.getInstance().setBlackIds(new ArrayList<>());
        // The first user answer is the signed-in user's own profile, uid 95 with fansCount 1,
        // loaded while the Me tab opens.
        AppHost.answer("cgi/user/get", "{\"user\":{\"uid\":95,\"shortId\":1095,\"shorIdType\":\"normal\",\"shortIdStyle\":\"\","
                + "\"name\":\"Uma\"},\"detail\":{},\"privacy\":{},\"fansCount\":1,\"showFollowList\":true}");
        AppHost.answer("cgi/relation/list/fans", "[{\"user\":{\"uid\":96,\"name\":\"Vito\"},\"relation\":{}}]");
        AppHost.answer("cgi/relation/black", "{}");

        Activity main = MeTabTest.openMeTab();
        AppHost.tap(main.findViewById(R.id.fans_ll));
        Activity fans = AppHost.follow(app);
        AppHost.settle(1500);
        // Replaced only now, after the Me tab and fans list have settled, so the profile opened by
        // the row tap gets Vito (uid 96) rather than the own profile.
        AppHost.answer("cgi/user/get", "{\"user\":{\"uid\":96,\"shortId\":1096,\"shorIdType\":\"normal\",\"shortIdStyle\":\"\","
                + "\"name\":\"Vito\",\"gender\":\"male\"},\"detail\":{},\"privacy\":{},\"relation\":{\"follow\":true},\"viewInfo\":true,"
                + "\"showFollowList\":true}");
        // findFirst().get() throws NoSuchElementException if the fans screen holds no
        // FansFragment.
        RecyclerView rows = ((FragmentActivity) fans).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FansFragment).findFirst().get().getView().findViewById(R.id.contact_rv);
        AppHost.tap(rows.getChildAt(0));
        FragmentActivity profile = (FragmentActivity) AppHost.follow(app);
        assertEquals(UserInfoActivity.class, profile.getClass());
        AppHost.settle(1500);
        List<String> texts = AppHost.screenTexts(profile);
        assertTrue(texts.toString(), texts.contains("Vito"));

        // Each short settle lets the dialog the tap opens be added under its tag before dialog()
        // looks it up: first the more menu, then the block confirm.
        AppHost.tap(profile.findViewById(R.id.more_img));
        AppHost.settle(300);
        AppHost.tap(dialog(profile, "UserInfoMoreDialog").getDialog().findViewById(R.id.tv_black));
        AppHost.settle(300);
        AppHost.tap(dialog(profile, "BlackListDialog").getDialog().findViewById(R.id.tv_yes));
        AppHost.settle(1500);

        // 96L is a Long literal: contains(96) would box to Integer, which never equals the Long
        // ids in the list.
        assertTrue(UserManager.getInstance().getBlackIds().toString(), UserManager.getInstance().getBlackIds().contains(96L));
    }

    /**
     * Finds a dialog by its fragment tag and fails with the tag as message when it is absent, so
     * callers always get a non-null fragment to tap into.
     */
    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return fragment;
    }
}
