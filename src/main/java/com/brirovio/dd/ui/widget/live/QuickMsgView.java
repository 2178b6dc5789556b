/*
 * Lays out ready-made messages as a horizontally scrolling row of chips. showMessages swaps all
 * chips for the new list and hides the view when the list is null or empty. Each chip's tap passes
 * its message's id and text to whatever listener is set at tap time. getViewHeight tells the
 * caller how much room the row takes, even before the first layout.
 */
package com.brirovio.dd.ui.widget.live;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brirovio.dd.R;
import com.brirovio.dd.data.model.CopyText;

import java.util.List;

/**
 * A row of ready-made messages over the live room's input; a tap hands the message (and its id)
 * to the listener.
 */
public class QuickMsgView extends HorizontalScrollView implements ILiveViewController {

    public interface OnQuickMsgListener {
        void onQuickMsg(long id, String text);
    }

    /**
     * A HorizontalScrollView holds a single child, so all the chips go into this row.
     */
    private final LinearLayout row;
    private OnQuickMsgListener listener;

    public QuickMsgView(Context context) {
        this(context, null);
    }

    public QuickMsgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickMsgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setListener(OnQuickMsgListener listener) {
        this.listener = listener;
    }

    /**
     * Shows these messages from the start of the row; fadeIn lets the row appear softly.
     */
    public void showMessages(@Nullable List<CopyText> messages, boolean fadeIn) {
        // Old chips go first, so an empty list leaves nothing behind.
        row.removeAllViews();
        if (messages == null || messages.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int padH = Math.round(12 * density);
        int padV = Math.round(6 * density);
        for (CopyText message : messages) {
            TextView chip = new TextView(getContext());
            chip.setText(message.getCopyText());
            chip.setTextColor(Color.WHITE);
            chip.setTextSize(13);
            chip.setGravity(Gravity.CENTER);
            chip.setSingleLine(true);
            chip.setPadding(padH, padV, padH, padV);
            chip.setBackgroundResource(R.drawable.bg_center_label);
            // The message is captured per chip, while the listener is read on tap, so setListener
            // may come before or after showMessages.
            chip.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onQuickMsg(message.getId(), message.getCopyText());
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // An 8 dp gap follows each chip, the last one included.
            lp.setMarginEnd(Math.round(8 * density));
            row.addView(chip, lp);
        }
        // A new list starts scrolled to its first chip, not where the previous list was left.
        scrollTo(0, 0);
        setVisibility(VISIBLE);
        if (fadeIn) {
            AlphaAnimation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(300);
            // The fade runs over 300 ms on the whole view, chips included.
            startAnimation(fade);
        }
    }

    /**
     * The height the row takes over the input (0 while hidden).
     */
    public int getViewHeight() {
        // Only GONE gives 0; an INVISIBLE row still reports its height, since it still takes its
        // room.
        if (getVisibility() == GONE) {
            return 0;
        }
        // Already laid out: this is the real height.
        if (getHeight() > 0) {
            return getHeight();
        }
        // Not laid out yet: measures with no limits to get the height the row would wrap to.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return getMeasuredHeight();
    }

    @Override
    public void reset() {
        row.removeAllViews();
        setVisibility(GONE);
    }

    @Override
    public void release() {
        reset();
        listener = null;
    }
}
