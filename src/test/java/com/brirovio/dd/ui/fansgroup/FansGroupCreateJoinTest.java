/*
 * Walks the fans group dialogs in a fresh activity with answered endpoints. find looks up a child
 * dialog by type in a given manager and returns null when it is absent, so each step asserts the
 * lookup first. The anchor test opens the create dialog, is asked for a name in a child dialog,
 * then taps the same button again to create. The viewer test opens the join dialog, visits the
 * member list, confirms the join and closes with the cross.
 */
package com.brirovio.dd.ui.fansgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.ui.fansgroup.dialog.FansGroupConfirmJoinDialog;
import com.brirovio.dd.ui.fansgroup.dialog.FansGroupEditNameDialog;
import com.brirovio.dd.ui.fansgroup.dialog.FansGroupMemberDialog;
import com.brirovio.dd.ui.fansgroup.dialog.JoinFansGroupDialog;
import com.brirovio.dd.ui.fansgroup.dialog.OpenFansGroupDialog;
import com.brirovio.dd.ui.live.LiveTestUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The fans group: the anchor names and creates the group; a viewer sees its members and joins it. */
@RunWith(RobolectricTestRunner.class)
public class FansGroupCreateJoinTest {

    /**
     * Returning null instead of throwing lets the caller assert with its own message, as the name
     * dialog check does.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void anchorNamesAndCreatesTheGroup() {
        LiveTestUser.signIn();
        AppHost.answer("cgi/fans/pre/check", "{\"canChange\":true,\"day\":30,\"coolingDays\":0}");
        AppHost.answer("cgi/fans/create", "{\"fansId\":77,\"fansStatus\":\"CREATED\"}");

        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OpenFansGroupDialog open = OpenFansGroupDialog.Companion.newInstance(0L, "NOT_CREATED");
        open.showDialog(room.getSupportFragmentManager());
        LiveTestUser.settle(500);
        TextView button = open.getDialog().findViewById(R.id.tv_btn);
        // This first tap of tv_btn comes before any name exists, and must open the name dialog in
        // the open dialog's child manager.
        AppHost.tap(button);
        LiveTestUser.settle(800);

        FansGroupEditNameDialog edit = find(open.getChildFragmentManager(), FansGroupEditNameDialog.class);
        assertNotNull("a group needs a name first", edit);
        ((EditText) edit.getDialog().findViewById(R.id.edit)).setText("Ann's Angels");
        AppHost.tap(edit.getDialog().findViewById(R.id.tv_btn));
        LiveTestUser.settle(500);
        // The saved name is read back from the open dialog, so the edit dialog must pass it to its
        // parent.
        assertEquals("Ann's Angels", ((TextView) open.getDialog().findViewById(R.id.tv_fans_group_name)).getText().toString());

        // The same button reference is tapped again, now with a name set, and its text must then
        // end with (0).
        AppHost.tap(button);
        LiveTestUser.settle(1000);
        assertTrue(button.getText().toString(), button.getText().toString().endsWith("(0)"));
    }

    @Test
    public void viewerJoinsTheGroup() {
        LiveTestUser.signIn();
        AppHost.answer("cgi/fans/join/condition", "{\"name\":\"Bob\",\"fansName\":\"Bob's Buddies\",\"members\":12,"
                + "\"head\":\"\",\"giftPrice\":10,\"giftJsonUrl\":\"\"}");
        AppHost.answer("cgi/fans/join", "{\"count\":1,\"text\":\"joined\"}");

        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JoinFansGroupDialog join = JoinFansGroupDialog.Companion.newInstance(77L, 7001L, 2002L);
        join.showDialog(room.getSupportFragmentManager());
        LiveTestUser.settle(1000);
        assertEquals("Bob", ((TextView) join.getDialog().findViewById(R.id.tv_name)).getText().toString());

        // The member count opens the group's members, each in a row of the list.
        AppHost.answer("cgi/fans/rank", "{\"hostName\":\"Bob\",\"list\":[{\"name\":\"Cleo\",\"fansName\":\"Bob's Buddies\","
                + "\"lev\":3,\"score\":1200}]}");
        AppHost.tap(join.getDialog().findViewById(R.id.tv_member_total));
        LiveTestUser.settle(1000);
        FansGroupMemberDialog members = find(join.getChildFragmentManager(), FansGroupMemberDialog.class);
        assertNotNull(members);
        RecyclerView list = members.getDialog().findViewById(R.id.rv);
        // A list with no children gives null here, so the next assertion fails with its message
        // instead of throwing.
        View row = list.getChildCount() == 0 ? null : list.getChildAt(0);
        // Requiring a nonzero row height and a list at least as tall as the row checks that the
        // row is laid out and visible, not only bound.
        assertTrue("a member row shows", row != null && row.isShown() && row.getHeight() > 0 && list.getHeight() >= row.getHeight());
        assertEquals("Cleo", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The member dialog is closed with its back button before the join button is tapped.
        AppHost.tap(members.getDialog().findViewById(R.id.iv_back));
        LiveTestUser.settle(300);

        AppHost.tap(join.getDialog().findViewById(R.id.rl_btn));
        LiveTestUser.settle(500);
        FansGroupConfirmJoinDialog confirm = find(join.getChildFragmentManager(), FansGroupConfirmJoinDialog.class);
        assertNotNull(confirm);
        TextView button = confirm.getDialog().findViewById(R.id.tv_btn);
        AppHost.tap(button);
        LiveTestUser.settle(1000);
        // After the join answer, the confirm button must read OK.
        assertEquals("OK", button.getText().toString());

        // Closing with the cross after joining tells the join dialog, which closes as on OK.
        AppHost.tap(confirm.getDialog().findViewById(R.id.iv_close));
        LiveTestUser.settle(300);
        assertFalse("the join dialog closes", join.isAdded());
    }
}
