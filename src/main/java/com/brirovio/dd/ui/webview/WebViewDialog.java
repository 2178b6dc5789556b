/*
 * Shows a web page in a bottom-anchored dialog fragment whose size, dimming and
 * cancel-on-touch-outside behaviour come from query parameters of the page's own URL. onCreate
 * reads those parameters and onCreateDialog builds the window from them, then creates the WebView,
 * wires the JS bridges and clients, and starts the load. The web clients feed page progress and
 * errors back into the loading overlay and error view, and their results are read by onResume and
 * onKey. When the dialog is dismissed it can post an event naming another dialog type, and
 * onDestroyView tears the WebView down before releasing the bound views.
 */
package com.brirovio.dd.ui.webview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brirovio.dd.MainApplication;
import com.brirovio.dd.R;
import com.brirovio.dd.event.WebToDialogEvent;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.dialogfix.FixedLeaksDialog;
import com.brirovio.dd.ui.js.JsAndroid;
import com.brirovio.dd.ui.js.JsBridge;
import com.brirovio.dd.ui.live.WebToDialogType;
import com.brirovio.dd.ui.live.dialog.BaseLiveDialog;
import com.brirovio.dd.ui.widget.FixedWebView;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.dd.ui.widget.RoundProgressBar;
import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.ScreenUtil;
import com.brirovio.dd.util.ThreadHelper;

import java.net.URLDecoder;

import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;

public class WebViewDialog extends BaseLiveDialog implements DialogInterface.OnKeyListener {
    @BindView(R.id.frame_root)
    FrameLayout mRootFl;
    @BindView(R.id.error_v)
    NetErrorView errorView;
    @BindView(R.id.loading_ll)
    LinearLayoutCompat loadingLl;
    @BindView(R.id.loading_rpb)
    RoundProgressBar loadingRpb;
    /**
     * Last progress reported by the chrome client (0 to 100), read by showLoading to skip the
     * overlay if loading already finished.
     */
    private int progress = 0;
    private String url;
    private static final String TAG = "WebViewDialog";
    /**
     * Stays true until the first onPageFinished, so onResume only calls into the page once some
     * page has fully loaded.
     */
    private boolean pageLoading = true;
    private boolean cancelable = true;
    private boolean dimBackground = true;
    /**
     * -1 means "not set"; both must be set for onCreateDialog to size the window by aspect ratio.
     */
    private int width = -1, height = -1;
    private WebView webView;
    /**
     * Dialog type announced on dismiss; NoneDialog means nothing is posted.
     */
    private WebToDialogType backDialogType = WebToDialogType.NoneDialog;
    private boolean loadFailed;
    private Unbinder unbinder;

    /**
     * Arguments are read back in onCreate, so the URL survives fragment re-creation.
     */
    public static WebViewDialog newInstance(String url) {
        Bundle output = new Bundle();
        output.putString("url", url);
        WebViewDialog dialog = new WebViewDialog();
        dialog.setArguments(output);
        return dialog;
    }

    /**
     * backDialog must match a WebToDialogType constant name, or onCreate's valueOf throws and the
     * value is ignored.
     */
    public static WebViewDialog newInstance(String url, String backDialog) {
        Bundle output = new Bundle();
        output.putString("url", url);
        output.putString("back_dialog", backDialog);
        WebViewDialog dialog = new WebViewDialog();
        dialog.setArguments(output);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("url");
            try {
                // The URL is decoded before parsing, so a URL passed percent-encoded still exposes
                // its query parameters to HttpUrl.
                url = URLDecoder.decode(url, "utf8");
                HttpUrl httpUrl = HttpUrl.parse(url);
                if (httpUrl != null) {
                    String widthParam = httpUrl.queryParameter("width");
                    String heightParam = httpUrl.queryParameter("height");
                    // Size is taken only when both parameters are present, so a lone width or
                    // height is ignored.
                    if (!TextUtils.isEmpty(widthParam) && !TextUtils.isEmpty(heightParam)) {
                        // If width parses but height does not, width keeps its value while height
                        // stays -1, and onCreateDialog still falls back to full screen.
                        width = Integer.parseInt(widthParam);
                        height = Integer.parseInt(heightParam);
                    }
                    String cancelParam = httpUrl.queryParameter("cancel");
                    if (!TextUtils.isEmpty(cancelParam)) {
                        cancelable = Boolean.parseBoolean(cancelParam);
                    }
                    String bgParam = httpUrl.queryParameter("bg");
                    if (!TextUtils.isEmpty(bgParam)) {
                        dimBackground = Boolean.parseBoolean(bgParam);
                    }
                }
                String dialogStr = arguments.getString("back_dialog");
                if (!TextUtils.isEmpty(dialogStr)) {
                    backDialogType = WebToDialogType.valueOf(dialogStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View root = View.inflate(getActivity(), R.layout.dialog_webview, null);
        unbinder = ButterKnife.bind(this, root);
        // The bg parameter picks between a dimmed and an undimmed theme.
        FixedLeaksDialog dialog = new FixedLeaksDialog(getContext(), dimBackground ? R.style.BottomDialog : R.style.BottomDialogNoDim);
        dialog.setContentView(root);
        dialog.setOnKeyListener(this);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        if (width != -1 && height != -1) {
            int winWidth = ScreenUtil.getScreenWidth(MainApplication.getInstance());
            // Height keeps the page's requested aspect ratio against the full screen width, e.g.
            // width=375, height=300 on a 1080 px screen gives 1080*300/375 = 864 px.
            int winHeight = (winWidth * height) / width;
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, winHeight);
        } else {
            // Without a size the dialog fills the screen and draws behind the status bar and, from
            // API 28, into the display cutout.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            WindowManager.LayoutParams params;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                params = window.getAttributes();
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            window.setStatusBarColor(Color.TRANSPARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (!dimBackground) {
            // With no window dim, the loading overlay gets its own semi-transparent black
            // background so it still stands out.
            loadingLl.setBackgroundColor(Color.parseColor("#80000000"));
        }
        // The WebView uses the application context rather than the activity and is inserted at
        // index 0, so the error and loading views declared in the layout draw on top of it.
        webView = new FixedWebView(MainApplication.getInstance());
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setVerticalScrollBarEnabled(false);
        WebViewHelper.addWebView(mRootFl, webView, 0);
        WebViewHelper.configureSettings(webView);
        webView.setBackgroundColor(Color.TRANSPARENT);//支持透明
        webView.addJavascriptInterface(new JsBridge(this), "JsBridge");
        webView.addJavascriptInterface(new JsAndroid(getActivity()), "JsAndroid");
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(createWebChromeClient());
        webView.setDownloadListener(new WebViewDownLoadImpl(getContext()));
        webView.loadUrl(url);
        // The overlay appears only if the page is still loading after 500 ms, so fast loads never
        // flash it.
        ThreadHelper.getInstance().postDelayed(() -> showLoading(), 500);
        applyWindowFlags(dialog);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed while the bound views still exist, before unbind clears the
        // fields.
        WebViewHelper.destroyWebView(webView);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The event is posted after the dialog has gone, carrying the type read from back_dialog.
        if (backDialogType != WebToDialogType.NoneDialog) {
            EventBus.getDefault().post(new WebToDialogEvent(backDialogType));
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        //按返回键时，调用webview后退
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back first steps back through the page history; only at the first page does it
            // dismiss the dialog, and it still returns false so the key is not reported as
            // consumed.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                } else {
                    dismissAllowingStateLoss();
                }
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 网页加载成功后再回调
        if (!pageLoading && webView != null) {
            // Runs on every resume after the first finished load, e.g. on returning from an
            // activity opened by the page; the result is only logged.
            webView.evaluateJavascript("javascript:window.rechargeCB()", value -> logJsResult(value));
        }
    }

    @Override
    public void show(FragmentManager transaction, String tag) {
        try {
            // Committing with state loss lets the dialog be shown even after the host saved its
            // state; any IllegalStateException that still occurs is logged instead of crashing.
            FragmentTransaction fragmentTransaction = transaction.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commitAllowingStateLoss();

        } catch (IllegalStateException e) {
            LogUtil.logError(TAG, e.getLocalizedMessage());
        }
    }

    private WebChromeClient createWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progress = newProgress;
                // The progress ring only tracks while the overlay is visible.
                if (loadingLl != null && loadingLl.getVisibility() == View.VISIBLE && loadingRpb != null) {
                    loadingRpb.setProgress(newProgress);
                }
                if (loadingLl != null && loadingLl.getVisibility() == View.VISIBLE && newProgress == 100) {
                    // The tag marks that loading has already completed, so a delayed showLoading
                    // cannot bring the overlay back.
                    loadingLl.setVisibility(View.INVISIBLE);
                    loadingLl.setTag(true);
                }
            }
        };
    }

    private WebViewClient createWebViewClient() {
        // One-element array so the anonymous client can remember the URL of the last page that
        // started loading.
        final String[] tmpUrl = new String[1];
        return new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                pageLoading = false;
                // A load that failed sets loadFailed, and its onPageFinished only clears the flag
                // and leaves the error view shown; the next load that finishes without an error
                // then hides it.
                if (errorView != null && errorView.getVisibility() == View.VISIBLE && !isLoadFailed()) {
                    errorView.setVisibility(View.INVISIBLE);
                } else {
                    setLoadFailed(false);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                tmpUrl[0] = url;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // ERROR_UNKNOWN is ignored and does not show the error view.
                if (errorCode != WebViewClient.ERROR_UNKNOWN) {
                    setLoadFailed(true);
                    // The first tip shows the localized failure text followed by the numeric error
                    // code in parentheses.
                    errorView.setTips1(WebViewDialog.this.getString(R.string.connection_failed) + "（" + errorCode + "）");
                    errorView.setTips2(description);
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                //证书错误时取消加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each branch except the same-host, not-repeated http case returns true, so the
                // WebView does not load that URL itself.
                if (url.startsWith("dreamcast://")) {
                    // dreamcast://routes
                    PageRouter.routeUrlFromFragment(WebViewDialog.this, url);
                } else if (url.startsWith("http")) {
                    // Host check against the dialog's own starting URL.
                    if (!WebViewActivity.isAppHost(url, WebViewDialog.this.url)) {
                        // The page's bridges are for the app's own pages: another site opens in the browser.
                        WebViewActivity.openInBrowser(getContext(), url, true);
                    } else if (tmpUrl[0] != null && tmpUrl[0].equals(url)) {
                        view.loadUrl(url);
                    } else {
                        // Other same-host http links get the default handling, which lets the
                        // WebView load them itself.
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                } else {
                    // 其他 scheme 交给系统处理
                    try {
                        // Non-http schemes are handed to whatever activity handles ACTION_VIEW;
                        // failures such as no matching app are printed and the URL is not loaded.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // true - webView不加载URL, false - webView会去加载当前url
                return true;
            }
        };
    }

    private void showLoading() {
        // Skipped once the overlay's tag is set or progress has reached 100.
        if (loadingLl != null && loadingLl.getTag() == null && progress < 100) {
            loadingLl.setVisibility(View.VISIBLE);
        }
    }

    private static void logJsResult(String value) {
        LogUtil.logDebug("WebViewDialog", String.format("onReceiveValue:%s", value));
    }

    private boolean isLoadFailed() {
        return loadFailed;
    }

    /**
     * Set by onReceivedError and cleared by onPageFinished, so the finish callback of a failed
     * load can tell it apart from a successful one.
     */
    private void setLoadFailed(boolean value) {
        loadFailed = value;
    }
}
