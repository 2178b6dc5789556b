/*
 * Hosts each list fragment in a bare AppCompatActivity, answers its path with rooms and checks the
 * texts it shows. show builds the host screen, commits the fragment synchronously, settles
 * background work and the main looper, reads the texts and finishes the screen, so each call uses
 * a fresh activity. Two tests go further with touch streams built by hand. One drags a live room
 * opened from the recreation list. The other swipes cards off the discover stack and checks which
 * user the follow request names.
 */
package com.brirovio.dd.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.ui.discover.DiscoverFragment2;
import com.brirovio.dd.ui.discover.tt.DiscoverFragment3;
import com.brirovio.dd.ui.home.fragment.HotLiveFragment;
import com.brirovio.dd.ui.home.fragment.NewLiveFragment;
import com.brirovio.dd.ui.home.fragment.RecreationFragment;
import com.brirovio.dd.ui.live.LiveTestUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/**
 * The hot, new, recreation and discover lists, which no screen of the app places: each shows the
 * rooms its path answers when held by a plain screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UnplacedLiveListsTest {

    /**
     * Same room shape as HomeTabsTest's helper: the live id is uid plus 500, and the title is the
     * name plus " live".
     */
    private static String room(long uid, String name) {
        return "{\"user\":{\"uid\":" + uid + ",\"name\":\"" + name + "\"},\"live\":{\"lid\":" + (uid + 500)
                + ",\"title\":\"" + name + " live\",\"pullUrlList\":[],\"tagList\":[]},\"relation\":{}}";
    }

    private static List<String> show(Fragment fragment) {
        FragmentActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment before returning, so its view exists and its request is
        // sent before settle runs.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AppHost.settle(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> texts = AppHost.screenTexts(screen);
        // Texts are read before the screen is finished, and each call builds its own screen, so no
        // two lists share a host.
        screen.finish();
        return texts;
    }

    @Test
    public void eachListShowsItsRooms() {
        AppHost.answer("cgi/main/list/hot", "{\"liveList\":[" + room(21, "Hot Hana") + "]}");
        AppHost.answer("cgi/main/list/new", "[" + room(22, "New Nell") + "]");
        AppHost.answer("cgi/main/list/recreation", "{\"liveList\":[" + room(23, "Fun Finn") + "]}");

        List<String> texts = show(new HotLiveFragment());
        assertTrue(texts.toString(), texts.contains("Hot Hana"));
        texts = show(new NewLiveFragment());
        assertTrue(texts.toString(), texts.contains("New Nell"));
        texts = show(new RecreationFragment());
        assertTrue(texts.toString(), texts.contains("Fun Finn"));
    }

    @Test
    public void aTappedRecreationRoomOpensWithTheListToSwipeThrough() {
        LiveTestUser.signIn();
        AppHost.answer("cgi/main/list/hot", null); // the room's own paging finds no other rooms
        AppHost.answer("cgi/main/list/recreation", "{\"liveList\":[" + room(23, "Fun Finn") + "," + room(25, "Fun Fay") + "]}");
        FragmentActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RecreationFragment()).commitNow();
        AppHost.settle(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AppHost.tap(((RecyclerView) screen.findViewById(R.id.live_rv_anchor)).getChildAt(0));
        Activity room = AppHost.follow(ApplicationProvider.getApplicationContext());
        AppHost.settle(1000);

        // the user drags up, and the list's next room comes up with the finger
        View slide = room.findViewById(R.id.live_play_lsv_root);
        // All events share one down time. Steps are 50 ms apart and y falls 60 px per step from
        // 400, so five moves drag the finger 300 px up, to y 100.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            slide.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, action, 100, 400 - i * 60, 0));
        }
        // After the 300 px drag, the next room's cover must sit at the slide view's height minus
        // 300, checked with zero tolerance.
        assertEquals(slide.getHeight() - 300, room.findViewById(R.id.live_play_iv_next_cover).getTranslationY(), 0f);
        // ACTION_CANCEL ends the gesture without an ACTION_UP.
        slide.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_CANCEL, 100, 100, 0));
        room.finish();
        screen.finish();
    }

    @Test
    public void theDiscoverListShowsRoomsWhenNoTagIsSelected() {
        AppHost.answer("cgi/main/countries", "[{\"name\":\"US\"},{\"name\":\"BR\"}]");
        AppHost.answer("cgi/main/list/hot", "{\"liveList\":[" + room(24, "Tag Tess") + "]}");

        List<String> texts = show(new DiscoverFragment2());
        // Checks the title text, which room() builds as the name plus " live", rather than the
        // name alone.
        assertTrue(texts.toString(), texts.contains("Tag Tess live"));
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void theCardStackFollowsTheCardsSwipedRight() {
        AppHost.answer("cgi/main/countries", "[{\"name\":\"US\",\"selected\":true}]");
        AppHost.answer("cgi/main/list/hot", "{\"liveList\":[" + room(25, "Left Lea") + "," + room(26, "Right Rio") + "]}");
        FragmentActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DiscoverFragment3()).commitNow();
        AppHost.settle(1500);
        RecyclerView cards = screen.findViewById(R.id.rv_list);
        assertEquals(2, cards.getAdapter().getItemCount());
        // Emptied after the first load, so a reload during the swipes adds no cards and the count
        // checks stay exact.
        AppHost.answer("cgi/main/list/hot", "{\"liveList\":[]}");

        // A left swipe removes the top card, dropping the count from 2 to 1. The next swipe goes
        // right.
        swipe(cards, -1);
        assertEquals(1, cards.getAdapter().getItemCount());
        swipe(cards, 1);
        // The long advance and the settle give the follow request time to go out. Its body must
        // list only uid 26, the card swiped right.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        AppHost.settle(1000);
        String sent = AppHost.sent("cgi/relation/follow/batch");
        assertTrue("the liked card is followed, the disliked one is not: " + sent,
                sent != null && sent.contains("\"tids\":[26]"));
    }

    /** Drags the top card from the middle of the stack off its left (-1) or right (1) side. */
    private static void swipe(RecyclerView cards, int side) {
        // Idles first so layout and animation left from an earlier swipe have run and the top card
        // is in place.
        shadowOf(Looper.getMainLooper()).idle();
        // The last child is taken as the top card, since it is drawn last.
        View card = cards.getChildAt(cards.getChildCount() - 1);
        assertTrue("a user can't swipe a card that is not shown", card.isShown() && card.getHeight() > 0);
        float y = card.getTop() + card.getHeight() / 2f;
        float from = cards.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Six events 100 ms apart move x from the middle by a fifth of the width per step. On
            // a list 720 px wide that is 144 px per step, ending 720 px to one side.
            cards.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 100, action, from + side * cards.getWidth() * i / 5f, y, 0));
        }
        // The lift lands a full width from the start, and the 1000 ms that follow let the card
        // finish leaving the stack.
        cards.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP, from + side * cards.getWidth(), y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }
}
