/*
 * Shows the history dialog in a fresh activity, with one all-rounds entry and an empty own history
 * answered. It then walks the dialog's view tree to gather every visible text and checks for the
 * round's date and its multiple 3 rendered as x3.
 */
package com.brirovio.dd.ui.crazyzoo;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.ui.crazyzoo.dialog.CrazyZooHistoryDialog;
import com.brirovio.dd.ui.live.LiveTestUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The crazy-zoo history: the all-rounds tab lists each round with its winning multiple. */
@RunWith(RobolectricTestRunner.class)
public class CrazyZooHistoryTest {

    @Test
    public void historyListsTheRounds() {
        LiveTestUser.signIn();
        AppHost.answer("cgi/zoo/getDetailedHistory", "[{\"dateStr\":\"2026-12-14\",\"roundNum\":5,\"multiple\":3,"
                + "\"imgUrl\":\"\",\"amount\":0}]");
        AppHost.answer("cgi/zoo/getOwnHistory", "[]");

        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CrazyZooHistoryDialog dialog = CrazyZooHistoryDialog.Companion.newInstance();
        dialog.showDialog(room.getSupportFragmentManager());
        LiveTestUser.settle(2000);

        List<String> texts = new ArrayList<>();
        // The decor view is the root, so the texts of every tab and header in the window are
        // gathered.
        collect(dialog.getDialog().getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("2026-12-14"));
        assertTrue(texts.toString(), texts.contains("x3"));
    }

    /**
     * Walks the tree depth first: a shown TextView adds its text, and any ViewGroup recurses into
     * each child in index order. Descending into a hidden group adds nothing, because isShown is
     * false for its children too.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof android.widget.TextView && view.isShown()) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
