package com.brirovio.dd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.ui.live.LiveTestUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The wish test screen the manifest declares opens, and its first button's update lists the three wish gifts, each in a row that shows. */
@RunWith(RobolectricTestRunner.class)
public class TestActTest {

    @Test
    public void opensAndListsTheWishGifts() {
        ActivityController<TestAct> shown = Robolectric.buildActivity(TestAct.class,
                new Intent(ApplicationProvider.getApplicationContext(), TestAct.class)).setup();
        TestAct act = shown.get();
        act.addItem1(null);
        LiveTestUser.settle(300);
        RecyclerView list = act.findViewById(R.id.rv);
        assertEquals(3, list.getAdapter().getItemCount());
        // Each gift's row shows; only its combo, hidden until a send, waits out of sight.
        View row = list.getChildAt(0);
        assertTrue("a wish gift's row shows", row != null && row.isShown() && row.getHeight() > 0);
        assertFalse(row.findViewById(R.id.item_gift_cv_combo).isShown());
        shown.pause().stop().destroy();
    }
}
