/*
 * Configures WebViews and keeps a process-wide list of weak references to those attached through
 * it. addWebView and addWebViewWithParams attach a view to a parent, tag it with the current time
 * and register it, and destroyWebView unloads, detaches and destroys a view and then unregisters
 * it by that tag. getFirstWebView returns the oldest registered view still alive, and
 * createWebView builds a new application-context WebView and registers it the same way.
 */
package com.brirovio.dd.ui.webview;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.brirovio.dd.MainApplication;
import com.brirovio.dd.analytics.FirebaseCrash;
import com.brirovio.dd.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public class WebViewHelper {
    /**
     * Created lazily by ensureList, so it is null until the first view is added; entries are in
     * insertion order and may point to views already collected.
     */
    public static LinkedList<WeakReference<WebView>> webViewRefs;

    @SuppressLint("SetJavaScriptEnabled")
    public static WebSettings configureSettings(WebView webView) {
        WebSettings mWebSettings = webView.getSettings();
        //支持javascript
        mWebSettings.setJavaScriptEnabled(true);
        //设置屏幕缩放控制
        mWebSettings.setBuiltInZoomControls(false);
        // 启用、禁止 WebView 拥有缩放功能
        mWebSettings.setSupportZoom(false);
        // 设置缩放控件是否可见
        mWebSettings.setDisplayZoomControls(false);
        // 启用 WebView Dom 缓存
        mWebSettings.setDomStorageEnabled(true);
        // 调整图片至适合webView的大小
        mWebSettings.setUseWideViewPort(true);
        // Local files may be loaded, but scripts in file URLs get no access to other files or
        // origins.
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        // 设置 WebView 的布局方式。
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setLoadWithOverviewMode(true);
        // Compatibility mode lets an https page load some http content rather than blocking all of
        // it.
        mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        return mWebSettings;
    }

    public static void destroyWebView(WebView webview) {
        if (webview != null) {
            try {
                // The page is replaced by an empty one and the history cleared before destroy, so
                // its scripts stop running first.
                webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webview.clearHistory();
                ((ViewGroup) webview.getParent()).removeView(webview);
                // If any step throws, such as when the view has no parent, the rest is skipped and
                // only logged, but the finally block still unregisters the view.
                webview.removeAllViews();
                webview.destroy();
            } catch (Exception ex) {
                LogUtil.logDebug("WebViewHelper", ex.getMessage());
            } finally {
                removeWebView(webview);
            }
        }
    }

    public static WebView createWebView(ViewGroup vg, int index) {
        WebView webView;
        try {
            webView = new WebView(MainApplication.getInstance());
            return addWebView(vg, webView, index);
        } catch (Exception ex) {
            // A failure to construct a WebView is reported and null is returned, so callers must
            // handle a null result.
            FirebaseCrash.INSTANCE.recordCrash(ex, "webview_fatal", "");
            return null;
        }
    }

    public static WebView addWebView(ViewGroup vg, WebView webView, int index) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return addWebViewWithParams(vg, webView, params, index);
    }

    @Nullable
    public static WebView getFirstWebView() {
        // Returns null when nothing is registered, and also when the oldest entry's view has
        // already been collected.
        if (webViewRefs == null || webViewRefs.isEmpty()) return null;
        return webViewRefs.getFirst().get();
    }

    public static WebView addWebViewWithParams(ViewGroup vg, WebView webView, ViewGroup.LayoutParams params, int index) {
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setLayoutParams(params);
        vg.addView(webView, index);
        ensureList();
        // The timestamp tag is the key removeWebView matches on, so callers must not replace it
        // while the view is registered.
        webView.setTag(System.currentTimeMillis());
        webViewRefs.add(new WeakReference<>(webView));
        return webView;
    }

    private static void ensureList() {
        if (webViewRefs == null) {
            webViewRefs = new LinkedList<>();
        }
    }

    private static void removeWebView(WebView webView) {
        if (webViewRefs == null || webViewRefs.isEmpty()) return;
        Iterator<WeakReference<WebView>> iterator = webViewRefs.iterator();
        while (iterator.hasNext()) {
            WeakReference<WebView> ref = iterator.next();
            // Compares tag identity, so only entries holding the same tag object as the given view
            // are removed; entries whose view was collected are kept.
            if (ref != null && ref.get() != null && ref.get().getTag() == webView.getTag()) {
                iterator.remove();
            }
        }
    }
}
