/*
 * Shows queued live-room notifications one at a time in a banner. addNotify and addFirst fill the
 * queue, and showNext takes the head. It fills the avatar and text, slides the banner in from one
 * width off to the side and posts itself again after STAY, so each notification replaces the last
 * until the queue runs dry and the banner turns invisible. The single Runnable next serves both
 * the delayed start and the stay timer, so removing it cancels either. current is non-null exactly
 * while a notification is on show, and the tap handler and both add methods read it.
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
import com.brirovio.dd.data.im.payload.live.LiveNotification;
import com.brirovio.dd.loader.ImageLoader;

import java.util.LinkedList;

/**
 * The notification banner of a live room: notifications come in a queue and each slides in from
 * the side, stays a few seconds and leaves; a tap hands its jump url and style to the listener.
 */
public class LiveNotifyView extends LinearLayout implements ILiveViewController {

    public interface OnViewClickListener {
        void onViewClick(String url, LiveNotification.Style style);
    }

    /**
     * Each notification's time on screen in ms, counted from when its 300 ms slide-in starts.
     */
    static final long STAY = 4000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<LiveNotification> queue = new LinkedList<>();
    private final AppCompatImageView avatarView;
    private final TextView textView;
    private LiveNotification current;
    private OnViewClickListener listener;
    /**
     * One shared instance, so removeCallbacks can find and cancel whichever post of it is pending.
     */
    private final Runnable next = this::showNext;

    public LiveNotifyView(Context context) {
        this(context, null);
    }

    public LiveNotifyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveNotifyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // 6 dp in pixels: at density 3 this is 18 px, and the end padding is twice that, 36 px.
        int pad = Math.round(6 * density);
        setPadding(pad, pad, pad * 2, pad);
        setBackgroundResource(R.drawable.bg_center_label);
        avatarView = new AppCompatImageView(context);
        int size = Math.round(28 * density);
        addView(avatarView, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(12);
        textView.setSingleLine(true);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMarginStart(pad);
        addView(textView, lp);
        // INVISIBLE rather than GONE, so the banner keeps its place in the layout while it is
        // empty.
        setVisibility(INVISIBLE);
        setOnClickListener(v -> {
            // Reads current at tap time, so the tap goes to the notification shown now.
            if (listener != null && current != null) {
                listener.onViewClick(current.getJumpUrl(), current.getStyle());
            }
        });
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Queues the notification; it shows delayMs after it reaches the front.
     */
    public void addNotify(LiveNotification notification, long delayMs) {
        if (notification == null) {
            return;
        }
        queue.add(notification);
        // While one is showing, the new one only waits in the queue and the shown one's stay timer
        // picks it up. When idle, any pending start is replaced: of two quick calls with delays
        // 2000 and 500, the start comes 500 ms after the second.
        if (current == null) {
            handler.removeCallbacks(next);
            handler.postDelayed(next, Math.max(0, delayMs));
        }
    }

    /**
     * Puts the notification first in line, for the user's own news.
     */
    void addFirst(LiveNotification notification) {
        queue.addFirst(notification);
        // When idle it shows at once, and showNext drops any start that addNotify had pending;
        // otherwise it comes next when the shown one's stay ends.
        if (current == null) {
            showNext();
        }
    }

    private void showNext() {
        handler.removeCallbacks(next);
        // Taking the head here is what ends the previous notification: nothing slides it out, and
        // the next one simply takes its place.
        current = queue.poll();
        if (current == null) {
            setVisibility(INVISIBLE);
            return;
        }
        if (!TextUtils.isEmpty(current.getAvatar())) {
            avatarView.setVisibility(VISIBLE);
            ImageLoader.loadCircle(getContext(), current.getAvatar(), R.drawable.ic_placeholder_avatar,
                    R.drawable.ic_placeholder_avatar, avatarView);
        } else {
            avatarView.setVisibility(GONE);
        }
        textView.setText(current.getHtml() == null ? "" : Html.fromHtml(current.getHtml()));
        setVisibility(VISIBLE);
        // Starts one banner width off to the right, or one screen width when the width is still 0
        // before the first layout, then slides to 0 in 300 ms.
        setTranslationX(getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels);
        animate().translationX(0).setDuration(300).start();
        handler.postDelayed(next, STAY);
    }

    @Override
    public void reset() {
        // Also cancels the slide and puts the banner back at translation 0, so a later showNext
        // starts from a clean state.
        handler.removeCallbacks(next);
        queue.clear();
        current = null;
        animate().cancel();
        setTranslationX(0);
        setVisibility(INVISIBLE);
    }

    @Override
    public void release() {
        reset();
        // Drops the listener as well, so a tap after release calls nothing.
        listener = null;
    }
}
