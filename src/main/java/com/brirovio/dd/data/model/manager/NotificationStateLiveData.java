/*
 * Process-wide LiveData of one boolean notification state. setNotificationState boxes the
 * primitive and posts it, so a set value is never null, but getValue returns null until the first
 * post is handled.
 */
package com.brirovio.dd.data.model.manager;

import androidx.lifecycle.LiveData;

public class NotificationStateLiveData extends LiveData<Boolean> {

    private static class SingletonFactory {
        private static NotificationStateLiveData sInstance = new NotificationStateLiveData();

        static NotificationStateLiveData getSingleton() {
            return sInstance;
        }
    }

    public static NotificationStateLiveData getInstance() {
        return SingletonFactory.getSingleton();
    }

    private NotificationStateLiveData() {
    }

    public void setNotificationState(boolean enabled) {
        postValue(enabled);
    }
}
