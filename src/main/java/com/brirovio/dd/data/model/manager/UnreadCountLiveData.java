/*
 * Single shared LiveData of an unread count, posted from any thread through setUnreadCount.
 */
package com.brirovio.dd.data.model.manager;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

public class UnreadCountLiveData extends LiveData<Integer> {

    private static class SingletonFactory {
        private static UnreadCountLiveData sInstance = new UnreadCountLiveData();

        static UnreadCountLiveData getSingleton() {
            return sInstance;
        }
    }

    public static UnreadCountLiveData getInstance() {
        return SingletonFactory.getSingleton();
    }

    private UnreadCountLiveData() {

    }

    @Nullable
    @Override
    public Integer getValue() {
        // An unset value maps to 0: before any post, getValue returns 0 rather than null, while
        // observers still receive nothing until the first post.
        Integer value = super.getValue();
        if (value == null) {
            return 0;
        }
        return value;
    }

    public void setUnreadCount(int count) {
        postValue(count);
    }
}
