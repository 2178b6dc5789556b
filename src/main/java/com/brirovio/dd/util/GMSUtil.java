package com.brirovio.dd.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.brirovio.dd.R;

/**
 * Whether Google Play services are on the device (installed and enabled).
 */
public class GMSUtil {

    private static final String GMS_PACKAGE = "com.google.android.gms";

    /** True when Google Play services are installed and enabled. */
    public static boolean isGooglePlayServicesAvailable(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(GMS_PACKAGE, 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The same check for a screen that needs the services; with {@code showTip} the user is told
     * when they are missing.
     */
    public static boolean checkGooglePlayServices(Activity activity, boolean showTip) {
        boolean available = isGooglePlayServicesAvailable(activity);
        if (!available && showTip) {
            ToastUtil.showShortToast(R.string.unsupport_gms);
        }
        return available;
    }
}
