/*
 * Shows a small styled text label that fades in only while a flag in private shared preferences is
 * unset. playInAnimation checks the flag each time, markNewEventTipsShown sets it and hides the
 * label, and reset and release stop any animation and hide the label.
 */
package com.brirovio.dd.ui.widget.live;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.brirovio.dd.R;

/**
 * The "new events" tip beside the live room's more button: it comes in until the user has opened
 * the more menu once, and is not shown again after that.
 */
public class LiveNewEventView extends AppCompatTextView implements ILiveViewController {

    private static final String PREFS = "live_new_event";
    /**
     * Once true, the flag stays true; nothing here sets it back.
     */
    private static final String KEY_SHOWN = "tips_shown";

    public LiveNewEventView(Context context) {
        this(context, null);
    }

    public LiveNewEventView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveNewEventView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText(R.string.live_new_event_tip);
        setTextColor(Color.WHITE);
        setTextSize(11);
        setGravity(Gravity.CENTER);
        // 6 dp left and right and 3 dp top and bottom, rounded to whole pixels.
        int pad = Math.round(6 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        setBackgroundResource(R.drawable.bg_center_label);
        setVisibility(GONE);
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void playInAnimation() {
        if (prefs().getBoolean(KEY_SHOWN, false)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Starts transparent and 12 dp low, then fades in and rises into place over 300 ms.
        setAlpha(0f);
        setTranslationY(getResources().getDisplayMetrics().density * 12);
        animate().alpha(1f).translationY(0).setDuration(300).start();
    }

    /**
     * The user has seen the events: the tip goes and stays away.
     */
    public void markNewEventTipsShown() {
        // apply updates the stored value in memory at once and writes it to disk in the
        // background, so a following playInAnimation already sees it.
        prefs().edit().putBoolean(KEY_SHOWN, true).apply();
        reset();
    }

    @Override
    public void reset() {
        // Cancelling first keeps a running fade from overriding the alpha and offset that are
        // reset here.
        animate().cancel();
        setAlpha(1f);
        setTranslationY(0);
        setVisibility(GONE);
    }

    @Override
    public void release() {
        reset();
    }
}
