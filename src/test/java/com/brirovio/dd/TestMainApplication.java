package com.brirovio.dd;

/**
 * Robolectric runs this in place of the manifest's MainApplication (it takes "Test" + the
 * application's name when such a class is there). It first does the host's part that a device does
 * and Robolectric leaves out - start the content providers the manifest declares, and point the
 * settings at this machine (AppHost) - then runs MainApplication.onCreate whole.
 */
public class TestMainApplication extends MainApplication {

    @Override
    public void onCreate() {
        AppHost.beforeAppCreate(this);
        super.onCreate();
    }
}
