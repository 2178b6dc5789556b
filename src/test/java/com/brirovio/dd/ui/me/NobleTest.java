/*
 * Walks one user through the noble screens from the Me tab against canned API answers: the noble
 * offer for a user without a tier, the king tab's animated badge, a purchase the server refuses
 * for balance, and the noble rank. Each answer is registered with AppHost before the tab opens.
 * Every step taps a view, takes the screen it starts with AppHost.follow, and lets requests answer
 * with AppHost.settle before anything is checked. The signed-in user must be in UserManager before
 * MeTabTest.openMeTab is called.
 */
package com.brirovio.dd.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.me.noble.activity.NobleActivity;
import com.brirovio.dd.ui.me.noble.activity.NobleRankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * Noble from the "Me" tab: a user who is no noble sees the offer; buying it with too few diamonds
 * ends in the recharge prompt and the user stays no noble. The noble rank lists the nobles.
 */
@RunWith(RobolectricTestRunner.class)
public class NobleTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void buyingNobleWithTooFewDiamondsEndsInTheRechargePromptAndTheRankShows() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        StandInApi.pointAt(AppHost.apiBaseUrl());
        User me = new User();
        me.setUid(88);
        me.setName("Rae");
        UserManager.getInstance().updateUser(me);
        // An empty noble name means the user holds no tier, so the screen shows the open offer
        // priced at 3000.
        AppHost.answer("cgi/noble/mine", "{\"name\":\"\",\"price\":3000,\"days\":30}");
        AppHost.answer("cgi/noble/mystery/stat", "{\"onoff\":false}");
        // The buy's .raw answer carries a whole reply with the F_BALANCE code, which the screen
        // turns into the recharge prompt instead of a tier.
        AppHost.answer("cgi/noble/buy.raw", "{\"code\":\"F_BALANCE\",\"message\":\"not enough diamonds\",\"data\":null}");
        AppHost.answer("cgi/noble/rank", "{\"list\":[{\"rank\":\"1\",\"name\":\"Sol\",\"value\":90000,\"label\":\"\"}],"
                + "\"bannerList\":[],\"mine\":{\"rank\":\"-\",\"name\":\"Rae\",\"value\":-1}}");

        Activity main = MeTabTest.openMeTab();
        AppHost.tap(main.findViewById(R.id.cl_noble));
        FragmentActivity noble = (FragmentActivity) AppHost.follow(app);
        assertEquals(NobleActivity.class, noble.getClass());
        AppHost.settle(1500);
        assertEquals(View.VISIBLE, noble.findViewById(R.id.rl_open_container).getVisibility());
        assertTrue(AppHost.screenTexts(noble).contains("3000"));
        AppHost.writePng(noble, new File("target/noble.png"));
        // The top level's tab shows the king's animated badge.
        RecyclerView tabs = noble.findViewById(R.id.rv_tab);
        // The king tab is the adapter's last item, so with N tabs it sits at N-1. It is scrolled
        // into view first because findViewHolderForAdapterPosition gives no holder for an item
        // that is not laid out.
        int king = tabs.getAdapter().getItemCount() - 1;
        tabs.scrollToPosition(king);
        AppHost.settle(0);
        AppHost.tap(tabs.findViewHolderForAdapterPosition(king).itemView);
        assertTrue(((ImageView) noble.findViewById(R.id.iv_badger)).getDrawable() instanceof AnimationDrawable);

        // The open button first shows the open_noble_dialog confirmation, and only its OK sends
        // the buy.
        AppHost.tap(noble.findViewById(R.id.tv_open_btn));
        AppHost.settle(300);
        DialogFragment confirm = (DialogFragment) noble.getSupportFragmentManager().findFragmentByTag("open_noble_dialog");
        AppHost.tap(confirm.getDialog().findViewById(R.id.confirm_tv_ok));
        AppHost.settle(1500);
        assertNotNull(noble.getSupportFragmentManager().findFragmentByTag("diamondInsufficientDialog"));
        // After the refusal the offer stays up and the level block stays hidden, so the user is
        // still no noble.
        assertEquals(View.VISIBLE, noble.findViewById(R.id.rl_open_container).getVisibility());
        assertEquals(View.GONE, noble.findViewById(R.id.cl_level_container).getVisibility());

        AppHost.tap(noble.findViewById(R.id.iv_rank));
        Activity rank = AppHost.follow(app);
        assertEquals(NobleRankActivity.class, rank.getClass());
        AppHost.settle(1500);
        List<String> texts = AppHost.screenTexts(rank);
        assertTrue(texts.toString(), texts.contains("Sol"));
        // The user's own rank entry is answered as rank "-" with value -1, and the screen is
        // expected to show the no_noble text.
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.no_noble)));
    }
}
