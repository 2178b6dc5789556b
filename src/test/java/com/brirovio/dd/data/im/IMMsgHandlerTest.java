/*
 * Feeds hand-built instant messages into the IMMsgHandler singleton and records which
 * OnMsgListener callbacks fire, in what order and with which parsed payload. Each message names a
 * topic, the anchor's uid as liveUid, a payload type and a JSON payload. One test maps payload
 * types to callbacks; the other shows acceptPayload choosing listeners per message and
 * removeListener stopping delivery. tearDown clears the singleton's listeners so none carry into
 * the next test.
 */
package com.brirovio.dd.data.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirovio.dd.data.im.listener.OnMsgListener;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.chat.ChatOfficalBrocasting;
import com.brirovio.dd.data.im.payload.live.LiveOnoff;
import com.brirovio.dd.data.im.payload.live.LiveRecommendCard;
import com.brirovio.dd.data.im.payload.live.LiveText;
import com.brirovio.dd.data.model.Live1v1Calling;
import com.brirovio.im.api.events.biz.InstantMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Which callback each payload type reaches, and how acceptPayload selects listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class IMMsgHandlerTest {

    /**
     * Overrides only the callbacks these tests expect to fire, keeping their names and payloads in
     * arrival order so both can be asserted.
     */
    private static class Recorder implements OnMsgListener {
        final List<String> calls = new ArrayList<>();
        final List<Object> payloads = new ArrayList<>();

        void record(String name, PayloadWrapper wrapper) {
            calls.add(name);
            // The payload is kept so the tests can check the type each payload type was parsed
            // into.
            payloads.add(wrapper.getPayload());
        }

        @Override
        public void onLiveKick(PayloadWrapper<LiveOnoff> payloadWrapper) {
            record("onLiveKick", payloadWrapper);
        }

        @Override
        public void onChatOfficalBrocasting(PayloadWrapper<ChatOfficalBrocasting> payloadWrapper) {
            record("onChatOfficalBrocasting", payloadWrapper);
        }

        @Override
        public void onLiveText(PayloadWrapper<LiveText> payloadWrapper) {
            record("onLiveText", payloadWrapper);
        }

        @Override
        public void onLive1v1Calling(PayloadWrapper<Live1v1Calling> payloadWrapper) {
            record("onLive1v1Calling", payloadWrapper);
        }

        @Override
        public void onLiveRecommendCard(PayloadWrapper<LiveRecommendCard> payloadWrapper) {
            record("onLiveRecommendCard", payloadWrapper);
        }
    }

    private final Recorder all = new Recorder();
    /**
     * Accepts only messages whose anchor uid is 7, so it stands for a listener tied to a single
     * live room.
     */
    private final Recorder room7 = new Recorder() {
        @Override
        public boolean acceptPayload(PayloadWrapper payloadWrapper) {
            return payloadWrapper.getAnchorUid() == 7;
        }
    };

    @After
    public void tearDown() {
        // The handler is a process-wide singleton; without this, listeners added in one test would
        // still receive the next test's messages.
        IMMsgHandler.getInstance().clearListeners();
    }

    private static void receive(String topic, String type, long anchor, String payload) {
        // The anchor goes in as liveUid, the value that acceptPayload later reads through
        // getAnchorUid.
        IMMsgHandler.getInstance().onMessage(new InstantMessage(topic,
                "{\"msgId\":\"m\",\"liveUid\":" + anchor + ",\"payloadType\":\"" + type + "\",\"payload\":" + payload + "}"));
    }

    @Test
    public void payloadTypesReachTheirCallbacks() {
        IMMsgHandler.getInstance().addListener(all);
        // The same listener is added twice, yet each callback below is recorded once, so a
        // repeated add does not double delivery.
        IMMsgHandler.getInstance().addListener(all);

        receive("dream/live/7/bcast", "LIVE_KICK", 7, "{\"onoff\":true}");
        receive("dream/chat/5/recv/5", "LIVE_1V1_INVITE", 0, "{\"liveUserName\":\"Ann\"}");
        receive("dream/live/7/bcast", "LIVE_RECOMMEND_CARD_NEW", 7, "{}");
        // Official broadcasts go to their own callback and then on to onLiveText.
        receive("dream/chat/5/recv/5", "OFFICIAL_BROADCASTING", 0, "{\"name\":\"News\"}");

        assertEquals(List.of("onLiveKick", "onLive1v1Calling", "onLiveRecommendCard",
                "onChatOfficalBrocasting", "onLiveText"), all.calls);
        assertTrue(all.payloads.get(1) instanceof Live1v1Calling);
        // Even with an empty payload, a LIVE_RECOMMEND_CARD_NEW message yields a card whose
        // isPopularGift is true.
        assertTrue(((LiveRecommendCard) all.payloads.get(2)).isPopularGift());
        // onLiveText receives the same ChatOfficalBrocasting payload, not a LiveText.
        assertTrue(all.payloads.get(4) instanceof ChatOfficalBrocasting);
    }

    @Test
    public void acceptPayloadChoosesTheListenersOfAMessage() {
        IMMsgHandler.getInstance().addListener(all);
        IMMsgHandler.getInstance().addListener(room7);

        receive("dream/live/7/bcast", "LIVE_KICK", 7, "{}");
        // The anchor 8 message reaches all but not room7, whose acceptPayload rejects it.
        receive("dream/live/8/bcast", "LIVE_KICK", 8, "{}");

        assertEquals(List.of("onLiveKick", "onLiveKick"), all.calls);
        assertEquals(List.of("onLiveKick"), room7.calls);

        IMMsgHandler.getInstance().removeListener(room7);
        receive("dream/live/7/bcast", "LIVE_KICK", 7, "{}");
        // After removal room7 keeps its single earlier call, while all goes from two to three.
        assertEquals(1, room7.calls.size());
        assertEquals(3, all.calls.size());
    }
}
