package com.brirovio.dd;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: the app runs from its manifest - MainApplication (with the host's part, see
 * TestMainApplication), then the launcher activity and the screens it starts - against the API
 * stand-in on 127.0.0.1. It prints the texts on the first screen and draws its window to
 * target/start.png.
 *
 *   mvn -q test -Dtest=AppStartTest [-Dapi.data=folder]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStartTest {

    @Test
    public void start() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher activity", launch);
        System.out.println("start: " + app.getClass().getSuperclass().getSimpleName() + ", API stand-in at "
                + AppHost.apiBaseUrl() + ", launcher " + launch.getComponent().getClassName());

        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        for (int i = 0; i < 5; i++) {
            AppHost.settle(1000);
            Activity next = AppHost.follow(app);
            if (next != null) {
                screen = next;
            }
        }

        System.out.println("screen: " + screen.getClass().getName());
        for (String text : AppHost.screenTexts(screen)) {
            System.out.println("  " + text);
        }
        File png = new File("target/start.png");
        AppHost.writePng(screen, png);
        System.out.println("window drawn to " + png.getPath());
    }
}
