package com.brirovio.dd.service.firebase;

import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.UserManager;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Push topics: the signed-in user's own topic (named by the uid), for messages to that user, and
 * the broadcast topic every install gets. The user's topic is left at logout.
 */
public final class FirebaseHelper {

    static final String BROADCAST_TOPIC = "broadcast";

    private FirebaseHelper() {
    }

    public static void subscribeUnicastTopic() {
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            FirebaseMessaging.getInstance().subscribeToTopic(String.valueOf(user.getUid()));
        }
    }

    public static void unsubscribeUnicastTopic() {
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(String.valueOf(user.getUid()));
        }
    }

    public static void subscribeBroadcastTopic() {
        FirebaseMessaging.getInstance().subscribeToTopic(BROADCAST_TOPIC);
    }
}
