/*
 * Keeps the app configuration, the bubble map and the chosen country as Gson JSON strings in one
 * private preferences file. fetch, fetchBubble and fetchWebp each send an empty BaseParam through
 * MiscService. A successful answer is stored, sent to file downloads into PathConfig directories,
 * or both. Saving the configuration also replaces the sticky AppConfs event on the default
 * EventBus, and saving bubbles posts the map, so subscribers see new values as they are stored.
 * Reads go straight to preferences and parse the JSON again on every call.
 */
package com.brirovio.dd.data.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.en.download.IDownloadListener;
import com.en.download.dl.Download;
import com.en.download.util.DownloadFileUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.config.PathConfig;
import com.brirovio.dd.data.http.PlainCallback;
import com.brirovio.dd.data.http.PlainServiceFactory;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.service.MiscService;
import com.brirovio.dd.data.model.AppConfs;
import com.brirovio.dd.data.model.CountryTag;
import com.brirovio.dd.event.LoadBubblesFailedEvent;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.StyleHelper;
import com.brirovio.dd.util.ThreadHelper;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AppConfsRepo {

    private static final String APP_CONFS = "app_confs";
    private static final String CONFS = "confs";
    private static final String SELECT_COUNTRY = "select_country";
    private static final String BUBBLES = "bubbles";
    private static final String TAG = "AppConfsRepo";
    /**
     * Opened once in the constructor and shared by every read and write below, all under the keys
     * CONFS, SELECT_COUNTRY and BUBBLES.
     */
    private SharedPreferences mPreferences;

    public AppConfsRepo() {
        mPreferences = MainApplication.getInstance().getSharedPreferences(APP_CONFS, Context.MODE_PRIVATE);
    }

    /**
     * 下载免费好礼图片资源。
     */
    private void downloadFreeGiftImg(AppConfs appConfs) {
        // A missing configuration or an empty free-gift value means there is nothing to download.
        if (appConfs == null || TextUtils.isEmpty(appConfs.getFreeGiftMeta())) {
            return;
        }

        // The local file path comes from the free-gift value and directory. If that file already
        // exists, no download starts and the cached bitmap is not updated from here.
        String localPath = DownloadFileUtil.INSTANCE.getFullPath(appConfs.getFreeGiftMeta(), PathConfig.getFreeGiftPath(), false);
        if (new File(localPath).exists()) {
            return;
        }

        Download.Companion.getInstance().download(appConfs.getFreeGiftMeta(), PathConfig.getFreeGiftPath(), new IDownloadListener() {

            @Override
            public void onDownloadStart(@NotNull String url, long totalSize, long currentProgress) {

            }

            @Override
            public void onDownloadSuccess(@NotNull String url, @Nullable Uri uriForFile, @Nullable String filePath, boolean rightUrl) {
                // The file is decoded and stored in StyleHelper's cache under "free_gift_key" on
                // the main thread, not on the download callback's thread.
                ThreadHelper.getInstance().runOnMainThread(() ->
                        StyleHelper.INSTANCE.updateCachedBitmap("free_gift_key", BitmapFactory.decodeFile(filePath)));

            }

            @Override
            public void onDownloadFailure(@NotNull String url, @Nullable String errorCode) {

            }
        });

    }

    /**
     * A failed request is only logged, so the stored configuration stays as it was. A response
     * whose isSuccess is false is ignored in the same way.
     */
    public void fetch() {
        MiscService service = PlainServiceFactory.getService(MiscService.class);
        BaseParam<Object> param = new BaseParam<>();
        service.fetchAppConfs(param)
                .enqueue(new PlainCallback<BaseResponse<AppConfs>>() {
                    @Override
                    public void onFailed(String error) {
                        LogUtil.logError(TAG, error);
                    }

                    @Override
                    public void onSucceed(BaseResponse<AppConfs> response) {
                        if (response.isSuccess()) {

                            // The configuration is stored and posted before the free-gift image is
                            // requested, so subscribers get the new AppConfs without waiting for
                            // the download.
                            save(response.getData());

                            //加载好礼图标。
                            downloadFreeGiftImg(response.getData());

                        }
                    }
                });
    }

    /**
     * Only a failed request posts LoadBubblesFailedEvent. A successful response with a null or
     * empty map stores nothing, posts nothing and downloads nothing.
     */
    public void fetchBubble() {
        MiscService service = PlainServiceFactory.getService(MiscService.class);
        BaseParam<Object> param = new BaseParam<>();
        service.fetchBubbleConf(param).enqueue(new PlainCallback<BaseResponse<Map<String, String>>>() {
            @Override
            public void onFailed(String error) {
                LogUtil.logError("loadBubbleList onFailed", error);
                EventBus.getDefault().post(new LoadBubblesFailedEvent());
            }

            @Override
            public void onSucceed(BaseResponse<Map<String, String>> resp) {
                if (resp.isSuccess()) {
                    Map<String, String> map = resp.getData();
                    if (map != null && !map.isEmpty()) {
                        save(map);
                        List<String> files = new ArrayList<>(map.values());
                        // Only the map's values go to the downloader; its keys are kept only in
                        // the saved JSON.
                        Download.Companion.getInstance().downloadAll(files, PathConfig.getBubblePath());
                    }
                }
            }
        });
    }

    /**
     * Failures are ignored. On success the returned list goes to downloadAll unchecked, into the
     * resource directory.
     */
    public void fetchWebp() {
        MiscService service = PlainServiceFactory.getService(MiscService.class);
        BaseParam<Object> param = new BaseParam<>();
        service.fetchWebpResByBac(param).enqueue(new PlainCallback<BaseResponse<List<String>>>() {
            @Override
            public void onFailed(String error) {

            }

            @Override
            public void onSucceed(BaseResponse<List<String>> resp) {
                if (resp.isSuccess()) {
                    Download.Companion.getInstance().downloadAll(resp.getData(), PathConfig.getResourcePath());
                }
            }
        });
    }

    /**
     * Returns a fresh default AppConfs when nothing has been stored, so this branch never yields
     * null.
     */
    public AppConfs getConfs() {
        String json = mPreferences.getString(CONFS, "");
        if (TextUtils.isEmpty(json)) {
            return new AppConfs();
        }
        return new Gson().fromJson(json, AppConfs.class);
    }

    public Map<String, String> getBubbles() {
        // The "{}" default makes Gson return an empty map when no bubbles have been stored.
        String json = mPreferences.getString(BUBBLES, "{}");
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }

    /**
     * The old sticky AppConfs is removed before the new one is posted, so late subscribers receive
     * only the latest configuration. apply writes to disk asynchronously.
     */
    public void save(AppConfs appConfs) {
        EventBus.getDefault().removeStickyEvent(AppConfs.class);
        EventBus.getDefault().postSticky(appConfs);
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(CONFS, new Gson().toJson(appConfs));
        editor.apply();
    }

    /**
     * Returns null when no country has been saved, so callers must handle that case.
     */
    public CountryTag getCountry() {
        String json = mPreferences.getString(SELECT_COUNTRY, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, CountryTag.class);
    }

    public void saveCountry(CountryTag country) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(SELECT_COUNTRY, new Gson().toJson(country));
        editor.apply();
    }

    public void save(Map<String, String> bubbles) {
        // Posted as a normal event, not a sticky one, so only subscribers registered at this
        // moment receive it. Later readers use getBubbles.
        EventBus.getDefault().post(bubbles);
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(BUBBLES, new Gson().toJson(bubbles));
        editor.apply();
    }

}
