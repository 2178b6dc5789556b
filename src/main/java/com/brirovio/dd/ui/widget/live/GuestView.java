/*
 * Guest tile for a live stream that shows a username, an optional noble border, an avatar with a
 * sound-wave animation over a blurred cover, the inherited connection-state label, and an
 * elapsed-time counter. bindUser stores the guest's media flags and user, then either fills the
 * seat or hides it as empty; setEmptySeat rebinds with the stored values. Taps on the registered
 * views go to an OnGuestClickListener, and in 1v1 mode each of them becomes a user click. A
 * Handler adds one second per tick until stopAnimations or resetView removes its messages.
 */
package com.brirovio.dd.ui.widget.live;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.R;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveUser;
import com.brirovio.dd.data.model.Noble;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.util.DateUtil;
import com.brirovio.dd.util.StyleHelper;

public class GuestView extends BaseGuestView implements View.OnClickListener {

    private AppCompatTextView usernameView;
    private View shapeView;
    private AppCompatImageView borderImage;
    private LinearLayoutCompat actionLayout;
    private AppCompatImageView flipButton;
    private AppCompatImageView headwearImage;
    private FrameLayout guestContainer;
    private AppCompatImageView coverImage;
    private AppCompatImageView avatarImage;
    private SVGAImageView soundWaveView;
    private AppCompatTextView timeView;

    private Context context;
    /**
     * Milliseconds since startTimer, increased by 1000 on each tick.
     */
    private long duration;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the view, so ticks
     * run on that thread.
     */
    private TimeHandler timeHandler = new TimeHandler();
    private boolean isEmptySeat;
    private boolean hasVideo;
    private boolean hasAudio;

    private boolean is1v1;
    private GuestLiveUser guestUser;

    public GuestView(@NonNull Context context) {
        this(context, null);
    }

    public GuestView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuestView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        View view = inflate(context, R.layout.guest, this);

        FrameLayout rootLayout = view.findViewById(R.id.guest_fl_root);
        AppCompatImageView hangupButton = view.findViewById(R.id.guest_iv_hangup);
        usernameView = view.findViewById(R.id.guest_tv_username);
        shapeView = view.findViewById(R.id.guest_v_shape);
        borderImage = view.findViewById(R.id.iv_border);
        // Assigns the base class's label, which its connection-state setters depend on.
        connectionStateView = view.findViewById(R.id.guest_tv_connection_state);
        actionLayout = view.findViewById(R.id.guest_ll_action);
        flipButton = view.findViewById(R.id.guest_iv_flip);
        headwearImage = view.findViewById(R.id.guest_iv_vip_headwear);
        guestContainer = view.findViewById(R.id.guest_fl_guest);
        coverImage = view.findViewById(R.id.guest_iv_guest_cover);
        avatarImage = view.findViewById(R.id.guest_iv_guest_avatar);
        soundWaveView = view.findViewById(R.id.guest_siv_soundwave);
        timeView = view.findViewById(R.id.guest_tv_time);

        rootLayout.setOnClickListener(this);
        hangupButton.setOnClickListener(this);
        actionLayout.setOnClickListener(this);
        usernameView.setOnClickListener(this);
        flipButton.setOnClickListener(this);
    }

    public void loadAvatar(String avatar) {
        ImageLoader.loadCircle(context, avatar, 0, 0, avatarImage);
        // The sound-wave asset is reloaded with every avatar load.
        ImageLoader.loadSvgaFromAssets("svga/voice_connecting.svga", soundWaveView, null);
    }


    public void bindUser(boolean hasVideo, boolean hasAudio, boolean emptySeat, GuestLiveUser user) {
        this.hasVideo = hasVideo;
        this.hasAudio = hasAudio;
        this.isEmptySeat = emptySeat;
        this.guestUser = user;

        // Text is parsed as HTML, and user must be non-null, which includes setEmptySeat being
        // called before any bindUser.
        usernameView.setText(Html.fromHtml(user.getUsername()));

        String nobleLevel = user.getNobleLevel();
        // A null or empty level, or one that matches no Noble.Level name, hides the border.
        if (nobleLevel == null || "".equals(nobleLevel)) {
            borderImage.setVisibility(INVISIBLE);
        } else {
            try {
                borderImage.setImageResource(StyleHelper.INSTANCE.getNobleGuestLive(Noble.Level.valueOf(user.getNobleLevel())));
                borderImage.setVisibility(VISIBLE);
            } catch (IllegalArgumentException e) {
                borderImage.setVisibility(INVISIBLE);
            }
        }

        // An empty seat hides the guest box, the shape and the cover, stops the wave, and returns
        // before any avatar loads.
        if (emptySeat) {
            guestContainer.setVisibility(INVISIBLE);
            hideGuestCover();

            // Stop sound wave
            soundWaveView.stopAnimation(true);
            soundWaveView.clear();
            return;
        }
        guestContainer.setVisibility(VISIBLE);
        shapeView.setVisibility(VISIBLE);
        loadAvatar(user.getAvatar());
        coverImage.setVisibility(VISIBLE);
        ImageLoader.loadBlurred(context, user.getAvatar(), 15, 8, R.drawable.ic_placeholder_rect_s, R.drawable.ic_placeholder_rect_s, coverImage);
    }

    public void hideGuestCover() {
        shapeView.setVisibility(INVISIBLE);
        coverImage.setVisibility(INVISIBLE);
        coverImage.setImageDrawable(null);
    }

    public void startTimer() {
        // The counter restarts at zero; the first tick arrives after one second.
        duration = 0;
        timeView.setText(DateUtil.formatMillisAsMinutes(duration));
        timeHandler.sendEmptyMessageDelayed(0, 1000);
        timeView.setVisibility(VISIBLE);
    }

    public long getDuration() {
        return duration;
    }

    public void setEmptySeat(boolean emptySeat) {
        bindUser(hasVideo, hasAudio, emptySeat, guestUser);
    }

    /**
     * Stops ticking but keeps duration, so getDuration still reports the elapsed time afterwards.
     */
    public void stopAnimations() {
        timeHandler.removeCallbacksAndMessages(null);
        coverImage.setImageDrawable(null);

        // Stop sound wave
        if (soundWaveView.isAnimating()) {
            soundWaveView.stopAnimation(true);
            soundWaveView.clear();
        }
    }

    /**
     * Returns the tile to an idle state: it leaves 1v1 mode, stops and zeroes the timer, hides the
     * overlays, and leaves the cover visible but empty.
     */
    public void resetView() {
        is1v1 = false;
        timeHandler.removeCallbacksAndMessages(null);
        duration = 0;
        timeView.setVisibility(INVISIBLE);
        guestContainer.setVisibility(INVISIBLE);
        actionLayout.setVisibility(INVISIBLE);
        flipButton.setVisibility(GONE);
        headwearImage.setVisibility(INVISIBLE);
        connectionStateView.setVisibility(INVISIBLE);
        coverImage.setVisibility(VISIBLE);
        coverImage.setImageDrawable(null);

        // Stop sound wave
        if (soundWaveView.isAnimating()) {
            soundWaveView.stopAnimation(true);
            soundWaveView.clear();
        }
    }

    @Override
    public void onClick(View view) {
        // In 1v1 mode every registered view reports a user click and the per-view switch is
        // skipped.
        if (is1v1) {
            if (clickListener != null && guestUser != null) {
                clickListener.onUserClick(guestUser.getUid(), guestUser.isMystery());
            }
            return;
        }
        switch (view.getId()) {
            case R.id.guest_fl_root:
                // A root tap reveals the actions when the guest has video or audio; with neither,
                // they stay hidden.
                if (hasVideo) {
                    actionLayout.setVisibility(VISIBLE);
                    break;
                }
                if (hasAudio) {
                    actionLayout.setVisibility(VISIBLE);
                    flipButton.setVisibility(isEmptySeat ? VISIBLE : GONE);
                }
                break;
            case R.id.guest_iv_hangup:
                if (clickListener != null) {
                    clickListener.onHangup();
                }
                break;
            case R.id.guest_ll_action:
                // Tapping the action layout itself hides it again.
                actionLayout.setVisibility(INVISIBLE);
                break;
            case R.id.guest_tv_username:
                if (clickListener != null && guestUser != null) {
                    clickListener.onUserClick(guestUser.getUid(), guestUser.isMystery());
                }
                break;
            case R.id.guest_iv_flip:
                if (clickListener != null) {
                    clickListener.onFlip();
                }
                break;
            default:
                break;
        }
    }

    public void setActionVisible(boolean visible) {
        actionLayout.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setIs1v1(boolean is1v1) {
        this.is1v1 = is1v1;
    }

    /**
     * May be null; each callback site checks before calling.
     */
    private OnGuestClickListener clickListener;

    public void setOnGuestClickListener(OnGuestClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnGuestClickListener {
        void onHangup();
        void onFlip();
        void onUserClick(long uid, boolean isMystery);
    }

    class TimeHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Each tick adds a second and reschedules itself, so counting continues until the
            // queued messages are removed; after three ticks duration is 3000.
            duration += 1000;
            timeView.setText(DateUtil.formatMillisAsMinutes(duration));
            timeHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }
}
