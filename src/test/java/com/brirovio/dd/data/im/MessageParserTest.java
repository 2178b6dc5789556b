/*
 * Tests MessageParser directly on InstantMessage values, and through the default EventBus, where
 * the registered application hands posted messages on to IMMsgHandler's listeners. Direct parse
 * calls take plain JSON, but a bus post reaches the listener only when its text is encoded with
 * ScUtil.ae. The last test pins down properties of that encoding and of ScUtil.dk.
 */
package com.brirovio.dd.data.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brirovio.dd.MainApplication;
import com.brirovio.dd.data.im.listener.OnMsgListener;
import com.brirovio.dd.data.im.parser.MessageParser;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.chat.ChatText;
import com.brirovio.dd.data.im.payload.live.LiveGift;
import com.brirovio.dd.data.im.payload.videochat.CallBalance;
import com.brirovio.dd.sc.ScUtil;
import com.brirovio.im.api.events.biz.InstantMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The parser's routing rules, and what becomes of unknown and malformed payloads on their way from
 * the event bus to the listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageParserTest {

    private MainApplication app;
    /**
     * A plain list is enough because the assertions right after post rely on delivery finishing
     * inside post, on this thread.
     */
    private final List<String> texts = new ArrayList<>();
    private final OnMsgListener listener = new OnMsgListener() {
        @Override
        public void onChatText(PayloadWrapper<ChatText> payloadWrapper) {
            texts.add(payloadWrapper.getPayload().getText());
        }
    };

    @Before
    public void setUp() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(app);
        IMMsgHandler.getInstance().addListener(listener);
    }

    @After
    public void tearDown() {
        IMMsgHandler.getInstance().removeListener(listener);
        EventBus.getDefault().unregister(app);
    }

    /**
     * The text is inserted without escaping, so callers pass only plain words; msgId is fixed.
     */
    private static String text(String type, String text) {
        return "{\"msgId\":\"m\",\"payloadType\":\"" + type + "\",\"payload\":{\"text\":\"" + text + "\"}}";
    }

    @Test
    public void eachRouteDecodesItsOwnPayloadClass() {
        // The topic picks the route. A live broadcast topic decodes the payload as LiveGift, and
        // the wrapper's anchor uid comes from liveUid, 7 here.
        PayloadWrapper gift = MessageParser.parse(new InstantMessage("dream/live/7/bcast",
                "{\"liveUid\":7,\"payloadType\":\"LIVE_USER_GIFT\",\"payload\":{\"count\":3,\"gid\":12}}"));
        assertEquals(PayloadType.LIVE_USER_GIFT, gift.getPayloadType());
        assertEquals(7, gift.getAnchorUid());
        assertEquals(3, ((LiveGift) gift.getPayload()).getCount());
        assertEquals(12, ((LiveGift) gift.getPayload()).getGid());

        PayloadWrapper chat = MessageParser.parse(new InstantMessage("dream/chat/5/recv/5", text("USER_TEXT", "hi")));
        assertEquals("hi", ((ChatText) chat.getPayload()).getText());

        // Call topics pick the class by the type's position: CALL_BALANCE is CallBalance.
        PayloadWrapper balance = MessageParser.parse(new InstantMessage("dream/call/9/bcast",
                "{\"payloadType\":\"CALL_BALANCE\",\"payload\":{\"balance\":40,\"price\":20,\"quit\":true}}"));
        assertEquals(40, ((CallBalance) balance.getPayload()).balance);
        assertTrue(((CallBalance) balance.getPayload()).quit);
    }

    @Test
    public void aTopicOfNoRouteKeepsTheFirstPassPayload() {
        // dream/bcast matches no route, so the payload stays what the first pass produced (a Map
        // here), while the payload type is still read.
        PayloadWrapper global = MessageParser.parse(new InstantMessage("dream/bcast", text("USER_TEXT", "all")));
        assertEquals(PayloadType.USER_TEXT, global.getPayloadType());
        assertFalse(global.getPayload() instanceof ChatText);
        assertEquals("all", ((Map) global.getPayload()).get("text"));
    }

    @Test
    public void receiptsAreReadOnlyFromReceiptTopics() {
        String receipt = "{\"clientMsgId\":4,\"type\":\"DELIVER\"}";
        // Only a rcpt topic yields a Receipt; a recv topic, or JSON that doesn't parse, gives
        // null.
        assertEquals(4, MessageParser.parseReceipt(new InstantMessage("dream/chat/5/rcpt/5", receipt)).getClientMsgId());
        assertNull(MessageParser.parseReceipt(new InstantMessage("dream/chat/5/recv/5", receipt)));
        assertNull(MessageParser.parseReceipt(new InstantMessage("dream/chat/5/rcpt/5", "{not json")));
    }

    @Test
    public void unknownMalformedAndUnencodedPayloadsReachNoListener() {
        EventBus bus = EventBus.getDefault();
        // Three bad inputs go through the app's subscriber: an unknown type, a truncated body, and
        // JSON that was never encoded.
        bus.post(new InstantMessage("dream/chat/5/recv/5", ScUtil.ae(app, text("USER_FUTURE_TYPE", "unknown"))));
        bus.post(new InstantMessage("dream/chat/5/recv/5", ScUtil.ae(app, "{\"payloadType\":")));
        bus.post(new InstantMessage("dream/chat/5/recv/5", text("USER_TEXT", "not encoded")));
        assertTrue(texts.isEmpty());

        // The handler is still whole: the next good message is delivered.
        bus.post(new InstantMessage("dream/chat/5/recv/5", ScUtil.ae(app, text("USER_TEXT", "ok"))));
        assertEquals(List.of("ok"), texts);
    }

    @Test
    public void encodingIsOnePairAndTheDatabaseKeyIsStable() {
        String json = text("USER_TEXT", "héllo");
        String encoded = ScUtil.ae(app, json);
        // The encoded form does not contain the type name, and ScUtil.ad turns it back into the
        // exact input.
        assertFalse(encoded.contains("USER_TEXT"));
        assertEquals(json, ScUtil.ad(app, encoded));
        // Encoding the same input twice gives different results, so tests can compare only decoded
        // text, never the encoded form.
        assertFalse(encoded.equals(ScUtil.ae(app, json)));
        // ad returns null on text it cannot decode, rather than throwing.
        assertNull(ScUtil.ad(app, "plain text"));
        assertEquals(ScUtil.dk(app), ScUtil.dk(app));
        // dk gives the same value on each call, 64 characters long.
        assertEquals(64, ScUtil.dk(app).length());
    }
}
