package com.brirovio.dd.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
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
import com.brirovio.dd.ui.widget.live.LiveWishView;
import com.flyco.tablayout.SlidingTabLayout;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.im.api.events.biz.InstantMessage;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.crazyzoo.dialog.CrazyZooDialog;
import com.brirovio.dd.ui.crazyzoo.fragment.CrazyZooGiftFragment;
import com.brirovio.dd.ui.live.dialog.LiveMoreDialog;
import com.brirovio.dd.ui.live.dialog.rank.LiveRoomRankListDialog;
import com.brirovio.dd.ui.live.dialog.ShareDialog;
import com.brirovio.dd.util.PermissionUtil;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Watching a live room: entered from the home list's intent, the room answers from the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveWatchTest {

    private static final String ANCHOR = "{\"user\":{\"uid\":100,\"name\":\"Alice\",\"shortId\":1000},"
            + "\"live\":{\"lid\":555,\"title\":\"Night Chat\",\"audienceCount\":12,\"pullUrlList\":[],\"tagList\":[]},"
            + "\"relation\":{\"follow\":false}}";

    private Application app;
    private Anchor anchor;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        // The app's start-up work settles before the user signs in.
        AppHost.settle(500);
        User me = new User();
        me.setUid(1);
        me.setName("me");
        UserManager.getInstance().updateUser(me);
        anchor = new Gson().fromJson(ANCHOR, Anchor.class);
        AppHost.answer("cgi/live/entry", "{\"fullLive\":{\"live\":{\"lid\":555,\"title\":\"Night Chat\","
                + "\"audienceCount\":12,\"pullUrlList\":[],\"tagList\":[],\"coverTag\":\"\"},\"detail\":{}},\"gameList\":[]}");
    }

    @After
    public void tearDown() {
        if (room != null) {
            room.pause().stop().destroy(); // the room leaves its channel, as on leaving the screen
        }
        IMMsgHandler.getInstance().clearListeners();
    }

    private ActivityController<LivePlayActivity> room;

    private LivePlayActivity enter() {
        assertNotNull("signed in", UserManager.getInstance().getUser());
        Intent intent = LivePlayActivity.newSourceIntent(app, anchor, 21, "", "", "hot");
        room = Robolectric.buildActivity(LivePlayActivity.class, intent).setup();
        LivePlayActivity activity = room.get();
        AppHost.settle(1500);
        return activity;
    }

    @Test
    public void enteringFromTheHomeListShowsTheRoom() {
        LivePlayActivity activity = enter();
        List<String> texts = AppHost.screenTexts(activity);
        System.out.println("SCREEN " + texts);
        assertTrue(texts.toString(), texts.contains("Alice"));
    }

    private static void receive(String type, String payload) {
        IMMsgHandler.getInstance().onMessage(new InstantMessage("dream/live/100/bcast",
                "{\"msgId\":\"m" + type + "\",\"liveUid\":100,\"payloadType\":\"" + type + "\",\"payload\":" + payload + "}"));
        AppHost.settle(300);
    }

    private static List<PayloadType> pubTypes(PubView pub) {
        List<PayloadType> types = new ArrayList<>();
        for (int i = 0; pub.getMessageAt(i) != null; i++) {
            types.add(pub.getMessageAt(i).getPayloadType());
        }
        return types;
    }

    @Test
    public void roomMessagesFromTheBrokerShow() {
        LivePlayActivity activity = enter();
        String bob = "{\"uid\":7,\"name\":\"Bob\",\"level\":3}";
        receive("LIVE_USER_ACTION", "{\"user\":" + bob + ",\"text\":\"Bob came in\"}");
        receive("LIVE_USER_CHAT", "{\"user\":" + bob + ",\"text\":\"hello Alice\"}");
        receive("LIVE_USER_GIFT", "{\"user\":" + bob + ",\"gid\":3,\"count\":1,\"pub\":true,\"text\":\"sent a rose\"}");
        receive("LIVE_WISH_CHANGE", "{\"gList\":[{\"receiveCount\":1,\"wishCount\":5}],\"supportCount\":1}");
        receive("LIVE_HUODONG_WORLD", "{\"html\":\"Big event tonight\",\"iconUrl\":\"\"}");

        PubView pub = activity.findViewById(R.id.live_rv_pub);
        List<PayloadType> types = pubTypes(pub);
        assertTrue(types.toString(), types.containsAll(List.of(PayloadType.LIVE_USER_ACTION,
                PayloadType.LIVE_USER_CHAT, PayloadType.LIVE_USER_GIFT)));
        assertTrue(((LiveWishView) activity.findViewById(R.id.live_wish)).hasWish());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.live_small_notification_view).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void theRoomShowsItsBarsAndAMessageApart() throws Exception {
        LivePlayActivity activity = enter();
        receive("LIVE_USER_CHAT", "{\"user\":{\"uid\":7,\"name\":\"Bob\",\"level\":3},\"text\":\"hello Alice\"}");
        LiveTestUser.settle(300);
        AppHost.writePng(activity, new File("target/live_play.png"));
        LiveTestUser.assertRoomLaidOut(activity, "hello Alice");
    }

    @Test
    public void followingTheAnchorHidesTheFollowButton() {
        AppHost.answer("cgi/relation/follow", "{}");
        LivePlayActivity activity = enter();
        View follow = activity.findViewById(R.id.live_iv_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        AppHost.tap(follow);
        AppHost.settle(1500);
        assertEquals(View.GONE, follow.getVisibility());
    }

    @Test
    public void theGiftPanelShowsACategoryTabPerPageAndTheBackpack() {
        AppHost.answer("cgi/gift/categories", "[{\"id\":1,\"title\":\"Popular\"},{\"id\":2,\"title\":\"Lucky\"}]");
        LivePlayActivity activity = enter();
        AppHost.tap(activity.findViewById(R.id.live_iv_gift));
        AppHost.settle(1500);
        GiftDialog dialog = findGiftDialog(activity);
        SlidingTabLayout tabs = dialog.requireView().findViewById(R.id.gift_sl_tab);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Popular", tabs.getTitleView(0).getText().toString());
        assertEquals("Bag", tabs.getTitleView(2).getText().toString());

        // The package button opens the backpack, the last page, and it stays there.
        AppHost.tap(dialog.requireView().findViewById(R.id.iv_package));
        AppHost.settle(300);
        ViewPager pager = dialog.requireView().findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, tabs.getCurrentTab());
    }

    @Test
    public void leavingClosesTheRoom() {
        LivePlayActivity activity = enter();
        AppHost.tap(activity.findViewById(R.id.live_play_iv_leave));
        AppHost.settle(500);
        assertTrue(activity.isFinishing());
    }

    private static GiftDialog findGiftDialog(LivePlayActivity activity) {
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
        shadowOf(app).grantPermissions(PermissionUtil.getMediaPermissions());
        AppHost.tap(activity.findViewById(R.id.live_fl_more));
        AppHost.settle(500);
        LiveMoreDialog more = LiveTestUser.findChild(activity, LiveMoreDialog.class);
        RecyclerView list = more.requireDialog().findViewById(R.id.rv_more);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        LiveTestUser.clickText(list, "Share");
        AppHost.settle(500);
        assertNotNull(LiveTestUser.findChild(activity, ShareDialog.class));
    }

    @Test
    public void theRoomRankContributionTabListsTheGivers() {
        AppHost.answer("cgi/live/audiences", "[]");
        AppHost.answer("cgi/gift/list/receive/rank", "[{\"user\":{\"uid\":7,\"name\":\"Bob\",\"avatar\":\"\",\"headBox\":\"\"},\"count\":90}]");
        LivePlayActivity activity = enter();
        AppHost.tap(activity.findViewById(R.id.live_tv_audience));
        AppHost.settle(500);
        LiveRoomRankListDialog rank = LiveTestUser.findChild(activity, LiveRoomRankListDialog.class);
        assertNotNull("the room rank opens", rank);
        assertTrue(LiveTestUser.clickText(rank.requireDialog().findViewById(R.id.sl_tab), "Contribution"));
        LiveTestUser.settle(1000);
        View giver = LiveTestUser.find(rank.requireDialog().findViewById(R.id.pager), "Bob");
        assertTrue("the day's giver shows", giver != null && giver.isShown() && giver.getHeight() > 0);
    }

    @Test
    public void theCrazyZooOpensFromTheRoomAndTakesABet() {
        AppHost.answer("cgi/zoo/getRoundInfo", "{\"status\":\"GIFT\",\"version\":\"V1\",\"roundNum\":5,\"dateStr\":\"2026-12-14\","
                + "\"remainingTime\":30,\"giftInfos\":[{\"giftCode\":11,\"price\":10,\"imgUrl\":\"\",\"amount\":0,\"multiple\":5}]}");
        AppHost.answer("cgi/zoo/getRoundOtherInfo", "{\"balance\":100,\"rewardInfos\":[]}");
        AppHost.answer("cgi/zoo/getLastRoundRewardInfo", "{\"balance\":0,\"rewardInfos\":[]}");
        AppHost.answer("cgi/zoo/sendGift", "{\"account\":{\"jewel\":90},\"count\":1}");
        AppHost.answer("cgi/zoo/entry/init", "{\"status\":\"GIFT\",\"version\":\"V1\",\"roundNum\":5,\"dateStr\":\"2026-12-14\"}");
        LivePlayActivity activity = enter();
        View entry = activity.findViewById(R.id.fl_crazy_zoo_container);
        assertEquals("the room shows the zoo", View.VISIBLE, entry.getVisibility());
        AppHost.tap(entry);
        AppHost.settle(1500);
        CrazyZooDialog zoo = LiveTestUser.findChild(activity, CrazyZooDialog.class);
        assertNotNull("the zoo opens", zoo);
        View gifts = zoo.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CrazyZooGiftFragment).findFirst().get().requireView();
        RecyclerView grid = gifts.findViewById(R.id.rv);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 1920);
        AppHost.tap(grid.getChildAt(0));
        AppHost.settle(1500);
        assertEquals("90", ((TextView) gifts.findViewById(R.id.tv_diamonds)).getText().toString());
    }

    @Test
    public void theCrazyZooFliesTheLastRoundsWinners() {
        AppHost.answer("cgi/zoo/getRoundInfo", "{\"status\":\"GIFT\",\"version\":\"V1\",\"roundNum\":5,\"dateStr\":\"2026-12-14\","
                + "\"remainingTime\":30,\"giftInfos\":[]}");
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
        assertEquals("500", ((TextView) ((View) winner.getParent()).findViewById(R.id.tv_diamonds)).getText().toString());
    }
}
