/*
 * A signed-in user and a Checkin with showCheckin true are passed to MainActivity, which is
 * expected to show a WebViewDialog tagged checkinDialog. Each test reads that dialog's WebView
 * through its Robolectric shadow. The dialog and the web view are looked up afresh on each helper
 * call instead of being kept. The controller is kept so the After method can take the activity
 * through pause, stop and destroy before the user is cleared.
 */
package com.brirovio.dd.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Checkin;
import com.brirovio.dd.data.model.UserFull;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.MainActivity;
import com.brirovio.dd.ui.js.JsAndroid;
import com.brirovio.dd.ui.widget.RoundProgressBar;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The web page dialog, as the main screen opens it for the check-in page a sign-in answer names. */
@RunWith(RobolectricTestRunner.class)
public class WebViewDialogTest {

    private ActivityController<MainActivity> main;
    private String page;

    @Before
    public void openMainWithCheckin() {
        UserFull me = new Gson().fromJson("{\"user\":{\"uid\":1001,\"name\":\"Ann\",\"country\":\"US\"},"
                + "\"detail\":{},\"privacy\":{}}", UserFull.class);
        // saveUser signs in uid 1001; the bridge test expects that uid back as the string "1001".
        UserManager.getInstance().saveUser("token-1001", me);
        AppHost.bindImService(ApplicationProvider.getApplicationContext());
        page = AppHost.apiBaseUrl() + "/activity/checkin.html";
        Checkin checkin = new Gson().fromJson("{\"checkinUrl\":\"" + page + "\",\"showCheckin\":true,\"checkin\":false}",
                Checkin.class);
        Intent intent = MainActivity.newIntentWithOptions(ApplicationProvider.getApplicationContext(), checkin, true);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // A second of settling lets MainActivity act on the check-in option and show the dialog
        // before any test looks for it.
        AppHost.settle(1000);
    }

    @After
    public void close() {
        main.pause().stop().destroy();
        UserManager.getInstance().reset();
    }

    private WebViewDialog dialog() {
        return (WebViewDialog) main.get().getSupportFragmentManager().findFragmentByTag("checkinDialog");
    }

    private WebView webView() {
        FrameLayout root = dialog().getDialog().findViewById(R.id.frame_root);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof WebView) {
                return (WebView) root.getChildAt(i);
            }
        }
        throw new AssertionError("no web view in the dialog");
    }

    @Test
    public void theCheckinPageOpensAndItsBridgeAnswers() {
        // startsWith lets the loaded url carry more after the page address.
        assertTrue(shadowOf(webView()).getLastLoadedUrl().startsWith(page));
        JsAndroid android = (JsAndroid) shadowOf(webView()).getJavascriptInterface("JsAndroid");
        assertEquals("1001", android.getUid());
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowser() {
        WebViewClient client = shadowOf(webView()).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView(), "https://example.com/offer.html"));
        // The browser intent is read from MainActivity's shadow, since the dialog's host activity
        // is the one that starts it.
        Intent browser = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/offer.html", browser.getDataString());
    }

    @Test
    public void theLoadingRingShowsThePageProgress() {
        WebChromeClient chrome = shadowOf(webView()).getWebChromeClient();
        RoundProgressBar ring = dialog().getDialog().findViewById(R.id.loading_rpb);
        View loading = dialog().getDialog().findViewById(R.id.loading_ll);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // 40 goes straight to the ring. At 100 the loading view is hidden as INVISIBLE, not GONE.
        chrome.onProgressChanged(webView(), 40);
        assertEquals(40, ring.getProgress());
        chrome.onProgressChanged(webView(), 100);
        assertEquals(View.INVISIBLE, loading.getVisibility());
    }
}
