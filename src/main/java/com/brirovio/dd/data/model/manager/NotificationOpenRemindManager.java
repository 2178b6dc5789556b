/*
 * Forwards each call to a NotificationOpenRemindRepo created per instance; live and main reminders
 * are checked and recorded by separate pairs of methods, and every decision is made inside the
 * repo.
 */
package com.brirovio.dd.data.model.manager;

import com.brirovio.dd.data.repository.NotificationOpenRemindRepo;

public class NotificationOpenRemindManager {

    private NotificationOpenRemindRepo mRepo;

    public NotificationOpenRemindManager() {
        mRepo = new NotificationOpenRemindRepo();
    }

    public boolean liveRemindEnabled() {
        return mRepo.liveRemindEnabled();
    }

    public boolean mainRemindEnabled() {
        return mRepo.mainRemindEnabled();
    }

    public void recordLiveRemind() {
        mRepo.recordLiveRemind();
    }

    public void recordMainRemind() {
        mRepo.recordMainRemind();
    }
}
