/*
 * Drives LivePlayActivity under Robolectric for a viewer stored as uid 1, entering through
 * LivePlayActivity.newSourceIntent and checking what the room shows, opens and sends. setUp
 * registers a room-entry answer with AppHost, and a test registers the other answers it needs,
 * such as gift lists, ranks, wallet and zoo rounds, before calling enter, since the room fetches
 * as it enters. receive feeds broadcasts straight to IMMsgHandler. Views are found through
 * LiveTestUser's tree searches and findChild, and several tests measure and lay out a list by hand
 * so its rows exist. tearDown destroys the entered room and clears the handler's listeners so
 * nothing carries into the next test.
 */
package com.brirovio.dd.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.im.IMMsgHandler;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.ui.widget.giftview.GiftDialog;
import com.brirovio.dd.ui.widget.live.ClearScreenLayout;
import com.brirovio.dd.ui.widget.live.LiveWishView;
import com.flyco.tablayout.SlidingTabLayout;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.im.api.events.biz.InstantMessage;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.android.billingclient.api.BillingStandIn;
import com.brirovio.dd.data.model.manager.BillingPurchaseManager;
import com.brirovio.dd.ui.crazyzoo.dialog.CrazyZooDialog;
import com.brirovio.dd.ui.crazyzoo.dialog.CrazyZooResultDialog;
import com.brirovio.dd.ui.giftpavilion.dialog.GiftPavilionDialog;
import com.brirovio.dd.ui.live.dialog.WishPoolUserGiftDialog;
import com.brirovio.dd.ui.me.wallet.dialog.WalletDialog;
import com.brirovio.dd.ui.crazyzoo.fragment.CrazyZooGiftFragment;
import com.brirovio.dd.ui.live.dialog.LiveMoreDialog;
import com.brirovio.dd.ui.live.dialog.LiveMoreOperateDialog;
import com.brirovio.dd.ui.live.dialog.ProfileDialog;
import com.brirovio.dd.ui.live.dialog.rank.LiveRoomRankListDialog;
import com.brirovio.dd.ui.live.dialog.ShareDialog;
import com.brirovio.dd.util.PermissionUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Watching a live room: entered from the home list's intent, the room answers from the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveWatchTest {

    /**
     * The anchor every test enters. Its uid 100 matches the liveUid and the dream/live/100 topic
     * that receive uses, so pushed broadcasts belong to this room.
     */
    private static final String ANCHOR = "{\"user\":{\"uid\":100,\"name\":\"Alice\",\"shortId\":1000},"
            + "\"live\":{\"lid\":555,\"title\":\"Night Chat\",\"audienceCount\":12,\"pullUrlList\":[],\"tagList\":[]},"
            + "\"relation\":{\"follow\":false}}";

    private Application app;
    /**
     * Parsed fresh for each test, so a test can change it before enter, as the stream test does
     * with its pull URLs.
     */
    private Anchor anchor;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        // The app's start-up work settles before the user signs in.
        AppHost.settle(500);
        // A minimal viewer, uid 1 and a name, is enough to pass enter's signed-in check.
        User me = new User();
        me.setUid(1);
        me.setName("me");
        UserManager.getInstance().updateUser(me);
        anchor = new Gson().fromJson(ANCHOR, Anchor.class);
        // Registered for every test; a test that needs more in the entry, such as the pavilion
        // counts or a banner URL, registers its own answer for the same path afterwards.
        AppHost.answer("cgi/live/entry", "{\"fullLive\":{\"live\":{\"lid\":555,\"title\":\"Night Chat\","
                + "\"audienceCount\":12,\"pullUrlList\":[],\"tagList\":[],\"coverTag\":\"\"},\"detail\":{}},\"gameList\":[]}");
    }

    @After
    public void tearDown() {
        if (room != null) {
            room.pause().stop().destroy(); // the room leaves its channel, as on leaving the screen
        }
        // IMMsgHandler is a single shared instance, so listeners left by this room would still get
        // the next test's broadcasts.
        IMMsgHandler.getInstance().clearListeners();
    }

    /**
     * Assigned in enter, so it stays null when a test fails before entering, and tearDown checks
     * for that.
     */
    private ActivityController<LivePlayActivity> room;

    private LivePlayActivity enter() {
        // Fails early if setUp did not store a user; the room is built for a signed-in viewer.
        assertNotNull("signed in", UserManager.getInstance().getUser());
        Intent intent = LivePlayActivity.newSourceIntent(app, anchor, 21, "", "", "hot");
        room = Robolectric.buildActivity(LivePlayActivity.class, intent).setup();
        LivePlayActivity activity = room.get();
        // Gives the entry request's answer time to reach the views before the caller reads them.
        AppHost.settle(1500);
        return activity;
    }

    @Test
    public void enteringFromTheHomeListShowsTheRoom() {
        LivePlayActivity activity = enter();
        List<String> texts = AppHost.screenTexts(activity);
        // Printed so a failing run shows every text on screen, not just that one was missing.
        System.out.println("SCREEN " + texts);
        assertTrue(texts.toString(), texts.contains("Alice"));
    }

    private static void receive(String type, String payload) {
        // Unlike the room test's helper, msgId here is built from the type alone, so two pushes of
        // one type share an id. Each test here sends a type only once.
        IMMsgHandler.getInstance().onMessage(new InstantMessage("dream/live/100/bcast",
                "{\"msgId\":\"m" + type + "\",\"liveUid\":100,\"payloadType\":\"" + type + "\",\"payload\":" + payload + "}"));
        // Settles only; no extra frame is idled here, unlike LiveTestUser.settle.
        AppHost.settle(300);
    }

    private static List<PayloadType> pubTypes(PubView pub) {
        List<PayloadType> types = new ArrayList<>();
        // Walks indices until getMessageAt returns null, which marks the end of the list.
        for (int i = 0; pub.getMessageAt(i) != null; i++) {
            types.add(pub.getMessageAt(i).getPayloadType());
        }
        return types;
    }

    @Test
    public void roomMessagesFromTheBrokerShow() {
        LivePlayActivity activity = enter();
        String bob = "{\"uid\":7,\"name\":\"Bob\",\"level\":3}";
        // Each push is of a type the list should keep, except the wish change and the world event,
        // which go to their own views.
        receive("LIVE_USER_ACTION", "{\"user\":" + bob + ",\"text\":\"Bob came in\"}");
        receive("LIVE_USER_CHAT", "{\"user\":" + bob + ",\"text\":\"hello Alice\"}");
        receive("LIVE_USER_GIFT", "{\"user\":" + bob + ",\"gid\":3,\"count\":1,\"pub\":true,\"text\":\"sent a rose\"}");
        receive("LIVE_WISH_CHANGE", "{\"gList\":[{\"receiveCount\":1,\"wishCount\":5}],\"supportCount\":1}");
        receive("LIVE_HUODONG_WORLD", "{\"html\":\"Big event tonight\",\"iconUrl\":\"\"}");

        PubView pub = activity.findViewById(R.id.live_rv_pub);
        List<PayloadType> types = pubTypes(pub);
        assertTrue(types.toString(), types.containsAll(List.of(PayloadType.LIVE_USER_ACTION,
                PayloadType.LIVE_USER_CHAT, PayloadType.LIVE_USER_GIFT)));
        // The wish view holds a wish once the wish-change push has gone through.
        assertTrue(((LiveWishView) activity.findViewById(R.id.live_wish)).hasWish());
        // The small notification view is checked after the world-event push, the last one sent.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.live_small_notification_view).getVisibility());
    }

    @Test
    public void aViewerTapsTheShownWishAndThePoolOpens() {
        // One JSON is used both as the pool's fetch answer and as the push, so the view and the
        // pool describe the same wish.
        String wish = "{\"gList\":[{\"gid\":3,\"name\":\"Rose\",\"receiveCount\":1,\"wishCount\":5}],\"supportCount\":1}";
        AppHost.answer("cgi/live/wish/get", wish);
        LivePlayActivity activity = enter();
        receive("LIVE_WISH_CHANGE", wish);
        AppHost.tap(activity.findViewById(R.id.live_wish));
        LiveTestUser.settle(1000);
        WishPoolUserGiftDialog pool = LiveTestUser.findChild(activity, WishPoolUserGiftDialog.class);
        assertNotNull("the wish pool opens", pool);
        // Looks for the gift name anywhere in the dialog's window, then checks that the view is
        // actually shown.
        View rose = LiveTestUser.find(pool.requireDialog().getWindow().getDecorView(), "Rose");
        assertTrue("the pool lists the wished gift", rose != null && rose.isShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void theRoomShowsItsBarsAndAMessageApart() throws Exception {
        LivePlayActivity activity = enter();
        receive("LIVE_USER_CHAT", "{\"user\":{\"uid\":7,\"name\":\"Bob\",\"level\":3},\"text\":\"hello Alice\"}");
        LiveTestUser.settle(300);
        // Writes the screen under target so a failing layout can be looked at.
        AppHost.writePng(activity, new File("target/live_play.png"));
        LiveTestUser.assertRoomLaidOut(activity, "hello Alice");
    }

    @Test
    public void aStreamThatCannotBeReachedShowsTheReconnectBanner() {
        anchor.getLive().setPullUrls(List.of("http://127.0.0.1:1/live/100.flv")); // nothing answers there
        LivePlayActivity activity = enter();
        TextView banner = activity.findViewById(R.id.live_tv_reconnect);
        // Settles 50 ms at a time, up to 100 steps (5 s), stopping once the banner shows.
        for (int i = 0; i < 100 && !banner.isShown(); i++) {
            AppHost.settle(50);
        }
        assertTrue("the banner shows the stream's fault", banner.isShown());
        // The banner carries the Network reconnect text once the stream fails.
        assertEquals("Network reconnect", banner.getText().toString());
    }

    @Test
    public void followingTheAnchorHidesTheFollowButton() {
        // An empty JSON object is enough for the follow request to succeed.
        AppHost.answer("cgi/relation/follow", "{}");
        LivePlayActivity activity = enter();
        View follow = activity.findViewById(R.id.live_iv_follow);
        // The follow button must be visible first, since ANCHOR's relation says the viewer does
        // not follow the anchor yet.
        assertEquals(View.VISIBLE, follow.getVisibility());
        AppHost.tap(follow);
        AppHost.settle(1500);
        assertEquals(View.GONE, follow.getVisibility());
    }

    @Test
    public void aFreeGiftThatTheServerKeepsRefusingIsAskedForAFewTimesOnly() {
        enter(); // the stand-in has no free gift: each fetch gets an error
        LiveTestUser.settle(1000);
        // The last request recorded on the like endpoint after the retries so far; a second later
        // it must be the same, meaning no new request went out.
        String last = AppHost.sent("cgi/prop/like/incr");
        LiveTestUser.settle(1000);
        assertEquals("the room stops asking", last, AppHost.sent("cgi/prop/like/incr"));
    }

    @Test
    public void theGiftPanelShowsACategoryTabPerPageAndTheBackpack() {
        // Two categories, and eight gifts priced 1 to 8 with names Gift1 to Gift8, enough to fill
        // a second row on the page.
        AppHost.answer("cgi/gift/categories", "[{\"id\":1,\"title\":\"Popular\"},{\"id\":2,\"title\":\"Lucky\"}]");
        StringBuilder gifts = new StringBuilder();
        for (int i = 1; i <= 8; i++) {
            gifts.append(i == 1 ? "" : ",").append("{\"gid\":").append(i).append(",\"name\":\"Gift").append(i)
                    .append("\",\"price\":").append(i).append(",\"iconUrl\":\"\"}");
        }
        AppHost.answer("cgi/gift/list/cate", "{\"account\":{\"diamond\":100},\"list\":[" + gifts + "]}");
        LivePlayActivity activity = enter();
        AppHost.tap(activity.findViewById(R.id.live_iv_gift));
        LiveTestUser.settle(1500);
        // The gift panel sits under a fragment's child manager, which findGiftDialog searches.
        GiftDialog dialog = findGiftDialog(activity);
        // The page's second row shows whole: the last gift's name and price lie inside the page.
        View page = dialog.requireView().findViewById(R.id.rv);
        View last = LiveTestUser.find(page, "Gift8");
        // The price view is a sibling of the name within the same item.
        View price = ((View) last.getParent()).findViewById(R.id.item_gift_tv_diamond);
        assertTrue("the second row shows", last.isShown() && last.getHeight() > 0
                && bottom(price) <= bottom(page));
        SlidingTabLayout tabs = dialog.requireView().findViewById(R.id.gift_sl_tab);
        // Three tabs: the two categories plus the backpack that is added after them.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Popular", tabs.getTitleView(0).getText().toString());
        assertEquals("Bag", tabs.getTitleView(2).getText().toString());

        // The package button opens the backpack, the last page, and it stays there.
        AppHost.tap(dialog.requireView().findViewById(R.id.iv_package));
        AppHost.settle(300);
        ViewPager pager = dialog.requireView().findViewById(R.id.pager);
        // Index 2 is the backpack, the last page. The pager and the tab strip must agree, and stay
        // there after the settle.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, tabs.getCurrentTab());
    }

    /**
     * The bottom edge in window coordinates: the y from getLocationInWindow plus the height.
     */
    private static int bottom(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1] + view.getHeight();
    }

    @Test
    public void rechargeFromTheGiftPanelShowsTheBalanceAndWhatToBuy() {
        AppHost.answer("cgi/gift/categories", "[{\"id\":1,\"title\":\"Popular\"}]");
        // The billing product list is cleared, so only the one product below is offered. It is
        // priced at 990000 micros, matching the shown US$0.99.
        BillingStandIn.reset();
        BillingStandIn.offerProduct("diamonds_100", "100 diamonds", "US$0.99", 990_000L, "USD");
        AppHost.answer("sdk/user/account", "{\"jewel\":120,\"bean\":5}");
        // The charge list names only that product's catalogCode, and official charging is off.
        AppHost.answer("sdk/user/charge/list/v2", "{\"officialCharge\":false,"
                + "\"gpCatalog\":{\"name\":\"Google Play\",\"catalogs\":[{\"catalogCode\":\"diamonds_100\"}]}}");
        AppHost.answer("sdk/user/charge/list/area", "[]");
        // Initialised after the product and answers are in place and before the room is entered.
        BillingPurchaseManager.getInstance().init();
        LivePlayActivity activity = enter();
        AppHost.tap(activity.findViewById(R.id.live_iv_gift));
        AppHost.settle(1000);
        AppHost.tap(findGiftDialog(activity).requireView().findViewById(R.id.tv_charge));
        LiveTestUser.settle(1500);
        // The wallet is shown from the gift panel's child manager under its simple class name, so
        // it is found by that tag there.
        WalletDialog wallet = (WalletDialog) findGiftDialog(activity).getChildFragmentManager()
                .findFragmentByTag(WalletDialog.class.getSimpleName());
        assertNotNull("the wallet opens over the panel", wallet);
        View sheet = wallet.requireDialog().getWindow().getDecorView();
        TextView balance = sheet.findViewById(R.id.dialog_balance_amount_tv);
        // 120 is the jewel figure from the account answer.
        assertTrue("the balance shows", "120".contentEquals(balance.getText()) && balance.isShown());
        // The product's title and its price must each show as a row with height in the billing
        // list.
        for (String text : new String[]{"100 diamonds", "US$0.99"}) {
            View shown = LiveTestUser.find(sheet.findViewById(R.id.billing_rv), text);
            assertTrue(text + " shows", shown != null && shown.isShown() && shown.getHeight() > 0);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void aDrawGiftSendsATemplateWithAStrokeDrawnOnIt() throws Exception {
        // the gift's picture, larger than the 80 px the draw view scales it to
        String icon = new File(app.getCacheDir(), "doodle.png").getAbsolutePath();
        // A solid 120 by 120 picture written as a PNG into the cache, and used as the gift's icon
        // by its file path.
        Bitmap picture = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.MAGENTA);
        try (OutputStream out = new FileOutputStream(icon)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppHost.answer("cgi/gift/categories", "[{\"id\":1,\"title\":\"Popular\"}]");
        // The gift costs 4 and is drawn; the balance of 500 covers the 96 it will cost.
        AppHost.answer("cgi/gift/list/cate", "{\"account\":{\"diamond\":500},\"list\":[{\"gid\":9,\"name\":\"Doodle\","
                + "\"price\":4,\"draw\":true,\"iconUrl\":\"" + icon + "\"}]}");
        AppHost.answer("cgi/gift/send/cate", "{}");
        LivePlayActivity activity = enter();
        AppHost.tap(activity.findViewById(R.id.live_iv_gift));
        LiveTestUser.settle(1500);
        GiftDialog dialog = findGiftDialog(activity);
        View panel = dialog.requireView();
        View doodle = LiveTestUser.find(panel.findViewById(R.id.rv), "Doodle");
        AppHost.tap(((View) doodle.getParent()).findViewById(R.id.item_gift_iv_icon));
        // Tapping the gift's icon, not its name, selects the gift.
        LiveTestUser.settle(1000); // the templates wait for the gift's icon
        TextView count = panel.findViewById(R.id.gift_tv_count);
        AppHost.tap(panel.findViewById(R.id.gift_btn_heart));
        LiveTestUser.settle(500);
        // The heart template places 17 points out of a limit of 100.
        assertEquals("the heart's points", "17/100", count.getText().toString());

        // A stroke across the top: a point each time the finger has moved past the icon's height.
        View draw = panel.findViewById(R.id.gift_draw_view);
        // Seven events from x 60 to 660 in 100 px steps at y 40. Each step is longer than the 80
        // px icon, so each event adds a point, and 17 plus 7 gives 24. The up event at 660 does
        // not move, so it adds none.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            draw.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, action, 60 + i * 100, 40, 0));
        }
        draw.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 660, 40, 0));
        assertEquals("24/100", count.getText().toString());
        // The cost shown is 4 per point times 24 points.
        assertEquals("price 4 times 24 points", "96", ((TextView) panel.findViewById(R.id.gift_tv_tip)).getText().toString());

        AppHost.tap(panel.findViewById(R.id.gift_btn_send));
        LiveTestUser.settle(1500);
        // AppHost's record of the last request to the send endpoint; its params object holds what
        // the panel sent.
        JsonObject sent = new Gson().fromJson(AppHost.sent("cgi/gift/send/cate"), JsonObject.class).getAsJsonObject("params");
        assertEquals(24, sent.get("count").getAsInt());
        // extJson is a JSON string inside the params, so it is parsed a second time.
        JsonObject drawing = new Gson().fromJson(sent.get("extJson").getAsString(), JsonObject.class);
        assertEquals(icon, drawing.get("imgUrl").getAsString());
        JsonArray points = drawing.getAsJsonArray("points");
        assertEquals(24, points.size());
        // the stroke's points follow the heart's, on one line, left to right
        JsonObject first = points.get(17).getAsJsonObject();
        JsonObject last = points.get(23).getAsJsonObject();
        assertEquals(first.get("y").getAsFloat(), last.get("y").getAsFloat(), 0f);
        assertTrue(last.get("x").getAsFloat() > first.get("x").getAsFloat());
        assertFalse("the panel closes once sent", dialog.isAdded());
    }

    @Test
    public void theGiftPavilionOpensFromTheRoomWithItsCountsLabelled() {
        // The entry answer adds giftHallInfo so the room shows the pavilion entry.
        AppHost.answer("cgi/live/entry", "{\"fullLive\":{\"live\":{\"lid\":555,\"title\":\"Night Chat\","
                + "\"audienceCount\":12,\"pullUrlList\":[],\"tagList\":[],\"coverTag\":\"\"},\"detail\":{}},\"gameList\":[],"
                + "\"giftHallInfo\":{\"current\":2,\"target\":6}}");
        // Of the 6 gifts, 2 are finished and 4 are in progress. The progress list holds the Ship
        // gift at 1 of 6.
        AppHost.answer("cgi/live/gift/hall/overview", "{\"finishSize\":2,\"total\":6,\"progressSize\":4,\"weekKey\":\"w\","
                + "\"finishList\":[{\"current\":1,\"target\":1,\"gift\":{\"gid\":3,\"name\":\"Rose\"}}],"
                + "\"progressList\":[{\"current\":1,\"target\":6,\"gift\":{\"gid\":6,\"name\":\"Ship\"}}]}");
        LivePlayActivity activity = enter();
        AppHost.tap(activity.findViewById(R.id.gift_pavilion_view));
        AppHost.settle(1500);
        GiftPavilionDialog pavilion = LiveTestUser.findChild(activity, GiftPavilionDialog.class);
        assertNotNull("the pavilion opens", pavilion);
        View root = pavilion.requireDialog().getWindow().getDecorView();
        // Each count stands beside the words that say what it counts.
        assertBeside(LiveTestUser.find(root, app.getString(R.string.gift_pavilion_progress)), root.findViewById(R.id.tv_get_count));
        assertBeside(LiveTestUser.find(root, app.getString(R.string.already_lit)), root.findViewById(R.id.tv_get_count1));
        assertBeside(LiveTestUser.find(root, app.getString(R.string.not_obtained)), root.findViewById(R.id.tv_not_obtained));
        // Shows 4, the progressSize from the overview answer.
        assertEquals("4", ((TextView) root.findViewById(R.id.tv_not_obtained)).getText().toString());
        // A gift's own count and target stand on one line under its name.
        View ship = LiveTestUser.find(root.findViewById(R.id.rv_not_obtained), "Ship");
        // The count and total views are siblings of the name within the same item.
        View count = ((View) ship.getParent()).findViewById(R.id.tv_count);
        assertBeside(count, ((View) ship.getParent()).findViewById(R.id.tv_total_count));
    }

    /** Both are shown, on one line, the second to the right of the first. */
    private static void assertBeside(View first, View second) {
        int[] a = new int[2];
        int[] b = new int[2];
        first.getLocationInWindow(a);
        second.getLocationInWindow(b);
        assertTrue(first.isShown() && second.isShown() && second.getHeight() > 0);
        assertTrue(a[1] + first.getHeight() > b[1] && b[1] + second.getHeight() > a[1]);
        assertTrue(b[0] >= a[0] + first.getWidth());
    }

    /** A swipe right clears the room's overlay; dragging it all the way back brings it back. */
    @Test
    public void aClearedRoomComesBackWhenDraggedAllTheWayBack() {
        LivePlayActivity activity = enter();
        ClearScreenLayout layout = activity.findViewById(R.id.live_csl_root);
        View overlay = activity.findViewById(R.id.live_cl_root);
        // Read after enter has laid the room out, so this is the full width of the layout.
        int width = layout.getWidth();
        drag(layout, 10, width - 10);
        // A drag across nearly the whole width moves the overlay by exactly that width, clearing
        // it.
        assertEquals(width, overlay.getTranslationX(), 0f);
        // The drag back ends at x -20, past the left edge, to make sure it goes all the way back.
        drag(layout, width - 10, -20);
        assertEquals(0f, overlay.getTranslationX(), 0f);
        // Clearing is undone both in the overlay's offset and in the layout's flag.
        assertFalse(layout.isCleared);
    }

    /** A finger drag across the view, in steps, and the settling that follows. */
    private static void drag(View view, int fromX, int toX) {
        // Six points 100 ms apart. x moves in fifths of the distance, so from 10 to 1070 the
        // second point is at 222; y stays at 300.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 100, action, fromX + (toX - fromX) * i / 5f, 300, 0));
        }
        // The up event comes 100 ms after the last move; the 400 ms idle after it lets the
        // layout's settle animation finish.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP, toX, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void aBannerLinkToAnotherSiteOpensInTheBrowser() {
        // signIn stores a token, which enter's user check would also accept.
        LiveTestUser.signIn(); // the banner's url carries the signed-in user's token
        // The banner URL is on the API's base address, so the banner is the app's own page.
        AppHost.answer("cgi/live/entry", "{\"fullLive\":{\"live\":{\"lid\":555,\"title\":\"Night Chat\","
                + "\"audienceCount\":12,\"pullUrlList\":[],\"tagList\":[],\"coverTag\":\"\"},\"detail\":{}},\"gameList\":[],"
                + "\"h5bannerUrl\":\"" + AppHost.apiBaseUrl() + "/activity/banner.html\"}");
        LivePlayActivity activity = enter();
        // The banner's WebView is added as the container's first child.
        WebView banner = (WebView) ((ViewGroup) activity.findViewById(R.id.live_web_banner_container)).getChildAt(0);
        // A link to another site must return true, so the WebView does not load it itself.
        assertTrue(shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, "https://example.com/offer.html"));
        Intent opened = null;
        // Drains every queued start and keeps the last one, which should be the browser intent.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            opened = next;
        }
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/offer.html", opened.getDataString());
    }

    @Test
    public void leavingClosesTheRoom() {
        LivePlayActivity activity = enter();
        AppHost.tap(activity.findViewById(R.id.live_play_iv_leave));
        AppHost.settle(500);
        // The leave button finishes the activity.
        assertTrue(activity.isFinishing());
    }

    private static GiftDialog findGiftDialog(LivePlayActivity activity) {
        // Searches only the child managers of the top-level fragments, where the gift panel is
        // shown. It throws instead of returning null, so a missing panel names itself.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof GiftDialog) {
                    return (GiftDialog) child;
                }
            }
        }
        throw new AssertionError("no gift panel shown");
    }

    @Test
    public void sharingFromTheMoreMenuOpensTheShareSheet() {
        LivePlayActivity activity = enter();
        // Granted before the tap, so sharing from the more menu is not held up by a permission
        // request.
        shadowOf(app).grantPermissions(PermissionUtil.getMediaPermissions());
        AppHost.tap(activity.findViewById(R.id.live_fl_more));
        AppHost.settle(500);
        LiveMoreDialog more = LiveTestUser.findChild(activity, LiveMoreDialog.class);
        RecyclerView list = more.requireDialog().findViewById(R.id.rv_more);
        // The more list is measured and laid out by hand so its items exist for clickText to find.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        // clickText climbs from the matching text to the nearest ancestor that has a click
        // listener.
        LiveTestUser.clickText(list, "Share");
        AppHost.settle(500);
        assertNotNull(LiveTestUser.findChild(activity, ShareDialog.class));
    }

    /** Share in the long-press menu asks for the media permissions, and once they are granted the share sheet opens. */
    @Test
    public void sharingFromTheLongPressMenuOpensTheShareSheetOnceMediaIsGranted() {
        LivePlayActivity activity = enter();
        AppHost.longTap(activity.findViewById(R.id.live_cl_root));
        AppHost.settle(500);
        AppHost.tap(LiveTestUser.findChild(activity, LiveMoreOperateDialog.class).requireDialog().findViewById(R.id.live_tv_share));
        AppHost.settle(500);
        // The room must have asked for permissions; a missing request means sharing did not ask.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("sharing asks for the media permissions", asked);
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // new int[n] is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every requested
        // permission reads as granted.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        AppHost.settle(500);
        assertNotNull("the share sheet opens", LiveTestUser.findChild(activity, ShareDialog.class));
    }

    @Test
    public void theRoomRankContributionTabListsTheGivers() {
        AppHost.answer("cgi/live/audiences", "[]");
        // The audience list is empty and the contribution rank has one giver with a count of 90.
        AppHost.answer("cgi/gift/list/receive/rank", "[{\"user\":{\"uid\":7,\"name\":\"Bob\",\"avatar\":\"\",\"headBox\":\"\"},\"count\":90}]");
        LivePlayActivity activity = enter();
        AppHost.tap(activity.findViewById(R.id.live_tv_audience));
        AppHost.settle(500);
        LiveRoomRankListDialog rank = LiveTestUser.findChild(activity, LiveRoomRankListDialog.class);
        assertNotNull("the room rank opens", rank);
        // The tab strip must contain a Contribution tab; clickText returns false when no view
        // shows that text.
        assertTrue(LiveTestUser.clickText(rank.requireDialog().findViewById(R.id.sl_tab), "Contribution"));
        LiveTestUser.settle(1000);
        View giver = LiveTestUser.find(rank.requireDialog().findViewById(R.id.pager), "Bob");
        assertTrue("the day's giver shows", giver != null && giver.isShown() && giver.getHeight() > 0);
    }

    @Test
    public void theRoomRankViewersTabListsEachViewerInARow() {
        // Two viewers with empty label lists, and an empty contribution rank.
        AppHost.answer("cgi/live/audiences", "[{\"user\":{\"uid\":7,\"name\":\"Bob\",\"avatar\":\"\",\"labelList\":[]}},"
                + "{\"user\":{\"uid\":8,\"name\":\"Cid\",\"avatar\":\"\",\"labelList\":[]}}]");
        AppHost.answer("cgi/gift/list/receive/rank", "[]");
        LivePlayActivity activity = enter();
        AppHost.tap(activity.findViewById(R.id.live_tv_audience));
        LiveTestUser.settle(1000);
        View pager = LiveTestUser.findChild(activity, LiveRoomRankListDialog.class).requireDialog().findViewById(R.id.pager);
        View bob = LiveTestUser.find(pager, "Bob");
        View cid = LiveTestUser.find(pager, "Cid");
        assertTrue("both viewers show", bob != null && bob.isShown() && cid != null && cid.isShown());
        // A row's avatar has a size of its own: the row is a line, not a window-wide picture.
        View row = (View) bob.getParent().getParent();
        View avatar = row.findViewById(R.id.iv_avatar);
        // The avatar must be wider than zero but under a quarter of the row's width, and the row
        // must be under a quarter of the pager's height.
        assertTrue(avatar.getWidth() > 0 && avatar.getWidth() < row.getWidth() / 4 && row.getHeight() < pager.getHeight() / 4);
    }

    @Test
    public void aViewerWhoseCardCarriesNoRelationIsFollowedFromTheCard() {
        AppHost.answer("cgi/live/audiences", "[{\"user\":{\"uid\":7,\"name\":\"Bob\",\"avatar\":\"\",\"labelList\":[]}}]");
        AppHost.answer("cgi/gift/list/receive/rank", "[]");
        // The card's answer has no relation object, which is the case this test covers.
        AppHost.answer("cgi/live/user/get", "{\"user\":{\"uid\":7,\"name\":\"Bob\",\"avatar\":\"\",\"nobleLevel\":\"\",\"labelList\":[]},\"detail\":{}}");
        AppHost.answer("cgi/relation/follow", "{}");
        LivePlayActivity activity = enter();
        AppHost.tap(activity.findViewById(R.id.live_tv_audience));
        LiveTestUser.settle(1000);
        LiveRoomRankListDialog rank = LiveTestUser.findChild(activity, LiveRoomRankListDialog.class);
        // Taps the viewer's row, the name's grandparent, to open the card.
        AppHost.tap((View) LiveTestUser.find(rank.requireDialog().findViewById(R.id.pager), "Bob").getParent().getParent());
        LiveTestUser.settle(1000);
        // The card's user answer is set to null only after the card has loaded from the first
        // answer.
        AppHost.answer("cgi/live/user/get", null);
        // The card is shown from the rank dialog's child manager, not the activity's.
        ProfileDialog card = LiveTestUser.findChild(rank.getChildFragmentManager(), ProfileDialog.class);
        TextView follow = card.requireDialog().findViewById(R.id.tv_follow_btn);
        AppHost.tap(follow);
        LiveTestUser.settle(1000);
        // After a successful follow, the button's text changes to the unfollow string.
        assertEquals(app.getString(R.string.unfollow), follow.getText().toString());
    }

    @Test
    public void theCrazyZooOpensFromTheRoomAndTakesABet() {
        // A betting round with one gift priced 10 and an empty bet amount; the balance answer is
        // 100.
        AppHost.answer("cgi/zoo/getRoundInfo", "{\"status\":\"GIFT\",\"version\":\"V1\",\"roundNum\":5,\"dateStr\":\"2026-12-14\","
                + "\"remainingTime\":30,\"giftInfos\":[{\"giftCode\":11,\"price\":10,\"imgUrl\":\"\",\"amount\":0,\"multiple\":5}]}");
        AppHost.answer("cgi/zoo/getRoundOtherInfo", "{\"balance\":100,\"rewardInfos\":[]}");
        AppHost.answer("cgi/zoo/getLastRoundRewardInfo", "{\"balance\":0,\"rewardInfos\":[]}");
        // Sending the gift reports a balance of 90, which is the 100 balance minus one gift at 10.
        AppHost.answer("cgi/zoo/sendGift", "{\"account\":{\"jewel\":90},\"count\":1}");
        AppHost.answer("cgi/zoo/entry/init", "{\"status\":\"GIFT\",\"version\":\"V1\",\"roundNum\":5,\"dateStr\":\"2026-12-14\"}");
        LivePlayActivity activity = enter();
        View entry = activity.findViewById(R.id.fl_crazy_zoo_container);
        assertEquals("the room shows the zoo", View.VISIBLE, entry.getVisibility());
        // Checks the entry's time text colour against white.
        assertEquals("the entry's words are white on its grey", Color.WHITE,
                ((TextView) entry.findViewById(R.id.tv_time)).getCurrentTextColor());
        AppHost.tap(entry);
        AppHost.settle(1500);
        CrazyZooDialog zoo = LiveTestUser.findChild(activity, CrazyZooDialog.class);
        assertNotNull("the zoo opens", zoo);
        // The gift grid lives in the zoo's CrazyZooGiftFragment child, which is picked out by
        // type.
        View gifts = zoo.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CrazyZooGiftFragment).findFirst().get().requireView();
        RecyclerView grid = gifts.findViewById(R.id.rv);
        // Laid out by hand so the first grid item exists to be tapped.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 1920);
        AppHost.tap(grid.getChildAt(0));
        AppHost.settle(1500);
        // The panel's balance follows the send's answer.
        assertEquals("90", ((TextView) gifts.findViewById(R.id.tv_diamonds)).getText().toString());
    }

    @Test
    public void theCrazyZooFliesTheLastRoundsWinners() {
        AppHost.answer("cgi/zoo/getRoundInfo", "{\"status\":\"GIFT\",\"version\":\"V1\",\"roundNum\":5,\"dateStr\":\"2026-12-14\","
                + "\"remainingTime\":30,\"giftInfos\":[]}");
        // One winner of the last round, with a reward of 500.
        AppHost.answer("cgi/zoo/getLastRoundRewardInfo", "{\"balance\":0,\"rewardInfos\":[{\"userName\":\"Zed\","
                + "\"reward\":500,\"head\":\"\"}]}");
        AppHost.answer("cgi/zoo/entry/init", "{\"status\":\"GIFT\",\"version\":\"V1\",\"roundNum\":5,\"dateStr\":\"2026-12-14\"}");
        LivePlayActivity activity = enter();
        AppHost.tap(activity.findViewById(R.id.fl_crazy_zoo_container));
        AppHost.settle(1500);
        CrazyZooDialog zoo = LiveTestUser.findChild(activity, CrazyZooDialog.class);
        // Each winner flies in a bullet row of its own (the round's result, which the test's clock
        // reaches at once while the bullets loop, then clears the bullet screen).
        View winner = LiveTestUser.find(zoo.requireDialog().findViewById(R.id.bs_view), "Zed");
        assertTrue("the winner's row is made", winner != null && winner.getHeight() > 0);
        // The reward is shown in the diamonds view next to the winner's name.
        assertEquals("500", ((TextView) ((View) winner.getParent()).findViewById(R.id.tv_diamonds)).getText().toString());
    }

    @Test
    public void aWonCrazyZooRoundShowsWhatWasWonAndCloses() {
        // The round is settling, so the zoo fetches the draw instead of taking bets.
        AppHost.answer("cgi/zoo/getRoundInfo", "{\"status\":\"SETTLE\",\"version\":\"V1\",\"roundNum\":5,\"dateStr\":\"2026-12-14\","
                + "\"giftInfos\":[]}");
        // The won gift was sent 3 times at a price of 10 with a multiple of 5.
        AppHost.answer("cgi/zoo/getLotteryInfo", "{\"version\":\"V1\",\"roundNum\":5,\"giftCode\":11,\"multiple\":5,"
                + "\"rewardUrl\":\"http://127.0.0.1:9/lion.png\",\"lotterySimplyInfos\":[{\"lotteryGiftCode\":11,\"price\":10,"
                + "\"imgUrl\":\"\",\"multiple\":5,\"sendCount\":3}],\"lotteryZuHeInfos\":[]}");
        AppHost.answer("cgi/zoo/entry/init", "{\"status\":\"SETTLE\",\"version\":\"V1\",\"roundNum\":5,\"dateStr\":\"2026-12-14\"}");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the device plays the win's sound
        LivePlayActivity activity = enter();
        ShadowChoreographer.setPaused(true); // the clock moves when the test says, not with each animation frame
        AppHost.tap(activity.findViewById(R.id.fl_crazy_zoo_container));
        CrazyZooResultDialog won = null;
        // Each pass moves the clock 100 ms through a settle and then 500 ms more, for 40 passes at
        // most, 24 s in all. That is enough for the 5 s countdown and the 2 s light, and the loop
        // stops once the result dialog appears.
        for (int i = 0; i < 40 && won == null; i++) {
            // the round's draw comes in, counts down 5 s, and the light turns 2 s before the result shows
            AppHost.settle(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            CrazyZooDialog zoo = LiveTestUser.findChild(activity, CrazyZooDialog.class);
            // The result dialog is shown from the zoo dialog's child manager, and the zoo dialog
            // may not be open yet on an early pass.
            won = zoo == null ? null : LiveTestUser.findChild(zoo.getChildFragmentManager(), CrazyZooResultDialog.class);
        }
        LiveTestUser.settle(300);
        View window = won.requireDialog().getWindow().getDecorView();
        Rect screen = new Rect(0, 0, window.getWidth(), window.getHeight());
        TextView name = window.findViewById(R.id.tv_win_name);
        // The winner's text and the close button must both lie fully inside the result window.
        for (View view : new View[]{name, window.findViewById(R.id.iv_close)}) {
            Rect at = LiveTestUser.bounds(view);
            assertTrue(at + " in " + screen, view.isShown() && !at.isEmpty() && screen.contains(at));
        }
        // three sent of the won gift at 10 diamonds, times 5
        assertTrue(name.getText().toString(), name.getText().toString().matches("(?s).*x3.*150.*"));
        AppHost.tap(window.findViewById(R.id.iv_close));
        AppHost.settle(300);
        // Closing removes the result dialog.
        assertFalse("the result closes", won.isAdded());
    }
}
