/*
 * Records which live-room guides the user has seen, delegating to GuideRepo. The slide guide can
 * be queried and marked; the setting guide can only be marked.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.repository.GuideRepo;

public class GuideViewModel extends ViewModel {

    private GuideRepo guideRepo = new GuideRepo();

    public boolean hasReadLiveSlideGuide() {
        return guideRepo.hadReadGuideOfLiveSlide();
    }

    public void markLiveSettingGuideRead() {
        guideRepo.readGuideOfLiveSetting();
    }

    public void markLiveSlideGuideRead() {
        guideRepo.readGuideOfLiveSlide();
    }
}
