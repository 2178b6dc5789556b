/*
 * Handles WebView download requests by opening the download URL in whatever app handles
 * ACTION_VIEW, using a context held only weakly.
 */
package com.brirovio.dd.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.brirovio.dd.util.LogUtil;

import java.lang.ref.WeakReference;

public class WebViewDownLoadImpl implements DownloadListener {
    /**
     * Weak so the listener does not keep the context alive; once it is collected, download
     * requests are silently ignored.
     */
    private WeakReference<Context> contextRef;

    public WebViewDownLoadImpl(Context ctx) {
        contextRef = new WeakReference<>(ctx);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            if (contextRef.get() != null) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                contextRef.get().startActivity(intent);
            }
        } catch (Exception e) {
            // Failures such as no app being able to open the URL are logged instead of propagating
            // into the WebView.
            LogUtil.logError("WebViewDownLoadListener", e.getMessage());
        }
    }
}
