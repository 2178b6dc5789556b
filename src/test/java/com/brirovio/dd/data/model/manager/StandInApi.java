package com.brirovio.dd.data.model.manager;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.api.ApiStandIn;

/**
 * Test helper: one API stand-in on 127.0.0.1 (free port) for the test run, answering from a
 * temporary folder, with the app's base URL setting pointed at it the way the app changes it.
 */
public final class StandInApi {
    private static ApiStandIn sStandIn;
    private static File sFolder;

    private StandInApi() {
    }

    public static synchronized ApiStandIn start() throws IOException {
        if (sStandIn == null) {
            sFolder = Files.createTempDirectory("api-standin").toFile();
            sStandIn = ApiStandIn.start(sFolder, 0);
        }
        pointAt(sStandIn.getBaseUrl());
        return sStandIn;
    }

    public static void pointAt(String baseUrl) {
        UrlManager.applyBaseUrl(UrlManager.getInstance(), baseUrl);
    }

    /**
     * Writes the data the stand-in answers for path.
     */
    public static void answer(String path, String json) throws IOException {
        File file = new File(sFolder, path.replaceAll("^/+", "") + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    public static void forget(String path) {
        new File(sFolder, path.replaceAll("^/+", "") + ".json").delete();
    }

    /**
     * Runs the main looper until done says so, for at most thirty seconds (a busy machine's broker
     * and HTTP answers can take more than ten).
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T> T observe(LiveData<T> liveData) throws InterruptedException {
        AtomicReference<T> value = new AtomicReference<>();
        Observer<T> observer = value::set;
        liveData.observeForever(observer);
        waitFor(() -> value.get() != null);
        liveData.removeObserver(observer);
        return value.get();
    }
}
