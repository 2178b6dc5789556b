package com.brirovio.dd.data.im.listener;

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
 * Every implementing class must provide all of these callbacks, because an interface without
 * default methods gives no fallback. Adding a method here breaks every existing implementation
 * until it is added there too.
 */
public interface OnMsgListener {

    /**
     * This is the only method that returns a value. An implementation states through the boolean
     * whether it takes a given wrapper. The wrapper is raw here, so this check must not rely on a
     * specific payload type.
     */
    public abstract boolean acceptPayload(final PayloadWrapper payloadWrapper);

    /**
     * Each callback receives the payload inside a PayloadWrapper typed to that payload. An
     * implementation can read the contents without casting, as long as the caller pairs each
     * method with the matching type.
     */
    public abstract void onAppRedPointCount(final PayloadWrapper<AppRedPointCount> payloadWrapper);

    public abstract void onCallBalance(final PayloadWrapper<CallBalance> payloadWrapper);

    public abstract void onCallEvent(final PayloadWrapper<CallEvent> payloadWrapper);

    public abstract void onCallValue(final PayloadWrapper<CallValue> payloadWrapper);

    /**
     * This takes the same CallValue payload as onCallValue. The method called, not the payload
     * class, is what separates the two cases, so an implementation cannot merge them by type.
     */
    public abstract void onCallValueChanged(final PayloadWrapper<CallValue> payloadWrapper);

    public abstract void onChatAudio(final PayloadWrapper<ChatAudio> payloadWrapper);

    public abstract void onChatGift(final PayloadWrapper<ChatGift> payloadWrapper);

    public abstract void onChatImg(final PayloadWrapper<ChatImg> payloadWrapper);

    public abstract void onChatOffical(final PayloadWrapper<ChatOffical> payloadWrapper);

    public abstract void onChatOfficalBrocasting(final PayloadWrapper<ChatOfficalBrocasting> payloadWrapper);

    public abstract void onChatText(final PayloadWrapper<ChatText> payloadWrapper);

    public abstract void onChatUserLevelUp(final PayloadWrapper<ChatUserLevelUp> payloadWrapper);

    public abstract void onChatVideo(final PayloadWrapper<ChatVideo> payloadWrapper);

    public abstract void onEffectBundle(final PayloadWrapper<EffectBundle> payloadWrapper);

    public abstract void onLive1v1Calling(final PayloadWrapper<Live1v1Calling> payloadWrapper);

    public abstract void onLiveAction(final PayloadWrapper<LiveAction> payloadWrapper);

    /**
     * This shares LiveAction with onLiveAction. Keep the two apart when routing, since the payload
     * type alone does not say which one applies.
     */
    public abstract void onLiveActionSent(final PayloadWrapper<LiveAction> payloadWrapper);

    public abstract void onLiveAudience(final PayloadWrapper<LiveAudience> payloadWrapper);

    public abstract void onLiveChat(final PayloadWrapper<LiveChat> payloadWrapper);

    public abstract void onLiveComplete(final PayloadWrapper<LiveComplete> payloadWrapper);

    public abstract void onLiveCrazyZoo(final PayloadWrapper<CrazyZoo> payloadWrapper);

    /**
     * CrazyZooMsg arrives through two callbacks, this one and onLiveCrazyZooMsgUpdate. Code that
     * handles one usually has to consider the other.
     */
    public abstract void onLiveCrazyZooMsg(final PayloadWrapper<CrazyZooMsg> payloadWrapper);

    public abstract void onLiveCrazyZooMsgUpdate(final PayloadWrapper<CrazyZooMsg> payloadWrapper);

    public abstract void onLiveEntry(final PayloadWrapper<LiveEntry> payloadWrapper);

    /**
     * This shares LiveEntry with onLiveEntry. The type does not tell which callback the event came
     * through.
     */
    public abstract void onLiveEntryNotice(final PayloadWrapper<LiveEntry> payloadWrapper);

    public abstract void onLiveFirstCharge(final PayloadWrapper<LiveFirstCharge> payloadWrapper);

    public abstract void onLiveFloatingScreen(final PayloadWrapper<LiveFloatingScreen> payloadWrapper);

    public abstract void onLiveFollow(final PayloadWrapper<LiveFollow> payloadWrapper);

    public abstract void onLiveGift(final PayloadWrapper<LiveGift> payloadWrapper);

    /**
     * This shares LiveGift with onLiveGift, so an implementation handling both gets identical
     * payload classes from separate paths.
     */
    public abstract void onLiveGiftBroadcast(final PayloadWrapper<LiveGift> payloadWrapper);

    public abstract void onLiveGiftPavilion(final PayloadWrapper<LiveGiftPavilion> payloadWrapper);

    public abstract void onLiveH5Banner(final PayloadWrapper<LiveH5BannerData> payloadWrapper);

    public abstract void onLiveHappyTime(final PayloadWrapper<LiveHappyTime> payloadWrapper);

    public abstract void onLiveHappyTimeGlobal(final PayloadWrapper<LiveHappyTimeGlobal> payloadWrapper);

    public abstract void onLiveHappyTimeNotify(final PayloadWrapper<LiveHappyTimeNotify> payloadWrapper);

    public abstract void onLiveHostLeftBg(final PayloadWrapper<LiveHostLeftBg> payloadWrapper);

    public abstract void onLiveLuckGift(final PayloadWrapper<LiveLuckGift> payloadWrapper);

    public abstract void onLiveNobleUpgrade(final PayloadWrapper<LiveNobleUpgrade> payloadWrapper);

    public abstract void onLiveNotification(final PayloadWrapper<LiveNotification> payloadWrapper);

    /**
     * Four callbacks, this one and the Changed, Switched and Toggled variants, all carry
     * LiveOnoff. Each must be implemented even if an implementation treats them alike.
     */
    public abstract void onLiveOnoff(final PayloadWrapper<LiveOnoff> payloadWrapper);

    public abstract void onLiveOnoffChanged(final PayloadWrapper<LiveOnoff> payloadWrapper);

    public abstract void onLiveOnoffSwitched(final PayloadWrapper<LiveOnoff> payloadWrapper);

    public abstract void onLiveOnoffToggled(final PayloadWrapper<LiveOnoff> payloadWrapper);

    public abstract void onLivePopPage(final PayloadWrapper<LivePopPage> payloadWrapper);

    public abstract void onLiveRecommendCard(final PayloadWrapper<LiveRecommendCard> payloadWrapper);

    public abstract void onLiveRecord(final PayloadWrapper<LiveRecord> payloadWrapper);

    public abstract void onLiveRedPackNotify(final PayloadWrapper<LiveRedPackNotify> payloadWrapper);

    public abstract void onLiveRoulette(final PayloadWrapper<LiveRoulette> payloadWrapper);

    public abstract void onLiveStar(final PayloadWrapper<LiveStar> payloadWrapper);

    public abstract void onLiveStatistics(final PayloadWrapper<LiveStatistics> payloadWrapper);

    /**
     * Three callbacks, plain, Result and Update, carry LiveSuperLuck. The payload class cannot
     * stand in for the method name.
     */
    public abstract void onLiveSuperLuck(final PayloadWrapper<LiveSuperLuck> payloadWrapper);

    public abstract void onLiveSuperLuckResult(final PayloadWrapper<LiveSuperLuck> payloadWrapper);

    public abstract void onLiveSuperLuckUpdate(final PayloadWrapper<LiveSuperLuck> payloadWrapper);

    /**
     * LiveText is delivered through four callbacks: plain, Banner, Popup and Scroll. Renaming or
     * merging one changes which path a given text reaches.
     */
    public abstract void onLiveText(final PayloadWrapper<LiveText> payloadWrapper);

    public abstract void onLiveTextBanner(final PayloadWrapper<LiveText> payloadWrapper);

    public abstract void onLiveTextPopup(final PayloadWrapper<LiveText> payloadWrapper);

    public abstract void onLiveTextScroll(final PayloadWrapper<LiveText> payloadWrapper);

    public abstract void onLiveTransSecretLive(final PayloadWrapper<LiveTransSecretLive> payloadWrapper);

    public abstract void onLiveTransform(final PayloadWrapper<LiveTransform> payloadWrapper);

    public abstract void onLiveTreasureChest(final PayloadWrapper<LiveTreasureChest> payloadWrapper);

    public abstract void onLiveTrumpet(final PayloadWrapper<LiveTrumpet> payloadWrapper);

    public abstract void onLiveWish(final PayloadWrapper<LiveWish> payloadWrapper);

    /**
     * The wrapper is raw here, so no payload type is bound. An implementation has to check and
     * cast the contents itself.
     */
    public abstract void onLivecomNotice(final PayloadWrapper payloadWrapper);

    public abstract void onMedalGain(final PayloadWrapper<MedalGain> payloadWrapper);

    /**
     * This is also a raw wrapper, with no compile-time payload type. Handle the contents
     * defensively.
     */
    public abstract void onGenericPayload(final PayloadWrapper payloadWrapper);

    /**
     * This is another raw-wrapper callback. The signature alone does not separate it from
     * onGenericPayload, so the two stay apart only by method name.
     */
    public abstract void onBarePayload(final PayloadWrapper payloadWrapper);

    public abstract void onPkResult(final PayloadWrapper<PkResult> payloadWrapper);

    public abstract void onUseFreeGift(final PayloadWrapper<UseFreeGift> payloadWrapper);

    public abstract void onBulletScreen(final PayloadWrapper<BulletScreen> payloadWrapper);

    /**
     * Ring is shared by five callbacks: plain, Ack, Ended, Received and Started. Implementations
     * must cover each one.
     */
    public abstract void onRing(final PayloadWrapper<Ring> payloadWrapper);

    public abstract void onRingAck(final PayloadWrapper<Ring> payloadWrapper);

    public abstract void onRingEnded(final PayloadWrapper<Ring> payloadWrapper);

    public abstract void onRingReceived(final PayloadWrapper<Ring> payloadWrapper);

    public abstract void onRingStarted(final PayloadWrapper<Ring> payloadWrapper);

    public abstract void onGuestLiveCount(final PayloadWrapper<GuestLiveCount> payloadWrapper);

    /**
     * GuestLiveHello is shared by four callbacks: plain, Ack, End and Reply.
     */
    public abstract void onGuestLiveHello(final PayloadWrapper<GuestLiveHello> payloadWrapper);

    public abstract void onGuestLiveHelloAck(final PayloadWrapper<GuestLiveHello> payloadWrapper);

    public abstract void onGuestLiveHelloEnd(final PayloadWrapper<GuestLiveHello> payloadWrapper);

    public abstract void onGuestLiveHelloReply(final PayloadWrapper<GuestLiveHello> payloadWrapper);

    /**
     * PkBoard comes through both this and onPkBoardUpdate.
     */
    public abstract void onPkBoard(final PayloadWrapper<PkBoard> payloadWrapper);

    public abstract void onPkBoardUpdate(final PayloadWrapper<PkBoard> payloadWrapper);

    public abstract void onGuestLiveBoard(final PayloadWrapper<GuestLiveBoard> payloadWrapper);

    /**
     * PkCountdown comes through both this and onPkCountdownTick.
     */
    public abstract void onPkCountdown(final PayloadWrapper<PkCountdown> payloadWrapper);

    public abstract void onPkCountdownTick(final PayloadWrapper<PkCountdown> payloadWrapper);

    /**
     * PkInvitation is shared by four callbacks: plain, Accepted, Received and Sent.
     */
    public abstract void onPkInvitation(final PayloadWrapper<PkInvitation> payloadWrapper);

    public abstract void onPkInvitationAccepted(final PayloadWrapper<PkInvitation> payloadWrapper);

    public abstract void onPkInvitationReceived(final PayloadWrapper<PkInvitation> payloadWrapper);

    public abstract void onPkInvitationSent(final PayloadWrapper<PkInvitation> payloadWrapper);

    public abstract void onPathGift(final PayloadWrapper<PathGift> payloadWrapper);

    public abstract void onFreeGiftMsg(final PayloadWrapper<FreeGiftMsg> payloadWrapper);

    public abstract void onNobleUpgrade(final PayloadWrapper<NobleUpgrade> payloadWrapper);

    /**
     * Unlike the methods above, this parameter and the next three are not declared final. That
     * changes nothing for callers; it only means an implementation may reassign its local
     * parameter.
     */
    public abstract void onRpRain(PayloadWrapper<RpRain> payloadWrapper);

    public abstract void onOtherOpenPage(PayloadWrapper<OtherOpenPage> payloadWrapper);

    public abstract void onRedPackList(PayloadWrapper<RedPackList> payloadWrapper);

    public abstract void onCommRedDot(PayloadWrapper<CommRedDot> payloadWrapper);
}
