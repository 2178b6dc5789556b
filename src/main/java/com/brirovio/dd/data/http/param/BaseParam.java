/*
 * Builds the common request envelope, with the request-specific payload of type T sent under the
 * params key. Each instance copies the app build, version, channel and device fields, stamps the
 * current time, and adds the logged-in user's uid and token. The static fields are computed once
 * when the class loads, and every constructor call copies them. The timestamp, AppsFlyer id,
 * advertising id and user are read fresh on each construction.
 */
package com.brirovio.dd.data.http.param;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.util.AppUtil;
import com.brirovio.dd.util.ChannelUtil;

public class BaseParam<T> {
    @SerializedName(value = "uid")
    private long mUid;

    @SerializedName(value = "token")
    private String mToken;

    @SerializedName(value = "timestamp")
    private long mTimestamp;

    @SerializedName(value = "build")
    private int mBuild;

    @SerializedName(value = "version")
    private String mVersion;

    @SerializedName(value = "channel")
    private String mChannel;

    @SerializedName(value = "subChannel")
    private String mSubChannel;

    @SerializedName(value = "imei")
    private String mIMEI;

    @SerializedName(value = "device")
    private String mModel;

    @SerializedName(value = "statId")
    private String mAppsflyerId;

    @SerializedName(value = "advId")
    private String mGoogleAdvertisingId;

    @SerializedName(value = "platform")
    private String mPlatform = "Android";

    @SerializedName(value = "params")
    private T mParams;

    /**
     * Computed once at class load from the application instance. These public statics can be
     * reassigned, but only instances built after that see the new value.
     */
    public static int sVersionCode =
            AppUtil.getVersionCode(MainApplication.getInstance());
    public static String sVersionName =
            AppUtil.getAppVersion(MainApplication.getInstance());
    public static String sMainChannel = ChannelUtil.getMainChannel();
    public static String sSubChannel = ChannelUtil.getSubChannel();
    public static String sIMEI = AppUtil.getDeviceId(MainApplication.getInstance());
    /**
     * Joins device model and OS version, so model ABC on OS version 12 yields "ABC(12)".
     */
    public static String sModel = String.format("%s(%s)",
            AppUtil.getDeviceModel(),
            AppUtil.getOsVersion());


    public BaseParam() {
        this(null);
    }

    public BaseParam(T params) {
        mParams = params;
        mBuild = sVersionCode;
        mVersion = sVersionName;

        mChannel = sMainChannel;
        mSubChannel = sSubChannel;

        mIMEI = sIMEI;
        mModel = sModel;
        mAppsflyerId = AppsFlyerLib
                .getInstance()
                .getAppsFlyerUID(MainApplication.getInstance());
        mGoogleAdvertisingId = MainApplication.googleAdvId;

        mTimestamp = System.currentTimeMillis();
        // With no logged-in user, the uid keeps its default of 0 and the token becomes an empty
        // string. A user whose token is null also gets "" instead of null.
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            mUid = user.getUid();
            mToken = user.getToken() != null ? user.getToken() : "";
        } else {
            mToken = "";
        }
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public void setToken(String token) {
        mToken = token;
    }
}
