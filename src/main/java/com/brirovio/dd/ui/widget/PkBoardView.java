/*
 * Shows a two-sided PK battle board with contributor avatars, scores, a tug-of-war progress bar, a
 * countdown timer and PAG animations for the start, progress and result phases. Callers drive it
 * in phases: startMatch starts the match countdown and the VS and progress animations, setBoard
 * refreshes contributors and scores, setRush pulses the timer, and setResult shows the outcome and
 * starts a punishment countdown. Every countdown ticks through one Handler that reposts its own
 * message each second. When the punishment countdown runs out, the board clears itself and posts a
 * LOOP state event on EventBus.
 */
package com.brirovio.dd.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.brirovio.dd.R;
import com.brirovio.dd.data.im.payload.pk.PkBoard;
import com.brirovio.dd.data.im.payload.pk.PkContributor;
import com.brirovio.dd.data.im.payload.pk.PkCountdown;
import com.brirovio.dd.data.im.payload.pk.PkResult;
import com.brirovio.dd.data.im.payload.pk.PkSeason;
import com.brirovio.dd.data.im.payload.pk.PkUser;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.event.PkStateEvent;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.util.DateUtil;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.NumberFormater;
import com.brirovio.dd.util.ScreenUtil;

import java.math.RoundingMode;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * Holds the view references found in initViews plus the per-match state: uids, contributor lists,
 * countdown values and animators. reset returns it to an empty board; release also drops the
 * handler.
 */
public class PkBoardView extends LinearLayoutCompat {
    /**
     * Go by the switch in handleMessage, not by these names: MSG_PROCESSING_START ticks the match
     * time, MSG_PROCESSING_STOP ticks the rush countdown, MSG_PUNISHMENT_START ticks the
     * punishment time and MSG_RUSH_START does nothing.
     */
    private static final int MSG_PROCESSING_START = 0;
    private static final int MSG_PROCESSING_STOP = 1;
    private static final int MSG_PUNISHMENT_START = 2;
    private static final int MSG_RUSH_START = 3;
    private AppCompatImageView followImage;
    private RelativeLayout selfLayout;
    private AppCompatImageView selfFirstAvatar;
    private AppCompatImageView selfSecondAvatar;
    private AppCompatImageView selfThirdAvatar;
    private AppCompatImageView opponentFirstAvatar;
    private AppCompatImageView opponentSecondAvatar;
    private AppCompatImageView opponentThirdAvatar;
    private RelativeLayout progressLayout;
    private AppCompatImageView selfRankImage;
    private AppCompatTextView timeTypeView;
    private LinearLayoutCompat timeLayout;
    private AppCompatTextView timeView;
    private RelativeLayout opponentLayout;
    private LinearLayoutCompat opponentInfoLayout;
    private AppCompatImageView opponentRankImage;
    private AppCompatImageView opponentAvatar;
    private AppCompatTextView selfScoreView;
    private AppCompatTextView opponentScoreView;
    private AppCompatTextView opponentNameView;
    private ProgressBar scoreProgress;
    private PAGView processingAnim;
    private AppCompatImageView resultImage;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_PROCESSING_START:
                    tickMatchTime();
                    break;
                case MSG_PROCESSING_STOP:
                    tickRushCountdown();
                    break;
                case MSG_PUNISHMENT_START:
                    tickPunishment();
                    break;
                case MSG_RUSH_START:
                    noOp();
                    break;
            }
        }
    };
    /**
     * Set from getContext() in initHandler and used by the avatar, rank-image and slide-animator
     * helpers.
     */
    private Context context;
    private OnContributorClickListener contributorListener;
    private OnFollowClickListener followListener;
    private OnPkUserClickListener pkUserListener;
    private ObjectAnimator pulseAnimator;
    private ObjectAnimator selfResultAnimator;
    private ObjectAnimator opponentResultAnimator;
    /**
     * Stored so a tap on avatar slot 0, 1 or 2 can be mapped back to a contributor; may be null
     * until setBoard supplies a list.
     */
    private List<PkContributor> selfContributors;
    private long selfUid;
    private List<PkContributor> opponentContributors;
    private long opponentUid;
    /**
     * Seconds left for each countdown, lowered by one per tick. The match and punishment counters
     * tick until they drop below zero, so 0 is still shown; the rush counter stops as soon as it
     * reaches zero.
     */
    private long matchTimeRemaining;
    private long punishmentCountdown;
    private long rushCountdown;
    private PAGView selfResultAnim;
    private PAGView opponentResultAnim;
    private PAGView startAnim;
    /**
     * Screen width in pixels, read once in initViews; it is the base for the progress-marker
     * position and the upper clamp in positionView.
     */
    private int width;

    public PkBoardView(Context context) {
        this(context, null);
    }

    public PkBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initHandler runs first so the context field is set before any helper that reads it.
     */
    public PkBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHandler();
        initViews(context);
    }

    /**
     * Cancels the pulse and restores the timer's normal scale and white text. Used at the end of a
     * rush, on a result, and in reset and release.
     */
    private void resetPulse() {
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
        }
        timeLayout.setScaleX(1f);
        timeLayout.setScaleY(1f);
        timeView.setTextColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Puts both result PAG views back to hidden, full size and untranslated, undoing the slide
     * that createSlideAnimator applies after a result plays.
     */
    private void resetResultAnims() {
        if (selfResultAnimator != null && selfResultAnimator.isRunning()) {
            selfResultAnimator.cancel();
        }
        if (opponentResultAnimator != null && opponentResultAnimator.isRunning()) {
            opponentResultAnimator.cancel();
        }
        selfResultAnim.setVisibility(INVISIBLE);
        selfResultAnim.setScaleX(1f);
        selfResultAnim.setScaleY(1f);
        selfResultAnim.setTranslationX(0);
        selfResultAnim.setTranslationY(0);

        opponentResultAnim.setVisibility(INVISIBLE);
        opponentResultAnim.setScaleX(1f);
        opponentResultAnim.setScaleY(1f);
        opponentResultAnim.setTranslationX(0);
        opponentResultAnim.setTranslationY(0);
    }

    /**
     * Shrinks the view to 0.625 and moves it toward a corner over 800 ms. With a 1080 px screen at
     * density 3, X is (270 - 111) = 159 px, positive when left is true and -159 otherwise, and Y
     * is 405 - 210 = 195 px. Integer division truncates the screen fractions.
     */
    private ObjectAnimator createSlideAnimator(View target, boolean left) {
        int translationX = (ScreenUtil.getScreenWidth(this.context) / 4 - DensityUtil.dp2px(37)) * (left ? 1 : -1);
        int translationY = ScreenUtil.getScreenWidth(this.context) * 3 / 8 - DensityUtil.dp2px(70);
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0.625f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0.625f),
                PropertyValuesHolder.ofFloat("translationX", 0f, translationX),
                PropertyValuesHolder.ofFloat("translationY", 0f, translationY));
        oa.setDuration(800);
        oa.setInterpolator(new AccelerateDecelerateInterpolator());
        return oa;
    }

    private void noOp() {
    }

    /**
     * Only counts down and never writes timeView; its visible effect is ending the pulse. With
     * setRush(10), the first tick is immediate, ten more follow a second apart, and the tick that
     * finds 0 calls resetPulse about ten seconds later.
     */
    private void tickRushCountdown() {
        if (rushCountdown <= 0L) {
            resetPulse();
            handler.removeMessages(MSG_PROCESSING_STOP);
        } else {
            --rushCountdown;
            handler.sendEmptyMessageDelayed(MSG_PROCESSING_STOP, 1000L);
        }
    }

    /**
     * Shows the value before decrementing it. Starting from 3 it shows 3, 2, 1 and 0 one second
     * apart, then stops on the tick that finds -1, leaving 0 on screen.
     */
    private void tickMatchTime() {
        if (matchTimeRemaining < 0L) {
            handler.removeMessages(MSG_PROCESSING_START);
        } else {
            timeView.setText(DateUtil.formatSecondsAsMinutes(matchTimeRemaining));
            --matchTimeRemaining;
            handler.sendEmptyMessageDelayed(MSG_PROCESSING_START, 1000L);
        }
    }

    /**
     * Follows the same show-then-decrement pattern as tickMatchTime. Once the value drops below
     * zero it clears the board, which also removes all pending messages through reset, and
     * announces the LOOP state.
     */
    private void tickPunishment() {
        if (punishmentCountdown < 0L) {
            handler.removeMessages(MSG_PUNISHMENT_START);
            clearAndHide();
            EventBus.getDefault().post(new PkStateEvent(PkData.State.LOOP));
        } else {
            timeView.setText(DateUtil.formatSecondsAsMinutes(punishmentCountdown));
            --punishmentCountdown;
            handler.sendEmptyMessageDelayed(MSG_PUNISHMENT_START, 1000L);
        }
    }

    /**
     * Each listener captures its side and slot index, so the six slot containers share one handler
     * method.
     */
    private OnClickListener createContributorClick(boolean self, int index) {
        return view -> onContributorClicked(self, index, view);
    }

    private OnClickListener createUserClick(boolean self) {
        return view -> onPkUserClicked(self, view);
    }

    /**
     * Inflates pk_board into this view, keeps references, and wires clicks. The whole self and
     * opponent areas report a user click, the opponent info row reports a follow click, and each
     * FrameLayout slot reports its fixed index.
     */
    private void initViews(Context context) {
        View root = inflate(context, R.layout.pk_board, this);

        selfLayout = root.findViewById(R.id.pk_board_rl_self);
        startAnim = root.findViewById(R.id.pk_board_siv_start);
        FrameLayout selfFirstContainer = root.findViewById(R.id.pk_board_fl_self_first);
        FrameLayout selfSecondContainer = root.findViewById(R.id.pk_board_fl_self_second);
        FrameLayout selfThirdContainer = root.findViewById(R.id.pk_board_fl_self_third);
        processingAnim = root.findViewById(R.id.pk_board_siv_processing);
        resultImage = root.findViewById(R.id.pk_board_iv_result);
        selfFirstAvatar = root.findViewById(R.id.pk_board_iv_self_first_avatar);
        selfSecondAvatar = root.findViewById(R.id.pk_board_iv_self_second_avatar);
        selfThirdAvatar = root.findViewById(R.id.pk_board_iv_self_third_avatar);

        opponentLayout = root.findViewById(R.id.pk_board_rl_opponent);
        FrameLayout opponentFirstContainer = root.findViewById(R.id.pk_board_fl_opponent_first);
        FrameLayout opponentSecondContainer = root.findViewById(R.id.pk_board_fl_opponent_second);
        FrameLayout opponentThirdContainer = root.findViewById(R.id.pk_board_fl_opponent_third);
        opponentFirstAvatar = root.findViewById(R.id.pk_board_iv_opponent_first_avatar);
        opponentSecondAvatar = root.findViewById(R.id.pk_board_iv_opponent_second_avatar);
        opponentThirdAvatar = root.findViewById(R.id.pk_board_iv_opponent_third_avatar);
        opponentAvatar = root.findViewById(R.id.pk_board_iv_opponent_avatar);
        opponentNameView = root.findViewById(R.id.pk_board_tv_opponent_username);
        followImage = root.findViewById(R.id.pk_board_iv_opponent_follow);

        timeTypeView = root.findViewById(R.id.pk_board_tv_time_type);
        timeView = root.findViewById(R.id.pk_board_tv_time);
        scoreProgress = root.findViewById(R.id.pk_board_pbr_score);

        selfScoreView = root.findViewById(R.id.pk_board_tv_self_score);
        opponentScoreView = root.findViewById(R.id.pk_board_tv_opponent_score);

        selfResultAnim = root.findViewById(R.id.pk_board_pag_self_result);
        opponentResultAnim = root.findViewById(R.id.pk_board_pag_opponent_result);

        timeLayout = root.findViewById(R.id.pk_board_ll_time);
        progressLayout = root.findViewById(R.id.pk_rl_progress);
        opponentInfoLayout = root.findViewById(R.id.ll_opponent_info);
        opponentInfoLayout.setOnClickListener(this::onFollowClicked);

        selfRankImage = root.findViewById(R.id.pk_board_siv_self_rank);
        opponentRankImage = root.findViewById(R.id.pk_board_siv_opponent_rank);

        width = ScreenUtil.getScreenWidth(context);

        selfLayout.setOnClickListener(createUserClick(true));
        opponentLayout.setOnClickListener(createUserClick(false));

        selfFirstContainer.setOnClickListener(createContributorClick(true, 0));
        selfSecondContainer.setOnClickListener(createContributorClick(true, 1));
        selfThirdContainer.setOnClickListener(createContributorClick(true, 2));

        opponentFirstContainer.setOnClickListener(createContributorClick(false, 0));
        opponentSecondContainer.setOnClickListener(createContributorClick(false, 1));
        opponentThirdContainer.setOnClickListener(createContributorClick(false, 2));
    }

    /**
     * Ignores the tap when there is no listener, no list, or no contributor at that index. For
     * example, with two contributors a tap on the third slot does nothing.
     */
    private void onContributorClicked(boolean self, int index, View view) {
        if (contributorListener != null) {
            List<PkContributor> contributors;
            if (self) {
                contributors = selfContributors;
            } else {
                contributors = opponentContributors;
            }
            if (contributors == null) return;

            if (contributors.size() > index) {
                PkContributor contributor = contributors.get(index);
                contributorListener.onContributorClick(contributor.getUid(), contributor.isMystery());
            }
        }
    }

    /**
     * Reports selfUid or opponentUid depending on the side; selfUid comes from setSelfUid and
     * opponentUid from setOpponentInfo.
     */
    private void onPkUserClicked(boolean self, View view) {
        if (pkUserListener != null) {
            pkUserListener.onPkUserClick(self ? selfUid : opponentUid, self);
        }
    }

    /**
     * Passes the opposite of the current selected state as the requested follow value, so a
     * selected (following) icon asks to unfollow. The icon itself changes only when
     * setOpponentRelation is called.
     */
    private void onFollowClicked(View view) {
        if (followListener != null) {
            followListener.onFollowClick(opponentUid, !followImage.isSelected());
        }
    }

    /**
     * Turns the progress percentage into an x position on a track 12 dp narrower on each side. At
     * 1080 px and density 3, the track is 1008 px and progress 50 gives 504. The processing
     * animation is then centred at 465 and the result emoji at 540.
     */
    private void updateProgressPosition() {
        int centralPosition = (width - DensityUtil.dp2px(12) * 2) * scoreProgress.getProgress() / 100;
        positionView(centralPosition - DensityUtil.dp2px(13), processingAnim);
        positionView(centralPosition + DensityUtil.dp2px(12), resultImage);
    }

    /**
     * Loads the URL as a circular image, with the placeholder avatar used while loading and on
     * error.
     */
    private void loadAvatar(String url, AppCompatImageView imageView) {
        ImageLoader.loadCircle(context, url, R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, imageView);
    }

    /**
     * Three contributors fill all three slots, and two or one fill the leading slots and clear the
     * rest. Any other size, including zero or more than three, clears all three. A null list is
     * stored, which blocks later clicks, but the images are left unchanged.
     */
    private void setOpponentContributors(List<PkContributor> contributors) {
        this.opponentContributors = contributors;
        if (contributors != null) {
            int count = contributors.size();
            if (count == 3) {
                loadAvatar(contributors.get(0).getAvatar(), opponentFirstAvatar);
                loadAvatar(contributors.get(1).getAvatar(), opponentSecondAvatar);
                loadAvatar(contributors.get(2).getAvatar(), opponentThirdAvatar);
            } else if (count == 2) {
                loadAvatar(contributors.get(0).getAvatar(), opponentFirstAvatar);
                loadAvatar(contributors.get(1).getAvatar(), opponentSecondAvatar);
                opponentThirdAvatar.setImageResource(0);
            } else if (count == 1) {
                loadAvatar(contributors.get(0).getAvatar(), opponentFirstAvatar);
                opponentSecondAvatar.setImageResource(0);
                opponentThirdAvatar.setImageResource(0);
            } else {
                opponentFirstAvatar.setImageResource(0);
                opponentSecondAvatar.setImageResource(0);
                opponentThirdAvatar.setImageResource(0);
            }
        }
    }

    /**
     * Same slot-filling rules as setOpponentContributors, applied to the self side.
     */
    private void setSelfContributors(List<PkContributor> contributors) {
        this.selfContributors = contributors;
        if (contributors != null) {
            int count = contributors.size();
            if (count == 3) {
                loadAvatar(contributors.get(0).getAvatar(), selfFirstAvatar);
                loadAvatar(contributors.get(1).getAvatar(), selfSecondAvatar);
                loadAvatar(contributors.get(2).getAvatar(), selfThirdAvatar);
            } else if (count == 2) {
                loadAvatar(contributors.get(0).getAvatar(), selfFirstAvatar);
                loadAvatar(contributors.get(1).getAvatar(), selfSecondAvatar);
                selfThirdAvatar.setImageResource(0);
            } else if (count == 1) {
                loadAvatar(contributors.get(0).getAvatar(), selfFirstAvatar);
                selfSecondAvatar.setImageResource(0);
                selfThirdAvatar.setImageResource(0);
            } else {
                selfFirstAvatar.setImageResource(0);
                selfSecondAvatar.setImageResource(0);
                selfThirdAvatar.setImageResource(0);
            }
        }
    }

    /**
     * Stops and frees the previous composition before loading the new file. The view becomes
     * visible when playback starts and slides toward the opposite side when it ends. The slide
     * animator is built on first use and reused afterwards.
     */
    private void playOpponentResult(String file) {
        stopAndRelease(opponentResultAnim);
        playPag(opponentResultAnim, file, false, new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {
                opponentResultAnim.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
                if (opponentResultAnimator != null && opponentResultAnimator.isRunning()) {
                    opponentResultAnimator.cancel();
                }
                if (opponentResultAnimator == null) {
                    opponentResultAnimator = createSlideAnimator(opponentResultAnim, false);
                }
                opponentResultAnimator.start();
            }

            @Override
            public void onAnimationCancel(PAGView pagView) {
            }

            @Override
            public void onAnimationRepeat(PAGView pagView) {
            }

            @Override
            public void onAnimationUpdate(PAGView pagView) {
            }
        });
    }

    /**
     * Loads the file from the app's assets and returns quietly if loading fails or the view is
     * null. A repeat count of 0 makes PAGView loop without end, and 1 plays once. A listener, when
     * given, is added before play starts.
     */
    private void playPag(PAGView view, String file, boolean repeat, PAGView.PAGViewListener listener) {
        PAGFile pagFile = PAGFile.Load(getContext().getAssets(), file);
        if (pagFile == null || view == null) return;
        view.setRepeatCount(repeat ? 0 : 1);
        view.setScaleMode(1);
        view.setComposition(pagFile);
        if (listener != null) view.addListener(listener);
        view.play();
    }

    /**
     * Null-safe; stops playback and frees the view's cached frames so a new composition can be
     * loaded.
     */
    private void stopAndRelease(PAGView view) {
        if (view != null) {
            view.stop();
            view.freeCache();
        }
    }

    /**
     * Mirror of playOpponentResult for the self side; its slide uses left = true, so it moves by
     * positive X.
     */
    private void playSelfResult(String file) {
        stopAndRelease(selfResultAnim);
        playPag(selfResultAnim, file, false, new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {
                selfResultAnim.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
                if (selfResultAnimator != null && selfResultAnimator.isRunning()) {
                    selfResultAnimator.cancel();
                }
                if (selfResultAnimator == null) {
                    selfResultAnimator = createSlideAnimator(selfResultAnim, true);
                }
                selfResultAnimator.start();
            }

            @Override
            public void onAnimationCancel(PAGView pagView) {
            }

            @Override
            public void onAnimationRepeat(PAGView pagView) {
            }

            @Override
            public void onAnimationUpdate(PAGView pagView) {
            }
        });
    }

    private void initHandler() {
        context = getContext();
    }

    /**
     * Turns a centre x into a translationX by subtracting half the measured width, then clamps it
     * to [0, width]. For example, a 60 px wide view at 465 gets 435. An unmeasured view has width
     * 0 and gets no offset, which is why updateScores posts this work.
     */
    private void positionView(int position, View view) {
        float x = position - (view.getMeasuredWidth() / 2f);
        if (x < 0) {
            x = 0;
        } else if (x > width) {
            x = width;
        }
        view.setTranslationX(x);
    }

    /**
     * Scores below 10000 are shown as plain digits; larger ones use formatKilo with one decimal,
     * rounded down.
     */
    private void updateScores(long self, long opponent) {
        selfScoreView.setText(self < 10000 ? String.valueOf(self) : NumberFormater.formatKilo(self, 1, RoundingMode.DOWN));
        opponentScoreView.setText(opponent < 10000 ? String.valueOf(opponent) : NumberFormater.formatKilo(opponent, 1, RoundingMode.DOWN));

        // The bar shows self's integer share, clamped to 15..85 so neither side disappears. Scores
        // of 30 and 70 give 30, 5 and 95 give 15, and 0 and 0 give 50. Positioning is posted to
        // run after layout, so the new progress and measured widths are used.
        long total = self + opponent;
        if (total == 0L) {
            scoreProgress.setProgress(50);
        } else {
            int ratio = (int) (self * 100 / total);
            if (ratio < 15) {
                ratio = 15;
            } else if (ratio > 85) {
                ratio = 85;
            }
            scoreProgress.setProgress(ratio);
        }
        processingAnim.post(this::updateProgressPosition);
    }

    /**
     * Plays the VS intro once, then hides it and frees its cache when it ends.
     */
    private void playVsAnim() {
        playPag(startAnim, "pag/pk_vs.pag", false, new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {
                startAnim.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
                stopAndRelease(startAnim);
                startAnim.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(PAGView pagView) {
            }

            @Override
            public void onAnimationRepeat(PAGView pagView) {
            }

            @Override
            public void onAnimationUpdate(PAGView pagView) {
            }
        });
    }

    /**
     * Loops the progress marker animation until hideProcessing stops it.
     */
    private void showProcessing() {
        processingAnim.setVisibility(VISIBLE);
        playPag(processingAnim, "pag/pk_progress.pag", true, null);
    }

    /**
     * Picks matching asset files for each side; a tie plays the tie file on both.
     */
    private void playResultAnims(PkResult.Result result) {
        switch (result) {
            case WIN:
                playSelfResult("pag/pk_result_win.pag");
                playOpponentResult("pag/pk_result_lose.pag");
                break;
            case LOSE:
                playSelfResult("pag/pk_result_lose.pag");
                playOpponentResult("pag/pk_result_win.pag");
                break;
            case TIE:
                playSelfResult("pag/pk_result_tie.pag");
                playOpponentResult("pag/pk_result_tie.pag");
                break;
        }
    }

    /**
     * Turns the time text pink and scales the timer through 1, 1.3, 1 and 1 over 2 s, repeating
     * without end. The four evenly spaced keyframes give a grow-and-shrink in the first two thirds
     * and a hold in the last third. The animator is built once and restarted afterwards.
     */
    private void startPulse() {
        timeView.setTextColor(Color.parseColor("#FF6694"));
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
        }
        if (pulseAnimator == null) {
            PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f, 1f, 1f);
            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f, 1f, 1f);
            pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(timeLayout, scaleXHolder, scaleYHolder);
            pulseAnimator.setDuration(2000);
            pulseAnimator.setInterpolator(new LinearInterpolator());
            pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        pulseAnimator.start();
    }

    /**
     * Sends the first tick at once; tickRushCountdown schedules the rest.
     */
    private void startRush(int rushTime) {
        rushCountdown = rushTime;
        handler.sendEmptyMessage(MSG_PROCESSING_STOP);
    }

    /**
     * Removes the match-time tick so only the punishment counter writes timeView. It also clears
     * the clock icon set by startMatch and shows the punishment label.
     */
    private void startPunishment(long punishmentTime) {
        timeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        punishmentCountdown = punishmentTime;
        timeTypeView.setText(getResources().getString(R.string.punishment_time));
        timeTypeView.setVisibility(VISIBLE);
        handler.removeMessages(MSG_PROCESSING_START);
        handler.sendEmptyMessage(MSG_PUNISHMENT_START);
    }

    /**
     * Hides the marker and stops its looping composition.
     */
    private void hideProcessing() {
        processingAnim.setVisibility(INVISIBLE);
        stopAndRelease(processingAnim);
    }

    /**
     * Expects non-null self and opponent entries, since both are dereferenced. The opponent info
     * row is hidden when the opponent is shut and shown otherwise. Scores are applied last, and
     * that posts the marker repositioning.
     */
    public void setBoard(PkBoard board) {
        selfLayout.setVisibility(VISIBLE);
        opponentLayout.setVisibility(VISIBLE);
        progressLayout.setVisibility(VISIBLE);
        PkUser self = board.getSelf();
        PkUser opponent = board.getOpponent();
        opponentInfoLayout.setVisibility(opponent.isShut() ? GONE : VISIBLE);
        List<PkContributor> selfContributors = self.getContributors();
        List<PkContributor> opponentContributors = opponent.getContributors();
        setSelfContributors(selfContributors);
        setOpponentContributors(opponentContributors);
        updateScores(self.getScore(), opponent.getScore());
    }

    /**
     * Runs reset first, which also cancels all countdown messages, then hides the three main
     * sections. tickPunishment calls it when punishment time ends.
     */
    public void clearAndHide() {
        reset();
        selfLayout.setVisibility(INVISIBLE);
        opponentLayout.setVisibility(INVISIBLE);
        progressLayout.setVisibility(INVISIBLE);
    }

    /**
     * Parses the nickname as HTML and stores the uid that user and follow clicks report.
     */
    public void setOpponentInfo(String avatar, long uid, String nickname) {
        ImageLoader.loadCircle(getContext(), avatar, R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, opponentAvatar);
        opponentUid = uid;
        opponentNameView.setText(Html.fromHtml(nickname));
    }

    /**
     * Rank badges appear only when both seasons are present; if either is null, both are hidden
     * and cleared.
     */
    public void setSeasonRanks(PkSeason self, PkSeason opponent) {
        if (self != null && opponent != null) {
            ImageLoader.loadInto(context, self.getImgUrl(), selfRankImage);
            selfRankImage.setVisibility(VISIBLE);

            ImageLoader.loadInto(context, opponent.getImgUrl(), opponentRankImage);
            opponentRankImage.setVisibility(VISIBLE);
        } else {
            selfRankImage.setVisibility(INVISIBLE);
            selfRankImage.setImageResource(0);

            opponentRankImage.setVisibility(INVISIBLE);
            opponentRankImage.setImageResource(0);
        }
    }

    /**
     * Drops the handler after clearing it. startMatch, setRush and setResult send messages through
     * it, so they need it non-null and should not be called after release.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        resetPulse();
        stopAndRelease(startAnim);
        hideProcessing();
        stopAndRelease(selfResultAnim);
        stopAndRelease(opponentResultAnim);
    }

    /**
     * Keeps the handler but cancels its messages, and clears avatars, texts and the score bar back
     * to 50. It then stops every animation and returns the result views to their starting state.
     */
    public void reset() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        selfFirstAvatar.setImageResource(0);
        selfSecondAvatar.setImageResource(0);
        selfThirdAvatar.setImageResource(0);

        opponentFirstAvatar.setImageResource(0);
        opponentSecondAvatar.setImageResource(0);
        opponentThirdAvatar.setImageResource(0);

        resultImage.setImageResource(0);

        timeTypeView.setVisibility(GONE);
        timeLayout.setVisibility(GONE);
        opponentNameView.setText("");
        selfScoreView.setText(String.valueOf(0));
        opponentScoreView.setText(String.valueOf(0));
        scoreProgress.setProgress(50);

        resetPulse();
        stopAndRelease(startAnim);
        hideProcessing();
        stopAndRelease(selfResultAnim);
        stopAndRelease(opponentResultAnim);
        resetResultAnims();
    }

    /**
     * Stored listeners are checked for null at click time, so a null clears them.
     */
    public void setOnContributorClickListener(OnContributorClickListener contributorListener) {
        this.contributorListener = contributorListener;
    }

    public void setOnPkUserClickListener(OnPkUserClickListener pkUserListener) {
        this.pkUserListener = pkUserListener;
    }

    public void setOnFollowClickListener(OnFollowClickListener followListener) {
        this.followListener = followListener;
    }

    /**
     * Only sets the icon's selected state, which onFollowClicked reads to choose the requested
     * follow value.
     */
    public void setOpponentRelation(boolean follow) {
        if (follow) {
            followImage.setSelected(true);
        } else {
            followImage.setSelected(false);
        }
    }

    /**
     * Stops the progress marker and pulse before showing the outcome. A tie uses the same emoji as
     * a win. Starting the punishment countdown last also stops the match-time tick.
     */
    public void setResult(PkResult pkResult) {
        hideProcessing();
        resetPulse();
        switch (pkResult.getResult()) {
            case WIN:
                resultImage.setImageResource(R.drawable.ic_pk_win_emoji);
                break;
            case LOSE:
                resultImage.setImageResource(R.drawable.ic_pk_lose_emoji);
                break;
            case TIE:
                resultImage.setImageResource(R.drawable.ic_pk_win_emoji);
                break;
        }
        playResultAnims(pkResult.getResult());
        startPunishment(pkResult.getCountdown());
    }

    /**
     * The pulse starts together with the rush counter and ends when that counter reaches zero, or
     * earlier if setResult or reset runs.
     */
    public void setRush(PkCountdown result) {
        startRush(result.getCountdown());
        startPulse();
    }

    public void setSelfUid(long selfUid) {
        this.selfUid = selfUid;
    }

    /**
     * Shows the board, plays the looping marker and the one-shot VS intro, puts the clock icon on
     * the timer, and sends the first match-time tick at once.
     */
    public void startMatch(long matchRemainingTime) {
        selfLayout.setVisibility(VISIBLE);
        opponentLayout.setVisibility(VISIBLE);
        progressLayout.setVisibility(VISIBLE);
        timeLayout.setVisibility(VISIBLE);
        showProcessing();
        playVsAnim();
        timeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_time_pk, 0, 0, 0);
        matchTimeRemaining = matchRemainingTime;
        handler.sendEmptyMessage(MSG_PROCESSING_START);
    }

    /**
     * Delivers the contributor's uid and mystery flag for a tapped slot.
     */
    public interface OnContributorClickListener {
        void onContributorClick(long uid, boolean mystery);
    }

    /**
     * Delivers the tapped side's uid and whether it is the self side.
     */
    public interface OnPkUserClickListener {
        void onPkUserClick(long uid, boolean self);
    }

    /**
     * Delivers the opponent uid and the requested follow state.
     */
    public interface OnFollowClickListener {
        void onFollowClick(long uid, boolean follow);
    }
}
