/*
 * Tests the preset price adapter on its own. A helper builds RedPackPriceInfo entries, and another
 * attaches the adapter to a RecyclerView in a bare activity and forces a 1080x1920 measure and
 * layout, so that rows exist as child views. The test then taps rows and checks that the selection
 * moves from one entry to the next, with each entry's select flag following it.
 */
package com.brirovio.dd.ui.live.adapter.rp;

import com.brirovio.dd.AppHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.dd.R;
import com.brirovio.dd.data.model.RedPackPriceInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Sending a red pack: the preset price list the send dialog reads its choice from. The list needs
 * no application state, so a plain Application hosts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NormalRedPackAdapterTest {

    /**
     * Only amount and count are set; select keeps its default, so no entry starts out selected.
     */
    private static RedPackPriceInfo price(long amount, long count) {
        RedPackPriceInfo info = new RedPackPriceInfo();
        info.amount = amount;
        info.count = count;
        return info;
    }

    /**
     * The adapter is bound to the list before its data is set. The explicit measure and layout are
     * what create the child rows; without them getChildCount would be 0 and getChildAt would
     * return null.
     */
    private static RecyclerView bind(NormalRedPackAdapter adapter, List<RedPackPriceInfo> prices) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter.bindToRecyclerView(recyclerView);
        adapter.setNewData(prices);
        activity.setContentView(recyclerView);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView;
    }

    @Test
    public void aTappedPriceIsTheOnlyOneSelectedAndShowsItsDiamonds() {
        List<RedPackPriceInfo> prices = new ArrayList<>();
        prices.add(price(5000, 10));
        prices.add(price(20000, 30));
        prices.add(price(80000, 100));
        NormalRedPackAdapter adapter = new NormalRedPackAdapter();
        RecyclerView list = bind(adapter, prices);

        // All three presets fit in the 1920-pixel height, so each one has a child view at its own
        // index.
        assertEquals(3, list.getChildCount());
        assertNull(adapter.getSelectedItem());
        // The second row's amount 20000 is shown as "20,000", so the diamonds text is the amount
        // with a thousands separator.
        assertEquals("20,000", ((TextView) list.getChildAt(1).findViewById(R.id.tv_diamonds)).getText().toString());

        AppHost.tap(list.getChildAt(1));
        // assertSame checks that the adapter returns the very object from the list, not an equal
        // copy.
        assertSame(prices.get(1), adapter.getSelectedItem());

        AppHost.tap(list.getChildAt(2));
        assertSame(prices.get(2), adapter.getSelectedItem());
        // Tapping row 2 clears the flag on row 1, so at most one entry has select true at a time.
        assertFalse(prices.get(1).select);
        assertTrue(prices.get(2).select);
    }
}
