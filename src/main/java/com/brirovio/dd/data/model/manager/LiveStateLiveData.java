/*
 * Single shared LiveData of the current LiveState. setState uses postValue, so observers get the
 * value later on the main thread, and getValue may still show the old state right after the call.
 */
package com.brirovio.dd.data.model.manager;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.model.LiveState;

public class LiveStateLiveData extends LiveData<LiveState> {

    private static class SingletonFactory {
        private static final LiveStateLiveData sInstance = new LiveStateLiveData();

        static LiveStateLiveData getSingleton() {
            return sInstance;
        }
    }

    public static LiveStateLiveData getInstance() {
        return SingletonFactory.getSingleton();
    }

    private LiveStateLiveData() {
    }

    public void setState(LiveState state) {
        postValue(state);
    }
}
