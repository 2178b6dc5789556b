/*
 * Each test builds WebViewActivity from the intent that createIntentWithTitle makes, finds the
 * WebView among the page container's children and inspects it through Robolectric's ShadowWebView.
 * The shadow records the loaded url, the registered JavaScript interfaces and the clients. Bridge
 * objects are pulled out by interface name and called directly, as a page script would call them.
 * Navigation is checked through the next started activity the shadow saw, without running that
 * activity. The user cache is cleared before each test, so every page sees a signed-out app.
 */
package com.brirovio.dd.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.R;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.UserRepo;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.js.JsAndroid;
import com.brirovio.dd.ui.js.JsBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web page screen: it opens the url it is given, shows its title and gives the page its two
 * bridges; PageRouter opens it for a webview route.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * A loopback page url; the shadow only records it, so nothing has to serve it.
     */
    private static final String PAGE = "http://127.0.0.1:8080/activity/rank.html";

    /**
     * Signed out, as logout leaves it: the user cache is a process-wide singleton, so a user another
     * test signed in in this JVM would still be there.
     */
    @Before
    public void signOut() {
        UserManager.getInstance().reset();
        new UserRepo().deleteAll();
    }

    private static WebViewActivity start(String url, String title) {
        Intent intent = WebViewActivity.createIntentWithTitle(ApplicationProvider.getApplicationContext(), url, title);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /**
     * The web view is searched for among the container's children, not by id, and its absence
     * fails the test at once.
     */
    private static WebView webViewOf(WebViewActivity activity) {
        FrameLayout container = activity.findViewById(R.id.container_fl);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof WebView) {
                return (WebView) container.getChildAt(i);
            }
        }
        throw new AssertionError("no web view in the page container");
    }

    @Test
    public void loadsTheUrlAndShowsTheTitle() {
        WebViewActivity activity = start(PAGE, "Weekly rank");
        ShadowWebView web = Shadows.shadowOf(webViewOf(activity));
        assertEquals(PAGE, web.getLastLoadedUrl());
        assertEquals("Weekly rank", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertTrue(web.getJavascriptInterface("JsBridge") instanceof JsBridge);
        assertTrue(web.getJavascriptInterface("JsAndroid") instanceof JsAndroid);
    }

    @Test
    public void thePageClosesTheScreenThroughTheBridge() {
        WebViewActivity activity = start(PAGE, "");
        JsBridge bridge = (JsBridge) Shadows.shadowOf(webViewOf(activity)).getJavascriptInterface("JsBridge");
        bridge.backPage();
        // backPage ends the screen; isFinishing turns true as soon as finish has been called.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSignedOutPageGetsNoUid() {
        WebViewActivity activity = start(PAGE, "");
        JsAndroid android = (JsAndroid) Shadows.shadowOf(webViewOf(activity)).getJavascriptInterface("JsAndroid");
        // With the user cleared by signOut, getUid answers an empty string, not null.
        assertEquals("", android.getUid());
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowserAndTheAppsPagesStay() {
        WebViewActivity activity = start(UrlManager.getInstance().getFeedBackUrl(), "");
        WebView web = webViewOf(activity);
        WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
        // false keeps the app's own contact-us url inside the web view. true for the outside link
        // means the client started an ACTION_VIEW intent in its place, which is checked next.
        assertFalse("the app's own page opens here", client.shouldOverrideUrlLoading(web, UrlManager.getInstance().getContactUsUrl()));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.com/offer.html"));
        Intent browser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/offer.html", browser.getDataString());
    }

    @Test
    public void pageRouterOpensTheWebViewARouteNames() {
        WebViewActivity from = start(PAGE, "");
        // PAGE holds no & or =, so placed unencoded in the query it stays a single url value
        // beside title.
        PageRouter.routeUrlFromActivity(from, "dreamcast://webview?url=" + PAGE + "&title=Help");
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PAGE, next.getStringExtra("url"));
        assertEquals("Help", next.getStringExtra("title"));
    }
}
