/*
 * Shows small notifications one at a time by sliding the whole view in from the right, holding it,
 * and sliding it out to the left. Items that arrive while busy is true wait in pendingQueue. The
 * end of the enter slide posts a 2000 ms hold and then a 4000 ms hold on handler before the exit
 * starts, so each notification takes 1000 + 6000 + 1000 ms. The end of the exit slide calls
 * showNext, which shows the next queued item or hides the view and clears busy.
 */
package com.brirovio.dd.ui.widget.live;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.R;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.widget.pub.PubTextView2;

import java.util.LinkedList;

public class LiveNotificationSmallView extends FrameLayout implements ILiveViewController {

    private View normalContainer;
    private View crazyZooContainer;
    private SVGAImageView bgSvga;
    private AppCompatTextView contentText;
    private AppCompatImageView iconImage;
    private PubTextView2 pubTextView;
    private ObjectAnimator enterAnimator;
    private ObjectAnimator exitAnimator;
    /**
     * Created by the first addNotification; holds the items that arrive while one is on screen.
     */
    private LinkedList<SmallNotification> pendingQueue;
    private SmallNotification current;
    /**
     * Set when a notification starts entering; cleared only when showNext finds the queue empty,
     * when startExit has nothing to run, or by reset.
     */
    private boolean busy;
    private boolean hidden;
    /**
     * Uses the looper of the thread that constructs the view; reset removes everything posted to
     * it.
     */
    private final Handler handler = new Handler();

    public LiveNotificationSmallView(@NonNull Context context) {
        this(context, null);
    }

    public LiveNotificationSmallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveNotificationSmallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        createAnimators();
    }

    /**
     * The slide starts before the content loads. A background SVGA that is already running is kept
     * rather than reloaded, so a following SVGA notification keeps the earlier animation. Without
     * an svgaUrl, the SVGA is stopped and the background shows fallbackUrl if set, otherwise
     * iconRes.
     */
    private void showNormal(SmallNotification notification) {
        normalContainer.setVisibility(VISIBLE);
        crazyZooContainer.setVisibility(GONE);
        current = notification;
        busy = true;
        enterAnimator.start();

        ImageLoader.loadInto(getContext(), notification.iconUrl, iconImage);
        contentText.setText(HtmlCompat.fromHtml(notification.content, HtmlCompat.FROM_HTML_MODE_LEGACY));
        if (!TextUtils.isEmpty(notification.svgaUrl)) {
            if (!bgSvga.isAnimating()) {
                ImageLoader.loadSvgaFromAssets(notification.svgaUrl, bgSvga, null);
            }
        } else {
            if (bgSvga.isAnimating()) {
                bgSvga.stopAnimation(true);
            }
            if (TextUtils.isEmpty(notification.fallbackUrl)) {
                bgSvga.setImageResource(notification.iconRes);
            } else {
                ImageLoader.loadInto(getContext(), notification.fallbackUrl, bgSvga);
            }
        }
    }

    /**
     * Replaces only the first [diamond] token with the small diamond image. For the content Win 50
     * [diamond], the token is found at 7 and the span covers 7 to 16, its 9 characters. Content
     * without the token is shown as plain text.
     */
    private void showCrazyZoo(SmallNotification notification) {
        normalContainer.setVisibility(GONE);
        crazyZooContainer.setVisibility(VISIBLE);
        current = notification;
        SpannableStringBuilder ssb = new SpannableStringBuilder(notification.content);
        // Decoded again on every call.
        Bitmap drawable = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_diamond_small);
        int i = notification.content.indexOf("[diamond]");
        if (i >= 0) {
            ssb.setSpan(new ImageSpan(getContext(), drawable), i, i + 9,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        pubTextView.setText(ssb);
        busy = true;
        enterAnimator.start();
    }

    /**
     * Both slides move the whole view by the display width read here, once.
     */
    private void createAnimators() {
        // 进场动画，向左移动，初始View需要在右侧
        enterAnimator = ObjectAnimator.ofFloat(this, "translationX", getScreenWidth(), 0);
        enterAnimator.setDuration(1000);
        enterAnimator.setInterpolator(new AccelerateInterpolator(2));
        enterAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(hidden ? INVISIBLE : VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The notification holds 2000 ms, then 4000 ms more, before the exit starts. reset()
                // removes these posted callbacks, so a later notification does not exit early.
                handler.postDelayed(this::holdBeforeExit, 2000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            // Runs 2000 ms after the view has entered: it focuses the content text and schedules
            // the exit 4000 ms later.
            private void holdBeforeExit() {
                if (contentText != null) {
                    contentText.requestFocus();
                    handler.postDelayed(this::startExit, 4000);
                }
            }

            // If the exit animator or the queue is missing, no exit plays and busy is just
            // cleared. Otherwise the exit runs, and its end calls showNext.
            private void startExit() {
                if (exitAnimator == null || pendingQueue == null) {
                    busy = false;
                } else {
                    exitAnimator.start();
                }
            }
        });

        // 退场动画，向左移出屏幕，完全消失
        exitAnimator = ObjectAnimator.ofFloat(this, "translationX", 0, -getScreenWidth());
        exitAnimator.setDuration(1000);
        exitAnimator.setInterpolator(new AccelerateInterpolator(2));
        exitAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showNext();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * busy stays true while moving to the next item, so addNotification keeps queueing. Only an
     * empty queue hides the view, stops the SVGA and clears busy.
     */
    private void showNext() {
        if (!pendingQueue.isEmpty()) {
            SmallNotification notification = pendingQueue.removeFirst();
            showNotification(notification);
        } else {
            setVisibility(INVISIBLE);
            bgSvga.stopAnimation(true);
            busy = false;
        }
    }

    /**
     * Uses whichever notification is on screen at the moment of the tap, so clicks after reset
     * (current null) do nothing; the view argument is unused.
     */
    private void dispatchClick(OnViewClickListener listener, View view) {
        if (listener != null && current != null) {
            listener.onNotificationClick(current.target);
        }
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_small_notification, this);
        normalContainer = view.findViewById(R.id.normal_container);
        bgSvga = view.findViewById(R.id.bg_siv);
        contentText = view.findViewById(R.id.content_tv);
        iconImage = view.findViewById(R.id.icon_iv);
        crazyZooContainer = view.findViewById(R.id.crazy_zoo_container);
        pubTextView = view.findViewById(R.id.tv_pub);
    }

    /**
     * A null item is skipped by moving on to the next. Types other than NORMAL and CRAZY_ZOO are
     * not shown and start no animation.
     */
    private void showNotification(SmallNotification notification) {
        if (notification == null) {
            showNext();
            return;
        }
        if (notification.type.equals(SmallNotification.TYPE_NORMAL)) {
            showNormal(notification);
        } else if (notification.type.equals(SmallNotification.TYPE_CRAZY_ZOO)) {
            showCrazyZoo(notification);
        }
    }

    /**
     * An item that arrives while idle is shown at once and never enters the queue.
     */
    public void addNotification(SmallNotification notification) {
        if (pendingQueue == null) {
            pendingQueue = new LinkedList<>();
        }
        if (busy) {
            pendingQueue.add(notification);
        } else {
            showNotification(notification);
        }
    }

    @Override
    public void release() {
        reset();
    }

    @Override
    public void reset() {
        bgSvga.stopAnimation(true);
        current = null;
        setVisibility(INVISIBLE);
        busy = false;
        hidden = false;
        // Emptied before the cancels: a cancelled exit still ends, and its end shows the next one.
        if (pendingQueue != null) {
            pendingQueue.clear();
        }
        if (enterAnimator != null) {
            enterAnimator.cancel();
        }
        if (exitAnimator != null) {
            exitAnimator.cancel();
        }
        // After the cancels: a cancelled enter still ends, and its end posts the hold.
        handler.removeCallbacksAndMessages(null);
    }

    public interface OnViewClickListener {
        void onNotificationClick(String target);
    }

    /**
     * type defaults to NORMAL and the constructor does not set it, so a crazy-zoo item needs type
     * assigned after construction. iconRes is used only when neither svgaUrl nor fallbackUrl is
     * set.
     */
    public static class SmallNotification {
        public String type = TYPE_NORMAL;
        public static final String TYPE_NORMAL = "NORMAL";
        public static final String TYPE_CRAZY_ZOO = "CRAZY_ZOO";
        public String iconUrl;
        public int iconRes;
        public String content;
        public String target;
        public String svgaUrl;
        public String fallbackUrl;

        public SmallNotification(String iconUrl, int iconRes, String content, String target,
                                 String svgaUrl, String fallbackUrl) {
            this.iconUrl = iconUrl;
            this.iconRes = iconRes;
            this.content = content;
            this.target = target;
            this.svgaUrl = svgaUrl;
            this.fallbackUrl = fallbackUrl;
        }
    }

    /**
     * The listener covers the whole view and reports the target of the notification that is
     * current when tapped.
     */
    public void setOnViewClickListener(OnViewClickListener listener) {
        setOnClickListener((view) -> {
            dispatchClick(listener, view);
        });
    }
}
