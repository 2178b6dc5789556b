/*
 * Shares the selected beauty effect through LiveData and exposes effect bundle fetching and the
 * gift-effect setting. Effects are posted with postValue, so any thread may call postEffect.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.faceunity.nama.data.Effect;
import com.brirovio.dd.data.http.ServiceFactory;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.service.LiveService;
import com.brirovio.dd.data.model.EffectBundle;
import com.brirovio.dd.data.repository.EffectRepo;

import java.util.List;

public class EffectViewModel extends ViewModel {

    private MutableLiveData<Effect> effectLiveData;

    public EffectViewModel() {
        this.effectLiveData = new MutableLiveData<>();
    }

    /**
     * A null effect is ignored, so observers never receive null from this method.
     */
    public void postEffect(Effect effect) {
        if (effect == null) {
            return;
        }
        effectLiveData.postValue(effect);
    }

    public LiveData<BaseResponse<List<EffectBundle>>> fetchEffectBundles() {
        BaseParam param = new BaseParam<>();
        return ServiceFactory.getService(LiveService.class)
                .fetchEffect(param);
    }


    public MutableLiveData<Effect> getEffectLiveData() {
        return effectLiveData;
    }

    /**
     * Reads the current setting from the EffectRepo singleton on each call.
     */
    public boolean isGiftEffectEnabled() {
        return EffectRepo.INSTANCE.isGiftEffect();
    }
}
