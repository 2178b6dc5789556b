/*
 * Declares the typed callbacks through which message payloads reach a listener, one method per
 * message kind. Each method takes a PayloadWrapper parameterized with that kind's payload class
 * from the im.payload packages or the data.model package. Every on-callback body is a single
 * static call to the MsgDispatcher method of the same name, passing this listener and the wrapper
 * unchanged, and acceptPayload likewise asks MsgDispatcher.canDispatch. The interface holds no
 * fields or state, so all shared behaviour sits behind those static calls. Several payload classes
 * are reused by more than one callback, so the method invoked, not the payload's class,
 * distinguishes those message kinds.
 */
package com.brirovio.dd.data.im.listener;

import app.msg.MsgDispatcher;

import com.brirovio.dd.data.im.payload.CommRedDot;
import com.brirovio.dd.data.im.payload.LiveGiftPavilion;
import com.brirovio.dd.data.im.payload.MedalGain;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.chat.ChatAudio;
import com.brirovio.dd.data.im.payload.chat.ChatGift;
import com.brirovio.dd.data.im.payload.chat.ChatImg;
import com.brirovio.dd.data.im.payload.chat.ChatOffical;
import com.brirovio.dd.data.im.payload.chat.ChatOfficalBrocasting;
import com.brirovio.dd.data.im.payload.chat.ChatText;
import com.brirovio.dd.data.im.payload.chat.ChatUserLevelUp;
import com.brirovio.dd.data.im.payload.chat.ChatVideo;
import com.brirovio.dd.data.im.payload.chat.OtherOpenPage;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveBoard;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveCount;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveHello;
import com.brirovio.dd.data.im.payload.live.CrazyZoo;
import com.brirovio.dd.data.im.payload.live.CrazyZooMsg;
import com.brirovio.dd.data.im.payload.live.FreeGiftMsg;
import com.brirovio.dd.data.im.payload.live.LiveAction;
import com.brirovio.dd.data.im.payload.live.LiveAudience;
import com.brirovio.dd.data.im.payload.live.LiveChat;
import com.brirovio.dd.data.im.payload.live.LiveComplete;
import com.brirovio.dd.data.im.payload.live.LiveEntry;
import com.brirovio.dd.data.im.payload.live.LiveFirstCharge;
import com.brirovio.dd.data.im.payload.live.LiveFloatingScreen;
import com.brirovio.dd.data.im.payload.live.LiveFollow;
import com.brirovio.dd.data.im.payload.live.LiveGift;
import com.brirovio.dd.data.im.payload.live.LiveH5BannerData;
import com.brirovio.dd.data.im.payload.live.LiveHappyTime;
import com.brirovio.dd.data.im.payload.live.LiveHappyTimeGlobal;
import com.brirovio.dd.data.im.payload.live.LiveHappyTimeNotify;
import com.brirovio.dd.data.im.payload.live.LiveHostLeftBg;
import com.brirovio.dd.data.im.payload.live.LiveLuckGift;
import com.brirovio.dd.data.im.payload.live.LiveNobleUpgrade;
import com.brirovio.dd.data.im.payload.live.LiveNotification;
import com.brirovio.dd.data.im.payload.live.LiveOnoff;
import com.brirovio.dd.data.im.payload.live.LivePopPage;
import com.brirovio.dd.data.im.payload.live.LiveRecommendCard;
import com.brirovio.dd.data.im.payload.live.LiveRecord;
import com.brirovio.dd.data.im.payload.live.LiveRedPackNotify;
import com.brirovio.dd.data.im.payload.live.LiveRoulette;
import com.brirovio.dd.data.im.payload.live.LiveStar;
import com.brirovio.dd.data.im.payload.live.LiveStatistics;
import com.brirovio.dd.data.im.payload.live.LiveSuperLuck;
import com.brirovio.dd.data.im.payload.live.LiveSysHtml;
import com.brirovio.dd.data.im.payload.live.LiveText;
import com.brirovio.dd.data.im.payload.live.LiveTransSecretLive;
import com.brirovio.dd.data.im.payload.live.LiveTransform;
import com.brirovio.dd.data.im.payload.live.LiveTreasureChest;
import com.brirovio.dd.data.im.payload.live.LiveTrumpet;
import com.brirovio.dd.data.im.payload.live.LiveWish;
import com.brirovio.dd.data.im.payload.live.PathGift;
import com.brirovio.dd.data.im.payload.live.UseFreeGift;
import com.brirovio.dd.data.im.payload.noble.NobleUpgrade;
import com.brirovio.dd.data.im.payload.pk.PkBoard;
import com.brirovio.dd.data.im.payload.pk.PkCountdown;
import com.brirovio.dd.data.im.payload.pk.PkInvitation;
import com.brirovio.dd.data.im.payload.pk.PkResult;
import com.brirovio.dd.data.im.payload.videochat.CallBalance;
import com.brirovio.dd.data.im.payload.videochat.CallEvent;
import com.brirovio.dd.data.im.payload.videochat.CallValue;
import com.brirovio.dd.data.im.payload.videochat.Ring;
import com.brirovio.dd.data.model.AppRedPointCount;
import com.brirovio.dd.data.model.BulletScreen;
import com.brirovio.dd.data.model.EffectBundle;
import com.brirovio.dd.data.model.Live1v1Calling;
import com.brirovio.dd.data.model.RedPackList;
import com.brirovio.dd.data.model.RpRain;

/**
 * Every callback has a default that hands the payload on to MsgDispatcher, so an implementation
 * overrides only the callbacks it handles.
 */
public interface OnMsgListener {

    /**
     * Returns whatever MsgDispatcher.canDispatch reports for this listener and wrapper. An
     * implementation can override it to accept or refuse wrappers by its own test and still
     * consult the default through OnMsgListener.super.acceptPayload. The parameter is raw, so it
     * accepts a wrapper of any payload type.
     */
    public default boolean acceptPayload(final PayloadWrapper payloadWrapper) {
        // Passing this gives the dispatcher the implementing object rather than the interface, so
        // the concrete listener instance is what the check receives.
        return MsgDispatcher.canDispatch(this, payloadWrapper);
    }

    /**
     * AppRedPointCount comes from the data.model package rather than im.payload, as do the
     * payloads of onEffectBundle, onLive1v1Calling, onBulletScreen, onRpRain and onRedPackList.
     */
    public default void onRedPointCount(final PayloadWrapper<AppRedPointCount> payloadWrapper) {
        // Overriding a callback replaces this forwarding entirely. An override that still wants
        // the dispatcher's handling has to call
        // OnMsgListener.super.onRedPointCount(payloadWrapper) itself, and the same holds for every
        // callback below.
        MsgDispatcher.onRedPointCount(this, payloadWrapper);
    }

    /**
     * CallBalance, CallEvent, CallValue and Ring come from the videochat payload package. These
     * callbacks are independent, so overriding one leaves the others forwarding to MsgDispatcher.
     */
    public default void onCallBalance(final PayloadWrapper<CallBalance> payloadWrapper) {
        MsgDispatcher.onCallBalance(this, payloadWrapper);
    }

    public default void onCallEvent(final PayloadWrapper<CallEvent> payloadWrapper) {
        MsgDispatcher.onCallEvent(this, payloadWrapper);
    }

    public default void onCallValue(final PayloadWrapper<CallValue> payloadWrapper) {
        MsgDispatcher.onCallValue(this, payloadWrapper);
    }

    /**
     * Takes the same CallValue type as onCallValue, and the two differ only in which MsgDispatcher
     * method receives the wrapper. An implementation that overrides one must decide separately
     * whether to override the other.
     */
    public default void onCallValueChanged(final PayloadWrapper<CallValue> payloadWrapper) {
        MsgDispatcher.onCallValueChanged(this, payloadWrapper);
    }

    /**
     * The chat callbacks from here to onChatVideo each take a distinct payload class from the chat
     * package, so among them the wrapper's type parameter alone identifies the message kind.
     */
    public default void onChatAudio(final PayloadWrapper<ChatAudio> payloadWrapper) {
        MsgDispatcher.onChatAudio(this, payloadWrapper);
    }

    public default void onChatGift(final PayloadWrapper<ChatGift> payloadWrapper) {
        MsgDispatcher.onChatGift(this, payloadWrapper);
    }

    public default void onChatImg(final PayloadWrapper<ChatImg> payloadWrapper) {
        MsgDispatcher.onChatImg(this, payloadWrapper);
    }

    public default void onChatOffical(final PayloadWrapper<ChatOffical> payloadWrapper) {
        MsgDispatcher.onChatOffical(this, payloadWrapper);
    }

    public default void onChatOfficalBrocasting(final PayloadWrapper<ChatOfficalBrocasting> payloadWrapper) {
        MsgDispatcher.onChatOfficalBrocasting(this, payloadWrapper);
    }

    public default void onChatText(final PayloadWrapper<ChatText> payloadWrapper) {
        MsgDispatcher.onChatText(this, payloadWrapper);
    }

    public default void onChatUserLevelUp(final PayloadWrapper<ChatUserLevelUp> payloadWrapper) {
        MsgDispatcher.onChatUserLevelUp(this, payloadWrapper);
    }

    public default void onChatVideo(final PayloadWrapper<ChatVideo> payloadWrapper) {
        MsgDispatcher.onChatVideo(this, payloadWrapper);
    }

    public default void onEffectBundle(final PayloadWrapper<EffectBundle> payloadWrapper) {
        MsgDispatcher.onEffectBundle(this, payloadWrapper);
    }

    public default void onLive1v1Calling(final PayloadWrapper<Live1v1Calling> payloadWrapper) {
        MsgDispatcher.onLive1v1Calling(this, payloadWrapper);
    }

    public default void onLiveAction(final PayloadWrapper<LiveAction> payloadWrapper) {
        MsgDispatcher.onLiveAction(this, payloadWrapper);
    }

    /**
     * Shares LiveAction with onLiveAction, so at the type level only the separate method tells the
     * two apart once the wrapper is delivered.
     */
    public default void onLiveActionSent(final PayloadWrapper<LiveAction> payloadWrapper) {
        MsgDispatcher.onLiveActionSent(this, payloadWrapper);
    }

    public default void onLiveAudience(final PayloadWrapper<LiveAudience> payloadWrapper) {
        MsgDispatcher.onLiveAudience(this, payloadWrapper);
    }

    public default void onLiveChat(final PayloadWrapper<LiveChat> payloadWrapper) {
        MsgDispatcher.onLiveChat(this, payloadWrapper);
    }

    public default void onLiveComplete(final PayloadWrapper<LiveComplete> payloadWrapper) {
        MsgDispatcher.onLiveComplete(this, payloadWrapper);
    }

    /**
     * CrazyZoo and CrazyZooMsg get typed wrappers, while onCrazyZooWinResult further down takes a
     * raw one.
     */
    public default void onCrazyZoo(final PayloadWrapper<CrazyZoo> payloadWrapper) {
        MsgDispatcher.onCrazyZoo(this, payloadWrapper);
    }

    /**
     * CrazyZooMsg arrives through two callbacks, this one and onCrazyZooMsgUpdate. Code that
     * handles one usually has to consider the other.
     */
    public default void onCrazyZooMsg(final PayloadWrapper<CrazyZooMsg> payloadWrapper) {
        // Forwards to MsgDispatcher.onCrazyZooMsg, while onCrazyZooMsgUpdate forwards to its own
        // dispatcher method, so the shared payload type does not merge the two paths.
        MsgDispatcher.onCrazyZooMsg(this, payloadWrapper);
    }

    public default void onCrazyZooMsgUpdate(final PayloadWrapper<CrazyZooMsg> payloadWrapper) {
        MsgDispatcher.onCrazyZooMsgUpdate(this, payloadWrapper);
    }

    public default void onLiveEntry(final PayloadWrapper<LiveEntry> payloadWrapper) {
        MsgDispatcher.onLiveEntry(this, payloadWrapper);
    }

    /**
     * LiveEntry is shared with onLiveEntry. A third callback, onLiveEntryNoticeVideo, takes a raw
     * wrapper instead, so its payload must be cast by the implementation.
     */
    public default void onLiveEntryNotice(final PayloadWrapper<LiveEntry> payloadWrapper) {
        MsgDispatcher.onLiveEntryNotice(this, payloadWrapper);
    }

    public default void onLiveFirstCharge(final PayloadWrapper<LiveFirstCharge> payloadWrapper) {
        MsgDispatcher.onLiveFirstCharge(this, payloadWrapper);
    }

    public default void onLiveFloatingScreen(final PayloadWrapper<LiveFloatingScreen> payloadWrapper) {
        MsgDispatcher.onLiveFloatingScreen(this, payloadWrapper);
    }

    public default void onLiveFollow(final PayloadWrapper<LiveFollow> payloadWrapper) {
        MsgDispatcher.onLiveFollow(this, payloadWrapper);
    }

    public default void onLiveGift(final PayloadWrapper<LiveGift> payloadWrapper) {
        MsgDispatcher.onLiveGift(this, payloadWrapper);
    }

    /**
     * Receives the same LiveGift type as onLiveGift, so overriding only onLiveGift leaves this
     * callback on the default forward.
     */
    public default void onLiveGiftBroadcast(final PayloadWrapper<LiveGift> payloadWrapper) {
        MsgDispatcher.onLiveGiftBroadcast(this, payloadWrapper);
    }

    /**
     * LiveGiftPavilion is imported from the top-level payload package, alongside CommRedDot and
     * MedalGain, not from the live subpackage.
     */
    public default void onLiveGiftPavilion(final PayloadWrapper<LiveGiftPavilion> payloadWrapper) {
        MsgDispatcher.onLiveGiftPavilion(this, payloadWrapper);
    }

    public default void onLiveH5Banner(final PayloadWrapper<LiveH5BannerData> payloadWrapper) {
        MsgDispatcher.onLiveH5Banner(this, payloadWrapper);
    }

    /**
     * LiveHappyTime, LiveHappyTimeGlobal and LiveHappyTimeNotify are three distinct payload
     * classes, each with a single callback.
     */
    public default void onLiveHappyTime(final PayloadWrapper<LiveHappyTime> payloadWrapper) {
        MsgDispatcher.onLiveHappyTime(this, payloadWrapper);
    }

    public default void onLiveHappyTimeGlobal(final PayloadWrapper<LiveHappyTimeGlobal> payloadWrapper) {
        MsgDispatcher.onLiveHappyTimeGlobal(this, payloadWrapper);
    }

    public default void onLiveHappyTimeNotify(final PayloadWrapper<LiveHappyTimeNotify> payloadWrapper) {
        MsgDispatcher.onLiveHappyTimeNotify(this, payloadWrapper);
    }

    public default void onLiveHostLeftBg(final PayloadWrapper<LiveHostLeftBg> payloadWrapper) {
        MsgDispatcher.onLiveHostLeftBg(this, payloadWrapper);
    }

    public default void onLiveLuckGift(final PayloadWrapper<LiveLuckGift> payloadWrapper) {
        MsgDispatcher.onLiveLuckGift(this, payloadWrapper);
    }

    public default void onLiveNobleUpgrade(final PayloadWrapper<LiveNobleUpgrade> payloadWrapper) {
        MsgDispatcher.onLiveNobleUpgrade(this, payloadWrapper);
    }

    public default void onLiveNotification(final PayloadWrapper<LiveNotification> payloadWrapper) {
        MsgDispatcher.onLiveNotification(this, payloadWrapper);
    }

    /**
     * Four callbacks, this one, onLiveRouletteOnoff, onLiveForbid and onLiveAdmin, all carry
     * LiveOnoff. Each must be implemented even if an implementation treats them alike.
     */
    public default void onLiveKick(final PayloadWrapper<LiveOnoff> payloadWrapper) {
        // The four LiveOnoff callbacks forward to four different MsgDispatcher methods. An
        // implementation sharing one handler among them needs to override all four and route each
        // to it, since the type parameter cannot tell them apart.
        MsgDispatcher.onLiveKick(this, payloadWrapper);
    }

    public default void onLiveRouletteOnoff(final PayloadWrapper<LiveOnoff> payloadWrapper) {
        MsgDispatcher.onLiveRouletteOnoff(this, payloadWrapper);
    }

    public default void onLiveForbid(final PayloadWrapper<LiveOnoff> payloadWrapper) {
        MsgDispatcher.onLiveForbid(this, payloadWrapper);
    }

    public default void onLiveAdmin(final PayloadWrapper<LiveOnoff> payloadWrapper) {
        MsgDispatcher.onLiveAdmin(this, payloadWrapper);
    }

    public default void onLivePopPage(final PayloadWrapper<LivePopPage> payloadWrapper) {
        MsgDispatcher.onLivePopPage(this, payloadWrapper);
    }

    public default void onLiveRecommendCard(final PayloadWrapper<LiveRecommendCard> payloadWrapper) {
        MsgDispatcher.onLiveRecommendCard(this, payloadWrapper);
    }

    public default void onLiveRecord(final PayloadWrapper<LiveRecord> payloadWrapper) {
        MsgDispatcher.onLiveRecord(this, payloadWrapper);
    }

    public default void onLiveRedPackNotify(final PayloadWrapper<LiveRedPackNotify> payloadWrapper) {
        MsgDispatcher.onLiveRedPackNotify(this, payloadWrapper);
    }

    /**
     * LiveRoulette has its own payload class, whereas onLiveRouletteOnoff receives a LiveOnoff
     * like the kick, forbid and admin callbacks.
     */
    public default void onLiveRoulette(final PayloadWrapper<LiveRoulette> payloadWrapper) {
        MsgDispatcher.onLiveRoulette(this, payloadWrapper);
    }

    public default void onLiveStar(final PayloadWrapper<LiveStar> payloadWrapper) {
        MsgDispatcher.onLiveStar(this, payloadWrapper);
    }

    public default void onLiveStatistics(final PayloadWrapper<LiveStatistics> payloadWrapper) {
        MsgDispatcher.onLiveStatistics(this, payloadWrapper);
    }

    public default void onLiveSuperLuck(final PayloadWrapper<LiveSuperLuck> payloadWrapper) {
        MsgDispatcher.onLiveSuperLuck(this, payloadWrapper);
    }

    /**
     * One of three callbacks typed by LiveSuperLuck, with onLiveSuperLuck and
     * onLiveSuperLuckUpdate. onLiveSuperLuckGift below takes a raw wrapper despite the similar
     * name.
     */
    public default void onLiveSuperLuckResult(final PayloadWrapper<LiveSuperLuck> payloadWrapper) {
        MsgDispatcher.onLiveSuperLuckResult(this, payloadWrapper);
    }

    public default void onLiveSuperLuckUpdate(final PayloadWrapper<LiveSuperLuck> payloadWrapper) {
        MsgDispatcher.onLiveSuperLuckUpdate(this, payloadWrapper);
    }

    public default void onLiveText(final PayloadWrapper<LiveText> payloadWrapper) {
        MsgDispatcher.onLiveText(this, payloadWrapper);
    }

    /**
     * LiveText feeds four callbacks, onLiveText, onLiveTextBanner, onLiveTextPopup and
     * onLiveTextScroll, each forwarding to its own dispatcher method with the wrapper unchanged.
     */
    public default void onLiveTextBanner(final PayloadWrapper<LiveText> payloadWrapper) {
        MsgDispatcher.onLiveTextBanner(this, payloadWrapper);
    }

    public default void onLiveTextPopup(final PayloadWrapper<LiveText> payloadWrapper) {
        MsgDispatcher.onLiveTextPopup(this, payloadWrapper);
    }

    public default void onLiveTextScroll(final PayloadWrapper<LiveText> payloadWrapper) {
        MsgDispatcher.onLiveTextScroll(this, payloadWrapper);
    }

    public default void onLiveTransSecretLive(final PayloadWrapper<LiveTransSecretLive> payloadWrapper) {
        MsgDispatcher.onLiveTransSecretLive(this, payloadWrapper);
    }

    public default void onLiveTransform(final PayloadWrapper<LiveTransform> payloadWrapper) {
        MsgDispatcher.onLiveTransform(this, payloadWrapper);
    }

    public default void onLiveTreasureChest(final PayloadWrapper<LiveTreasureChest> payloadWrapper) {
        MsgDispatcher.onLiveTreasureChest(this, payloadWrapper);
    }

    public default void onLiveTrumpet(final PayloadWrapper<LiveTrumpet> payloadWrapper) {
        MsgDispatcher.onLiveTrumpet(this, payloadWrapper);
    }

    public default void onLiveWish(final PayloadWrapper<LiveWish> payloadWrapper) {
        MsgDispatcher.onLiveWish(this, payloadWrapper);
    }

    /**
     * Unlike its neighbours, this callback takes a raw PayloadWrapper, so it accepts a wrapper of
     * any payload type. An implementation must cast whatever it reads from the wrapper, since the
     * compiler checks nothing about the payload class here.
     */
    public default void onLivecomNotice(final PayloadWrapper payloadWrapper) {
        MsgDispatcher.onLivecomNotice(this, payloadWrapper);
    }

    public default void onMedalGain(final PayloadWrapper<MedalGain> payloadWrapper) {
        MsgDispatcher.onMedalGain(this, payloadWrapper);
    }

    /**
     * onGenericPayload, onBarePayload and later onOtherPayload and onPlainPayload all take raw
     * wrappers, so none of them narrows the payload class, and an override has to test and cast
     * before use.
     */
    public default void onGenericPayload(final PayloadWrapper payloadWrapper) {
        MsgDispatcher.onGenericPayload(this, payloadWrapper);
    }

    public default void onBarePayload(final PayloadWrapper payloadWrapper) {
        MsgDispatcher.onBarePayload(this, payloadWrapper);
    }

    /**
     * PkResult is the only pk payload with a single callback. PkBoard and PkCountdown are each
     * shared by two methods and PkInvitation by four.
     */
    public default void onPkResult(final PayloadWrapper<PkResult> payloadWrapper) {
        MsgDispatcher.onPkResult(this, payloadWrapper);
    }

    public default void onUseFreeGift(final PayloadWrapper<UseFreeGift> payloadWrapper) {
        MsgDispatcher.onUseFreeGift(this, payloadWrapper);
    }

    public default void onBulletScreen(final PayloadWrapper<BulletScreen> payloadWrapper) {
        MsgDispatcher.onBulletScreen(this, payloadWrapper);
    }

    /**
     * Ring is shared by five callbacks: Rejected, Accepted, Incoming, Timeout and
     * Cancelled. Implementations must cover each one.
     */
    public default void onRingRejected(final PayloadWrapper<Ring> payloadWrapper) {
        // Each of the five Ring callbacks forwards to a MsgDispatcher method of the same name.
        // Overriding onRingIncoming alone therefore leaves the rejected, accepted, timeout and
        // cancelled callbacks on the default path.
        MsgDispatcher.onRingRejected(this, payloadWrapper);
    }

    public default void onRingAccepted(final PayloadWrapper<Ring> payloadWrapper) {
        MsgDispatcher.onRingAccepted(this, payloadWrapper);
    }

    public default void onRingIncoming(final PayloadWrapper<Ring> payloadWrapper) {
        MsgDispatcher.onRingIncoming(this, payloadWrapper);
    }

    public default void onRingTimeout(final PayloadWrapper<Ring> payloadWrapper) {
        MsgDispatcher.onRingTimeout(this, payloadWrapper);
    }

    public default void onRingCancelled(final PayloadWrapper<Ring> payloadWrapper) {
        MsgDispatcher.onRingCancelled(this, payloadWrapper);
    }

    /**
     * GuestLiveCount has only this callback, GuestLiveHello is spread over four, and
     * GuestLiveBoard has one more below the pk board methods.
     */
    public default void onGuestLiveCount(final PayloadWrapper<GuestLiveCount> payloadWrapper) {
        MsgDispatcher.onGuestLiveCount(this, payloadWrapper);
    }

    /**
     * GuestLiveHello is shared by four callbacks: Accepted, Rejected, Hello and HangUp.
     */
    public default void onGuestLiveAccepted(final PayloadWrapper<GuestLiveHello> payloadWrapper) {
        // Forwards to MsgDispatcher.onGuestLiveAccepted. The hang-up, rejected and hello variants
        // that follow take the identical GuestLiveHello wrapper type and differ only in target
        // method.
        MsgDispatcher.onGuestLiveAccepted(this, payloadWrapper);
    }

    public default void onGuestLiveHangUp(final PayloadWrapper<GuestLiveHello> payloadWrapper) {
        MsgDispatcher.onGuestLiveHangUp(this, payloadWrapper);
    }

    public default void onGuestLiveRejected(final PayloadWrapper<GuestLiveHello> payloadWrapper) {
        MsgDispatcher.onGuestLiveRejected(this, payloadWrapper);
    }

    public default void onGuestLiveHello(final PayloadWrapper<GuestLiveHello> payloadWrapper) {
        MsgDispatcher.onGuestLiveHello(this, payloadWrapper);
    }

    /**
     * onPkBegin and onPkBoardUpdate share PkBoard, so an implementation that treats both alike can
     * route both overrides to one method taking PayloadWrapper<PkBoard>.
     */
    public default void onPkBegin(final PayloadWrapper<PkBoard> payloadWrapper) {
        MsgDispatcher.onPkBegin(this, payloadWrapper);
    }

    public default void onPkBoardUpdate(final PayloadWrapper<PkBoard> payloadWrapper) {
        MsgDispatcher.onPkBoardUpdate(this, payloadWrapper);
    }

    public default void onGuestLiveBoard(final PayloadWrapper<GuestLiveBoard> payloadWrapper) {
        MsgDispatcher.onGuestLiveBoard(this, payloadWrapper);
    }

    /**
     * PkCountdown comes through both this and onPkRush.
     */
    public default void onPkEnd(final PayloadWrapper<PkCountdown> payloadWrapper) {
        // Forwards to MsgDispatcher.onPkEnd. The raw-typed onPkCountdownEnd near the end is a
        // separate callback, and nothing in this interface links it to this one or to PkCountdown.
        MsgDispatcher.onPkEnd(this, payloadWrapper);
    }

    public default void onPkRush(final PayloadWrapper<PkCountdown> payloadWrapper) {
        MsgDispatcher.onPkRush(this, payloadWrapper);
    }

    /**
     * PkInvitation is shared by four callbacks: Accepted, Cancelled, Received and Rejected.
     */
    public default void onPkInvitationRejected(final PayloadWrapper<PkInvitation> payloadWrapper) {
        // The four invitation callbacks share PkInvitation and, as with the Ring group, each
        // forwards separately, so every outcome an implementation handles needs its own override.
        MsgDispatcher.onPkInvitationRejected(this, payloadWrapper);
    }

    public default void onPkInvitationAccepted(final PayloadWrapper<PkInvitation> payloadWrapper) {
        MsgDispatcher.onPkInvitationAccepted(this, payloadWrapper);
    }

    public default void onPkInvitationReceived(final PayloadWrapper<PkInvitation> payloadWrapper) {
        MsgDispatcher.onPkInvitationReceived(this, payloadWrapper);
    }

    public default void onPkInvitationCancelled(final PayloadWrapper<PkInvitation> payloadWrapper) {
        MsgDispatcher.onPkInvitationCancelled(this, payloadWrapper);
    }

    public default void onPathGift(final PayloadWrapper<PathGift> payloadWrapper) {
        MsgDispatcher.onPathGift(this, payloadWrapper);
    }

    public default void onFreeGiftMsg(final PayloadWrapper<FreeGiftMsg> payloadWrapper) {
        MsgDispatcher.onFreeGiftMsg(this, payloadWrapper);
    }

    public default void onNobleUpgrade(final PayloadWrapper<NobleUpgrade> payloadWrapper) {
        MsgDispatcher.onNobleUpgrade(this, payloadWrapper);
    }

    /**
     * Parameters from here to onCommRedDot are not declared final, unlike the rest. For a default
     * method whose body only passes the argument on, this changes nothing at runtime.
     */
    public default void onRpRain(PayloadWrapper<RpRain> payloadWrapper) {
        MsgDispatcher.onRpRain(this, payloadWrapper);
    }

    /**
     * OtherOpenPage is imported from the chat payload package, although this callback sits among
     * ones whose payloads come from other packages.
     */
    public default void onOtherOpenPage(PayloadWrapper<OtherOpenPage> payloadWrapper) {
        MsgDispatcher.onOtherOpenPage(this, payloadWrapper);
    }

    /**
     * RedPackList is a model class. Of the callbacks with red-pack or rain names,
     * onLiveRedPackNotify uses LiveRedPackNotify, onRpRain uses RpRain, and onRpRainBox and
     * onRpRainEnd take raw wrappers.
     */
    public default void onRedPackList(PayloadWrapper<RedPackList> payloadWrapper) {
        MsgDispatcher.onRedPackList(this, payloadWrapper);
    }

    public default void onCommRedDot(PayloadWrapper<CommRedDot> payloadWrapper) {
        MsgDispatcher.onCommRedDot(this, payloadWrapper);
    }

    public default void onLiveSysHtml(final PayloadWrapper<LiveSysHtml> payloadWrapper) {
        MsgDispatcher.onLiveSysHtml(this, payloadWrapper);
    }

    /**
     * These callbacks take a raw wrapper as well.
     */
    public default void onCrazyZooWinResult(final PayloadWrapper payloadWrapper) {
        // All ten callbacks from here to the end take raw wrappers, so each receives a wrapper of
        // any payload type, and an override must check and cast the payload before using it.
        MsgDispatcher.onCrazyZooWinResult(this, payloadWrapper);
    }

    public default void onLiveAlert(final PayloadWrapper payloadWrapper) {
        MsgDispatcher.onLiveAlert(this, payloadWrapper);
    }

    public default void onLiveEntryNoticeVideo(final PayloadWrapper payloadWrapper) {
        MsgDispatcher.onLiveEntryNoticeVideo(this, payloadWrapper);
    }

    public default void onLiveSuperLuckGift(final PayloadWrapper payloadWrapper) {
        MsgDispatcher.onLiveSuperLuckGift(this, payloadWrapper);
    }

    /**
     * onOtherPayload and onPlainPayload sit alongside onGenericPayload and onBarePayload as raw
     * callbacks, and nothing here distinguishes them beyond the dispatcher method each forwards
     * to.
     */
    public default void onOtherPayload(final PayloadWrapper payloadWrapper) {
        MsgDispatcher.onOtherPayload(this, payloadWrapper);
    }

    public default void onPkBoardPool(final PayloadWrapper payloadWrapper) {
        MsgDispatcher.onPkBoardPool(this, payloadWrapper);
    }

    public default void onPkCountdownEnd(final PayloadWrapper payloadWrapper) {
        MsgDispatcher.onPkCountdownEnd(this, payloadWrapper);
    }

    public default void onPlainPayload(final PayloadWrapper payloadWrapper) {
        MsgDispatcher.onPlainPayload(this, payloadWrapper);
    }

    /**
     * onRpRainBox and onRpRainEnd are raw, whereas onRpRain takes PayloadWrapper<RpRain>, so a
     * listener handling all three deals with one typed and two untyped wrappers.
     */
    public default void onRpRainBox(final PayloadWrapper payloadWrapper) {
        MsgDispatcher.onRpRainBox(this, payloadWrapper);
    }

    public default void onRpRainEnd(final PayloadWrapper payloadWrapper) {
        MsgDispatcher.onRpRainEnd(this, payloadWrapper);
    }
}
