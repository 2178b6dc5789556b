/*
 * Fans each incoming instant message out to registered listeners. onMessage parses the
 * InstantMessage into a PayloadWrapper through MessageParser and asks each listener through
 * acceptPayload whether it wants it. For each listener that does, dispatch picks a callback from
 * the payload type, or two callbacks for official broadcasts. The single shared instance holds a
 * synchronized listener list. onMessage keeps that list's lock for the whole parse and dispatch,
 * so adding, removing or clearing listeners from other threads waits until the current message is
 * done. Listeners are called in registration order on whatever thread delivered the message.
 */
package com.brirovio.dd.data.im;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brirovio.dd.data.im.listener.OnMsgListener;
import com.brirovio.dd.data.im.parser.MessageParser;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.live.LiveRecommendCard;
import com.brirovio.im.api.events.biz.InstantMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IMMsgHandler {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile IMMsgHandler instance;
    /**
     * Registration order is dispatch order. The wrapper's own monitor is the lock that onMessage
     * and removeListener take explicitly and that add, contains and clear take internally, so all
     * of them exclude each other.
     */
    private final List<OnMsgListener> listeners = Collections.synchronizedList(new ArrayList<>());

    private IMMsgHandler() {
    }

    public static IMMsgHandler getInstance() {
        if (instance == null) {
            synchronized (IMMsgHandler.class) {
                if (instance == null) {
                    instance = new IMMsgHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Callbacks run inside the lock on the caller's thread. A callback that adds or removes a
     * listener re-enters the lock and changes the list mid-iteration. That can throw
     * ConcurrentModificationException, caught below, or silently skip later listeners.
     */
    public void onMessage(InstantMessage msg) {
        synchronized (listeners) {
            // Returns before parsing when no one listens, so a message arriving then is dropped,
            // not queued.
            if (msg == null || listeners.isEmpty()) {
                return;
            }
            // A null result from the parser drops the message without any callback.
            PayloadWrapper payload = MessageParser.parse(msg);
            if (payload == null) return;
            if (listeners.isEmpty()) {
                return;
            }
            // One try wraps the whole loop. An exception from dispatch or from any callback ends
            // the loop, so listeners after the failing one miss this message. The exception is
            // recorded in Crashlytics and not rethrown.
            try {
                for (OnMsgListener listener : listeners) {
                    if (listener.acceptPayload(payload)) {
                        dispatch(payload, listener);
                    }
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Maps a payload type to one listener callback. Types with no case are silently dropped.
     * Several callbacks are named differently from their type (for example CALL_TEXT goes to
     * onLiveTextBanner), so match on the case, not the method name.
     */
    private void dispatch(PayloadWrapper payload, OnMsgListener listener) {
        // A null payload type makes this switch throw NullPointerException, which onMessage
        // catches and records.
        switch (payload.getPayloadType()) {
            // OFFICIAL and CUSTOM_SERVICE share one callback, so a listener can tell them apart
            // only through the payload itself.
            case OFFICIAL:
            case CUSTOM_SERVICE:
                listener.onChatOffical(payload);
                break;
            // An official broadcast therefore reaches two callbacks in order,
            // onChatOfficalBrocasting and then onLiveText. A break here would drop the second
            // call.
            case OFFICIAL_BROADCASTING:
                listener.onChatOfficalBrocasting(payload);
                // 无 break，继续执行 LIVE_WARN 分支
            case LIVE_WARN:
                listener.onLiveText(payload);
                break;
            case USER_CHAT:
                listener.onLiveChat(payload);
                break;
            case USER_GIFT:
                listener.onChatGift(payload);
                break;
            case USER_IMG:
                listener.onChatImg(payload);
                break;
            case USER_TEXT:
                listener.onChatText(payload);
                break;
            case USER_VIDEO:
                listener.onChatVideo(payload);
                break;
            case USER_AUDIO:
                listener.onChatAudio(payload);
                break;
            case USER_LEVEL_UP:
                listener.onChatUserLevelUp(payload);
                break;
            case LIVE_LEFT_BG:
                listener.onLiveHostLeftBg(payload);
                break;
            case LIVE_SYS_TEXT:
                listener.onLiveTextPopup(payload);
                break;
            // The LIVE_USER_* types map to callbacks named for other actions: chat goes to
            // onLiveAction, action to onLiveEntryNotice, other to onLiveActionSent, and car to
            // onLiveEntry.
            case LIVE_USER_CHAT:
                listener.onLiveAction(payload);
                break;
            case LIVE_USER_ACTION:
                listener.onLiveEntryNotice(payload);
                break;
            case LIVE_USER_OTHER:
                listener.onLiveActionSent(payload);
                break;
            case LIVE_USER_CAR:
                listener.onLiveEntry(payload);
                break;
            case LIVE_USER_GIFT:
                listener.onLiveGiftBroadcast(payload);
                break;
            case LIVE_USER_GIFT_LUCK:
                listener.onLiveLuckGift(payload);
                break;
            case LIVE_HUODONG_WORLD:
                listener.onLiveNotification(payload);
                break;
            case LIVE_FOLLOW_TIPS:
                listener.onLiveFollow(payload);
                break;
            case LIVE_RECORD_SWITCH_CHANGE:
                listener.onLiveRecord(payload);
                break;
            case LIVE_DIAMOND_CHANGE:
                listener.onLiveStatistics(payload);
                break;
            case LIVE_AUDIENCE_CHANGE:
                listener.onLiveAudience(payload);
                break;
            case LIVE_KICK:
                listener.onLiveKick(payload);
                break;
            case LIVE_FORBID:
                listener.onLiveForbid(payload);
                break;
            case LIVE_ADMIN:
                listener.onLiveAdmin(payload);
                break;
            case LIVE_STREAMING_COMPLETE:
                listener.onLiveComplete(payload);
                break;
            case LIVE_PK_INVITED:
                listener.onPkInvitationReceived(payload);
                break;
            case LIVE_PK_INVITE_CANCEL:
                listener.onPkInvitationCancelled(payload);
                break;
            case LIVE_PK_INVITE_ACCEPT:
                listener.onPkInvitationAccepted(payload);
                break;
            case LIVE_PK_INVITE_REJECT:
                listener.onPkInvitationRejected(payload);
                break;
            case LIVE_PK_BEGIN:
                listener.onPkBegin(payload);
                break;
            case LIVE_PK_BOARD:
                listener.onPkBoardUpdate(payload);
                break;
            case LIVE_PK_WIN:
                listener.onPkResult(payload);
                break;
            case LIVE_PK_RUSH:
                listener.onPkRush(payload);
                break;
            case LIVE_PK_END:
                listener.onPkEnd(payload);
                break;
            case LIVE_TRANSFORM:
                listener.onLiveTransform(payload);
                break;
            case LIVE_TRUMPET_WORLD:
                listener.onLiveTrumpet(payload);
                break;
            case LIVE_TREASURE:
                listener.onLiveTreasureChest(payload);
                break;
            // Both recommend-card types reach onLiveRecommendCard. Only the NEW type sets the
            // popular-gift flag first, and that flag is the one difference a listener sees.
            case LIVE_RECOMMEND_CARD:
                listener.onLiveRecommendCard(payload);
                break;
            case LIVE_RECOMMEND_CARD_NEW:
                // The cast assumes MessageParser built a LiveRecommendCard for this type. Any
                // other payload class throws ClassCastException, which onMessage catches.
                LiveRecommendCard liveRecommendCard = (LiveRecommendCard) payload.getPayload();
                // The same payload object goes to every accepting listener. The flag set here
                // stays on it, and any listener that kept a reference sees the change.
                liveRecommendCard.setPopularGift(true);
                listener.onLiveRecommendCard(payload);
                break;
            // LIVE_REDPACK goes to the happy-time callback. LIVE_RED_PACK further down is a
            // separate type that goes to onRedPackList.
            case LIVE_REDPACK:
                listener.onLiveHappyTime(payload);
                break;
            case LIVE_REDPACK_NOTIFY:
                listener.onLiveHappyTimeNotify(payload);
                break;
            case LIVE_REDPACK_GLOBAL:
                listener.onLiveHappyTimeGlobal(payload);
                break;
            case LIVE_TRANS:
                listener.onLiveTransSecretLive(payload);
                break;
            case OTHER_OPEN_PAGE:
                listener.onOtherOpenPage(payload);
                break;
            case LIVE_RTC_ACCEPT:
                listener.onGuestLiveAccepted(payload);
                break;
            case LIVE_RTC_REJECT:
                listener.onGuestLiveRejected(payload);
                break;
            case LIVE_RTC_HELO:
                listener.onGuestLiveHello(payload);
                break;
            case LIVE_RTC_HANG_UP:
                listener.onGuestLiveHangUp(payload);
                break;
            case LIVE_RTC_BOARD:
                listener.onGuestLiveBoard(payload);
                break;
            case LIVE_RTC_COUNT:
                listener.onGuestLiveCount(payload);
                break;
            case LIVE_1V1_INVITE:
                listener.onLive1v1Calling(payload);
                break;
            case LIVE_WISH_CHANGE:
                listener.onLiveWish(payload);
                break;
            case LIVE_LIGHT_UP_COUNT:
                listener.onRedPointCount(payload);
                break;
            case LIVE_CHAT_BARRAGE:
                listener.onBulletScreen(payload);
                break;
            case LIVE_FACE_EFFECT:
                listener.onEffectBundle(payload);
                break;
            case LIVE_STAR_EFFECT:
                listener.onUseFreeGift(payload);
                break;
            case LIVE_STAR_MSG:
                listener.onFreeGiftMsg(payload);
                break;
            case LIVE_FLOATING_SCREEN:
                listener.onLiveFloatingScreen(payload);
                break;
            case LIVE_GIFT_HALL:
                listener.onLiveGiftPavilion(payload);
                break;
            case LIVE_STAR_SPRINT:
                listener.onLiveStar(payload);
                break;
            case LIVE_FRECHARGE_ANIMATION:
                listener.onLiveFirstCharge(payload);
                break;
            case LIVE_SYS_HTML:
                listener.onLiveSysHtml(payload);
                break;
            case LIVE_POP_PAGE:
                listener.onLivePopPage(payload);
                break;
            // The prize and jackpot types share the onLiveSuperLuck family: LIVE_PRIZE_GIFT goes
            // to the result callback, LIVE_PRIZE_GIFT_JACKPOT to onLiveSuperLuck, and
            // JACKPOT_ANNOUNCEMENT to the update callback.
            case LIVE_PRIZE_GIFT:
                listener.onLiveSuperLuckResult(payload);
                break;
            case LIVE_PRIZE_GIFT_JACKPOT:
                listener.onLiveSuperLuck(payload);
                break;
            case JACKPOT_ANNOUNCEMENT:
                listener.onLiveSuperLuckUpdate(payload);
                break;
            case LIVE_DRAW_GIFT:
                listener.onPathGift(payload);
                break;
            case LIVE_H5_BANNER_DATA:
                listener.onLiveH5Banner(payload);
                break;

            // In the ring and call cases, several callbacks carry display names instead of call
            // names: USER_CALL_GIFT goes to onLiveGift, CALL_OFF to onCallValueChanged, and
            // CALL_WARN to onLiveTextScroll.
            case USER_RING_TIMEOUT:
                listener.onRingTimeout(payload);
                break;
            case USER_RING_ACCEPT:
                listener.onRingAccepted(payload);
                break;
            case USER_RING_CANCEL:
                listener.onRingCancelled(payload);
                break;
            case USER_RING_REJECT:
                listener.onRingRejected(payload);
                break;
            case USER_RING_TO:
                listener.onRingIncoming(payload);
                break;
            case CALL_VAL:
                listener.onCallValue(payload);
                break;
            case CALL_TEXT:
                listener.onLiveTextBanner(payload);
                break;
            case USER_CALL_GIFT:
                listener.onLiveGift(payload);
                break;
            case CALL_OFF:
                listener.onCallValueChanged(payload);
                break;
            case CALL_WARN:
                listener.onLiveTextScroll(payload);
                break;
            case CALL_BALANCE:
                listener.onCallBalance(payload);
                break;
            case CALL_EVENT:
                listener.onCallEvent(payload);
                break;
            case LIVE_RED_PACK:
                listener.onRedPackList(payload);
                break;
            case LIVE_RED_PACK_BANNER:
                listener.onLiveRedPackNotify(payload);
                break;
            // LIVE_ANNOUNCEMENT and LIVE_LIVE_LEVEL_UP go to the general onGenericPayload and
            // onPlainPayload callbacks, not to callbacks named for them.
            case LIVE_ANNOUNCEMENT:
                listener.onGenericPayload(payload);
                break;
            case LIVE_LIVE_LEVEL_UP:
                listener.onPlainPayload(payload);
                break;
            case USER_NOBLE_LEVEL_UP:
                listener.onNobleUpgrade(payload);
                break;
            case LIVE_NOBLE_LEVEL_UP:
                listener.onLiveNobleUpgrade(payload);
                break;
            case LIVE_ROULETTE_ONOFF:
                listener.onLiveRouletteOnoff(payload);
                break;
            case LIVE_ROULETTE_RESULT:
                listener.onLiveRoulette(payload);
                break;
            case LIVE_RED_PACK_RAIN:
                listener.onRpRain(payload);
                break;
            case LIVE_BARRAGE_MSG_ZOO:
                listener.onCrazyZooMsgUpdate(payload);
                break;
            case LIVE_DRAW_ZOO:
                listener.onCrazyZooMsg(payload);
                break;
            case LIVE_GAME_STATUS_ZOO:
                listener.onCrazyZoo(payload);
                break;
            case MEDAL_GAIN:
                listener.onMedalGain(payload);
                break;

            case RED_DOT:
                listener.onCommRedDot(payload);
                break;
            // A payload type with no case here reaches no listener, even when acceptPayload
            // returned true for it.
            default:
                break;
        }
    }

    /**
     * The duplicate check goes through contains and therefore uses equals. A new listener is
     * appended, so it is called after those already registered.
     */
    public void addListener(OnMsgListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Takes the list lock, so it waits for any dispatch in progress. Until a listener is added
     * again, onMessage returns before parsing.
     */
    public void clearListeners() {
        listeners.clear();
    }

    /**
     * Matches by identity (==), unlike addListener, which checks equals, and removes every
     * identical entry.
     */
    public void removeListener(OnMsgListener listener) {
        // A shortcut for the empty case without the lock; the actual removal happens under the
        // lock below.
        if (listeners.isEmpty()) {
            return;
        }
        // The explicit lock is needed because the synchronized wrapper does not guard iteration.
        // It also makes removal wait for onMessage to finish.
        synchronized (listeners) {
            Iterator<OnMsgListener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() == listener) {
                    iterator.remove();
                }
            }
        }
    }
}
