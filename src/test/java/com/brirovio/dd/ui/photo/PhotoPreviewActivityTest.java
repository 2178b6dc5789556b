/*
 * Opens PhotoPreviewActivity on the second of three photo URLs. It checks the pager's page count,
 * its starting page, and which indicator dot uses the selected drawable, first as opened and again
 * after moving to the third page.
 */
package com.brirovio.dd.ui.photo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.brirovio.dd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The photo viewer: a page per photo, opened on the one tapped, with a dot per page that follows
 * the pages.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewActivityTest {

    /**
     * Reads, through the Robolectric shadow, the drawable resource id that the dot's background
     * was created from, so it can be compared with R.drawable ids.
     */
    private static int dotResource(LinearLayout dots, int index) {
        return Shadows.shadowOf(dots.getChildAt(index).getBackground()).getCreatedFromResId();
    }

    @Test
    public void opensOnTheTappedPhotoAndTheDotsFollowThePages() {
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(
                "http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg", "http://127.0.0.1/c.jpg"));
        // Index 1 is the second photo, which both the pager and the selected dot must start on.
        Intent intent = PhotoPreviewActivity.createIntent(ApplicationProvider.getApplicationContext(), photos, 1);
        PhotoPreviewActivity activity = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();

        ViewPager pager = activity.findViewById(R.id.image_vp);
        LinearLayout dots = activity.findViewById(R.id.indicator_ll);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.selected_dot, dotResource(dots, 1));
        assertEquals(R.drawable.no_selected_dot, dotResource(dots, 0));

        pager.setCurrentItem(2);
        // Runs the main looper's pending work so the page change has reached the dots before they
        // are read.
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.selected_dot, dotResource(dots, 2));
        assertEquals(R.drawable.no_selected_dot, dotResource(dots, 1));
    }
}
