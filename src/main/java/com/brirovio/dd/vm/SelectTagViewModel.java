/*
 * Holds the chosen live tag and the available tag options in two MutableLiveData holders that
 * observers share.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.model.LiveTag;
import com.brirovio.dd.data.model.LiveTagOptions;

public class SelectTagViewModel extends ViewModel {
    private MutableLiveData<LiveTag> selectedTag = new MutableLiveData<>();
    private MutableLiveData<LiveTagOptions> tagOptions = new MutableLiveData<>();

    public MutableLiveData<LiveTag> getSelectedTag() {
        return selectedTag;
    }

    /**
     * setValue must run on the main thread, whereas setTagOptions uses postValue and can be called
     * from any thread.
     */
    public void setSelectedTag(LiveTag tag) {
        selectedTag.setValue(tag);
    }

    public MutableLiveData<LiveTagOptions> getTagOptions() {
        return this.tagOptions;
    }

    public void setTagOptions(LiveTagOptions options) {
        this.tagOptions.postValue(options);
    }
}
