package com.brirovio.dd.ui.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.content.Intent;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.data.im.IMClient;
import com.brirovio.dd.data.model.IMSettings;
import com.brirovio.dd.data.model.UserFull;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.IMSettingsRepo;
import com.brirovio.im.api.IMService;
import com.google.gson.Gson;

import org.robolectric.Robolectric;

import java.time.Duration;

/** The state the login answer leaves: the user stored, and (for the live room) the broker joined. */
public final class LiveTestUser {

    public static final long UID = 1001;

    private LiveTestUser() {
    }

    public static void signIn() {
        UserFull userFull = new Gson().fromJson("{\"user\":{\"uid\":" + UID + ",\"shortId\":51001,"
                + "\"name\":\"Anchor Ann\",\"avatar\":\"\",\"country\":\"US\",\"gender\":2},"
                + "\"detail\":{},\"privacy\":{}}", UserFull.class);
        UserManager.getInstance().saveUser("token-1001", userFull);
    }

    /** Stores the IM settings the login answer carries and connects as the main screen does. */
    public static void joinBroker(Application context) {
        AppHost.bindImService(context);
        new IMSettingsRepo().save(new Gson().fromJson("{\"username\":\"u" + UID + "\",\"pwd\":\"p\","
                + "\"clientId\":\"c" + UID + "-" + System.nanoTime() + "\"}", IMSettings.class));
        IMClient.connect(context);
        for (int i = 0; i < 100 && !IMService.getInstance().isInitialized(); i++) {
            AppHost.settle(50);
        }
        AppHost.settle(500);
    }

    /** As AppHost.settle, then lets the frames due run, so lists lay out the rows they were given. */
    public static void settle(long ms) {
        AppHost.settle(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
