/*
 * Stores two 1v1 notices for the signed-in uid 3, one still valid and one already expired, and
 * answers the mget request with users for both. It then opens the NOTICE_1V1 page in
 * FragmentContainerActivity. Only the unexpired notice shows, and it carries the name from the API
 * answer, both in the adapter and in the laid-out row.
 */
package com.brirovio.dd.ui.videochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.AppHost;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.Notice1v1;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.VideoChatNotice;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.Notice1v1Repo;
import com.brirovio.dd.ui.FragmentContainerActivity;
import com.brirovio.dd.ui.videochat.adapter.VideoChatNoticeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The video-chat notice list shows the stored, unexpired notices with the users the API names for
 * them; an expired notice is left out.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoChatNoticeListTest {

    @Test
    public void unexpiredNoticesShowWithTheirUsers() throws Exception {
        StandInApi.start();
        // Carl is named in the answer too, yet must not show, because his notice has expired.
        StandInApi.answer("/cgi/call/mget",
                "[{\"visitorsUserId\":9,\"user\":{\"uid\":9,\"name\":\"Bob\"},\"canInvited\":true},"
                        + "{\"visitorsUserId\":8,\"user\":{\"uid\":8,\"name\":\"Carl\"},\"canInvited\":false}]");
        User me = new User();
        me.setUid(3);
        me.setName("me");
        UserManager.getInstance().updateUser(me);
        long now = System.currentTimeMillis();
        Notice1v1Repo repo = new Notice1v1Repo();
        // Bob's notice expires 3,600,000 ms, one hour, after now. Carl's expired 1 ms before now,
        // so only Bob's notice is shown.
        repo.save(notice(9, now - 1_000, now + 3_600_000));
        repo.save(notice(8, now - 2_000, now - 1));

        Application app = ApplicationProvider.getApplicationContext();
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentContainerActivity.Companion.start(home, FragmentContainerActivity.FragmentType.NOTICE_1V1);
        Activity activity = AppHost.follow(app);
        assertTrue(activity instanceof FragmentContainerActivity);
        RecyclerView list = activity.findViewById(R.id.rv);
        VideoChatNoticeAdapter adapter = (VideoChatNoticeAdapter) list.getAdapter();
        assertNotNull(adapter);
        // Polled because the list may fill after the activity is set up.
        StandInApi.waitFor(() -> !adapter.getData().isEmpty());

        assertEquals(1, adapter.getData().size());
        VideoChatNotice bob = adapter.getData().get(0);
        assertEquals("Bob", bob.getUserBase().getName());
        // Measuring the list and laying it out at 1080x1920 makes it bind rows, so a view holder
        // can be found.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The first data row sits just after the header views, at position getHeaderLayoutCount().
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount());
        assertNotNull(row);
        assertEquals("Bob", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
    }

    /**
     * Owner uid 3 matches the signed-in user.
     */
    private static Notice1v1 notice(long userId, long time, long expireTime) {
        Notice1v1 notice = new Notice1v1();
        notice.setOwnUid(3);
        notice.setUserId(userId);
        notice.setTime(time);
        notice.setExpireTime(expireTime);
        return notice;
    }
}
