/*
 * Stores face-beauty levels as floats in private "beauty" preferences, each under its setting's
 * type string. getDefaultFaceBeauty builds a FaceUnity FaceBeauty from these values. loadAll turns
 * the same keys into Beauty items with display string resources. update writes a Beauty's level
 * back under its type. For that reason the keys passed to Beauty must stay identical to the keys
 * read in both methods.
 */
package com.brirovio.dd.data.repository;

import android.app.Activity;
import android.content.SharedPreferences;

import com.faceunity.core.entity.FUBundleData;
import com.faceunity.core.model.facebeauty.FaceBeauty;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.R;
import com.brirovio.dd.filter.Beauty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BeautyRepo {

    private static final String BEAUTY = "beauty";
    /**
     * Relative bundle path built with the platform separator, for example
     * graphics/face_beautification.bundle.
     */
    private static String BUNDLE_FACE_BEAUTIFICATION = "graphics" + File.separator + "face_beautification.bundle";
    private SharedPreferences mPreferences;
    /**
     * loadAll appends to this list without clearing it and returns this same list object.
     */
    private List<Beauty> mBeauties;

    public BeautyRepo() {
        mBeauties = new ArrayList<>();
        mPreferences = MainApplication.getInstance().getSharedPreferences(BEAUTY, Activity.MODE_PRIVATE);
    }

    public FaceBeauty getDefaultFaceBeauty(){
        FaceBeauty faceBeauty = new FaceBeauty(new FUBundleData(BUNDLE_FACE_BEAUTIFICATION));
        // The filter name and filter intensity use their own keys, which loadAll does not expose.
        // Their defaults are "fennen1" and 0.5.
        faceBeauty.setFilterName(mPreferences.getString("filter_name", "fennen1"));
        faceBeauty.setFilterIntensity(mPreferences.getFloat("filter_level", 0.5f));
        // The blur type is fixed at 2 and never stored. The stored blur level is multiplied by 6
        // before it reaches the SDK, so the default 0.75 becomes 4.5, while loadAll and update
        // keep the unscaled 0.75.
        faceBeauty.setBlurType(2);
        //磨皮
        faceBeauty.setBlurIntensity(mPreferences.getFloat("blur", 0.75f) * 6.0f);
        //美型设置
        faceBeauty.setCheekThinningIntensity(mPreferences.getFloat("cheek_thin", 0.3f));//瘦脸
        faceBeauty.setEyeEnlargingIntensity(mPreferences.getFloat("enlarge_eyes", 0.3f));//大眼
        //美白
        faceBeauty.setColorIntensity(mPreferences.getFloat("color", 0.75f));
        //红润
        faceBeauty.setRedIntensity(mPreferences.getFloat("red", 0.5f));
        //亮眼
        faceBeauty.setEyeBrightIntensity(mPreferences.getFloat("bright_eyes", 0.3f));
        //美牙
        faceBeauty.setToothIntensity(mPreferences.getFloat("beauty_teeth", 0.3f));
        //美型
        faceBeauty.setCheekSmallIntensity(mPreferences.getFloat("cheek_small", 0.0f));
        // The defaults for cheek small, narrow and V and for chin are 0. Those shapes stay off
        // until a value has been saved for them.
        faceBeauty.setCheekNarrowIntensity(mPreferences.getFloat("cheek_narrow", 0.0f));
        faceBeauty.setCheekVIntensity(mPreferences.getFloat("cheek_v", 0.0f));
        faceBeauty.setChinIntensity(mPreferences.getFloat("chin", 0.0f));
        faceBeauty.setForHeadIntensity(mPreferences.getFloat("forehead", 0.3f));
        faceBeauty.setNoseIntensity(mPreferences.getFloat("thin_nose", 0.1f));
        faceBeauty.setMouthIntensity(mPreferences.getFloat("mouth_shape", 0.3f));

        // Every other level is passed to the SDK exactly as stored.
        return faceBeauty;
    }

    public List<Beauty> loadAll() {
        // Reads the same keys with the same defaults as getDefaultFaceBeauty. A default changed in
        // one method must also be changed in the other, or the slider and the applied effect will
        // disagree.
        float blur = mPreferences.getFloat("blur", 0.75f);
        //美型设置
        float cheekThin = mPreferences.getFloat("cheek_thin", 0.3f);
        float enlargeEyes = mPreferences.getFloat("enlarge_eyes", 0.3f);
        //美白
        float color = mPreferences.getFloat("color", 0.75f);
        //红润
        float red = mPreferences.getFloat("red", 0.5f);
        //亮眼
        float brightEyes = mPreferences.getFloat("bright_eyes", 0.3f);
        //美牙
        float beautyTeeth = mPreferences.getFloat("beauty_teeth", 0.3f);
        //美型
        float cheekSmall = mPreferences.getFloat("cheek_small", 0.0f);
        float cheekNarrow = mPreferences.getFloat("cheek_narrow", 0.0f);
        float cheekV = mPreferences.getFloat("cheek_v", 0.0f);
        float chin = mPreferences.getFloat("chin", 0.0f);
        float forehead = mPreferences.getFloat("forehead", 0.3f);
        float nose = mPreferences.getFloat("thin_nose", 0.1f);
        float mouth = mPreferences.getFloat("mouth_shape", 0.3f);

        // The first argument is the preference key that update writes to. The list order here is
        // the order callers receive.
        mBeauties.add(new Beauty("blur",R.string.buffing,blur));
        //美型设置
        mBeauties.add(new Beauty("cheek_thin",R.string.thin_face,cheekThin));
        mBeauties.add(new Beauty("enlarge_eyes",R.string.big_eyes,enlargeEyes));
        //美白
        mBeauties.add(new Beauty("color",R.string.whitening,color));
        //红润
        mBeauties.add(new Beauty("red",R.string.rosy,red));
        //亮眼
        mBeauties.add(new Beauty("bright_eyes",R.string.bright_eyes,brightEyes));
        //美牙
        mBeauties.add(new Beauty("beauty_teeth",R.string.beauty_tooth,beautyTeeth));
        //美型
        mBeauties.add(new Beauty("cheek_small",R.string.little_face,cheekSmall));
        mBeauties.add(new Beauty("cheek_narrow",R.string.narrow_face,cheekNarrow));
        mBeauties.add(new Beauty("cheek_v",R.string.v_face,cheekV));
        mBeauties.add(new Beauty("chin",R.string.jaw,chin));
        mBeauties.add(new Beauty("forehead",R.string.beauty_forehead,forehead));
        mBeauties.add(new Beauty("thin_nose",R.string.thin_nose,nose));
        mBeauties.add(new Beauty("mouth_shape",R.string.mouth,mouth));

        return mBeauties;
    }

    /**
     * Each item is written through its own editor and apply call, one after another in list order.
     */
    public void update(List<Beauty> beauties) {
        for (Beauty b : beauties) {
            update(b);
        }
    }

    public void update(Beauty beauty) {
        SharedPreferences.Editor editor = mPreferences.edit();
        // The level is stored exactly as given, so blur is kept on the unscaled range that
        // getDefaultFaceBeauty multiplies by 6.
        editor.putFloat(beauty.getType(), beauty.getLevel());
        editor.apply();
    }

}
