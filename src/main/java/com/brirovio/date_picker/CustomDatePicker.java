/*
 * A bottom-anchored dialog with five number wheels (year, month, day, hour, minute) that picks a
 * time between two timestamps. All wheels edit one shared Calendar, `selected`. `show` builds the
 * dialog once, clamps the opening time into the range, applies the visibility and wheel options,
 * and fills every wheel through `refresh`. When the user settles a wheel, `onPicked` writes that
 * field into `selected` and refreshes only the later wheels, because each wheel's range depends on
 * the values before it. Confirm passes `selected`'s millis to the callback, and `onDestroy`
 * releases the wheels so the next `show` builds new ones.
 */
package com.brirovio.date_picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.brirovio.dd.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A dialog that picks a date (and, with precise time, an hour and minute) between a start and an
 * end time. Each wheel only offers values inside the range for the values chosen on the wheels
 * before it; Confirm hands the chosen time to the callback.
 */
public class CustomDatePicker {

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private final Context context;
    private final Callback callback;
    private final Calendar begin = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    /**
     * This is the one Calendar that every wheel writes to. `refresh` pulls it back to `begin` or
     * `end` whenever it leaves the range.
     */
    private final Calendar selected = Calendar.getInstance();
    /**
     * This is null until the first `show`, and null again after `onDestroy`. `show` uses it to
     * decide whether the views must be created.
     */
    private Dialog dialog;
    private PickerView yearView;
    private PickerView monthView;
    private PickerView dayView;
    private PickerView hourView;
    private PickerView minuteView;
    private boolean cancelable = true;
    private boolean scrollLoop = true;
    private boolean showAnim = true;
    private boolean showDay = true;
    private boolean showHour = true;
    private boolean showMinute = true;

    public CustomDatePicker(Context context, Callback callback, long startTimestamp, long endTimestamp) {
        this.context = context;
        this.callback = callback;
        // Bounds given in either order are accepted. For example, start 200 and end 100 give begin
        // 100 and end 200.
        begin.setTimeInMillis(Math.min(startTimestamp, endTimestamp));
        end.setTimeInMillis(Math.max(startTimestamp, endTimestamp));
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setScrollLoop(boolean scrollLoop) {
        this.scrollLoop = scrollLoop;
    }

    public void setCanShowAnim(boolean canShowAnim) {
        this.showAnim = canShowAnim;
    }

    public void setShowAnimation(boolean showAnimation) {
        setCanShowAnim(showAnimation);
    }

    /**
     * Precise time shows the hour and minute wheels too.
     */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        // Both flags are set together. A later `setShowHour` or `setShowMinute` call can still
        // change either one, and the last call wins.
        showHour = canShowPreciseTime;
        showMinute = canShowPreciseTime;
    }

    public void setShowDay(boolean showDay) {
        this.showDay = showDay;
    }

    public void setShowHour(boolean showHour) {
        this.showHour = showHour;
    }

    public void setShowMinute(boolean showMinute) {
        this.showMinute = showMinute;
    }

    /**
     * Opens on this time (kept inside the range).
     */
    public void show(long timestamp) {
        if (dialog == null) {
            createDialog();
        }
        // The opening time is clamped into the range. For example, with begin 1000, end 2000 and
        // timestamp 5000, min(2000, 5000) gives 2000 and max(1000, 2000) keeps 2000.
        selected.setTimeInMillis(Math.max(begin.getTimeInMillis(), Math.min(end.getTimeInMillis(), timestamp)));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // The options are applied on every `show`, so setters called while the dialog is open take
        // effect at the next `show`. A hidden wheel is only GONE: its field keeps the value from
        // the opening time and is still part of the confirmed timestamp.
        dayView.setVisibility(showDay ? View.VISIBLE : View.GONE);
        hourView.setVisibility(showHour ? View.VISIBLE : View.GONE);
        minuteView.setVisibility(showMinute ? View.VISIBLE : View.GONE);
        for (PickerView view : new PickerView[]{yearView, monthView, dayView, hourView, minuteView}) {
            view.setCanScrollLoop(scrollLoop);
            view.setCanShowAnim(showAnim);
        }
        // Starting from YEAR rebuilds all five wheels.
        refresh(Calendar.YEAR);
        dialog.show();
    }

    /**
     * `release` drops each wheel's listener. Nulling `dialog` therefore makes the next `show`
     * create new views with fresh listeners. When no dialog exists, nothing happens.
     */
    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            for (PickerView view : new PickerView[]{yearView, monthView, dayView, hourView, minuteView}) {
                view.release();
            }
            dialog = null;
        }
    }

    private void createDialog() {
        dialog = new Dialog(context, R.style.BottomDialog);
        dialog.setContentView(R.layout.dialog_custom_date_picker);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        yearView = dialog.findViewById(R.id.dpv_year);
        monthView = dialog.findViewById(R.id.dpv_month);
        dayView = dialog.findViewById(R.id.dpv_day);
        hourView = dialog.findViewById(R.id.dpv_hour);
        minuteView = dialog.findViewById(R.id.dpv_minute);
        // Each listener receives the label of the settled row and passes it on together with the
        // Calendar field that its wheel edits.
        yearView.setOnSelectListener((v, text) -> onPicked(Calendar.YEAR, text));
        monthView.setOnSelectListener((v, text) -> onPicked(Calendar.MONTH, text));
        dayView.setOnSelectListener((v, text) -> onPicked(Calendar.DAY_OF_MONTH, text));
        hourView.setOnSelectListener((v, text) -> onPicked(Calendar.HOUR_OF_DAY, text));
        minuteView.setOnSelectListener((v, text) -> onPicked(Calendar.MINUTE, text));
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        // The dialog is dismissed before the callback runs. A null callback means Confirm only
        // closes the dialog.
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onTimeSelected(selected.getTimeInMillis());
            }
        });
    }

    private void onPicked(int field, String text) {
        // Labels are plain or zero-padded numbers built by `refresh`, so "05" parses to 5.
        int value = Integer.parseInt(text);
        if (field == Calendar.MONTH) {
            // Month labels run from 01 to 12, but Calendar.MONTH runs from 0 to 11. Label "02"
            // becomes 1.
            value -= 1;
        }
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            // Keeps the day inside the new month (31 January to February gives its last day).
            int day = selected.get(Calendar.DAY_OF_MONTH);
            // Without this step, setting February on 31 January would make the default lenient
            // Calendar roll over into March. Setting day 1 first avoids that, and the old day is
            // then capped at the new month's length, for example min(31, 28).
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(field, value);
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            // Day, hour and minute values come from wheels that `refresh` limited to valid values,
            // so they are set directly.
            selected.set(field, value);
        }
        // Only the wheels after this one are rebuilt. `next` maps both the hour and the minute to
        // the minute wheel, so picking a minute rebuilds the minute wheel itself.
        refresh(next(field));
    }

    private static int next(int field) {
        switch (field) {
            case Calendar.YEAR:
                return Calendar.MONTH;
            case Calendar.MONTH:
                return Calendar.DAY_OF_MONTH;
            case Calendar.DAY_OF_MONTH:
                return Calendar.HOUR_OF_DAY;
            default:
                return Calendar.MINUTE;
        }
    }

    /**
     * Rebuilds this wheel and the ones after it, clamping the chosen time into the range.
     */
    private void refresh(int from) {
        // Clamping copies all of begin's or end's millis, including hour and minute. For example,
        // with begin on 10 March 2024, picking 2024 while on 5 February 2025 gives 5 February
        // 2024, which becomes 10 March 2024 at begin's time.
        if (selected.before(begin)) {
            selected.setTimeInMillis(begin.getTimeInMillis());
        } else if (selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        PickerView[] views = {yearView, monthView, dayView, hourView, minuteView};
        // These flags stay true only while every earlier field equals begin's (or end's). While a
        // flag is true, that bound limits the wheel; otherwise the Calendar's full range for the
        // current month applies. For example, with begin on 10 March 2024 and end on 20 June 2025,
        // choosing 2024 gives months 2 to 11 (March to December).
        boolean atBegin = true;
        boolean atEnd = true;
        for (int i = 0; i < fields.length; i++) {
            int field = fields[i];
            int min = atBegin ? begin.get(field) : selected.getActualMinimum(field);
            int max = atEnd ? end.get(field) : selected.getActualMaximum(field);
            // The year wheel always spans from begin's year to end's year. The Calendar's own year
            // limits are not used.
            if (field == Calendar.YEAR) {
                min = begin.get(field);
                max = end.get(field);
            }
            int value = selected.get(field);
            // Earlier wheels keep their lists, but the loop still walks them so that the flags
            // reflect their values.
            if (isAtOrAfter(from, field)) {
                List<String> items = new ArrayList<>();
                int shown = field == Calendar.MONTH ? 1 : 0;
                for (int v = min; v <= max; v++) {
                    items.add(String.format(field == Calendar.YEAR ? "%d" : "%02d", v + shown));
                }
                views[i].setDataList(items);
                // The row index counts from the wheel's minimum. For months 2 to 11 with value 4,
                // the index is 2 and the label is "05".
                views[i].setSelected(value - min);
            }
            atBegin = atBegin && value == begin.get(field);
            atEnd = atEnd && value == end.get(field);
        }
    }

    /**
     * This returns true when `field` comes at or after `from` in year-to-minute order. A field
     * that is not in the order counts as index 0.
     */
    private static boolean isAtOrAfter(int from, int field) {
        int[] order = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        int fromIndex = 0;
        int fieldIndex = 0;
        for (int i = 0; i < order.length; i++) {
            if (order[i] == from) {
                fromIndex = i;
            }
            if (order[i] == field) {
                fieldIndex = i;
            }
        }
        return fieldIndex >= fromIndex;
    }
}
