package com.brirovio.dd;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The wish test screen the manifest declares opens, and its first button's update lists the three wish gifts. */
@RunWith(RobolectricTestRunner.class)
public class TestActTest {

    @Test
    public void opensAndListsTheWishGifts() {
        ActivityController<TestAct> shown = Robolectric.buildActivity(TestAct.class,
                new Intent(ApplicationProvider.getApplicationContext(), TestAct.class)).setup();
        TestAct act = shown.get();
        act.addItem1(null);
        AppHost.settle(300);
        RecyclerView list = act.findViewById(R.id.rv);
        assertEquals(3, list.getAdapter().getItemCount());
        shown.pause().stop().destroy();
    }
}
