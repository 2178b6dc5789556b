/*
 * Sets up the app process and routes incoming instant messages. onCreate stores the singleton,
 * hands slower setup to a ThreadHelper worker, installs analytics and the crash handler, starts
 * the advertising ID lookup and applies the stored skin mode. Receipts update the stored state of
 * chat messages and are reposted on EventBus. Other messages go to IMMsgHandler. AppsFlyer deep
 * links become sticky SchemeOpenEvents, and the memory callbacks free image caches and the live
 * player when PageRecorder.livePlayOpen is false.
 */
package com.brirovio.dd;

import android.app.Application;
import android.content.Context;
import android.content.ServiceConnection;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.faceunity.nama.FURenderer;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.opensource.svgaplayer.SVGAParser;
import com.brirovio.dd.analytics.Analytics;
import com.brirovio.dd.data.im.IMMsgHandler;
import com.brirovio.dd.data.im.parser.MessageParser;
import com.brirovio.dd.data.im.payload.chat.Receipt;
import com.brirovio.dd.data.model.ChatMsg;
import com.brirovio.dd.data.model.manager.LiveForbidRecordManager;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.repository.AppConfsRepo;
import com.brirovio.dd.data.repository.AppSkinModeRepo;
import com.brirovio.dd.data.repository.ChatMsgRepo;
import com.brirovio.dd.data.repository.HomeAnchorRecommendRepo;
import com.brirovio.dd.data.repository.I18nRepo;
import com.brirovio.dd.event.SchemeOpenEvent;
import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.player.LivePlayer;
import com.brirovio.dd.sc.ScUtil;
import com.brirovio.dd.ui.msg.PageRecorder;
import com.brirovio.dd.util.AppSkinHelper;
import com.brirovio.dd.util.AppUtil;
import com.brirovio.dd.util.CrashHandler;
import com.brirovio.dd.util.DebugProperty;
import com.brirovio.dd.util.GMSUtil;
import com.brirovio.dd.util.LanguageUtil;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.ResourceUtil;
import com.brirovio.dd.util.ThreadHelper;
import com.brirovio.im.api.events.biz.InstantMessage;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainApplication extends Application {
    private static final String logTag = MainApplication.class.getName();
    public static String pendingSchemeValue = "";
    public static int sourceType = 2;

    private static MainApplication instance;
    private ChatMsgRepo chatMsgRepo;
    /**
     * An empty value means no ID is known: it is reset to empty when Play services are missing or
     * the lookup fails, and any non-empty value is returned without a new lookup.
     */
    public static String googleAdvId = "";
    public interface OnGetGoogleAdvIdListener {
        void onGoogleAdvIdReceived(String id);
    }

    /**
     * The repo is created on first use. A DELIVER receipt marks the message SUCCEED and every
     * other type marks it FAILED, stored as the enum ordinal. The receipt is posted on EventBus
     * only after that write, so subscribers see the new state.
     */
    private void handleReceipt(Receipt receipt) {
        if (receipt != null) {
            long clientMsgId = receipt.getClientMsgId();
            if (chatMsgRepo == null) {
                chatMsgRepo = new ChatMsgRepo();
            }
            if (receipt.getType().equals(Receipt.DELIVER)) {
                chatMsgRepo.updateState(clientMsgId, ChatMsg.State.SUCCEED.ordinal());
            } else {
                chatMsgRepo.updateState(clientMsgId, ChatMsg.State.FAILED.ordinal());
            }
            EventBus.getDefault().post(receipt);
        }
    }

    /******** deep link begin ***********/
    private static final DeepLinkListener deepLinkListener = result -> handleDeepLink(result);

    /**
     * The status only changes what is logged, and a present deep link value is used whatever the
     * status. The old sticky event is removed before the new one is posted, so a subscriber that
     * registers later receives only the newest scheme.
     */
    private static void handleDeepLink(DeepLinkResult result) {
        DeepLinkResult.Status status = result.getStatus();
        if (status == DeepLinkResult.Status.FOUND) {
            LogUtil.logDebug(logTag, "Deep link found");
        } else if (status == DeepLinkResult.Status.NOT_FOUND) {
            LogUtil.logDebug(logTag, "Deep link not found");
        } else {
            DeepLinkResult.Error dlError = result.getError();
            String errorMsg = "There was an error getting Deep Link data: " + dlError.toString();
            LogUtil.logDebug(logTag, errorMsg);
        }
        DeepLink deepLink = result.getDeepLink();
        if (deepLink == null) {
            return;
        }
        String value = deepLink.getDeepLinkValue();
        if (!TextUtils.isEmpty(value)) {
            SchemeOpenEvent event = new SchemeOpenEvent();
            event.setScheme(value);
            EventBus.getDefault().removeStickyEvent(SchemeOpenEvent.class);
            EventBus.getDefault().postSticky(event);
        }
    }
    /********** deep link end  **************/

    public static MainApplication getInstance() {
        // Null until onCreate runs.
        return instance;
    }
    /**
     * This runs on a worker thread started by onCreate, so it overlaps with the rest of onCreate
     * and with the first activities. Its steps run in order, so the HTTP cache is installed before
     * initResources starts its fetches.
     */
    private void initDeferred() {
        UrlManager.getInstance().downloadDN();
        initHttpResponseCache();
        SVGAParser.Companion.shareParser().init(this);
        AppsFlyerLib.getInstance().subscribeForDeepLink(deepLinkListener);
        initResources();
        FURenderer.getInstance().setup(this);
        HomeAnchorRecommendRepo.INSTANCE.recordShowed(false);
    }


    /**
     * Without Play services, or when an ID is already cached, the listener is called at once on
     * the caller's thread. Otherwise the lookup runs on a ThreadHelper worker and the listener is
     * called from that thread. Two calls made before the first lookup ends each start their own
     * lookup.
     */
    public void requestGoogleAdvId(OnGetGoogleAdvIdListener listener) {
        boolean supportGms = GMSUtil.isGooglePlayServicesAvailable(this);
        if (!supportGms) {
            googleAdvId = "";
            if (listener != null) {
                listener.onGoogleAdvIdReceived(googleAdvId);
            }
            return;
        }
        if (!TextUtils.isEmpty(googleAdvId)) {
            if (listener != null) {
                listener.onGoogleAdvIdReceived(googleAdvId);
            }
            return;
        }
        ThreadHelper.getInstance().execute(() -> fetchGoogleAdvId(listener));
    }

    /**
     * The AdvertisingIdClient call blocks and must not run on the main thread. If any exception is
     * thrown, the ID is cleared and the listener still receives an empty string.
     */
    private void fetchGoogleAdvId(OnGetGoogleAdvIdListener listener) {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        try {
            AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(this);
            googleAdvId = idInfo.getId();
            LogUtil.logError("MainApplication", "mGoogleAdvId = " + googleAdvId);
            if (listener != null) {
                listener.onGoogleAdvIdReceived(googleAdvId);
            }
        } catch (Exception e) {
            googleAdvId = "";
            if (listener != null) {
                listener.onGoogleAdvIdReceived(googleAdvId);
            }
        }
    }

    private void initHttpResponseCache() {
        try {
            File httpCacheDir = new File(getCacheDir(), "http");
            // The cap is 10 × 1024 × 1024 = 10,485,760 bytes under the cache directory. If install
            // throws, startup continues without a cache.
            long httpCacheSize = 10 * 1024 * 1024; // 10 MiB
            HttpResponseCache.install(httpCacheDir, httpCacheSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void enableStrictMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    private void initResources() {
        // The bundled res assets are copied into the files directory before I18nRepo checks its
        // resources.
        ResourceUtil.copyAssets(this, "res", getFilesDir().getPath());
        I18nRepo.getInstance().checkResource();
        AppConfsRepo appConfsRepo = new AppConfsRepo();
        appConfsRepo.fetchBubble();
        appConfsRepo.fetchWebp();
        appConfsRepo.fetch();
        AppSkinHelper.INSTANCE.fetchNavSkin();
        AppSkinHelper.INSTANCE.fetchRedPackRainSkin();
        new LiveForbidRecordManager().deleteExpire();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The wrapper is passed up before the framework stores the base context, so every Context
        // call on the application goes through LanguageUtil's wrapper.
        super.attachBaseContext(LanguageUtil.wrapContext(base));
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set before the worker starts, so getInstance is non-null for the
        // deferred setup.
        instance = this;
        ThreadHelper.getInstance().execute(this::initDeferred);
        this.registerActivityLifecycleCallbacks(new ActivityCallBackImpl());
        enableStrictMode();

        Analytics.getInstance().initAnalytics();

        CrashHandler.install();

        // A null listener only fills the static googleAdvId.
        requestGoogleAdvId(null);

        DebugProperty.INSTANCE.startMonitoring();

        AppUtil.setSkinMode(AppSkinModeRepo.INSTANCE.getSkinMode(), true);
    }


    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onIMMessageReceived(InstantMessage message) {
        // The payload is replaced by what ScUtil.ad returns, so both receipt parsing and
        // IMMsgHandler read the replaced payload.
        message.setPayload(ScUtil.ad(this,message.getPayload()));
        LogUtil.logDebug("kkkkkkkkkkkkk",message.getPayload());
        // A message that parses as a receipt is handled here and never reaches IMMsgHandler.
        Receipt receipt = MessageParser.parseReceipt(message);
        if (receipt != null) {
            handleReceipt(receipt);
        } else {
            IMMsgHandler.getInstance().onMessage(message);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoader.clearDiskCache(this);
        // The live player is kept while PageRecorder.livePlayOpen is set.
        if (!PageRecorder.livePlayOpen) {
            LivePlayer.destroy();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        IMMsgHandler.getInstance().clearListeners();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // UI_HIDDEN clears the image disk cache. RUNNING_LOW and COMPLETE destroy the live player
        // unless livePlayOpen is set. Every other level is passed to ImageLoader.trimMemory.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            ImageLoader.clearDiskCache(this);
        } else if (level != TRIM_MEMORY_RUNNING_LOW && level != TRIM_MEMORY_COMPLETE) {
            ImageLoader.trimMemory(this, level);
        } else if (!PageRecorder.livePlayOpen) {
            LivePlayer.destroy();
        }
    }
    @Override
    public void unbindService(ServiceConnection conn) {
        try {
            // The platform throws IllegalArgumentException for a connection that is not bound. It
            // is ignored, so such calls do nothing.
            super.unbindService(conn);
        } catch (IllegalArgumentException ignore) {
        }
    }
}
