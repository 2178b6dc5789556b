/*
 * Opens the level screen through MyLevelTest.openLevelScreen as uid 85 and switches to the anchor
 * tab, found by its title text. It then checks the experience line, the first privilege row and
 * the back button. The anchor fragment is picked by its is_anchor argument. Its scroll view is
 * scrolled to the privilege list so a row is laid out before it is read.
 */
package com.brirovio.dd.ui.me.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The level entry of the "Me" tab, on its anchor tab: the anchor level, experience and the
 * privileges the API answers; the bar's back leaves the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorLevelTest {

    @Test
    public void theAnchorTabShowsTheAnchorLevel() {
        Application app = ApplicationProvider.getApplicationContext();
        StandInApi.pointAt(AppHost.apiBaseUrl());
        User me = new User();
        me.setUid(85);
        me.setName("Ola");
        UserManager.getInstance().updateUser(me);
        // Experience 1500 of the next level's 3000 is expected to read EXP:1500/3000. The single
        // rightList entry becomes the one privilege row.
        AppHost.answer("cgi/live/level/data", "{\"currentLevel\":4,\"currentExp\":1500,\"currentLevelExp\":1000,"
                + "\"nextLevel\":5,\"nextLevelExp\":3000,\"icon\":\"\","
                + "\"rightList\":[{\"id\":1,\"name\":\"Entry banner\",\"active\":true,\"needLevel\":3}]}");

        Activity level = MyLevelTest.openLevelScreen(app);
        // tab searches the whole decor view for the group holding the anchor title, and that group
        // is what gets tapped.
        AppHost.tap(tab(level.getWindow().getDecorView(), app.getString(R.string.level_anchor)));
        AppHost.settle(500);

        List<String> texts = AppHost.screenTexts(level);
        assertTrue(texts.toString(), texts.contains("EXP:1500/3000"));
        // get throws when no fragment has is_anchor set, and requireArguments throws for a
        // fragment without arguments.
        Fragment anchorTab = ((FragmentActivity) level).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.requireArguments().getBoolean("is_anchor")).findFirst().get();
        RecyclerView privileges = anchorTab.requireView().findViewById(R.id.rv_privilege);
        ((NestedScrollView) anchorTab.requireView()).scrollTo(0, privileges.getTop());
        AppHost.settle(0);
        View privilege = privileges.getChildAt(0);
        assertEquals("Entry banner", ((TextView) privilege.findViewById(R.id.tv_name)).getText().toString());

        // The bar's back shows its picture and leaves the level screen.
        ImageView back = level.findViewById(R.id.iv_back);
        assertNotNull(back.getDrawable());
        AppHost.tap(back);
        // The back tap only starts finishing the activity, which isFinishing reports at once.
        assertTrue(level.isFinishing());
    }

    /** The tab whose title is text. */
    private static View tab(View view, String text) {
        // Depth-first search in child order: each child's text is checked before its own subtree
        // is searched, so the first match found wins.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                    // Returns the group that holds the matching TextView, not the TextView itself.
                    return group;
                }
                View found = tab(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when view is not a group or nothing below it matches. contentEquals
        // compares the CharSequence without turning it into a String.
        return null;
    }
}
