package com.brirovio.dd.vm;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Builds ChatViewModel with the targetUid the factory was made with.
 */
public class ChatViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private long targetUid;

    public ChatViewModelFactory(long targetUid) {
        this.targetUid = targetUid;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        //noinspection unchecked
        return (T) new ChatViewModel(targetUid);
    }
}
