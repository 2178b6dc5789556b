/*
 * Holds the two base addresses the app builds its server and web-page URLs from, and lets a remote
 * config file replace them. The singleton loads both from SharedPreferences on first use, falling
 * back to built-in defaults; downloadDN fetches a JSON config in the background and, when its
 * state flag is true, stores the new addresses in memory and in preferences. Every getter builds
 * its URL from the base current at call time, so a URL built before the download finishes still
 * uses the old base. getI18nUrl is the only getter built on the server base; the rest use the H5
 * base.
 */
package com.brirovio.dd.data.model.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.util.ChannelUtil;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.im.mqtt.manager.RetryInterceptor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlManager {
    /**
     * Timeouts in seconds for the config download client: connect 60, read 120, write 600.
     */
    private static final int CONNECT_TIMEOUT = 60;
    private static final int READ_TIMEOUT = 120;
    private static final int WRITE_TIMEOUT = 600;

    /**
     * Used only when the preference holds no stored value, such as on a first launch.
     */
    private static final String DEFAULT_BASE_URL = "https://www.showcast.example";
    private static final String DEFAULT_H5_BASE_URL = "https://www.showcast.example";

    private static final String KEY_BASE_URL = "base_url";
    private static final String KEY_BASE_H5_URL = "base_h5_url";
    private static final String GET_DN_URL = "https://dn.showcast.example/file/dn_conf";

    public static final String GPLAY_DOWNLOAD = "https://play.google.com/store/apps/details?id=com.example.showapp";

    /**
     * The app-private preferences file app_confs; it outlives the process, so a downloaded base
     * survives restarts.
     */
    private final SharedPreferences mPreferences;
    /**
     * Current bases, read by every getter; the setters replace them only with non-empty values.
     */
    private String mBaseUrl;
    private String mBaseH5Url;

    public static UrlManager getInstance() {
        return MInstanceHolder.mInstance;
    }

    /**
     * The holder class loads, and so builds the singleton, on the first getInstance call; JVM
     * class initialization makes that thread-safe.
     */
    private static final class MInstanceHolder {
        static final UrlManager mInstance = new UrlManager();
    }

    private UrlManager() {
        // MainApplication's instance must already exist, since the preferences come from it.
        mPreferences = MainApplication.getInstance().getSharedPreferences("app_confs", Context.MODE_PRIVATE);
        mBaseUrl = mPreferences.getString(KEY_BASE_URL, DEFAULT_BASE_URL);
        mBaseH5Url = mPreferences.getString(KEY_BASE_H5_URL, DEFAULT_H5_BASE_URL);
    }

    private void setBaseUrl(String baseUrl) {
        // Empty or null input is ignored and the current base kept; optString returns an empty
        // string for a missing url, which ends here.
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }
        mBaseUrl = baseUrl.startsWith("http") ? baseUrl : "https://" + baseUrl;
        mPreferences.edit().putString(KEY_BASE_URL, mBaseUrl).apply();
    }

    private void setBaseH5Url(String h5Url) {
        if (TextUtils.isEmpty(h5Url)) {
            return;
        }

        mBaseH5Url = h5Url.startsWith("http") ? h5Url : "https://" + h5Url;
        mPreferences.edit().putString(KEY_BASE_H5_URL, mBaseH5Url).apply();
    }

    public void downloadDN() {

        Request request = new Request.Builder().url(GET_DN_URL).build();
        // A new client is built on every call, with the fixed timeouts and a RetryInterceptor
        // constructed with 3.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new RetryInterceptor(3))
                .build();

        Call call = httpClient.newCall(request);

        // The Firebase Performance wrapper enqueues the call asynchronously and records its
        // network metrics; both callbacks run on an OkHttp worker thread, not the main thread.
        FirebasePerfOkHttpClient.enqueue(call, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure only a log line is written, and both bases stay as they
                // were.
                LogUtil.logError(UrlManager.class.getName(), String.format("download error: %s", e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Reads the whole body into a string; a response with a non-success HTTP code
                // still reaches here, and its body is parsed the same way.
                String body = readContent(UrlManager.this, response.body().byteStream());
                LogUtil.logError(UrlManager.class.getName(), body);

                try {
                    JSONObject jsonObject = new JSONObject(body);

                    // optBoolean gives false when state is missing, so such a config changes
                    // nothing.
                    boolean state = jsonObject.optBoolean("state");
                    if (state) {
                        String redirect = jsonObject.optString("url");
                        String h5Redirect = jsonObject.optString("h5_url");
                        // Each base is applied separately: a response with url set and h5_url
                        // missing changes only the server base.
                        applyBaseUrl(UrlManager.this,redirect);
                        applyBaseH5Url(UrlManager.this,h5Redirect);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Static forwarders that let the anonymous callback reach the private getContent and setters.
     */
    static String readContent(UrlManager urlManager, InputStream is) {
        return urlManager.getContent(is);
    }

    static void applyBaseH5Url(UrlManager urlManager, String url) {
        urlManager.setBaseH5Url(url);
    }

    static void applyBaseUrl(UrlManager urlManager, String url) {
        urlManager.setBaseUrl(url);
    }

    /**
     * Joins the stream's lines, adding \n after each one, so a trailing newline is present
     * whenever any line was read; bytes a\nb give a\nb\n. The reader uses the platform default
     * charset.
     */
    private String getContent(InputStream in) {
        String line;
        StringBuilder result = new StringBuilder();
        try {
            if (in != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(in);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                while ((line = bufferedReader.readLine()) != null) {
                    result.append(line);
                    result.append("\n");
                }
                in.close();
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return result.toString();
    }

    /**
     * Each getter below appends a fixed path beginning with / to the current H5 base; a base B
     * gives B/modules/activity_center/index.html.
     */
    public String getActivityCenter() {
        return getBaseH5Url() + "/modules/activity_center/index.html";
    }

    public String getAminRulUrl() {
        return getBaseH5Url() + "/modules/template-rule/index.html?ruletype=anchor&height=5&width=4";
    }

    public String getBaseH5Url() {
        return mBaseH5Url;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public String getBeansDirectionsUrl() {
        return getBaseH5Url() + "/modules/rules/goldenBeans.html";
    }

    public String getBeansFrozenUrl() {
        return getBaseH5Url() + "/modules/rules/frozen.html";
    }

    public String getBrightRuleUrl() {
        return getBaseH5Url() + "/modules/template-rule/darkStyle.html?ruletype=liang&height=5&width=4";
    }

    public String getContactUsUrl() {
        return getBaseH5Url() + "/contact.html";
    }

    public String getCrazyZooRankUrl() {
        return getBaseH5Url() + "/modules/zoo_rank/index.html?height=1746&width=1125";
    }

    public String getCrazyZooRuleUrl() {
        return getBaseH5Url() + "/modules/rules/crazyZoo.html?height=1746&width=1125";
    }

    public String getFansGroupRuleUrl() {
        return getBaseH5Url() + "/modules/template-rule/index.html?ruletype=fans&height=5&width=4";
    }

    public String getFeedBackUrl() {
        return getBaseH5Url() + "/help/feedback.html";
    }

    public String getFreeGiftRuleUrl() {
        return getBaseH5Url() + "/modules/heart_description/index.html?newlive=1&height=5&width=4";
    }

    public String getGeniusUrl() {
        return getBaseH5Url() + "/modules/guinness_world_records/index.html";
    }

    public String getGiftPavilionUrl() {
        return getBaseH5Url() + "/modules/rules/gifts_exhibition_hall.html?height=1613&width=1080";
    }

    public String getGuardUrl() {
        return getBaseH5Url() + "/modules/template-rule/newlive.html?ruletype=guard&height=1386&width=1080";
    }

    public String getHourRankRuleUrl() {
        return getBaseH5Url() + "/modules/template-rule/newlive.html?ruletype=hour&height=5&width=4";
    }

    public String getI18nUrl() {
        Log.e("UrlManager", "base = " + getBaseUrl());
        return getBaseUrl() + "/cgi/i18n/get/conf";
    }

    public String getInviteFriendUrl() {
        return getBaseH5Url() + "/modules/invite-friends/index.html";
    }

    public String getItemsRuleUrl() {
        return getBaseH5Url() + "/modules/template-rule/index.html?ruletype=hotcard&height=5&width=4";
    }

    public String getLevelBoxUrl() {
        return getBaseH5Url() + "/modules/user_level/treasure_box.html";
    }

    public String getLevelRewardsUrl() {
        return getBaseH5Url() + "/modules/user_level/rewards.html";
    }

    public String getLoginFeedbackUrl() {
        return getBaseH5Url() + "/modules/login_feedback/index.html";
    }

    public String getLuckyRouletteUrl() {
        return getBaseH5Url() + "/activity/large_turntable/index.html";
    }

    public String getNobleRankRuleUrl() {
        return getBaseH5Url() + "/modules/template-rule/toast.html?ruletype=nobility";
    }

    public String getNobleRuleUrl() {
        return getBaseH5Url() + "/modules/template-rule/darkStyle.html?ruletype=nobility&height=5&width=4";
    }

    public String getPkRankUrl() {
        return getBaseH5Url() + "/modules/streamer_pk_level/index.html";
    }

    public String getPrivacyPolicyUrl() {
        Log.e("UrlManager", "H5 = " + getBaseH5Url());
        return getBaseH5Url() + "/privacy.html";
    }

    public String getRandomBoxUrl() {
        return getBaseH5Url() + "/activity/blind_box/index.html?height=5&width=4";
    }

    public String getRankHotRuleUrl() {
        return getBaseH5Url() + "/modules/template-rule/newlive.html?ruletype=heat&height=5&width=4";
    }

    public String getRankRuleUrl() {
        return getBaseH5Url() + "/modules/agency_rank/rewards.html?ruletype=vs&height=5&width=4";
    }

    public String getRedPackRuleUrl() {
        return getBaseH5Url() + "/modules/redrule/index.html";
    }

    public String getSdkInfoUrl() {
        return getBaseH5Url() + "/sdk.html";
    }

    public String getShareOfficialWebsite() {
        // On the channel ChannelUtil.isDsgn() reports, /gp.html is appended; otherwise the bare H5
        // base is returned.
        if (ChannelUtil.isDsgn()) {
            return getBaseH5Url() + "/gp.html";
        }
        return getBaseH5Url();
    }

    public String getSharePageUrl(long uid, long showId, String name, String avatar, String cover) {

        // Only name is URL-encoded, with UTF-8, so spaces become +; avatar and cover are inserted
        // exactly as given. If encoding throws, name stays raw.
        try {
            name = URLEncoder.encode(name, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Example: uid 7, showId 9, name A B, avatar a and cover c give the share URL followed by
        // ?id=7&showId=9&name=A+B&avatar=a&cover=c.
        return getShareUrl() + "?id=" + uid + "&showId=" + showId + "&name=" + name + "&avatar=" + avatar + "&cover=" + cover;
    }

    public String getShareUrl() {
        return getBaseH5Url() + "/modules/joinDream/index.html";
    }

    public String getSmashEggUrl() {
        return getBaseH5Url() + "/modules/luck_egg/index.html";
    }

    public String getStarLevelUrl() {
        return getBaseH5Url() + "/modules/starlevel/index.html?height=1768&width=1080";
    }

    public String getSuperLuckUr() {
        return getBaseH5Url() + "/activity/sl_gift/index.html";
    }

    public String getTaskCenterCheckinUrl() {
        // The task-center path carries no query, so ? starts one here: the task-center URL plus
        // ?type=signPopup; getTaskCenterLiveUrl works the same way with live=true.
        return getTaskCenterUrl() + "?type=signPopup";
    }

    public String getTaskCenterLiveUrl() {
        return getTaskCenterUrl() + "?live=true";
    }

    public String getTaskCenterUrl() {
        return getBaseH5Url() + "/modules/task-center/file/index.html";
    }

    public String getTurntableRuleUrl() {
        return getBaseH5Url() + "/modules/template-rule/index.html?ruletype=turntable&height=5&width=4";
    }

    public String getUserAgreementUrl() {
        return getBaseH5Url() + "/agreement.html";
    }

    public String getVideoChatPriceRuleUrl() {
        return getBaseH5Url() + "/modules/template-rule/onePrice.html";
    }

    public String getVideoChatSettingRuleUrl() {
        return getBaseH5Url() + "/modules/template-rule/index.html?ruletype=vs&height=5&width=4";
    }

    public String getWeekStarUrl() {
        return getBaseH5Url() + "/activity/weekstar/index.html";
    }

    public String getWheelFortuneUrl() {
        return getBaseH5Url() + "/modules/wheel_of_fortune/index.html"; //转盘
    }
}
