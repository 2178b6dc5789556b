/*
 * Helpers for live-room screens: removing duplicates between anchor and video-chat lists, scaling
 * progress values, and combo loop ids. A loop id is a random number from 1 to 10000 that stays the
 * same while clicks or gift combos come within 3000 ms of each other and is drawn again after a
 * longer pause. isLiveIdle checks ActivityManager for running play and push screens.
 */
package com.brirovio.dd.util;

import android.app.Activity;
import android.widget.ProgressBar;

import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.Gift;
import com.brirovio.dd.data.model.LiveRoomType;
import com.brirovio.dd.data.model.VideoChatData;
import com.brirovio.dd.data.model.crazyzoo.GiftInfo;
import com.brirovio.dd.data.model.manager.ActivityManager;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.live.activity.LivePushActivity;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * <pre>
 *
 * desc   : utils for live room
 *
 * </pre>
 */
public class LiveUtil {

    /**
     * Removes from newData, in place, every item that equals an item in currentList; newData's
     * iterator must support remove.
     */
    public static void removeCommonAnchors(List<?> currentList, List<? extends Anchor> newData) {
        Iterator<? extends Anchor> iterator = newData.iterator();
        while (iterator.hasNext()) {
            Anchor anchor = iterator.next();

            if (currentList.contains(anchor)) {
                iterator.remove();
            }
        }
    }

    public static void removeCommonVideoChats(List<?> currentList, List<? extends VideoChatData> newData) {
        Iterator<? extends VideoChatData> iterator = newData.iterator();
        while (iterator.hasNext()) {
            VideoChatData videoChat = iterator.next();

            if (currentList.contains(videoChat)) {
                iterator.remove();
            }
        }
    }

    public static int calculateProgress(ProgressBar pb,int realProgress,int configMax){
        if(realProgress == 0 || configMax == 0){
            return 0;
        }
        // Maps realProgress from a 0..configMax range onto the bar's max: 30 of 120 on a bar with
        // max 100 gives 3000 / 120 = 25, with integer division truncating. The zero guard avoids
        // dividing by zero.
        return (realProgress * pb.getMax()) / configMax;
    }

    public static long generateLoopId() {
        SecureRandom secureRandom = new SecureRandom();

        // nextInt(10000) gives 0..9999, so ids run from 1 to 10000 and are never 0.
        long loopId = secureRandom.nextInt(10000) + 1L;

        LogUtil.logDebug("generateLoopId", String.format(Locale.getDefault(), "loopId: %d", loopId));
        return loopId;
    }

    public static long refreshLoopId(long currentClickTime,long preLoopId){
        // A new id is drawn after more than 3 s since currentClickTime or when the old id is not
        // positive; a click 1 s later with id 42 keeps 42. The caller must store the new click
        // time.
        if (System.currentTimeMillis() - currentClickTime > 3000) {
            preLoopId = generateLoopId();
        } else if (preLoopId <= 0) {
            preLoopId = generateLoopId();
        }
        return preLoopId;
    }


    /**
     * Removes matching items while counting 1-based positions in the original list. It returns
     * true at the first match whose position is below range, leaving later duplicates in place. A
     * match at position 2 with range 3 returns true; a match at position 5 is still removed, but
     * the scan goes on.
     */
    public static boolean removeAnchorWithin(List<? extends Anchor> list, Anchor anchor, int range) {
        Iterator<? extends Anchor> anchorIterator = list.iterator();

        int index = 0;
        while (anchorIterator.hasNext()) {
            index++;
            Anchor item = anchorIterator.next();

            if (anchor.equals(item)) {
                anchorIterator.remove();

                if (index < range) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Keeps the first occurrence of each anchor by equals, in input order, in a new list; the cost
     * grows with the square of the size.
     */
    public static ArrayList<Anchor> distinctAnchors(List<? extends Anchor> anchors) {
        ArrayList<Anchor> uniqueAnchors = new ArrayList<>();

        for (Anchor anchor : anchors) {
            if (!uniqueAnchors.contains(anchor)) {
                uniqueAnchors.add(anchor);
            }
        }

        return uniqueAnchors;
    }


    public static int getTopOffset() {
        // 142 dp in pixels plus the status bar height.
        return DensityUtil.dpToPx(142) + XStatusBarHelper.getStatusBarHeight();
    }

    public static boolean isLiveIdle() {
        Activity playActivity = ActivityManager.getInstance().getRunningTargetActivity(LivePlayActivity.class.getName());
        Activity pushActivity = ActivityManager.getInstance().getRunningTargetActivity(LivePushActivity.class.getName());

        // Idle when neither screen runs; busy when both run or only the push screen runs; with
        // only the play screen, idle unless its room type is LIVE_1V1.
        if (playActivity == null && pushActivity == null) {
            return true;
        } else if (playActivity != null) {
            if (pushActivity != null) {
                return false;
            }

            LivePlayActivity livePlayActivity = (LivePlayActivity) playActivity;
            return LiveRoomType.LIVE_1V1 != livePlayActivity.getRoomType();
        }

        return false;

    }

    public static void updateGiftLoopId(Gift gift) {
        long currentMills = System.currentTimeMillis();
        if (currentMills - gift.getLastComboTime() > 3000) {
            gift.setLoopId(generateLoopId());
        } else {
            if (gift.getLoopId() == null) {
                gift.setLoopId(generateLoopId());
            }
        }
        // Setting the combo time on every call means taps at 0 s, 2 s and 4 s all keep one id,
        // because each gap is under 3 s.
        gift.setLastComboTime(currentMills);
    }

    public static void updateGiftInfoLoopId(GiftInfo giftInfo) {
        long currentMills = System.currentTimeMillis();
        if (currentMills - giftInfo.lastComboTime > 3000) {
            giftInfo.loopId = generateLoopId();
        } else {
            if (giftInfo.loopId == null) {
                giftInfo.loopId = LiveUtil.generateLoopId();
            }
        }
        // The same rule as updateGiftLoopId, applied to GiftInfo's public fields.
        giftInfo.lastComboTime = currentMills;
    }

}
