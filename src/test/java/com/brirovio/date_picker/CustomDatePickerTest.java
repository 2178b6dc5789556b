/*
 * Robolectric tests of CustomDatePicker. Each test builds an activity and shows the picker at a
 * given time. It reads the dialog's PickerView wheels and then confirms through AppHost.tap. The
 * picker's callback is chosen::add, so every confirmed time lands in a list the test inspects. The
 * first test shows that a time past the range end opens on the end. The second shows that turning
 * the year onto a year without 29 February clamps the day.
 */
package com.brirovio.date_picker;

import com.brirovio.dd.AppHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.brirovio.dd.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The birthday / month picker: it opens on a time kept inside its range, offers only months and
 * days in range, and hands the chosen time to its callback.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomDatePickerTest {

    /**
     * This returns midnight of a 1-based month. clear() drops every field, milliseconds included,
     * so only the date set here counts, and month - 1 maps to Calendar's 0-based months. For
     * example, time(2020, 6, 15) is 15 June 2020, 00:00:00.000, local time.
     */
    private static long time(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 0, 0, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void aTimePastTheEndOpensOnTheEndAndConfirmHandsItOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Long> chosen = new ArrayList<>();
        long start = time(2000, 1, 1);
        long end = time(2020, 6, 15);
        CustomDatePicker picker = new CustomDatePicker(activity, chosen::add, start, end);
        // With precise time off the hour wheel is hidden, which the GONE check below relies on.
        picker.setCanShowPreciseTime(false);
        picker.setScrollLoop(false);
        // 3 March 2025 lies after end, so the picker has to open on 2020 and month 06.
        picker.show(time(2025, 3, 3));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(View.GONE, dialog.findViewById(R.id.dpv_hour).getVisibility());
        PickerView year = dialog.findViewById(R.id.dpv_year);
        PickerView month = dialog.findViewById(R.id.dpv_month);
        assertEquals("2020", year.getSelectedText());
        assertEquals("06", month.getSelectedText());

        // Nothing was scrolled, so one confirm must hand on exactly end's milliseconds, with the
        // time of day at midnight as time() built it.
        AppHost.tap(dialog.findViewById(R.id.tv_confirm));
        assertEquals(1, chosen.size());
        assertEquals(end, (long) chosen.get(0));
    }

    @Test
    public void pickingAYearKeepsTheDayInsideTheMonth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Long> chosen = new ArrayList<>();
        CustomDatePicker picker = new CustomDatePicker(activity, chosen::add, time(1990, 1, 1), time(2020, 12, 31));
        picker.setCanShowPreciseTime(false);
        // 2020 is a leap year and the last year in range, so 29 February 2020 is valid and the
        // year wheel can only move back.
        picker.show(time(2020, 2, 29));
        Dialog dialog = ShadowDialog.getLatestDialog();
        PickerView year = dialog.findViewById(R.id.dpv_year);
        // a drag of one row down turns the wheel back a year; 2019 has no 29 February, so the
        // day becomes the 28th
        year.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        // The wheel needs a size before touch positions can map to rows.
        year.layout(0, 0, 200, 500);
        long now = SystemClock.uptimeMillis();
        // The drag starts at the vertical centre (250 of 500 px) and ends 100 px lower before
        // release.
        year.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 250, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 350, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 350, 0));
        assertEquals("2019", year.getSelectedText());
        AppHost.tap(dialog.findViewById(R.id.tv_confirm));
        // Calendar.getInstance uses the same default zone as time(), so the fields read back as
        // the picker set them.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(chosen.get(0));
        assertEquals(2019, c.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, c.get(Calendar.MONTH));
        assertEquals(28, c.get(Calendar.DAY_OF_MONTH));
    }
}
