package com.brirovio.dd.vm;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Builds ChatViewModel with targetUid. The field is never assigned here, so it stays 0.
 */
public class ChatViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private long targetUid;

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        //noinspection unchecked
        return (T) new ChatViewModel(targetUid);
    }
}
