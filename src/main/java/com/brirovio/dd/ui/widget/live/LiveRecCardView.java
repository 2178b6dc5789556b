/*
 * Shows recommendation cards one at a time from a first-in, first-out list. addCard appends, and
 * when nothing is on show it calls showNext right away. showNext takes the head, loads the host's
 * avatar and the text, and posts itself again when the card's stop time comes. The list drains
 * card by card until it is empty and the view is GONE. current is the card on show and is read by
 * the tap handler; the one Runnable next is the only timer, cancelled by each showNext and by
 * reset.
 */
package com.brirovio.dd.ui.widget.live;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.brirovio.dd.R;
import com.brirovio.dd.data.im.payload.live.LiveRecommendCard;
import com.brirovio.dd.loader.ImageLoader;

import java.util.LinkedList;

/**
 * Cards recommending another host, one at a time: each shows the host's avatar and the card text
 * until its stop time (or a few seconds); a tap hands the card to the listener.
 */
public class LiveRecCardView extends LinearLayout implements ILiveViewController {

    public interface OnViewClickListener {
        void onViewClick(LiveRecommendCard card);
    }

    /**
     * Used when a card's stop time is not after now, so such a card still shows for 5 seconds.
     */
    private static final long DEFAULT_STAY = 5000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<LiveRecommendCard> cards = new LinkedList<>();
    private final AppCompatImageView avatarView;
    private final TextView textView;
    private LiveRecommendCard current;
    private OnViewClickListener listener;
    private final Runnable next = this::showNext;

    public LiveRecCardView(Context context) {
        this(context, null);
    }

    public LiveRecCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRecCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int pad = Math.round(6 * density);
        setPadding(pad, pad, pad * 2, pad);
        setBackgroundResource(R.drawable.bg_center_label);
        avatarView = new AppCompatImageView(context);
        int size = Math.round(32 * density);
        addView(avatarView, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(12);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMarginStart(pad);
        addView(textView, lp);
        // GONE, so the card takes no room in the layout until it has something to show.
        setVisibility(GONE);
        setOnClickListener(v -> {
            if (listener != null && current != null) {
                listener.onViewClick(current);
            }
        });
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public void addCard(LiveRecommendCard card) {
        if (card == null) {
            return;
        }
        cards.add(card);
        // A card added while another is on show waits for that card's timer.
        if (current == null) {
            showNext();
        }
    }

    private void showNext() {
        handler.removeCallbacks(next);
        current = cards.poll();
        if (current == null) {
            setVisibility(GONE);
            return;
        }
        // The avatar loads only when the card carries a live user.
        if (current.getLiveUser() != null) {
            ImageLoader.loadCircle(getContext(), current.getLiveUser().getAvatar(),
                    R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, avatarView);
        }
        String html = current.getHtml();
        // A null or empty html falls back to the card's plain text; otherwise the html is rendered
        // with Html.fromHtml.
        textView.setText(TextUtils.isEmpty(html) ? current.getText() : Html.fromHtml(html));
        setVisibility(VISIBLE);
        // Time left until the stop time. With stopTime 12 s ahead of the clock, the card stays 12
        // s. With stopTime 3 s in the past, stay is -3000 and DEFAULT_STAY applies.
        long stay = current.getStopTime() - System.currentTimeMillis();
        handler.postDelayed(next, stay > 0 ? stay : DEFAULT_STAY);
    }

    @Override
    public void reset() {
        // Cancels the pending timer first, so a stale showNext cannot bring back a card after the
        // list is cleared.
        handler.removeCallbacks(next);
        cards.clear();
        current = null;
        setVisibility(GONE);
    }

    @Override
    public void release() {
        reset();
        listener = null;
    }
}
