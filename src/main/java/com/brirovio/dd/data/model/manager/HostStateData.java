/*
 * Process-wide LiveData holding one on/off host state, posted from any thread through setState.
 */
package com.brirovio.dd.data.model.manager;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

public class HostStateData extends LiveData<Boolean> {

    private static class SingletonFactory {
        private static final HostStateData sInstance = new HostStateData();

        static HostStateData getSingleton() {
            return sInstance;
        }
    }

    public static HostStateData getInstance() {
        return SingletonFactory.getSingleton();
    }

    private HostStateData() {
    }

    @Nullable
    @Override
    public Boolean getValue() {
        // Never returns null: an unset value or a posted null reads as false, and only a true
        // value gives true.
        Boolean value = super.getValue();
        return value != null && value;
    }

    public void setState(Boolean state) {
        postValue(state);
    }
}
