/*
 * Plays live-room entry announcements one at a time from a queue filled by enqueue. Each entry is
 * shown either as a banner that slides across the container (enter, stay and exit in one
 * AnimatorSet) or, when it carries an SVGA or MP4 vehicle and vehicles are allowed, on the
 * full-screen or normal BigGiftView. showNextEntry runs when a banner set ends, when a gift view
 * reports an error, or when a full-screen vehicle finishes; it takes the next queued entry, or
 * hides everything and clears playing. The playing flag stops enqueue from starting a second chain
 * while one is running.
 */
package com.brirovio.dd.ui.widget.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import com.brirovio.dd.R;
import com.brirovio.dd.data.im.payload.live.LiveEntry;
import com.brirovio.dd.data.repository.I18nRepo;
import com.brirovio.dd.data.repository.LiveSettingRepo;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.widget.pub.PubTextView;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.dd.util.AppUtil;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.ScreenUtil;
import com.brirovio.dd.util.StyleHelper;
import com.brirovio.dd.util.ThreadHelper;

import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

public class LiveEntryAnim extends FrameLayout implements ILiveViewController, BigGiftView.PlayListener {
    /**
     * Used for both the enter and exit slides, so a default banner lasts 800 + 2000 + 800 = 3600
     * ms.
     */
    private final long enterDuration = 800;
    /**
     * showEntry puts this back on stayAnimator for banner entries because onProgress may have
     * stretched it for an earlier vehicle.
     */
    private final long stayDuration = 2000;
    private BigGiftView fullGiftView;
    private BigGiftView giftView;
    private LinearLayoutCompat container;
    private PubTextView entryTextView;
    private ConstraintLayout userLayout;
    /**
     * Chooses INVISIBLE over VISIBLE when a banner set starts; reset sets it back to false.
     */
    private boolean hidden;
    // 是否正在滑入滑出
    private boolean playing;
    // 进场、停留、出去三个动画一组,一起播完
    private AnimatorSet animatorSet;
    private ObjectAnimator enterAnimator;
    private ObjectAnimator stayAnimator;
    private ObjectAnimator exitAnimator;
    // 进场队列
    private BlockingQueue<LiveEntry> entryQueue;
    //当前正在播放进场动画
    private LiveEntry currentEntry;
    private Context context;
    private AppCompatImageView bgImage;
    private AppCompatImageView medalImage;
    private AppCompatImageView levelImage;
    private AppCompatTextView comingText;
    private Space spaceView;
    private LiveSettingRepo settingRepo;
    /**
     * Read once in initState; when false, entries with a vehicle fall back to the plain banner.
     */
    private boolean vehicleEnabled = true;

    public LiveEntryAnim(Context context) {
        this(context, null);
    }

    public LiveEntryAnim(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initState must come first because createAnimators reads context. initViews must come before
     * createAnimators because the animators target the inflated container.
     */
    public LiveEntryAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initState(context);
        initViews(context);
        createAnimators();
    }

    /**
     * Built at enqueue time from the untranslated text: the name and the text go into two colored
     * font tags joined by a non-breaking space. showCurrentEntry later passes this string to
     * entryTextView.
     */
    private void buildEntryHtml(LiveEntry entry) {
        entry.setEntryHtml("<font color='#FFE878'>" + htmlText(entry.getUser().getAnonymousName()) + "</font>"
                + "&nbsp;" + "<font color='#FFFFFF'>" + htmlText(entry.getText()) + "</font>");
    }

    /**
     * Escapes HTML-special characters so a name or text containing < or & shows as text rather
     * than markup; null becomes the literal word null.
     */
    private static String htmlText(String text) {
        return text == null ? "null" : TextUtils.htmlEncode(text);
    }

    /**
     * Builds a fresh AnimatorSet before choosing a path, so the set's listener belongs to this
     * entry. The banner plays with the default stay when there is no vehicle URL, when vehicles
     * are disabled, or when the entry is marked hideEntry. Otherwise the entry goes to the
     * full-screen or the normal gift view, and no banner starts here.
     */
    private void showEntry(LiveEntry entry) {
        currentEntry = entry;
        playing = true;
        setupAnimatorSet();

        if (TextUtils.isEmpty(entry.getSvgaUrl()) && TextUtils.isEmpty(entry.getMp4Url())) {
            //没有座驾，按原先的停留时长播放进场动画
            stayAnimator.setDuration(stayDuration);
            showCurrentEntry();
        } else {//有座驾，不播进场动画，改播座驾
            //可以播放,启动座驾
            if (vehicleEnabled && !entry.isHideEntry()) {
                if (entry.isFull()) {
                    fullGiftView.addGift(currentEntry);
                } else {
                    giftView.addGift(currentEntry);
                }
            } else {
                stayAnimator.setDuration(stayDuration);
                showCurrentEntry();
            }
        }
    }

    /**
     * Fills the banner from currentEntry and starts animatorSet, whose end leads back to
     * showNextEntry. The spacer is 10 dp when the style has no noble medal (resource id 0) and 30
     * dp when it has one, which leaves room for the medal image.
     */
    private void showCurrentEntry() {
        giftView.setVisibility(View.VISIBLE);
        fullGiftView.setVisibility(View.VISIBLE);
        userLayout.setVisibility(View.VISIBLE);
        // Mirrors the background horizontally in right-to-left layouts.
        if (AppUtil.isRtl()) {
            bgImage.setRotationY(180);
        } else {
            bgImage.setRotationY(0);
        }
        int liveNobleMedal = StyleHelper.INSTANCE.getLiveNobleMedal(currentEntry.getStyle());
        bgImage.setBackgroundResource(StyleHelper.INSTANCE.getLiveEnterBg(currentEntry.getStyle()));
        if (liveNobleMedal == 0) {
            spaceView.getLayoutParams().width = DensityUtil.dpToPx(10);
        } else {
            spaceView.getLayoutParams().width = DensityUtil.dpToPx(30);
        }
        medalImage.setBackgroundResource(liveNobleMedal);

        ImageLoader.loadInto(getContext(), findLevelUrl(currentEntry), levelImage);
        entryTextView.setHtml(currentEntry.getUser().getUid(), currentEntry.getEntryHtml(), currentEntry.getImageCount());
        // A translated text replaces getText only for comingText; entryTextView still shows the
        // HTML built from the original text in enqueue.
        String textI18n = I18nRepo.getInstance().getResource(currentEntry.getTextI18n());
        if (!TextUtils.isEmpty(textI18n)) {
            currentEntry.setText(textI18n);
        }
        comingText.setText(currentEntry.getText());

        animatorSet.start();
    }

    /**
     * Does nothing unless an entry is current, so play() before any entry has no effect.
     */
    private void tryStartAnimation() {
        if (currentEntry == null || giftView == null || fullGiftView == null) {
            return;
        }
        showCurrentEntry();
    }

    /**
     * A full-screen vehicle that is still running keeps its turn; onFinished calls back here when
     * it ends. take() runs only after the queue was seen to be non-empty.
     */
    private void showNextEntry() {
        //如果全屏座驾还没有播完，下个进场就不播
        if (fullGiftView.isPlaying()) {
            return;
        }
        LiveEntry entry = null;
        // With an empty queue, both gift views are reset and the widget is hidden; clearing
        // playing lets the next enqueue start a new chain.
        if (entryQueue == null || entryQueue.isEmpty()) {
            giftView.reset();
            fullGiftView.reset();
            setVisibility(INVISIBLE);
            userLayout.setVisibility(View.INVISIBLE);
            playing = false;
            return;
        }

        try {
            entry = entryQueue.take();
        } catch (InterruptedException e) {
            // When interrupted, entry stays null, so nothing is shown and the chain stops here.
            playing = false;
            e.printStackTrace();
        }

        if (entry != null) {
            showEntry(entry);
        }
    }

    /**
     * Returns the first label whose URL-decoded form parses as an HTTP URL whose last path segment
     * starts with level. For example, a label that decodes to a path ending in /img/level3.png
     * matches on level3.png, and the label is returned still encoded. Labels that do not parse are
     * skipped, but any exception ends the search with an empty string.
     */
    private String findLevelUrl(LiveEntry entry) {
        List<String> labels = entry.getUser().getLabels();
        if (labels == null || labels.isEmpty()) {
            return "";
        }
        for (String label : labels) {
            try {
                HttpUrl parse = HttpUrl.parse(URLDecoder.decode(label, "utf8"));
                if (parse == null) {
                    continue;
                }
                List<String> pathSegments = parse.pathSegments();
                String name = pathSegments.get(pathSegments.size() - 1);
                if (name.startsWith("level")) {
                    return label;
                } else {
                    continue;
                }
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Creates the queue and reads the vehicle setting; this instance never reads the setting
     * again.
     */
    private void initState(Context context) {
        this.context = context;
        entryQueue = new LinkedBlockingQueue<>();
        settingRepo = new LiveSettingRepo();
        vehicleEnabled = settingRepo.getSettingVehicle();
    }

    /**
     * The three ObjectAnimators are shared across entries, so each entry gets a new set wrapping
     * them. Ending the set, including through cancel, runs showNextEntry.
     */
    private void setupAnimatorSet() {
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(enterAnimator, stayAnimator, exitAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(hidden ? INVISIBLE : VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showNextEntry();
            }
        });
    }

    /**
     * Screen width is read once, so all slides use the width at construction. The stay target
     * -(gap) >> 1 applies unary minus before the shift: on a 1080 px screen at 3x density the gap
     * is 1080 - 960 = 120, so the banner drifts from 0 to -60 px. The exit starts from that same
     * value, so the banner does not jump.
     */
    private void createAnimators() {
        int screenWidth = ScreenUtil.getScreenWidth(context);

        // 进场动画，向左移动，初始View需要在右侧
        enterAnimator = ObjectAnimator.ofFloat(container, "translationX", screenWidth, 0);
        enterAnimator.setDuration(enterDuration);
        enterAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        // 停留动画，匀速向左平移一小段距离
        stayAnimator = ObjectAnimator.ofFloat(container, "translationX", 0,
                -(screenWidth - DensityUtil.dpToPx(320)) >> 1);
        stayAnimator.setDuration(stayDuration);
        stayAnimator.setInterpolator(new LinearInterpolator());

        // 退场动画，向左移出屏幕，完全消失
        exitAnimator = ObjectAnimator.ofFloat(container, "translationX",
                -(screenWidth - DensityUtil.dpToPx(320)) >> 1, -screenWidth);
        exitAnimator.setDuration(enterDuration);
        exitAnimator.setInterpolator(new AccelerateInterpolator(2));
    }

    /**
     * A failed vehicle skips straight to the next entry.
     */
    @Override
    public void onError() {
        showNextEntry();
    }

    /**
     * Stretches the banner stay to the vehicle's length minus the two 800 ms slides. A time of
     * 5000 gives 3400, so enter, stay and exit together last 5000 ms. At 1600 or less the whole
     * time is used instead, so 1000 stays 1000.
     */
    @Override
    public void onProgress(long time) {
        long duration = time - 1600;
        if (duration <= 0) {
            duration = time;
        }
        stayAnimator.setDuration(duration);
    }

    /**
     * Prepares the entry and builds its HTML before queueing, so showCurrentEntry finds it ready.
     * Only a call made while idle posts waitAndShow to the main thread; later calls just queue,
     * and showNextEntry picks them up.
     */
    public void enqueue(LiveEntry entry) {
        PubView.prepareEntry(entry);
        buildEntryHtml(entry);
        try {
            entryQueue.put(entry);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (!playing) {
            playing = true;
            ThreadHelper.getInstance().runOnMainThread(() -> waitAndShow(entry));
        }
    }

    /**
     * If a gift view is missing, or the queue was emptied before this ran, playing is cleared so a
     * later enqueue can start again.
     */
    private void waitAndShow(LiveEntry entry) {
        if (giftView == null || fullGiftView == null) {
            playing = false;
            return;
        }
        LiveEntry poll = null;
        try {
            // poll() removes the head of the queue, which is the entry that was just put when the
            // queue had been empty, and returns null without waiting if the queue is empty.
            poll = entryQueue.poll(0, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (poll != null) {
            showEntry(entry);
        } else {
            playing = false;
        }
    }

    /**
     * Both gift views report progress, errors and finishes to this class through PlayListener.
     */
    private void initViews(Context context) {
        View view = inflate(context, R.layout.live_entry_anim, this);
        entryTextView = view.findViewById(R.id.live_entry_anim_pv_entry);
        fullGiftView = view.findViewById(R.id.live_entry_anim_full_bgv);
        giftView = view.findViewById(R.id.live_entry_anim_bgv);
        container = view.findViewById(R.id.live_entry_anim_container);
        userLayout = view.findViewById(R.id.live_entry_anim_user_ll);
        bgImage = view.findViewById(R.id.iv_bg);
        spaceView = view.findViewById(R.id.space);
        levelImage = view.findViewById(R.id.live_entry_anim_level_iv);
        medalImage = view.findViewById(R.id.live_entry_anim_medal_iv);
        comingText = view.findViewById(R.id.live_entry_anim_tv_coming);
        // 观察svga的使用情况
        giftView.setPlayListener(this);
        fullGiftView.setPlayListener(this);
        fullGiftView.setNeedDuration(true);
    }

    /**
     * Finishing a normal-size vehicle does not advance the queue here; only a full-screen vehicle
     * moves on when it finishes.
     */
    @Override
    public void onFinished() {
        if (currentEntry == null) {
            return;
        }
        //全屏座驾播完后，切换下一个
        if (currentEntry.isFull()) {
            showNextEntry();
        }
    }

    @Override
    public void play() {
        tryStartAnimation();
    }

    /**
     * Clears the queue and currentEntry before cancelling, so the end callback of the cancelled
     * set runs showNextEntry against an empty queue instead of starting another entry.
     */
    @Override
    public void reset() {
        hidden = false;
        entryQueue.clear();
        currentEntry = null;
        playing = false;
        setVisibility(INVISIBLE);
        giftView.reset();
        fullGiftView.reset();
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    public void setOnUsernameClickListener(PubTextView.OnUsernameClickListener listener) {
        entryTextView.setOnUsernameClickListener(listener);
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        giftView.setLiveCycleOwner(owner);
        fullGiftView.setLiveCycleOwner(owner);
    }
}
