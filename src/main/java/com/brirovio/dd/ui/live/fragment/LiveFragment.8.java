package com.brirovio.dd.ui.live.fragment;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.im.listener.OnMsgListener;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveUser;
import com.brirovio.dd.data.im.payload.live.LiveUser;
import com.brirovio.dd.data.im.payload.live.LiveWish;
import com.brirovio.dd.data.im.payload.pk.PkSeason;
import com.brirovio.dd.data.model.BulletScreen;
import com.brirovio.dd.data.model.FirstChargeState;
import com.brirovio.dd.data.model.FreeGift;
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveFull;
import com.brirovio.dd.data.model.LiveRoomType;
import com.brirovio.dd.data.model.PkGrade;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.NewFunRepo;
import com.brirovio.dd.event.MatchSuccessEvent;
import com.brirovio.dd.loader.CornerType;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.live.dialog.LiveMoreDialog;
import com.brirovio.dd.ui.live.dialog.PkStrongDialog;
import com.brirovio.dd.ui.live.dialog.ProfileDialog;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.LiveTagView;
import com.brirovio.dd.ui.widget.PkBoardView;
import com.brirovio.dd.ui.widget.live.FreeGiftComboView;
import com.brirovio.dd.ui.widget.live.GuestView;
import com.brirovio.dd.ui.widget.live.LiveEntryAnim;
import com.brirovio.dd.ui.widget.live.LiveFirstChargeView;
import com.brirovio.dd.ui.widget.live.LiveWishViewNew;
import com.brirovio.dd.ui.widget.live.bulletscreen.BulletScreenView;
import com.brirovio.dd.ui.widget.pub.PubTextView3;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.dd.util.AppUtil;
import com.brirovio.dd.util.DensityUtil;
import com.brirovio.dd.util.StyleHelper;
import com.brirovio.dd.vm.TurntableViewModel;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LiveFragment extends BaseFragment implements OnMsgListener {
    private static boolean isRtl;
    GuestView guestView;
    private ConfirmDialog confirmDialog;
    private FragmentActivity activity;
    private LiveRoomType roomType;
    private boolean isAnchorMode;
    private boolean isGuestMode;
    private PkBoardView pkBoardView;
    private boolean isLiveStarted;
    private long roomId;
    private List<Object> avatars;
    @BindView
    FrameLayout mBannerFl;
    @BindView
    LiveFirstChargeView mFirstChargeIv;
    @BindView
    FrameLayout mFlPk;
    @BindView
    FreeGiftComboView mFreeGiftComboView;
    @BindView
    ViewFlipper mGiftVf;
    @BindView
    FrameLayout mGuestLiveFl;
    @BindView
    LiveTagView mLiveEventTagView;
    @BindView
    AppCompatImageView mLiveIvData;
    @BindView
    AppCompatImageView mLiveIvRoomType;
    @BindView
    LiveWishViewNew mLiveWishView;
    @BindView
    FrameLayout mMoreFl;
    @BindView
    PubView mPubPv;
    @BindView
    ConstraintLayout mRootCl;
    private boolean isJoinedRoom;
    private LiveHandler handler;
    LiveEntryAnim entryAnim;
    private LiveEntryData liveEntryData;
    private boolean pkEnabled;
    private boolean pkEntryShown;
    private TurntableViewModel turntableViewModel;
    private int giftCount;
    private boolean roomTypeDirty;

    private WebView getBannerWebView() {
        if (mBannerFl.getChildCount() > 0) {
            View child = mBannerFl.getChildAt(0);
            if (child instanceof WebView) {
                return (WebView) child;
            }
        }
        return null;
    }

    private static boolean consumeLongClick(View view) {
        return true;
    }

    private void showStatus(boolean isLoading, boolean isToast, String toast) {
        if (isLoading) {
            showLoading();
        } else {
            if (TextUtils.isEmpty(toast)) {
                dismissLoading();
            } else {
                dismissLoadingWithToast(toast, isToast);
            }
        }
    }

    private void updateGuestView(GuestLiveUser user) {
        if (user != null) {
            long selfUid = UserManager.getInstance().getUser().getUid();
            // The anchor is never treated as the guest, even when the uids match.
            boolean isGuestSelf = !isSelfLive() && selfUid == user.getUid();
            guestView.bindUser(isSelfLive(), isGuestSelf, user.video(), user);
        }
    }

    private void showProfileDialog(long uid, long guestUid, boolean followed, boolean hasCompere) {
        ProfileDialog.newInstanceFull(uid, guestUid, followed, hasCompere).show(getChildFragmentManager(), "ProfileDialog");
    }

    private void initRoomTypeViews() {
        // The room type only changes what an ordinary viewer sees. Anchor and guest modes always
        // show the PK entry and the more button. roomType must already be resolved before this
        // switch runs.
        if (!isAnchorMode && !isGuestMode) {
            mGuestLiveFl.setVisibility(View.VISIBLE);
            switch (roomType) {
                case PUBLIC:
                    pkEntryShown = true;
                    // A public room marks the PK entry as shown, but it becomes visible only when
                    // PK is enabled.
                    mFlPk.setVisibility(pkEnabled ? View.VISIBLE : View.GONE);
                    mMoreFl.setVisibility(View.VISIBLE);
                    break;
                case PASSPHRASE:
                    mLiveIvRoomType.setImageResource(com.brirovio.dd.R.drawable.ic_live_room_type_password);
                    mLiveIvRoomType.setVisibility(View.VISIBLE);
                    mMoreFl.setVisibility(View.VISIBLE);
                    break;
                case PRICE_IN_PERIOD:
                    mMoreFl.setVisibility(View.VISIBLE);
                    break;
                case PRICE:
                    mLiveIvRoomType.setImageResource(com.brirovio.dd.R.drawable.ic_live_room_type_ticket);
                    mLiveIvData.setVisibility(View.VISIBLE);
                    mMoreFl.setVisibility(View.VISIBLE);
                    mLiveIvRoomType.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } else {
            pkEntryShown = true;
            mFlPk.setVisibility(View.VISIBLE);
            mMoreFl.setVisibility(View.VISIBLE);
        }
        roomTypeDirty = false;
    }

    private static boolean disallowParentIntercept(View view, MotionEvent event) {
        // The parent is told not to intercept the touch, while returning false still lets the view
        // handle the event itself.
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    private void postMatchSuccess() {
        EventBus.getDefault().post(new MatchSuccessEvent(avatars, roomId));
    }

    /**
     * Places the guest view on a 480x960 design frame that is scaled to cover the root layout.
     */
    private void layoutGuestView() {
        setGuestViewVisibility(true);
        // The early return makes this run once per placement: once both margins are positive the
        // view keeps its size and position, so later root size changes are ignored until the
        // margins are reset to zero or less.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) guestView.getLayoutParams();
        if (layoutParams.leftMargin > 0 && layoutParams.topMargin > 0) {
            return;
        }
        int rootWidth = mRootCl.getWidth();
        int rootHeight = mRootCl.getHeight();
        float height = rootHeight;
        float width = rootWidth;
        // Aspect ratio is height over width, compared with the design ratio 960/480 = 2.0 to
        // decide which axis the design frame is scaled on.
        float ratio = height / width;
        float designHeight = 960;
        float designWidth = 480;
        float designRatio = designHeight / designWidth;
        int viewWidth;
        int viewHeight;
        int left;
        int top;
        // A taller root than 2:1 scales the frame by height, so the scaled frame is wider than the
        // root and is cropped equally on both sides. For example, a 1080x2400 root gives scale
        // 2.5, a 1200-wide frame, a 400x500 view and left = 600 + 200*5/6 - 60 = 706.
        if (ratio > designRatio) {
            float scale = height / designHeight;
            int scaledWidth = (int) (designWidth * scale);
            viewWidth = (int) (160 * scale);
            viewHeight = (int) (scale * 200);
            int halfWidth = scaledWidth / 2;
            // The view sits five sixths of the way across the right half of the frame, then the
            // half of the frame overflow cropped on the left is subtracted so the margin is
            // relative to the root.
            left = halfWidth + (halfWidth - viewWidth) * 5 / 6 - (scaledWidth - rootWidth) / 2;
            int halfHeight = (int) (designHeight * scale) / 2;
            // The view sits two fifths of the way down the lower half of the frame; no vertical
            // crop applies because the frame height equals the root height here.
            top = halfHeight + (halfHeight - viewHeight) * 2 / 5;
        } else if (ratio < designRatio) {
            float scale = width / designWidth;
            int scaledHeight = (int) (designHeight * scale);
            viewWidth = (int) (160 * scale);
            viewHeight = (int) (scale * 200);
            int halfWidth = (int) (designWidth * scale) / 2;
            left = (halfWidth - viewWidth) * 5 / 6 + halfWidth;
            int halfHeight = scaledHeight / 2;
            top = halfHeight + (halfHeight - viewHeight) * 2 / 5 - (scaledHeight - rootHeight) / 2;
        } else {
            float scale = width / designWidth;
            viewWidth = (int) (160 * scale);
            viewHeight = (int) (scale * 200);
            int halfWidth = (int) (designWidth * scale) / 2;
            left = halfWidth + (halfWidth - viewWidth) * 5 / 6;
            int halfHeight = (int) (designHeight * scale) / 2;
            top = halfHeight + (halfHeight - viewHeight) * 2 / 5;
        }
        // The guest view is always 160x200 design units scaled by the same factor as the frame.
        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        guestView.setLayoutParams(layoutParams);
    }

    private void showPkStrongDialog(PkSeason season) {
        if (isSelfLive() && season != null && season.isStrongOpponent()) {
            PkStrongDialog.Companion.newInstance(season.getStrongOpponentValue()).show(getChildFragmentManager(), "PkStrongDialog");
        }
    }

    private void buildAvatars(List<PkGrade> list) {
        this.avatars = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (PkGrade grade : list) {
                this.avatars.add(grade.getUser().getAvatar());
            }
        } else {
            this.avatars.add(Integer.valueOf(com.brirovio.dd.R.drawable.ic_placeholder_avatar));
        }
        // The list is doubled until it holds more than two entries, so a single avatar becomes
        // four and two become four; an empty or null list is first given the placeholder avatar,
        // so this loop always ends.
        while (this.avatars.size() <= 2) {
            List<Object> avatars = this.avatars;
            // addAll on the list itself appends a second copy of its current entries.
            avatars.addAll(avatars);
        }
    }

    private static void onBulletClick(BulletScreenView.OnBulletClickListener listener, BulletScreen bullet, View view) {
        if (listener != null && !TextUtils.isEmpty(bullet.getJumpUrl())) listener.onBulletClick(bullet.getJumpUrl());
    }

    private void onMoreItemClick(LiveMoreDialog.Item item) {
        if (item.getData() instanceof Integer) {
            handleMoreAction((Integer) item.getData());
        } else {
            Object data = item.getData();
            if (data instanceof String) {
                openMoreUrl((String) data);
            }
        }
    }

    private void setGuestViewVisibility(boolean visible) {
        View view = guestView;
        if (view != null) {
            if (visible) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
                // Hiding also releases the guest view. Showing it again does not rebind a user, so
                // updateGuestView has to be called again after that.
                guestView.release();
            }
        }
    }

    private void showPkUnsupportedDialog() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(com.brirovio.dd.R.string.pk_unsupported));
        dialog.setShowCancel(false);
        dialog.setOkListener(view -> dismissDialog(dialog, view));
        dialog.show(getChildFragmentManager(), "pkUnsupportedDialog");
    }

    private void updateTagView() {
        LiveEntryData entryData = this.liveEntryData;
        if (entryData == null) return;

        LiveFull liveFull = entryData.getLiveFull();
        if (liveFull == null) return;

        Live live = liveFull.getLive();

        if (live == null) return;

        mLiveEventTagView.bindData(live.getCoverTag(), live.getTags(), live.getTitle());
    }

    private void addBullet(BulletScreen bullet, View container, BulletScreenView.OnBulletClickListener listener) {
        String event = bullet.getType();
        switch (event) {
            case "normal":
                bindBulletView(bullet, container);
                break;
            case "crazy_zoo":
                bindBulletScreenView(bullet, container);
                break;
        }
        container.setOnClickListener(v -> onBulletClick(listener, bullet, v));
    }

    private void onUpgradeConfirmClick(View view) {
        confirmDialog.dismissAllowingStateLoss();
        AppUtil.openAppMarket(activity);
    }

    private void bindWish(LiveWish wish, boolean isAnchor, boolean silent) {
        mLiveWishView.setAnchor(isAnchor);
        mLiveWishView.setLivingId(getLiveId());
        mLiveWishView.setWish(wish, false);
        if (silent) {
            return;
        }
        // An anchor is prompted when no wish is set yet; a viewer is prompted only when a wish
        // exists. A silent bind skips both prompts.
        if (isAnchor && !mLiveWishView.hasWish()) {
            String tip = getString(com.brirovio.dd.R.string.anchor_pub_wish_tip);
            // Only one pending wish tip is kept: an earlier queued tip is dropped before the new
            // one is scheduled 30 seconds out.
            handler.removeMessages(7);
            Message message = handler.obtainMessage(7, tip);
            handler.sendMessageDelayed(message, 30000L);
        } else if (!isAnchor && mLiveWishView.hasWish()) {
            String tip = getString(com.brirovio.dd.R.string.user_pub_wish_tip);
            handler.removeMessages(7);
            Message message = handler.obtainMessage(7, tip);
            handler.sendMessageDelayed(message, 30000L);
        }
    }

    private void updatePubLayout(boolean limitByPk, boolean guestAccepted) {
        int pubHeight = getPubHeight(limitByPk);

        int leftSpace;
        if (guestAccepted) {
            ViewGroup.MarginLayoutParams guestLayoutParams = (ConstraintLayout.LayoutParams) guestView.getLayoutParams();
            // With a guest shown, the PubView margin is sized to keep clear of everything from the
            // guest view's left edge to the root's right edge, plus an 8dp gap.
            leftSpace = (mRootCl).getWidth() - guestLayoutParams.leftMargin + DensityUtil.dpToPx(8);
        } else {
            leftSpace = DensityUtil.dpToPx(104);
        }

        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) mPubPv.getLayoutParams();
        // In RTL with a guest, the guest clearance goes on the right margin; without a guest, the
        // 104dp clearance goes on the left margin.
        if (isRtl) {
            if (guestAccepted) {

                // Layout params are reapplied and the PubView refreshed only when the margin or
                // height actually changes, which avoids a relayout on every call.
                if (leftSpace != layoutParams.rightMargin || pubHeight != layoutParams.height) {
                    layoutParams.rightMargin = leftSpace;
                    layoutParams.leftMargin = DensityUtil.dpToPx(6);
                    layoutParams.height = pubHeight;
                    mPubPv.setLayoutParams(layoutParams);
                    mPubPv.refreshAll();
                }
            } else {
                if (leftSpace != layoutParams.leftMargin || pubHeight != layoutParams.height) {
                    layoutParams.rightMargin = DensityUtil.dpToPx(6);
                    layoutParams.leftMargin = leftSpace;
                    layoutParams.height = pubHeight;
                    mPubPv.setLayoutParams(layoutParams);
                    mPubPv.refreshAll();
                }
            }
        } else {

            // In LTR the clearance always goes on the right margin, and the left margin is left
            // untouched.
            if (leftSpace != layoutParams.rightMargin || pubHeight != layoutParams.height) {
                layoutParams.rightMargin = leftSpace;
                layoutParams.height = pubHeight;
                mPubPv.setLayoutParams(layoutParams);
                mPubPv.refreshAll();
            }
        }

    }

    private void updateFirstCharge() {
        LiveEntryData entryData = this.liveEntryData;
        if (entryData != null && entryData.getFirstChargeState() != null) {
            FirstChargeState firstChargeState = this.liveEntryData.getFirstChargeState();
            if (firstChargeState.isFirstCharge()) {
                // While the first-charge offer applies, the gift flipper is held on its first
                // child and flips only when the first-charge view asks it to.
                mGiftVf.stopFlipping();
                mGiftVf.setDisplayedChild(0);
                mFirstChargeIv.setLiveCycleOwner(this);
                mFirstChargeIv.bind(firstChargeState, new LiveFirstChargeView.IFirstChargeListener() {
                    @Override
                    public void onFlipChanged(boolean flipping) {
                        // The flipper is read again from the fragment each time, so a callback
                        // arriving after the view is gone returns instead of touching a null view.
                        ViewFlipper mGiftVf = LiveFragment.this.mGiftVf;
                        if (mGiftVf == null) {
                            return;
                        }
                        if (flipping) {
                            mGiftVf.startFlipping();
                        } else {
                            mGiftVf.stopFlipping();
                            LiveFragment.this.mGiftVf.setDisplayedChild(0);
                        }
                    }
                });
                // Any pending reminder is cancelled first, so at most one message 6 is queued.
                handler.removeMessages(6);
                if (new NewFunRepo().firstChargeRemind()) {
                    // remind about the first charge again after ten minutes
                    Message message = Message.obtain();
                    message.what = 6;
                    handler.sendMessageDelayed(message, 600000L);
                }
            } else {
                mGiftVf.stopFlipping();
                mGiftVf.setDisplayedChild(0);
                mFirstChargeIv.setVisibility(View.GONE);
                mFirstChargeIv.reset();
                handler.removeMessages(6);
            }
        }
    }

    private void onLinkClick(String link) {
        if (!TextUtils.isEmpty(link) && !isSelfLive()) {
            openLink(link);
        }
    }

    private static void dismissDialog(final ConfirmDialog confirmDialog, View view) {
        confirmDialog.dismissAllowingStateLoss();
    }

    private void bindBulletView(final BulletScreen bullet, final View container) {
        AppCompatImageView iconIv = container.findViewById(com.brirovio.dd.R.id.bullet_screen_avatar_iv);
        GradientTextView nickTv = container.findViewById(com.brirovio.dd.R.id.bullet_screen_name_tv);
        PubTextView3 contentTv = container.findViewById(com.brirovio.dd.R.id.bullet_screen_txt_iv);

        AppCompatImageView styleIv = container.findViewById(com.brirovio.dd.R.id.bullet_screen_ex_iv); //style
        Space space = container.findViewById(com.brirovio.dd.R.id.space);
        LiveUser giver = bullet.getUser();
        // content
        if (TextUtils.isEmpty(bullet.getBulletHtml())) {
            // The trailing space is appended to the plain text content.
            contentTv.setText(bullet.getText() + " ");
            nickTv.setText(Html.fromHtml(giver.getAnonymousName()));
            if (bullet.isVipStyle()) {
                nickTv.setTextColor(Color.parseColor("#FFD329"));
            } else {
                nickTv.setTextColor(getResources().getColor(com.brirovio.dd.R.color.white));
            }
            // This colour choice runs after the VIP colour and always overrides it, so only the
            // mystery flag decides the final nickname colour.
            if (giver.isMystery()) {
                nickTv.setTextColor(Color.parseColor("#FF96F4"));
            } else {
                nickTv.setTextColor(Color.parseColor("#B2FFFFFF"));
            }
        } else {
            nickTv.setText("");
            contentTv.setHtmlContent(giver.getUid(), bullet.getBulletHtml(), 0, 36);
        }
        ImageLoader.loadCircle(getContext(), giver.getAvatar(), com.brirovio.dd.R.drawable.ic_placeholder_avatar, com.brirovio.dd.R.drawable.ic_placeholder_avatar, iconIv);
        if (TextUtils.isEmpty(bullet.getBgUrl())) {
            StyleHelper helper = StyleHelper.INSTANCE;
            container.setBackgroundResource(helper.getBulletScreenBg(bullet.getStyle(), bullet.isVipStyle(), bullet.isNobleStyle()));
            int resId = helper.getLiveEntryIcon(bullet.getStyle(), bullet.isVipStyle(), bullet.isNobleStyle());
            // A positive resource id means a style icon is shown, so the spacer widens to 32dp to
            // leave room for it; otherwise it stays at 6dp.
            if (resId > 0) {
                space.getLayoutParams().width = DensityUtil.dpToPx(32);
            } else {
                space.getLayoutParams().width = DensityUtil.dpToPx(6);
            }
            styleIv.setImageResource(resId);
        } else {
            space.getLayoutParams().width = DensityUtil.dpToPx(6);
            ImageLoader.loadRoundDrawable(getContext(), bullet.getBgUrl(), 10, CornerType.ALL, new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    container.setBackground(resource);
                }
            });
            // Clearing the style image keeps a recycled container from showing the previous
            // bullet's icon over a remote background.
            styleIv.setImageResource(0);
        }
    }

    private int getPubHeight(boolean limitByPk) {
        if (mPubPv == null) {
            return 0;
        }
        int maxHeight = DensityUtil.dpToPx(220);
        if (!limitByPk) {
            return maxHeight;
        }
        // When limited by the PK board, the height is the gap between the PK board bottom and the
        // PubView bottom, capped at 220dp.
        return Math.min(mPubPv.getBottom() - pkBoardView.getBottom(), maxHeight);
    }

    private void resolveRoomType() {
        LiveEntryData entryData = this.liveEntryData;
        if (entryData == null) {
            return;
        }
        Live live = entryData.getLiveFull().getLive();
        // The order sets precedence: a price flag wins over a timed price, which wins over a
        // passphrase. A room is public only when none of these is on.
        if (live.priceOn()) {
            roomType = LiveRoomType.PRICE;
        } else if (live.priceInPeriodOn()) {
            roomType = LiveRoomType.PRICE_IN_PERIOD;
        } else if (live.passphraseOn()) {
            roomType = LiveRoomType.PASSPHRASE;
        } else {
            roomType = LiveRoomType.PUBLIC;
        }
    }

    private void onFreeGiftResponse(BaseResponse response) {
        if (response.isSuccess()) {
            FreeGift gift = (FreeGift) response.getData();
            mFreeGiftComboView.updateGift(gift);
        } else if (giftCount <= 5) {
            refreshFreeGift();
        } else {
            giftCount = 0;
            mFreeGiftComboView.refreshGift(null);
        }
    }
}
