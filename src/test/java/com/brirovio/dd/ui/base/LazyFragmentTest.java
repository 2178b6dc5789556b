/*
 * Checks that a rank page subclass calls loadData only when it becomes visible. A counting
 * subclass replaces loadData with a counter and createViewModel with an empty ViewModel. Two
 * instances are added in one transaction, one of them hidden. The counters are read after the main
 * looper idles and again after the hidden one is shown.
 */
package com.brirovio.dd.ui.base;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.ui.live.dialog.rank.anchor.LiveSubAnchorRankFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A lazy page (the anchor rank pages) loads its data once, when it is first shown: not also when
 * its view is created.
 */
@RunWith(RobolectricTestRunner.class)
public class LazyFragmentTest {

    /**
     * Counts loadData calls instead of loading anything, and supplies an empty ViewModel so the
     * page needs nothing else to run.
     */
    public static class CountingRankPage extends LiveSubAnchorRankFragment {
        int loads;

        @Override
        protected void loadData() {
            loads++;
        }

        @Override
        protected ViewModel createViewModel() {
            return new ViewModel() {
            };
        }
    }

    @Test
    public void aShownPageLoadsOnceAndAHiddenOneWaitsUntilShown() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CountingRankPage shown = new CountingRankPage();
        CountingRankPage hidden = new CountingRankPage();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, shown)
                .add(android.R.id.content, hidden).hide(hidden)
                .commitNow();
        // Idling the main looper runs any work posted to the main thread, so a load posted after
        // view creation would also be counted before the assertions.
        ShadowLooper.idleMainLooper();
        assertEquals(1, shown.loads);
        assertEquals(0, hidden.loads);

        activity.getSupportFragmentManager().beginTransaction().show(hidden).commitNow();
        assertEquals(1, hidden.loads);
    }
}
