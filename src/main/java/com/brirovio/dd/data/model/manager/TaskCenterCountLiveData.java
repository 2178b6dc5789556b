/*
 * Process-wide LiveData holding a task-center count that any thread can update, since
 * setUnreadCount goes through postValue.
 */
package com.brirovio.dd.data.model.manager;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

public class TaskCenterCountLiveData extends LiveData<Integer> {

    private static class SingletonFactory {
        private static TaskCenterCountLiveData sInstance = new TaskCenterCountLiveData();

        static TaskCenterCountLiveData getSingleton() {
            return sInstance;
        }
    }

    public static TaskCenterCountLiveData getInstance() {
        return SingletonFactory.getSingleton();
    }

    private TaskCenterCountLiveData() {

    }

    @Nullable
    @Override
    public Integer getValue() {
        // Reads as 0 until a value has been posted and handled, so callers can unbox the result
        // without a null check.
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
