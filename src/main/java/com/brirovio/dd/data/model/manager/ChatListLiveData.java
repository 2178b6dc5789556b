/*
 * Holds the latest chat list as one process-wide LiveData so every observer sees the same list.
 * setChatListInfos may be called from any thread, because postValue hands the value to the main
 * thread, where observers receive it.
 */
package com.brirovio.dd.data.model.manager;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.model.ChatListInfo;

import java.util.List;

public class ChatListLiveData extends LiveData<List<ChatListInfo>> {

    private static class SingletonFactory {
        private static ChatListLiveData sInstance = new ChatListLiveData();

        static ChatListLiveData getSingleton() {
            return sInstance;
        }
    }

    public static ChatListLiveData getInstance() {
        return SingletonFactory.getSingleton();
    }

    private ChatListLiveData() {
    }

    public void setChatListInfos(List<ChatListInfo> chatListInfos) {
        postValue(chatListInfos);
    }
}
