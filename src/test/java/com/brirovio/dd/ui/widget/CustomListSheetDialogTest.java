/*
 * Robolectric tests of CustomListSheetDialog and its Adapter, hosted in a bare FragmentActivity
 * built fresh before each test. The first test shows the sheet through the support fragment
 * manager and taps a row. The others drive the Adapter directly on a RecyclerView, checking header
 * offsets, data edits, the empty view and load-more.
 */
package com.brirovio.dd.ui.widget;

import com.brirovio.dd.AppHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.dialog.CustomListSheetDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list sheet of the app: its BaseQuickAdapter binds the rows and hands a tapped row's position
 * to the sheet, which closes and tells its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomListSheetDialogTest {

    private FragmentActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * A RecyclerView creates its row views only during measure and layout, so each list gets a
     * fixed 720 × 1280 frame before its children are read.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    @Test
    public void showsTheItemsAndPassesTheTappedOneOn() {
        List<String> picked = new ArrayList<>();
        CustomListSheetDialog dialog = CustomListSheetDialog.Companion.newInstance();
        dialog.setDataList(Arrays.asList("Male", "Female", "Secret"));
        dialog.setOnItemClickListener((position, text) -> picked.add(position + ":" + text));
        dialog.show(activity.getSupportFragmentManager(), "sheet");
        // The show is committed and the looper idled so the sheet's view exists before it is read.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        RecyclerView rv = dialog.requireView().findViewById(R.id.rv);
        layout(rv);
        assertEquals(3, rv.getChildCount());
        assertEquals("Female", ((TextView) rv.getChildAt(1).findViewById(R.id.tv)).getText().toString());

        // Tapping row 2 reports position 2 with its text Secret, and the sheet dismisses itself.
        AppHost.tap(rv.getChildAt(2));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("2:Secret"), picked);
        // Dismissing queues a transaction; running it removes the fragment, so the tag lookup
        // finds nothing.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("sheet"));
    }

    @Test
    public void aHeaderRowDoesNotShiftTheDataPositions() {
        CustomListSheetDialog.Adapter adapter = new CustomListSheetDialog.Adapter();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        adapter.bindToRecyclerView(rv);
        adapter.setNewData(new ArrayList<>(Arrays.asList("a", "b")));
        // The header is added after the data, yet it takes adapter position 0, which pushes a to 1
        // and b to 2.
        adapter.addHeaderView(new FrameLayout(activity));
        List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemClickListener((a, v, position) -> clicked.add(position));
        activity.setContentView(rv);
        layout(rv);

        assertEquals(3, adapter.getItemCount());
        assertEquals(1, adapter.getHeaderLayoutCount());
        // Child 2 is b. The listener gets 1, its data position with the header left out, and
        // getItem(1) gives b back.
        AppHost.tap(rv.getChildAt(2));
        assertEquals(Arrays.asList(1), clicked);
        assertEquals("b", adapter.getItem(clicked.get(0)));

        adapter.addData("c");
        // After c is added, removing data position 0 drops a and leaves b and c. getItem past the
        // end gives null instead of throwing.
        adapter.remove(0);
        assertEquals(Arrays.asList("b", "c"), adapter.getData());
        assertNull(adapter.getItem(5));
    }

    @Test
    public void anEmptyListShowsTheEmptyViewAndLoadMoreAsksForMore() {
        CustomListSheetDialog.Adapter adapter = new CustomListSheetDialog.Adapter();
        RecyclerView rv = new RecyclerView(activity);
        // on a screen, as in the app: the load-more request is posted through the list's window
        activity.setContentView(rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        adapter.bindToRecyclerView(rv);
        View empty = new FrameLayout(activity);
        adapter.setEmptyView(empty);
        layout(rv);
        // With no data the adapter counts one row, the empty view, which it wraps in a FrameLayout
        // of its own.
        assertEquals(1, adapter.getItemCount());
        assertSame(empty, ((FrameLayout) adapter.getEmptyView()).getChildAt(0));

        int[] requests = {0};
        adapter.setOnLoadMoreListener(() -> requests[0]++, rv);
        adapter.setNewData(new ArrayList<>(Arrays.asList("a", "b")));
        layout(rv);
        // Idling runs the load-more request that was posted through the window.
        ShadowLooper.idleMainLooper();
        // two rows and the load-more row, which asks once until the page comes back
        assertEquals(3, adapter.getItemCount());
        assertEquals(1, requests[0]);
        assertTrue(adapter.isLoading());
        // loadMoreEnd(true) drops the load-more row altogether, leaving the two data rows.
        adapter.loadMoreEnd(true);
        assertEquals(2, adapter.getItemCount());
    }
}
