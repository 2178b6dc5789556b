/*
 * Records in the guide SharedPreferences file whether the user has seen each of two guides, keyed
 * by the string form of the Guide constant. Each check reads false until its matching read method
 * stores true, and no method here sets a flag back to false.
 */
package com.brirovio.dd.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirovio.dd.MainApplication;
import com.brirovio.dd.data.model.Guide;

public class GuideRepo {

    private static final String GUIDE = "guide";

    private SharedPreferences mPreferences;

    public GuideRepo() {
        mPreferences = MainApplication.getInstance().getSharedPreferences(GUIDE, Context.MODE_PRIVATE);
    }

    public boolean hadReadGuideOfLiveSetting() {
        return mPreferences.getBoolean(Guide.LIVE_SETTING.toString(), false);
    }

    public boolean hadReadGuideOfLiveSlide() {
        return mPreferences.getBoolean(Guide.LIVE_SLIDE.toString(), false);
    }

    public void readGuideOfLiveSetting() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(Guide.LIVE_SETTING.toString(), true);
        editor.apply();
    }

    public void readGuideOfLiveSlide() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(Guide.LIVE_SLIDE.toString(), true);
        editor.apply();
    }

}
