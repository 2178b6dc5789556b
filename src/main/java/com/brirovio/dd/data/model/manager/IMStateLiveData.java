/*
 * Single process-wide LiveData of IMState; setState posts through postValue, so it can be called
 * off the main thread and, if several posts land before the main thread runs, observers see only
 * the last.
 */
package com.brirovio.dd.data.model.manager;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.model.IMState;

public class IMStateLiveData extends LiveData<IMState> {

    private static class SingletonFactory {
        private static IMStateLiveData sInstance = new IMStateLiveData();

        static IMStateLiveData getSingleton() {
            return sInstance;
        }
    }

    public static IMStateLiveData getInstance() {
        return SingletonFactory.getSingleton();
    }

    private IMStateLiveData() {

    }

    public void setState(IMState state) {
        postValue(state);
    }
}
