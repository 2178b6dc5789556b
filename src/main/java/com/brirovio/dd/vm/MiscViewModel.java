/*
 * Passes app-wide lookups through to MiscService: country by IP, explore rank, version info,
 * reports, bulletins, country and tag lists, notices, task-center count and special ID resources.
 * Each method builds a BaseParam request, gets the service from ServiceFactory and returns its
 * LiveData unchanged. The class holds no state, so every call sends a new request and the caller
 * observes the reply.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.http.ServiceFactory;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.LanguageParam;
import com.brirovio.dd.data.http.param.ReportParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.service.MiscService;
import com.brirovio.dd.data.model.AppRedPointCount;
import com.brirovio.dd.data.model.Bulletin;
import com.brirovio.dd.data.model.CountryAndTag;
import com.brirovio.dd.data.model.CountryTag;
import com.brirovio.dd.data.model.ExploreRank;
import com.brirovio.dd.data.model.HomeNoticeV2;
import com.brirovio.dd.data.model.IpToCountry;
import com.brirovio.dd.data.model.ReportType;
import com.brirovio.dd.data.model.VersionInfo;
import com.brirovio.dd.util.AppUtil;

import java.util.List;

public class MiscViewModel extends ViewModel {
    public MiscViewModel() {
    }

    /**
     * The first three methods send a raw BaseParam with no body, like the later no-argument calls
     * that use the generic form.
     */
    public LiveData<BaseResponse<IpToCountry>> fetchIpToCountry() {
        MiscService service = ServiceFactory.getService(MiscService.class);
        BaseParam params = new BaseParam();
        return service.ipToCountry(params);
    }

    public LiveData<BaseResponse<List<ExploreRank>>> fetchExploreRank() {
        MiscService service = ServiceFactory.getService(MiscService.class);
        BaseParam params = new BaseParam();
        return service.fetchExploreRank(params);
    }

    public LiveData<BaseResponse<VersionInfo>> fetchVersionInfo() {
        MiscService service = ServiceFactory.getService(MiscService.class);
        BaseParam params = new BaseParam();
        return service.fetchVersionInfo(params);
    }

    /**
     * All four report fields go into one ReportParam. Nothing is checked here, so a null type or
     * an empty description is sent as given.
     */
    public LiveData<BaseResponse> report(long uid, ReportType reportType, String desc, String extra) {
        ReportParam param = new ReportParam(uid, reportType, desc, extra);
        return ServiceFactory.getService(MiscService.class).report(new BaseParam<>(param));
    }

    public LiveData<BaseResponse<List<Bulletin>>> fetchBulletins() {
        return ServiceFactory.getService(MiscService.class).fetchBulletins(new BaseParam<>());
    }

    /**
     * The request carries the device's system language as read by AppUtil, taken fresh on each
     * call.
     */
    public LiveData<BaseResponse<CountryAndTag>> fetchCountriesAndTags() {

        LanguageParam param = new LanguageParam(AppUtil.getSystemLanguage());
        return ServiceFactory.getService(MiscService.class).fetchCountriesAndTags(new BaseParam<>(param));
    }

    /**
     * Uses the same language rule as fetchCountriesAndTags.
     */
    public LiveData<BaseResponse<List<CountryTag>>> fetchHotCountries() {

        LanguageParam param = new LanguageParam(AppUtil.getSystemLanguage());
        return ServiceFactory.getService(MiscService.class).fetchHotCountries(new BaseParam<>(param));
    }

    /**
     * Sends the same language parameter as the two methods above, but to the explore endpoint.
     */
    public LiveData<BaseResponse<CountryAndTag>> fetchExploreCountriesAndTags() {

        LanguageParam param = new LanguageParam(AppUtil.getSystemLanguage());
        return ServiceFactory.getService(MiscService.class).fetchExploreCountriesAndTags(new BaseParam<>(param));
    }

    public LiveData<BaseResponse<HomeNoticeV2>> fetchNoticeV2() {
        return ServiceFactory.getService(MiscService.class).fetchNoticeV2(new BaseParam<>());
    }

    public LiveData<BaseResponse<AppRedPointCount>> fetchTaskCenterCount() {
        return ServiceFactory.getService(MiscService.class).fetchTaskCenterCount(new BaseParam<>());
    }

    public LiveData<BaseResponse<List<String>>> fetchSpecialIdRes() {
        return ServiceFactory.getService(MiscService.class).fetchSpecialIdRes(new BaseParam<>());
    }
}
