/*
 * Builds absolute directory paths, as strings, for the app's stored assets by joining the
 * application's files or cache directory with File.separator and a fixed folder name. Some paths
 * nest inside others: image and anim sit under SL, svga and pag under video, and rp under skin.
 * Nothing here creates or checks a directory. Each call only rebuilds the string, so callers must
 * create the folder before writing into it.
 */
package com.brirovio.dd.config;

import com.brirovio.dd.MainApplication;

import java.io.File;

public class PathConfig {

    public static String getSkinPath() {
        return MainApplication.getInstance().getFilesDir() + File.separator + "skin";
    }

    public static String getImagePath() {
        return getSlPath() + File.separator + "image";
    }

    /**
     * FansGroup, splash_ad, share_image and CustomerTitle live under getCacheDir(), which Android
     * may clear when storage runs low, so anything stored there must be re-fetchable; the other
     * paths use getFilesDir().
     */
    public static String getFansGroupPath() {
        return MainApplication.getInstance().getCacheDir() + File.separator + "FansGroup";
    }

    public static String getVideoPath() {
        return MainApplication.getInstance().getFilesDir() + File.separator + "video";
    }
    public static String getSplashAdPath() {
        return  MainApplication.getInstance().getCacheDir()+File.separator+"splash_ad";
    }

    public static String getShareImagePath(){
        return MainApplication.getInstance().getCacheDir() + File.separator+"share_image";
    }

    public static String getBubblePath() {
        return MainApplication.getInstance().getFilesDir() + File.separator + "bubble";
    }

    public static String getAnimPath() {
        return getSlPath() + File.separator + "anim";
    }

    /**
     * Built from getVideoPath(), so moving the video folder also moves the svga and pag content.
     */
    public static String getSvgaPath() {
        return getVideoPath() + File.separator + "svga";
    }

    public static String getPagPath() {
        return getVideoPath() + File.separator + "pag";
    }

    public static String getResourcePath() {
        return MainApplication.getInstance().getFilesDir() + File.separator + "resource";

    }

    public static String getSlPath() {
        return MainApplication.getInstance().getFilesDir() + File.separator + "SL";
    }

    public static String getCrashLogPath() {
        return MainApplication.getInstance().getFilesDir() + File.separator + "CrashLog";
    }

    public static String getEffectPath() {
        return MainApplication.getInstance().getFilesDir() + File.separator + "effect";

    }

    public static String getFreeGiftPath(){
        return MainApplication.getInstance().getFilesDir() + File.separator + "FreeGift";
    }

    public static String getSpecialIdPath() {
        return MainApplication.getInstance().getFilesDir() + File.separator + "SpecialId";
    }

    public static String getMedalPath() {
        return MainApplication.getInstance().getFilesDir() + File.separator + "medal";
    }

    public static String getSkinRpPath() {
       // Gives the same result as getSkinPath() plus a further rp segment, but builds the string
       // inline instead of calling getSkinPath().
       return MainApplication.getInstance().getFilesDir() + File.separator + "skin"+File.separator+ "rp";
    }

    public static String getCustomerTitlePath() {
        return MainApplication.getInstance().getCacheDir() + File.separator + "CustomerTitle";
    }
}
