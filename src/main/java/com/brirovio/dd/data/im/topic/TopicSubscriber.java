/*
 * Keeps the subscriptions for live rooms, calls, chat and zoo broadcasts in static fields and
 * hands them to IMService to subscribe or unsubscribe. Each subscribe method builds its topics and
 * stores the array before calling subscribe, so a later unsubscribe can find it even if
 * subscribing threw. Failures are logged, and the live, call and chat subscribe methods also post
 * the exception through EventBusUtils. Live rooms are keyed by room id, zoo subscriptions build up
 * in a list, and call and chat each hold one array that every new subscribe replaces.
 */
package com.brirovio.dd.data.im.topic;

import androidx.collection.ArrayMap;

import com.brirovio.dd.data.im.topic.call.CallBroadcastTopic;
import com.brirovio.dd.data.im.topic.call.CallUnicastTopic;
import com.brirovio.dd.data.im.topic.chat.ChatRcptTopic;
import com.brirovio.dd.data.im.topic.chat.ChatRecvTopic;
import com.brirovio.dd.data.im.topic.live.LiveBroadcastTopic;
import com.brirovio.dd.data.im.topic.live.LiveUnicastTopic;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.im.api.IMService;
import com.brirovio.im.mqtt.QoS;
import com.brirovio.im.mqtt.Subscription;
import com.brirovio.im.util.EventBusUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 *
 * 订阅关系管理类
 * 
 */

public class TopicSubscriber {

    /**
     * Null when nothing is held; it is set on subscribe and cleared only after a successful
     * unsubscribe.
     */
    private static Subscription[] callSubs;
    private static Subscription[] chatSubs;
    private static Subscription[] generalSubs;

    /**
     * Holds one pair of subscriptions per room id; subscribing the same room again overwrites the
     * stored pair.
     */
    private final static Map<Long, Subscription[]> liveSubsByRoom = new ArrayMap<>();

    /**
     * 疯狂动物园話題
     */
    private final static ArrayList<Subscription[]> crazyZooSubs = new ArrayList<>();

    /**
     * Drops the stored general, chat and live references without asking the IM service to
     * unsubscribe; callSubs and the zoo list are left as they are.
     */
    public static void clearAll() {
        if (generalSubs != null)
            generalSubs = null;
        if (chatSubs != null)
            chatSubs = null;

        if (liveSubsByRoom != null)
            liveSubsByRoom.clear();
    }

    public static Subscription[] subscribeLive(long roomId) {
        // The current user's uid goes into the unicast topic, so a logged-in user is required.
        long myId = UserManager.getInstance().getUser().getUid();
        Subscription[] subs = {new Subscription(new LiveBroadcastTopic(roomId), QoS.EXACTLY_ONCE),
                new Subscription(new LiveUnicastTopic(myId, roomId), QoS.EXACTLY_ONCE)};

        // The array is stored before subscribing so that unsubscribeLive can still remove it if
        // the subscribe call throws.
        liveSubsByRoom.put(roomId, subs);

        try {
            IMService.getInstance().subscribe(subs);
        } catch (Exception ex) {
            LogUtil.logError("TopicSubscriber", ex.getMessage());
            EventBusUtils.postException(ex);
        }

        // Returns the same array even when subscribing failed.
        return subs;
    }

    /**
     * 订阅疯狂动物园广播话题
     */
    public static void subscribeCrazyZoo( long zooId) {
        CrazyZooTopic topic = new CrazyZooTopic(zooId);
        Subscription[] subs = {new Subscription(topic, QoS.EXACTLY_ONCE)};
        // Each call appends, so subscribing the same zoo twice leaves two entries, and two
        // unsubscribe calls follow later.
        crazyZooSubs.add(subs);
        try {
            IMService.getInstance().subscribe(subs);
        } catch (Exception ex) {
            // Unlike the live, call and chat methods, this one only logs and posts no exception
            // event.
            LogUtil.logError("TopicSubscriber", ex.getMessage());
        }
    }

    /**
     * 取消疯狂动物园话题
     */
    public static void unsubscribeCrazyZoo() {
        if (crazyZooSubs.isEmpty()) return;
        try {
            // The try wraps the whole loop, so an exception ends it, and finally clears the list
            // whether or not every entry was unsubscribed.
            for (int i = 0; i < crazyZooSubs.size(); i++) {
                Subscription[] subscriptions = crazyZooSubs.get(i);
                IMService.getInstance().unsubscribe(subscriptions);
            }
        } catch (Exception ex) {
            LogUtil.logError("TopicSubscriber", ex.getMessage());
        } finally {
            crazyZooSubs.clear();
        }
    }

    /**
     * 取消直播间话题
     */
    public static void unsubscribeLive(long roomId) {
        // Leaving a live room also drops every zoo subscription, even when the room id has no
        // stored entry.
        unsubscribeCrazyZoo();
        // For an unknown room, remove returns null, which makes a repeated call a no-op.
        Subscription[] subscriptions = liveSubsByRoom.remove(roomId);
        if (subscriptions == null) return;
        try {
            IMService.getInstance().unsubscribe(subscriptions);
        } catch (Exception ex) {
            LogUtil.logError("TopicSubscriber", ex.getMessage());
        }
    }

    /**
     * 订阅通话话题
     */
    public static void subscribeCall(long roomId) {
        long myId = UserManager.getInstance().getUser().getUid();
        // The unicast topic gets the room as owner and the user as peer, so room 100 and uid 7
        // give dream/call/100/bcast and dream/call/100/ucast/7.
        Subscription[] subs = {new Subscription(new CallBroadcastTopic(roomId), QoS.EXACTLY_ONCE),
                new Subscription(new CallUnicastTopic(roomId, myId), QoS.EXACTLY_ONCE)};
        // Overwrites any earlier call subscription held here.
        callSubs = subs;
        try {
            IMService.getInstance().subscribe(subs);
        } catch (Exception ex) {
            LogUtil.logError("TopicSubscriber", ex.getMessage());
            EventBusUtils.postException(ex);
        }
    }

    public static void unsubscribeCall() {
        if (callSubs == null)
            return;

        try {
            IMService.getInstance().unsubscribe(callSubs);
            // The array is cleared only after unsubscribe returns normally, so after a failure it
            // stays and a later call can try again.
            callSubs = null;
        } catch (Exception ex) {
            LogUtil.logError("TopicSubscriber", ex.getMessage());
        }
    }

    public static void subscribeChat() {
        long myId = UserManager.getInstance().getUser().getUid();
        // Both topics receive the user's own uid as owner and peer, so each path names the same
        // user twice.
        Subscription[] subs = {new Subscription(new ChatRecvTopic(myId, myId), QoS.EXACTLY_ONCE),
                new Subscription(new ChatRcptTopic(myId, myId), QoS.EXACTLY_ONCE)};
        chatSubs = subs;
        try {
            IMService.getInstance().subscribe(subs);
        } catch (Exception ex) {
            LogUtil.logError("TopicSubscriber", ex.getMessage());
            EventBusUtils.postException(ex);
        }
    }

    public static void unsubscribeChat() {
        if (chatSubs == null)
            return;

        try {
            IMService.getInstance().unsubscribe(chatSubs);
            chatSubs = null;
        } catch (Exception ex) {
            LogUtil.logError("TopicSubscriber", ex.getMessage());
        }
    }
}
