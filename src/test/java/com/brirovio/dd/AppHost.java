package com.brirovio.dd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import com.brirovio.dd.data.model.manager.StandInApi;

import org.eclipse.paho.android.service.MqttService;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import standin.api.ApiStandIn;

/**
 * The host's part of a run under Robolectric: what a device and the system do around the app.
 * <ul>
 * <li>The API stand-in runs once per JVM on 127.0.0.1, answering from a copy of the folder named by
 * the system property {@code api.data} (default src/test/resources/api); a test may change an
 * answer with {@link #answer}. The app's {@code base_url} setting points at it.</li>
 * <li>The providers the manifest declares are started before Application.onCreate.</li>
 * <li>An activity's startActivity is followed: the started screen is created and shown.</li>
 * </ul>
 */
public final class AppHost {

    private static ApiStandIn api;
    private static Path apiData;

    private AppHost() {
    }

    static void beforeAppCreate(Application app) {
        startApi();
        app.getSharedPreferences("app_confs", Context.MODE_PRIVATE).edit()
                .putString("base_url", api.getBaseUrl())
                .putString("base_h5_url", api.getBaseUrl())
                .commit();
        newProcess();
        startProviders(app);
    }

    /**
     * A device starts the app in a new process, while Robolectric keeps the classes' statics from
     * one test to the next and gives each test its own data folder: the libraries' per-process
     * state that names the old folders (FileProvider's roots) is dropped here,
     * and UrlManager, which reads base_url once, is pointed back at this stand-in when an earlier
     * test built it (and may have pointed it elsewhere). The default EventBus starts anew too: the
     * old one holds the screens earlier tests left, and its main-thread poster stays marked busy for
     * good when the message it posted was dropped with the old test's looper queue, so no MAIN event
     * (the main screen's connect event among them) would reach a subscriber again. ButterKnife's
     * clicks are taken again for the same reason: a tap ignores the next ones until a message on
     * the main thread takes them again, and that message is dropped when a test ends right after it.
     */
    private static void newProcess() {
        if (MainApplication.getInstance() != null) {
            StandInApi.pointAt(api.getBaseUrl());
        }
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            Map<?, ?> cache = (Map<?, ?>) roots.get(null);
            synchronized (cache) {
                cache.clear();
            }
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized void startApi() {
        if (api != null) {
            return;
        }
        try {
            apiData = Files.createTempDirectory("api-data");
            copyTree(new File(System.getProperty("api.data", "src/test/resources/api")).toPath(), apiData);
            api = ApiStandIn.start(apiData.toFile(), 0);
        } catch (IOException e) {
            throw new IllegalStateException("API stand-in did not start", e);
        }
    }

    public static String apiBaseUrl() {
        return api.getBaseUrl();
    }

    /** Sets the data the API stand-in answers for path (e.g. "cgi/login/sms"); null removes it. */
    public static void answer(String path, String json) {
        try {
            Path file = apiData.resolve(path + ".json");
            if (json == null) {
                Files.deleteIfExists(file);
            } else {
                Files.createDirectories(file.getParent());
                Files.write(file, json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The body of the last request the app sent to path (e.g. "cgi/live/trans"), or null. */
    public static String sent(String path) {
        return api.lastBody("/" + path);
    }

    private static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) {
            return;
        }
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void startProviders(Application app) {
        try {
            PackageInfo info = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers == null) {
                return;
            }
            for (ProviderInfo provider : info.providers) {
                Robolectric.buildContentProvider(
                        (Class<? extends ContentProvider>) Class.forName(provider.name)).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Robolectric starts no bound service by itself: the paho service the IM client binds is created
     * and handed to the bind, as the system would.
     */
    public static void bindImService(Application app) {
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MqttService.class), service.onBind(new Intent()));
    }

    /** Runs the main thread's queue while background work (HTTP answers) comes in, for ms. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            fireDueAlarms();
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A device fires wall-clock alarms on time; Robolectric only records them. The MQTT service's
     * keep-alive pings ride on such alarms, so without this the broker drops the app's connection.
     */
    private static void fireDueAlarms() {
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.getType() == AlarmManager.RTC_WAKEUP && alarm.getTriggerAtMs() <= System.currentTimeMillis()) {
                alarms.fireAlarm(alarm);
            }
        }
    }

    /**
     * Shows the screens started since the last call, as the system would: each started activity is
     * created and resumed with its intent. Returns the last one shown, or null when none was started.
     */
    public static Activity follow(Application app) {
        Activity last = null;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() == null) {
                continue;
            }
            try {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                last = Robolectric.buildActivity(type, intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return last;
    }

    /**
     * Taps a view as a user does: the main thread's pending work (layout among it) runs first, and a
     * view that is not shown, is 0 wide or high, or is disabled, can't be tapped and fails the test.
     */
    public static boolean tap(View view) {
        return reachable(view).performClick();
    }

    /** Presses a view long, as {@link #tap} taps it. */
    public static boolean longTap(View view) {
        return reachable(view).performLongClick();
    }

    private static View reachable(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        if (view == null || !view.isShown() || !view.isEnabled() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("a user can't tap " + describe(view) + (view == null ? ""
                    : ": shown " + view.isShown() + ", enabled " + view.isEnabled() + ", "
                    + view.getWidth() + "x" + view.getHeight() + " px"));
        }
        return view;
    }

    private static String describe(View view) {
        if (view == null) {
            return "a view that is not there";
        }
        try {
            return view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return view.getClass().getSimpleName();
        }
    }

    /** The texts a user sees in the activity's window, in view order (an empty field shows its hint). */
    public static List<String> screenTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            if ((text == null || text.length() == 0) && view instanceof EditText && tv.getHint() != null) {
                text = "[" + tv.getHint() + "]";
            }
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void writePng(Activity activity, File file) throws IOException {
        writePng(activity.getWindow().getDecorView().getRootView(), file);
    }

    /** Draws a window's view (a dialog's decor view) into a PNG file. */
    public static void writePng(View root, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
