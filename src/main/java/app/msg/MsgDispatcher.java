/*
 * Groups static callbacks by message kind, covering chat, live room, calls, rings, guest live, PK,
 * red packets and more. Every one of them takes the same listener and payload pair. Alongside the
 * void callbacks there is a single predicate, canDispatch, and it answers true for every input, so
 * a caller that gates dispatch on it never skips a message. The class declares no fields. No state
 * is shared between calls, and calls from several threads need no locking.
 */
package app.msg;

import com.brirovio.dd.data.im.listener.OnMsgListener;
import com.brirovio.dd.data.im.payload.PayloadWrapper;

/**
 * The default bodies of OnMsgListener's callbacks, for the callbacks a listener leaves to them.
 * Every dispatch method here has an empty body and reads neither argument. A null listener or
 * wrapper therefore never throws, and a call has no effect whatever the payload holds. Callers can
 * invoke any of them in any order, any number of times, with identical results.
 */
public final class MsgDispatcher {
    /**
     * The method is static, so the caller passes the listener in directly instead of going through
     * an instance. Every callback from here down to onCommRedDot has the same two-parameter shape,
     * so a caller can swap one for another without changing the call site.
     */
    public static void onRedPointCount(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onCallBalance(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    /**
     * onCallEvent, onCallValue and onCallValueChanged are three separate entry points with the
     * same empty outcome. A caller choosing among them by message kind cannot change behaviour
     * through that choice.
     */
    public static void onCallEvent(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onCallValue(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onCallValueChanged(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onChatAudio(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onChatGift(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onChatImg(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onChatOffical(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onChatOfficalBrocasting(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onChatText(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onChatUserLevelUp(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onChatVideo(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onEffectBundle(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLive1v1Calling(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveAction(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveActionSent(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveAudience(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveChat(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveComplete(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    /**
     * The three crazy-zoo callbacks here and onCrazyZooWinResult further down are separate
     * methods. None forwards to another, so a win result never reaches onCrazyZooMsg; the caller
     * must pick the right entry itself.
     */
    public static void onCrazyZoo(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onCrazyZooMsg(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onCrazyZooMsgUpdate(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveEntry(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveEntryNotice(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveFirstCharge(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveFloatingScreen(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveFollow(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveGift(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveGiftBroadcast(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveGiftPavilion(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveH5Banner(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveHappyTime(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveHappyTimeGlobal(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveHappyTimeNotify(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveHostLeftBg(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveLuckGift(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    /**
     * onLiveNobleUpgrade and onNobleUpgrade further down are distinct methods with identical empty
     * bodies. Either one accepts an upgrade message, and neither calls the other.
     */
    public static void onLiveNobleUpgrade(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveNotification(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveKick(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveRouletteOnoff(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveForbid(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveAdmin(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLivePopPage(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveRecommendCard(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveRecord(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    /**
     * onLiveRedPackNotify here and onRedPackList, onRpRain, onRpRainBox and onRpRainEnd below all
     * return without reading the wrapper. No order between them is tracked, so ending a rain that
     * never began returns normally.
     */
    public static void onLiveRedPackNotify(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveRoulette(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveStar(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveStatistics(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveSuperLuck(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveSuperLuckResult(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveSuperLuckUpdate(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveText(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveTextBanner(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveTextPopup(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveTextScroll(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveTransSecretLive(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveTransform(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveTreasureChest(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveTrumpet(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLiveWish(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onLivecomNotice(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onMedalGain(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    /**
     * onGenericPayload, onBarePayload, onOtherPayload and onPlainPayload each accept any wrapper
     * and return at once. Any of them can take a payload of unexpected kind without throwing.
     */
    public static void onGenericPayload(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onBarePayload(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onPkResult(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onUseFreeGift(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onBulletScreen(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    /**
     * The ring callbacks for incoming, accepted, rejected and timeout, plus onRingCancelled after
     * canDispatch, keep no record of a ring's progress. Calling accepted without a prior incoming
     * is therefore not refused.
     */
    public static void onRingRejected(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onRingAccepted(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onRingIncoming(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    public static void onRingTimeout(OnMsgListener listener, PayloadWrapper wrapper) {
    }

    /**
     * Returns true without inspecting either argument, so a null listener or a null wrapper also
     * yields true. Nothing in this class ever returns false, so gating on this call filters
     * nothing out.
     */
    public static boolean canDispatch(OnMsgListener listener, PayloadWrapper wrapper) {
        return true;
    }

    public static void onRingCancelled(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    /**
     * The guest-live callbacks from here to onGuestLiveBoard keep no count or session. For
     * example, onGuestLiveHangUp before onGuestLiveAccepted passes silently, and repeated
     * onGuestLiveCount calls add nothing up.
     */
    public static void onGuestLiveCount(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void onGuestLiveAccepted(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void onGuestLiveHangUp(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void onGuestLiveRejected(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void onGuestLiveHello(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    /**
     * The PK callbacks hold no round state either. onPkEnd, onPkRush or onPkBoardUpdate may arrive
     * without onPkBegin, and onPkResult above is just as inert.
     */
    public static void onPkBegin(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void onPkBoardUpdate(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void onGuestLiveBoard(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void onPkEnd(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void onPkRush(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    /**
     * The four invitation callbacks do not match a reply to a received invitation. A rejected or
     * accepted call for an invitation never seen still returns normally.
     */
    public static void onPkInvitationRejected(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void onPkInvitationAccepted(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void onPkInvitationReceived(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void onPkInvitationCancelled(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    /**
     * onPathGift and onFreeGiftMsg sit beside onLiveGift, onLiveLuckGift, onLiveSuperLuckGift and
     * onUseFreeGift. Each gift kind has its own entry, and none delegates to another.
     */
    public static void onPathGift(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void onFreeGiftMsg(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void onNobleUpgrade(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void onRpRain(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void onOtherOpenPage(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void onRedPackList(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    /**
     * The wrapper is never read, so nothing in it is parsed or rendered here, whatever its
     * content.
     */
    public static void onLiveSysHtml(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void onCrazyZooWinResult(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void onLiveAlert(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    /**
     * onLiveEntryNoticeVideo is separate from onLiveEntryNotice above and does not delegate to it.
     * A video entry notice therefore gets no handling from the plain one.
     */
    public static void onLiveEntryNoticeVideo(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void onLiveSuperLuckGift(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void onOtherPayload(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    /**
     * onPkBoardPool and onPkCountdownEnd follow the same no-state rule as the PK group above, so
     * their order and repetition do not matter.
     */
    public static void onPkBoardPool(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void onPkCountdownEnd(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void onPlainPayload(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void onRpRainBox(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    public static void onRpRainEnd(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }

    /**
     * A new message kind means a new static method with the same OnMsgListener and PayloadWrapper
     * parameters. Nothing in this class lists or indexes the kinds, so no table needs updating
     * alongside it.
     */
    public static void onCommRedDot(OnMsgListener listener, PayloadWrapper wrapper) {
        //noop
    }
}
