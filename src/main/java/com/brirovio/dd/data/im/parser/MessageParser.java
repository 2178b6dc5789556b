/*
 * Turns instant messages into typed payload wrappers by parsing the JSON with Gson in two passes.
 * parse hands the topic and payload string to parseByRoute. That method first reads the JSON as a
 * plain PayloadWrapper only to learn its payload type, then picks a route method by keywords in
 * the topic. Each route method maps the payload type to a TypeToken of PayloadWrapper with one
 * concrete payload class and parses the same JSON again, or returns the first-pass wrapper when no
 * case matches. parseReceipt is a separate entry point that reads receipt topics straight into
 * Receipt, and every method shares the single static Gson.
 */
package com.brirovio.dd.data.im.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirovio.dd.data.im.payload.AnchorOpenLive;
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
import com.brirovio.dd.data.im.payload.chat.Receipt;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveBoard;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveCount;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveHello;
import com.brirovio.dd.data.im.payload.live.AnchorLevelUp;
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
import com.brirovio.im.api.events.biz.InstantMessage;

import java.lang.reflect.Type;

/**
 * Holds only static members, so callers use it without creating an instance, and no state is kept
 * between calls apart from the shared Gson.
 */
public class MessageParser {

    /**
     * Because the field is public and not final, code elsewhere may assign another Gson, which
     * changes how every method here deserializes.
     */
    @SuppressWarnings("unchecked")
    public static Gson gson = new Gson();

    /**
     * parse im message to payload wrapper entity
     * @param msg im message received from im service
     */
    @SuppressWarnings("unchecked")
    public static PayloadWrapper parse(InstantMessage msg){
        // A null message gives null rather than an exception, so callers must handle a null
        // result; null can also come back from the routes below.
        if(msg==null){
            return null;
        }
        // Only topic and payload are read: the topic chooses the route, and the payload JSON
        // carries what getPayloadType later reports.
        return parseByRoute(msg.getTopic(), msg.getPayload());
    }

    /**
     * Takes the topic as route and returns either the first-pass wrapper or a second, typed parse
     * of the same payload string.
     */
    private static PayloadWrapper parseByRoute(String route, String payload){
        // First pass, used only so the route methods can call getPayloadType. It is outside any
        // try, so malformed JSON throws to the caller of parse, and a null payload string makes
        // Gson return null, which the route methods hand back as null.
        PayloadWrapper entity = gson.fromJson(payload, PayloadWrapper.class);
        // Keywords are tested in this order and the first substring match wins, so a topic
        // containing both "live" and "chat" is parsed as live; route itself must be non-null
        // because contains is called on it.
        if(route.contains("live")){
            entity = parseLivePayload(payload, entity);
        }
        else if(route.contains("chat")) {
            entity = parseChatPayload(payload, entity);
        }else if(route.contains("call")){
            entity = parseCallPayload(payload,entity);
        }else if(route.contains("zoo")){
            entity = parseZooPayload(payload,entity);
        }
        // A topic matching none of the four keywords returns the first-pass wrapper, whose payload
        // was read without a concrete class.
        return entity;
    }

    /**
     * Re-parses live-room messages into a typed wrapper. Only the switch is guarded, so failures
     * while choosing the type are swallowed while failures in the second parse are not.
     */
    private static PayloadWrapper parseLivePayload(String payload, PayloadWrapper entity){
        // Stays null when no case matches, which the return treats as keeping the first-pass
        // wrapper.
        Type type = null;
        try{
            // A null entity or null payload type makes this line throw NullPointerException, which
            // the catch absorbs, leaving type null so entity is returned as given. Constants not
            // listed here, such as USER_TEXT arriving on a live topic, also leave type null and
            // return the untyped wrapper.
            switch (entity.getPayloadType()) {
                case LIVE_WARN:
                case LIVE_SYS_TEXT:
                    // The anonymous TypeToken subclass keeps the generic argument LiveText at
                    // runtime, which PayloadWrapper.class cannot carry because of erasure; every
                    // case in these switches uses the same pattern.
                    type = new TypeToken<PayloadWrapper<LiveText>>() {
                    }.getType();
                    break;
                case LIVE_FOLLOW_TIPS:
                    type = new TypeToken<PayloadWrapper<LiveFollow>>() {
                    }.getType();
                    break;
                case LIVE_HUODONG_WORLD:
                    type = new TypeToken<PayloadWrapper<LiveNotification>>() {
                    }.getType();
                    break;
                case LIVE_USER_GIFT:
                    type = new TypeToken<PayloadWrapper<LiveGift>>() {
                    }.getType();
                    break;
                case LIVE_USER_GIFT_LUCK:
                    type = new TypeToken<PayloadWrapper<LiveLuckGift>>() {
                    }.getType();
                    break;
                case LIVE_USER_CAR:
                case LIVE_USER_ACTION:
                    type = new TypeToken<PayloadWrapper<LiveEntry>>() {
                    }.getType();
                    break;
                case LIVE_USER_CHAT:
                case LIVE_USER_OTHER:
                    type = new TypeToken<PayloadWrapper<LiveAction>>() {
                    }.getType();
                    break;
                case LIVE_DIAMOND_CHANGE:
                    type = new TypeToken<PayloadWrapper<LiveStatistics>>() {
                    }.getType();
                    break;
                case LIVE_AUDIENCE_CHANGE:
                    type = new TypeToken<PayloadWrapper<LiveAudience>>() {
                    }.getType();
                    break;
                case LIVE_KICK:
                case LIVE_FORBID:
                case LIVE_ADMIN:
                    type = new TypeToken<PayloadWrapper<LiveOnoff>>() {
                    }.getType();
                    break;
                case LIVE_STREAMING_COMPLETE:
                    type = new TypeToken<PayloadWrapper<LiveComplete>>() {
                    }.getType();
                    break;
                case LIVE_PK_INVITED:
                case LIVE_PK_INVITE_CANCEL:
                case LIVE_PK_INVITE_ACCEPT:
                case LIVE_PK_INVITE_REJECT:
                    // All four invitation states share PkInvitation, so the payload type, not the
                    // class, tells which step of the invitation occurred.
                    type = new TypeToken<PayloadWrapper<PkInvitation>>() {}.getType();
                    break;
                case LIVE_PK_RUSH:
                case LIVE_PK_END:
                    type = new TypeToken<PayloadWrapper<PkCountdown>>() {}.getType();
                    break;
                case LIVE_PK_BEGIN:
                case LIVE_PK_BOARD:
                    type = new TypeToken<PayloadWrapper<PkBoard>>() {}.getType();
                    break;
                case LIVE_PK_WIN:
                    type = new TypeToken<PayloadWrapper<PkResult>>() {}.getType();
                    break;
                case LIVE_TRANSFORM:
                    type = new TypeToken<PayloadWrapper<LiveTransform>>() {
                    }.getType();
                    break;
                case LIVE_TRUMPET_WORLD:
                    type = new TypeToken<PayloadWrapper<LiveTrumpet>>() {
                    }.getType();
                    break;
                case LIVE_RECOMMEND_CARD:
                case LIVE_RECOMMEND_CARD_NEW:
                    type = new TypeToken<PayloadWrapper<LiveRecommendCard>>() {
                    }.getType();
                    break;
                // LIVE_REDPACK here and LIVE_RED_PACK below are distinct constants mapped to
                // different classes, LiveHappyTime versus RedPackList, so the exact constant
                // matters when adding or moving cases.
                case LIVE_REDPACK:
                    type = new TypeToken<PayloadWrapper<LiveHappyTime>>() {
                    }.getType();
                    break;
                case LIVE_REDPACK_NOTIFY:
                    type = new TypeToken<PayloadWrapper<LiveHappyTimeNotify>>() {
                    }.getType();
                    break;
                case LIVE_REDPACK_GLOBAL:
                    type = new TypeToken<PayloadWrapper<LiveHappyTimeGlobal>>() {
                    }.getType();
                    break;
                case LIVE_TRANS:
                    type = new TypeToken<PayloadWrapper<LiveTransSecretLive>>() {
                    }.getType();
                    break;
                case LIVE_RTC_ACCEPT:
                case LIVE_RTC_REJECT:
                case LIVE_RTC_HELO:
                case LIVE_RTC_HANG_UP:
                    // The four LIVE_RTC states above deserialize to the same GuestLiveHello shape
                    // and differ only by payload type.
                    type = new TypeToken<PayloadWrapper<GuestLiveHello>>() {}.getType();
                    break;
                case LIVE_RTC_BOARD:
                    type = new TypeToken<PayloadWrapper<GuestLiveBoard>>() {}.getType();
                    break;
                case LIVE_RTC_COUNT:
                    type = new TypeToken<PayloadWrapper<GuestLiveCount>>() {}.getType();
                    break;
                case LIVE_WISH_CHANGE:
                    type = new TypeToken<PayloadWrapper<LiveWish>>(){}.getType();
                    break;
                case LIVE_LIGHT_UP_COUNT:
                    type = new TypeToken<PayloadWrapper<AppRedPointCount>>(){}.getType();
                    break;
                case LIVE_CHAT_BARRAGE:
                    type = new TypeToken<PayloadWrapper<BulletScreen>>(){}.getType();
                    break;
                case LIVE_FACE_EFFECT:
                    type = new TypeToken<PayloadWrapper<EffectBundle>>(){}.getType();
                    break;
                case LIVE_STAR_EFFECT:
                    type = new TypeToken<PayloadWrapper<UseFreeGift>>(){}.getType();
                    break;
                case LIVE_STAR_MSG:
                    type = new TypeToken<PayloadWrapper<FreeGiftMsg>>(){}.getType();
                    break;
                case LIVE_TREASURE:
                    type = new TypeToken<PayloadWrapper<LiveTreasureChest>>() {}.getType();
                    break;
                case LIVE_POP_PAGE:
                    type = new TypeToken<PayloadWrapper<LivePopPage>>() {}.getType();
                    break;
                case LIVE_PRIZE_GIFT:
                case LIVE_PRIZE_GIFT_JACKPOT:
                    type = new TypeToken<PayloadWrapper<LiveSuperLuck>>() {}.getType();
                    break;
                case LIVE_DRAW_GIFT:
                    type = new TypeToken<PayloadWrapper<PathGift>>() {}.getType();
                    break;
                case LIVE_H5_BANNER_DATA:
                    type = new TypeToken<PayloadWrapper<LiveH5BannerData>>() {}.getType();
                    break;
                case LIVE_RED_PACK_RAIN:
                    type = new TypeToken<PayloadWrapper<RpRain>>() {}.getType();
                    break;
                case LIVE_RED_PACK:
                    type = new TypeToken<PayloadWrapper<RedPackList>>() {}.getType();
                    break;
                case LIVE_RED_PACK_BANNER:
                    type = new TypeToken<PayloadWrapper<LiveRedPackNotify>>() {}.getType();
                    break;
                case LIVE_ROULETTE_RESULT:
                    type = new TypeToken<PayloadWrapper<LiveRoulette>>() {}.getType();
                    break;
                case LIVE_SYS_HTML:
                    type = new TypeToken<PayloadWrapper<LiveSysHtml>>() {}.getType();
                    break;
                case LIVE_ROULETTE_ONOFF:
                    // LiveOnoff also serves LIVE_KICK, LIVE_FORBID and LIVE_ADMIN above, so these
                    // events share one payload shape and callers must branch on the payload type.
                    type = new TypeToken<PayloadWrapper<LiveOnoff>>() {}.getType();
                    break;
                case LIVE_NOBLE_LEVEL_UP:
                    type = new TypeToken<PayloadWrapper<LiveNobleUpgrade>>() {}.getType();
                    break;
                case LIVE_LIVE_LEVEL_UP:
                    type = new TypeToken<PayloadWrapper<AnchorLevelUp>>() {}.getType();
                    break;
                case LIVE_GIFT_HALL:
                    type = new TypeToken<PayloadWrapper<LiveGiftPavilion>>() {}.getType();
                    break;
                case LIVE_LEFT_BG:
                    type = new TypeToken<PayloadWrapper<LiveHostLeftBg>>() {}.getType();
                    break;
                case LIVE_STAR_SPRINT:
                    type = new TypeToken<PayloadWrapper<LiveStar>>() {}.getType();
                    break;
                case LIVE_FRECHARGE_ANIMATION:
                    type = new TypeToken<PayloadWrapper<LiveFirstCharge>>() {}.getType();
                    break;
                case LIVE_FLOATING_SCREEN:
                    type = new TypeToken<PayloadWrapper<LiveFloatingScreen>>() {}.getType();
                    break;
                case LIVE_RECORD_SWITCH_CHANGE:
                    type = new TypeToken<PayloadWrapper<LiveRecord>>() {}.getType();
                    break;
            }

        }catch (Exception e){
            // Any exception from the switch, such as the NullPointerException from a null entity
            // or payload type, is printed and not rethrown; type is still null here.
            e.printStackTrace();
        }
        // Second pass: parses the full JSON again with the chosen type, so a matched case returns
        // a new wrapper rather than entity. This call is outside the try, so JSON that fits
        // PayloadWrapper but not the chosen payload class throws to the caller.
        return type == null ? entity : gson.fromJson(payload, type);
    }

    /**
     * Same two-pass scheme for chat topics; only the constants listed here get a typed payload,
     * and anything else, including live-only types, keeps the first-pass wrapper.
     */
    private static PayloadWrapper parseChatPayload(String payload, PayloadWrapper entity){
        Type type = null;
        try {
            switch (entity.getPayloadType()) {
                case USER_TEXT:
                    type = new TypeToken<PayloadWrapper<ChatText>>() {
                    }.getType();
                    break;
                case USER_IMG:
                    type = new TypeToken<PayloadWrapper<ChatImg>>() {
                    }.getType();
                    break;
                case USER_AUDIO:
                    type = new TypeToken<PayloadWrapper<ChatAudio>>() {
                    }.getType();
                    break;
                case USER_VIDEO:
                    type = new TypeToken<PayloadWrapper<ChatVideo>>() {
                    }.getType();
                    break;
                case USER_GIFT:
                    type = new TypeToken<PayloadWrapper<ChatGift>>() {
                    }.getType();
                    break;
                case USER_LEVEL_UP:
                    type = new TypeToken<PayloadWrapper<ChatUserLevelUp>>() {
                    }.getType();
                    break;
                // OFFICIAL and CUSTOM_SERVICE share ChatOffical, so the payload type is the only
                // way to tell them apart after parsing.
                case OFFICIAL:
                case CUSTOM_SERVICE:
                    type = new TypeToken<PayloadWrapper<ChatOffical>>() {
                    }.getType();
                    break;
                case OFFICIAL_BROADCASTING:
                    type = new TypeToken<PayloadWrapper<ChatOfficalBrocasting>>(){}.getType();
                    break;
                case OTHER_OPEN_PAGE:
                    type = new TypeToken<PayloadWrapper<OtherOpenPage>>(){}.getType();
                    break;
                case LIVE_1V1_INVITE:
                    type = new TypeToken<PayloadWrapper<Live1v1Calling>>(){}.getType();
                    break;
                case USER_NOBLE_LEVEL_UP:
                    type = new TypeToken<PayloadWrapper<NobleUpgrade>>(){}.getType();
                    break;
                case LIVE_ANNOUNCEMENT:
                    type = new TypeToken<PayloadWrapper<AnchorOpenLive>>(){}.getType();
                    break;
                case JACKPOT_ANNOUNCEMENT:
                    // Reuses LiveSuperLuck, the class LIVE_PRIZE_GIFT gets on live topics, so a
                    // change to that class affects both routes.
                    type = new TypeToken<PayloadWrapper<LiveSuperLuck>>(){}.getType();
                    break;
                case USER_RING_TO:
                case USER_RING_TIMEOUT:
                case USER_RING_CANCEL:
                case USER_RING_ACCEPT:
                case USER_RING_REJECT:
                    // All five ring states deserialize to Ring; which state arrived is known only
                    // from the payload type.
                    type = new TypeToken<PayloadWrapper<Ring>>(){}.getType();
                    break;
                case CALL_EVENT:
                    type = new TypeToken<PayloadWrapper<CallEvent>>(){}.getType();
                    break;
                case MEDAL_GAIN:
                    type = new TypeToken<PayloadWrapper<MedalGain>>(){}.getType();
                    break;
                case RED_DOT:
                    type = new TypeToken<PayloadWrapper<CommRedDot>>(){}.getType();
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Same rule as the live path: a null type returns entity, otherwise the JSON is parsed a
        // second time outside the try.
        return type == null ? entity : gson.fromJson(payload, type);
    }

    /**
     * Call topics switch on the enum ordinal, not on named constants. An ordinal is a constant's
     * zero-based position in its enum declaration, so inserting, removing or reordering constants
     * before these positions changes which payload types get which class here, while the named
     * switches in the other methods stay correct.
     */
    private static PayloadWrapper parseCallPayload(String payload,PayloadWrapper entity){
        Type type = null;
        try {
            // cases are ordinals of the payload type
            int ordinal = entity.getPayloadType().ordinal();
            // For example, a payload type whose ordinal is 96 gets PayloadWrapper of LiveGift,
            // while one whose ordinal is 100 matches no case and returns the first-pass wrapper.
            switch (ordinal){
                case 49:
                    type = new TypeToken<PayloadWrapper<EffectBundle>>(){}.getType();
                    break;
                case 94:
                case 95:
                    // Ordinals 94 and 95 both map to CallValue.
                    type = new TypeToken<PayloadWrapper<CallValue>>(){}.getType();
                    break;
                case 96:
                    type = new TypeToken<PayloadWrapper<LiveGift>>(){}.getType();
                    break;
                case 97:
                    type = new TypeToken<PayloadWrapper<LiveText>>(){}.getType();
                    break;
                case 98:
                    type = new TypeToken<PayloadWrapper<LiveChat>>(){}.getType();
                    break;
                case 99:
                    type = new TypeToken<PayloadWrapper<CallBalance>>(){}.getType();
                    break;
                case 101:
                    // LiveText is used for both ordinal 97 and 101, and LiveText and LiveGift are
                    // the same classes the live route uses, so changes to them reach call messages
                    // too.
                    type = new TypeToken<PayloadWrapper<LiveText>>(){}.getType();
                    break;
            }
        }catch (Exception e){
            // Catches the NullPointerException from a null entity or from calling ordinal on a
            // null payload type, leaving type null so entity is returned.
            e.printStackTrace();
        }
        return type == null ? entity : gson.fromJson(payload, type);
    }

    /**
     * Zoo topics: two message types share CrazyZooMsg and the game status type gets CrazyZoo; any
     * other payload type keeps the first-pass wrapper.
     */
    private static PayloadWrapper parseZooPayload(String payload,PayloadWrapper entity) {
        Type type = null;
        try {
            switch (entity.getPayloadType()) {
                case LIVE_DRAW_ZOO:
                case LIVE_BARRAGE_MSG_ZOO:
                    type = new TypeToken<PayloadWrapper<CrazyZooMsg>>() {
                    }.getType();
                    break;
                case LIVE_GAME_STATUS_ZOO:
                    type = new TypeToken<PayloadWrapper<CrazyZoo>>() {}.getType();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // As in the other route methods, failures in this second parse are not caught here and
        // reach the caller of parse.
        return type == null ? entity : gson.fromJson(payload, type);
    }



    /**
     * Receipts bypass parse and PayloadWrapper: the payload JSON maps directly onto Receipt.
     * Unlike parse, a Gson failure is caught and printed, so malformed receipt JSON gives null
     * instead of an exception.
     */
    public static Receipt parseReceipt(InstantMessage msg){
        if(msg==null){
            return null;
        }
        // Only topics containing "rcpt" are read. Any other topic gives null, as a null message
        // and an unreadable receipt do, so a null result does not tell these cases apart.
        if(msg.getTopic().contains("rcpt")) {
            try {
                return gson.fromJson(msg.getPayload(), Receipt.class);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

}
