/*
 * Serves noble membership data in two ways. Nobles and noble equities are loaded from NobleRepo by
 * a task handed to ThreadHelper and published with postValue into the two LiveData fields that
 * screens observe; the refresh methods trigger each reload. The remaining calls go straight to
 * NobleService and return its LiveData, except getNobleMeBg, which reads from the repo
 * synchronously.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.http.ServiceFactory;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.NobleTitleParam;
import com.brirovio.dd.data.http.param.OnoffParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.service.NobleService;
import com.brirovio.dd.data.im.payload.live.LiveOnoff;
import com.brirovio.dd.data.model.Noble;
import com.brirovio.dd.data.model.NobleEquity;
import com.brirovio.dd.data.model.NobleInfo;
import com.brirovio.dd.data.model.NobleRank;
import com.brirovio.dd.data.model.NobleTitle;
import com.brirovio.dd.data.model.NobleTitleRecord;
import com.brirovio.dd.data.repository.NobleRepo;
import com.brirovio.dd.util.ThreadHelper;

import java.util.List;

public class NobleViewModel extends ViewModel {
    /**
     * Holds no value until the first refresh completes. Each refresh replaces the whole list, and
     * a null from the repo is posted as is.
     */
    private MutableLiveData<List<Noble>> nobles;
    private MutableLiveData<List<NobleEquity>> nobleEquities;
    private NobleRepo repo;

    public NobleViewModel() {
        repo = new NobleRepo();
        nobles = new MutableLiveData<>();
        nobleEquities = new MutableLiveData<>();
    }

    public MutableLiveData<List<Noble>> getNobles() {

        return nobles;
    }

    public MutableLiveData<List<NobleEquity>> getNobleEquities() {

        return nobleEquities;
    }

    /**
     * Returns at once, and the list arrives later through getNobles. Because postValue is used,
     * this stays valid when the task runs off the main thread.
     */
    public void refreshNobles() {
        ThreadHelper.getInstance().execute(this::loadNobleData);
    }

    public void refreshNobleEquities() {
        ThreadHelper.getInstance().execute(this::loadNobleEquityData);
    }

    private void loadNobleData() {
        nobles.postValue(repo.fetchNobleData());
    }

    private void loadNobleEquityData() {
        nobleEquities.postValue(repo.getNobleEquityData());
    }

    public LiveData<BaseResponse<LiveOnoff>> fetchMysteryState() {
        return ServiceFactory.getService(NobleService.class).fetchMysteryState(new BaseParam<>());
    }

    public LiveData<BaseResponse<NobleTitle>> fetchNobleTitle() {
        return ServiceFactory.getService(NobleService.class).getTitle(new BaseParam<>());
    }

    /**
     * Only sends the new switch state. No field here is updated, so fetchMysteryState is the way
     * to read the state back.
     */
    public LiveData<BaseResponse<Object>> setMystery(boolean enabled) {
        return ServiceFactory.getService(NobleService.class).setMystery(new BaseParam<>(new OnoffParam(enabled)));
    }

    public LiveData<BaseResponse<Object>> setNobleTitle(String title) {
        return ServiceFactory.getService(NobleService.class).setTitle(new BaseParam<>(new NobleTitleParam(title)));
    }

    public LiveData<BaseResponse<NobleRank>> fetchRank() {
        return ServiceFactory.getService(NobleService.class).fetchRank(new BaseParam<>());
    }

    public LiveData<BaseResponse<Object>> buyNoble() {
        return ServiceFactory.getService(NobleService.class).buyNoble(new BaseParam<>());
    }

    public LiveData<BaseResponse<NobleInfo>> fetchNobleInfo() {
        return ServiceFactory.getService(NobleService.class).fetchNobleInfo(new BaseParam<>());
    }

    /**
     * Synchronous repo lookup on the caller's thread. The returned int comes straight from
     * NobleRepo for the given noble id.
     */
    public int getNobleMeBg(int nobleId) {

        return repo.fetchNobleMeBg(nobleId);
    }

    public LiveData<BaseResponse<List<NobleTitleRecord>>> fetchNobleTitleRecords() {
        return ServiceFactory.getService(NobleService.class).fetchNobleTitleRecord(new BaseParam<>());
    }
}
