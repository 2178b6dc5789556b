/*
 * Hosts a WebView screen that loads the url passed in its launch intent, shows load progress, the
 * page title and a network error panel, and decides for each navigation whether the link stays in
 * the view, is routed inside the app or goes to another app. initData and onNewIntent read the url
 * and title extras, initViews binds the views and builds the WebView with two script bridges, a
 * download listener and the two clients, and loadData loads the url. The clients share the loading
 * and errorShown flags with the activity, so onResume calls the page's rechargeCB only after a
 * page has finished. File inputs run through onShowFileChooser, pickPhoto, the permission result
 * and the photo selector, and end in the stored chooser callback.
 */
package com.brirovio.dd.ui.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirovio.dd.R;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.js.JsAndroid;
import com.brirovio.dd.ui.js.JsBridge;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.dd.util.AndroidBug5497Workaround;
import com.brirovio.dd.util.AppUtil;
import com.brirovio.dd.util.BarUtils;
import com.brirovio.dd.util.FileProvider7;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.PermissionUtil;
import com.brirovio.dd.util.PhotoSelector;
import com.brirovio.dd.util.ToastUtil;
import com.brirovio.dd.util.XStatusBarHelper;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WebViewActivity extends BaseActivity {

    private static final String TAG = "WebViewActivity";

    /**
     * Intent extra keys written by createIntentWithTitle and read back in initData and
     * onNewIntent.
     */
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    @BindView(R.id.title_tv)
    AppCompatTextView titleTv;
    @BindView(R.id.topbar_rl)
    RelativeLayout titleBarRl;
    @BindView(R.id.container_fl)
    FrameLayout containerFl;
    @BindView(R.id.loading_pbr)
    ProgressBar loadingPbr;
    @BindView(R.id.error_v)
    NetErrorView errorView;
    @BindView(R.id.view_status_bar)
    View statusBarView;

    private WebView webView;
    private String pageTitleArg;
    private String url;
    private Unbinder unbinder;
    private PhotoSelector photoSelector;
    private ValueCallback<Uri[]> fileChooserCallback;

    /**
     * Starts true and is only ever set to false, by the first onPageFinished; from then on each
     * onResume runs window.rechargeCB.
     */
    private boolean loading = true;
    /**
     * Set by onReceivedError so the next onPageFinished keeps the error panel up instead of hiding
     * it; that onPageFinished then resets it, so a later clean finish hides the panel.
     */
    private boolean errorShown;
    /**
     * Exact schemes that handleUrlOverride leaves to the WebView; any other scheme goes to an
     * outside app.
     */
    private List<String> httpSchemes = Arrays.asList("http", "https");

    /**
     * An empty title lets onPageFinished fill the title bar from the page's own title.
     */
    public static Intent createIntent(Context context, String url) {
        return createIntentWithTitle(context, url, "");
    }

    public static Intent createIntentWithTitle(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_webview;
    }

    /**
     * The url the page is on now (after redirects and links), or the one it was opened with.
     */
    public String getCurrentUrl() {
        // getUrl is null before anything has loaded, so the launch url is used, then "" when that
        // is null too.
        String current = webView == null ? null : webView.getUrl();
        return current != null ? current : (url == null ? "" : url);
    }

    @Override
    protected void initViews() {
        // All @BindView fields stay null until this bind runs, so it must come before any view is
        // touched.
        unbinder = ButterKnife.bind(this);
        BarUtils.fitStatusBarHeight(statusBarView);
        XStatusBarHelper.setStatusBarLightMode(this, !AppUtil.isNightMode());

        if (!TextUtils.isEmpty(pageTitleArg)) {
            titleTv.setText(pageTitleArg);
        }

        // A null WebView ends the screen here; loadData checks webView for null because of this
        // early return.
        webView = WebViewHelper.createWebView(containerFl, 0);
        if (webView == null) {
            finish();
            return;
        }
        WebViewHelper.configureSettings(webView);

        // These names become global objects the page's script can call, e.g. window.JsBridge.
        webView.addJavascriptInterface(new JsBridge(this), "JsBridge");
        webView.addJavascriptInterface(new JsAndroid(this), "JsAndroid");
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(createChromeClient());
        webView.setDownloadListener(new WebViewDownLoadImpl(this));
    }

    @Override
    protected void loadData() {
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_URL);
        pageTitleArg = intent.getStringExtra(EXTRA_TITLE);
        AndroidBug5497Workaround.assistActivity(this);
    }

    /**
     * Left empty; status bar padding and icon mode are set in initViews instead.
     */
    @Override
    protected void setStatusBar(int statusTextNightColor, boolean isFullScreen) {
    }

    @NonNull
    private WebChromeClient createChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (loadingPbr != null) loadingPbr.setProgress(newProgress);
            }

            @Override
            public boolean onShowFileChooser(
                    final WebView webView,
                    final ValueCallback<Uri[]> filePathCallback,
                    final FileChooserParams fileChooserParams) {
                // The callback is kept until onFileChosen or a cancelled activity result answers
                // it; returning true tells the WebView the app will answer.
                fileChooserCallback = filePathCallback;
                pickPhoto(true);
                return true;
            }
        };
    }

    @NonNull
    private WebViewClient createWebViewClient() {
        // A one-element array lets the anonymous client record the url of the page last started;
        // both shouldOverrideUrlLoading overloads compare against it.
        final String[] currentUrl = new String[1];

        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                loading =false;
                if (TextUtils.isEmpty(pageTitleArg)) {
                    // Returning here also skips hiding the progress bar and the error handling
                    // below.
                    if (titleTv == null) return;
                    titleTv.setText(webView.getTitle() == null ? "" : webView.getTitle());
                }
                if (loadingPbr != null) loadingPbr.setVisibility(View.INVISIBLE);
                // The panel is hidden only when no error came in for this load; after an error the
                // else branch just clears errorShown.
                if (errorView != null && errorView.getVisibility() == View.VISIBLE && !errorShown) {
                    errorView.setVisibility(View.INVISIBLE);
                } else {
                    errorShown = false;
                }
            }

            @Override
            public void onPageStarted(WebView arg0, String url, Bitmap arg2) {
                super.onPageStarted(arg0, url, arg2);
                // Recorded so a later override request for this same url is loaded explicitly
                // instead of passed to super.
                currentUrl[0] = url;
                if (loadingPbr != null) loadingPbr.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // ERROR_UNKNOWN is ignored; any other code fills the panel, e.g. a failed host
                // lookup (-2) shows the connection_failed text followed by （-2） and the WebView's
                // description.
                if (errorCode != WebViewClient.ERROR_UNKNOWN) {
                    errorShown = true;
                    errorView.setTips1(getString(R.string.connection_failed) + "（" + errorCode + "）");
                    errorView.setTips2(description);
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // The default handler cancels the load, so a page with a certificate error does
                // not load.
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.logDebug(TAG, url);

                if (url.startsWith("dreamcast://")) {
                    PageRouter.routeUrlFromActivity(WebViewActivity.this, url);
                } else {
                    if (!url.startsWith("http")) {
                        handleUrlOverride(view, url);
                        return true;
                    }

                    // The page's bridges are for the app's own pages: another site opens in the browser.
                    if (!isAppHost(url, getUrl())) {
                        openInBrowser(WebViewActivity.this, url, true);
                        return true;
                    }

                    // E.g. started page a.html, request for b.html: super returns false and the
                    // WebView follows the link itself.
                    if (!(
                            currentUrl[0] != null && currentUrl[0].equals(url)
                    )) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }

                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // With no request or no url, url stays "", which fails the http test and reaches
                // handleUrlOverride, which returns false for an empty string; this overload still
                // returns true, so nothing loads.
                String url = "";
                if (request != null && request.getUrl() != null) {
                    url = request.getUrl().toString();
                }

                LogUtil.logError(TAG, "shouldOverrideUrlLoading-2 url=" + url);

                if (url.startsWith("dreamcast://")) {
                    PageRouter.routeUrlFromActivity(WebViewActivity.this, url);
                } else {
                    if (!url.startsWith("http")) {
                        handleUrlOverride(view, url);
                        return true;
                    }

                    // The page's bridges are for the app's own pages: another site opens in the browser.
                    if (!isAppHost(url, getUrl())) {
                        openInBrowser(WebViewActivity.this, url, true);
                        return true;
                    }

                    if (!(
                            currentUrl[0] != null && currentUrl[0].equals(url)
                    )) {
                        // Calls the String overload of super, as the deprecated method above does.
                        return super.shouldOverrideUrlLoading(view, url);
                    }

                    view.loadUrl(url);
                }
                return true;
            }
        };
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back steps through the page history first; only when there is none left does the
        // activity's own back handling run.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any cancelled result answers a pending chooser with null so the page's file input is
        // released.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (fileChooserCallback != null) {
                fileChooserCallback.onReceiveValue(null);
            }
            return;
        }

        // Other results go to the selector, which reports the chosen file through onFileChosen.
        if (photoSelector != null) {
            photoSelector.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 is the request code pickPhoto uses; calling with false opens the gallery if granted,
        // otherwise shows a toast, and never asks again.
        if (requestCode == 100) {
            pickPhoto(false);
        }
    }

    /**
     * Opens the gallery when all media permissions are held; otherwise asks for them once
     * (shouldRequest true) or, after a refusal, shows a toast.
     */
    private void pickPhoto(boolean shouldRequest) {
        String[] permissions = PermissionUtil.getMediaPermissions();
        if (PermissionUtil.hasAllPermissions(this, permissions)) {
            // Created once and reused, with onFileChosen as its listener.
            if (photoSelector == null) {
                photoSelector = new PhotoSelector(this);
                photoSelector.setOnPhotoSelectListener(this::onFileChosen);
            }
            photoSelector.openGallery(false);
        } else {
            if (shouldRequest) {
                PermissionUtil.requestPermissions(this, permissions, 100);
            } else {
                ToastUtil.showShortToast(getString(R.string.not_permission));
            }
        }
    }

    private void onFileChosen(File file) {
        // A null uri answers the chooser with null, the same as a cancel.
        Uri uri = FileProvider7.getUriForFile(this, file);
        if (uri != null) {
            fileChooserCallback.onReceiveValue(new Uri[] { uri });
        } else {
            fileChooserCallback.onReceiveValue(null);
        }
    }

    @OnClick(R.id.back_img)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cleared first so no later result is delivered to a page being torn down.
        fileChooserCallback = null;
        titleBarRl.clearAnimation();
        EventBus.getDefault().unregister(this);

        WebViewHelper.destroyWebView(webView);
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Queries the activities that accept the intent with the default category and returns true
     * when any belongs to targetPackage; an empty result gives false.
     */
    public static boolean canResolveToPackage(Context context, Intent intent, String targetPackage) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resolveInfos) {
            if (resolveInfo.activityInfo.packageName.equals(targetPackage)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always the launch url, not the current page, so the host checks compare against the page the
     * screen was opened with.
     */
    public String getUrl() {
        return TextUtils.isEmpty(url) ? "" : url;
    }

    /**
     * Whether the url is on the H5 host or on the host of the page the screen was opened with.
     */
    public static boolean isAppHost(String url, String openedUrl) {
        String host = Uri.parse(url).getHost();
        return host != null && (host.equals(Uri.parse(UrlManager.getInstance().getBaseH5Url()).getHost())
                || host.equals(Uri.parse(openedUrl).getHost()));
    }

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    public void hideTitleBar() {
        if (titleBarRl != null) {
            titleBarRl.setVisibility(View.GONE);
            XStatusBarHelper.setStatusBarLightMode(this, false);
            statusBarView.setVisibility(View.GONE);
        }
    }

    public void showTitleBar(String title) {
        if (titleBarRl != null) {
            titleBarRl.setVisibility(View.GONE);
            XStatusBarHelper.setStatusBarLightMode(this, true);
            statusBarView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        url = intent.getStringExtra(EXTRA_URL);
        pageTitleArg = intent.getStringExtra(EXTRA_TITLE);
        loadData();
    }

    private boolean handleUrlOverride(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);

            if (uri != null) {
                if ("intent".equals(uri.getScheme())) {
                    try {
                        Intent intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);

                        if (intent != null) {
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                                startActivity(intent);
                                return true;
                            }

                            final String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                            if (!TextUtils.isEmpty(fallbackUrl)) {
                                if (fallbackUrl.startsWith("market://")) {
                                    openInAppStore(this, fallbackUrl, false);
                                } else {
                                    view.loadUrl(fallbackUrl);
                                }
                                return true;
                            }
                        }

                    } catch (Exception e) {
                        // Ignore
                    }
                }

                // An intent: url that reached here, e.g. with no handler and no fallback, is also
                // passed to openInBrowser.
                if (!httpSchemes.contains(uri.getScheme())) {
                    openInBrowser(this, url, true);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * fastAttempt true pins the Play Store package without checking; false pins it only when
     * canResolveToPackage finds it. Any failure to start falls back to openInBrowser, whose own
     * errors are swallowed.
     */
    public static void openInAppStore(Context context, String url, boolean fastAttempt) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (fastAttempt || canResolveToPackage(context, intent, "com.android.vending")) {
                intent.setPackage("com.android.vending");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                openInBrowser(context, url, true);
            } catch (Exception e2) {
                // Ignore
            }
        }
    }

    /**
     * Does nothing for a null context or empty url; failures to start the view intent are
     * swallowed. FLAG_ACTIVITY_NEW_TASK is needed when context is not an activity.
     */
    public static void openInBrowser(Context context, String url, boolean openInNewTask) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (openInNewTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Logs the value the page's rechargeCB call returns.
     */
    private static void logRechargeResult(String result) {
        LogUtil.logDebug(TAG, String.format("onReceiveValue:%s", result));
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!loading){
            // Runs on every return to the foreground once a page has finished, e.g. after coming
            // back from another app.
            if (webView != null) webView.evaluateJavascript("javascript:window.rechargeCB()", WebViewActivity::logRechargeResult);
        }
    }
}
