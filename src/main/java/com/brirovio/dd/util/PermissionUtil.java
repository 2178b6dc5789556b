/*
 * Static helpers for Android runtime permissions. They pick which permission names to ask for by
 * the device's SDK level, check whether those are granted, start a request from an Activity or a
 * Fragment, and read the grant results that come back. On devices below Android M the checks
 * report granted and the request methods do nothing, so callers can use the same flow on every SDK
 * level.
 */
package com.brirovio.dd.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.Fragment;

/**
 * 权限工具类
 */

public class PermissionUtil {

    /**
     * Below Android M permissions are granted at install time, so the short-circuit returns true
     * without asking the context.
     */
    public static boolean hasPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Counts the granted entries and compares the count with the array length. An empty array
     * gives 0 == 0 and so returns true, unlike allGranted.
     */
    public static boolean hasAllPermissions(Context context,String[] strArray) {
        int num = 0;
        try {
            for (String str : strArray) {
                if (hasPermission(context, str)) {
                    ++num;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (strArray.length == num) {
            return true;
        } else {
            return false;
        }
    }

    public static String[] getRequiredPermissions() {
        int targetSdkVersion = Build.VERSION.SDK_INT;
        // The value compared here is the running device's SDK level. Level 33 and up gets the
        // media-specific read permissions, 31 and 32 get the legacy storage pair, and 30 or lower
        // also leaves out BLUETOOTH_CONNECT.
        if(targetSdkVersion >= 33) {
            return new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO
            };
        }else if(targetSdkVersion > 30) {
            return  new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }else {
            return new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
    }

    public static String[] getMediaPermissions() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return getStoragePermissions();
        } else {
            return new String[]{
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_IMAGES
            };
        }
    }

    public static void requestPermissions(Activity activity,String[] strArray, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(strArray, requestCode);
        }
    }

    /**
     * Returns false for an empty array, so a request that yields no results is not treated as
     * granted.
     */
    public static boolean allGranted(int... grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fragment 动态权限申请
     */
    public static void requestFragmentPermissions(Fragment fragment,String[] strArray, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fragment.isAdded()) {
            fragment.requestPermissions(strArray, requestCode);
        }
    }

    public static String[] getStoragePermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }
}
