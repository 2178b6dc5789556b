/*
 * Declares Retrofit endpoints for app-wide data. They cover country and tag lists, explore ranks,
 * announcements, skin, version, feedback, IP-to-country lookup, splash, bubble and resource
 * configs, reports and charge feedback. LiveData methods depend on a LiveData call adapter. Call
 * methods must be run by the caller with execute or enqueue. The /cgi/skin and /cgi/res/webp paths
 * each have a LiveData method and a Call method, so the same request can be made either way.
 */
package com.brirovio.dd.data.http.service;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.ChargeFeedbackParam;
import com.brirovio.dd.data.http.param.FeedbackParam;
import com.brirovio.dd.data.http.param.LanguageParam;
import com.brirovio.dd.data.http.param.PageParam;
import com.brirovio.dd.data.http.param.ReportParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.AppConfs;
import com.brirovio.dd.data.model.AppRedPointCount;
import com.brirovio.dd.data.model.Bulletin;
import com.brirovio.dd.data.model.Country;
import com.brirovio.dd.data.model.CountryAndTag;
import com.brirovio.dd.data.model.CountryTag;
import com.brirovio.dd.data.model.ExploreRank;
import com.brirovio.dd.data.model.FeedbackRecord;
import com.brirovio.dd.data.model.HomeNotice;
import com.brirovio.dd.data.model.HomeNoticeV2;
import com.brirovio.dd.data.model.IpToCountry;
import com.brirovio.dd.data.model.Skin;
import com.brirovio.dd.data.model.SplashAd;
import com.brirovio.dd.data.model.VersionInfo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Bodies are posted through the converter as BaseParam, and the type argument of BaseParam fixes
 * the payload class for each endpoint.
 */
public interface MiscService {
    /**
     * Sends a LanguageParam and parses into CountryAndTag, the same model that the exploratory
     * path returns.
     */
    @POST("/cgi/main/countriesTags")
    LiveData<BaseResponse<CountryAndTag>> fetchCountriesAndTags(@Body BaseParam<LanguageParam> body);

    /**
     * The only GET in this interface. It carries no BaseParam body and returns a Call, so the
     * caller runs it explicitly.
     */
    @GET("/cgi/tour/countries")
    Call<BaseResponse<List<Country>>> fetchCountry();

    /**
     * Uses the same LanguageParam as the countriesTags calls but returns only a List<CountryTag>,
     * with no tag section.
     */
    @POST("/cgi/main/countries")
    LiveData<BaseResponse<List<CountryTag>>> fetchHotCountries(@Body BaseParam<LanguageParam> body);

    /**
     * Sends the same request and parses into the same CountryAndTag type as fetchCountriesAndTags,
     * but hits the exploratory path.
     */
    @POST("/cgi/main/exploratory/countriesTags")
    LiveData<BaseResponse<CountryAndTag>> fetchExploreCountriesAndTags(@Body BaseParam<LanguageParam> body);

    /**
     * Raw BaseParam body, so any payload type compiles. The result is parsed as a list of
     * ExploreRank.
     */
    @POST("/cgi/rank/items")
    LiveData<BaseResponse<List<ExploreRank>>> fetchExploreRank(@Body BaseParam body);

    /**
     * Parses List<Bulletin>, unlike the announcement/list endpoints, which return the HomeNotice
     * and HomeNoticeV2 wrappers.
     */
    @POST("/cgi/announcement")
    LiveData<BaseResponse<List<Bulletin>>> fetchBulletins(@Body BaseParam body);

    /**
     * 获取皮肤信息
     */
    @POST("/cgi/skin")
    LiveData<BaseResponse<Skin>> fetchSkin(@Body BaseParam body);

    /**
     * 获取皮肤信息
     */
    @POST("/cgi/skin")
    Call<BaseResponse<Skin>> fetchSkinByBac(@Body BaseParam body);

    /**
     * 获取版本升级信息
     */
    @POST("/cgi/version")
    LiveData<BaseResponse<VersionInfo>> fetchVersionInfo(@Body BaseParam body);

    /**
     * 获取公告列表
     */
    @POST("/cgi/announcement/list/v2")
    LiveData<BaseResponse<HomeNoticeV2>> fetchNoticeV2(@Body BaseParam body);


    /**
     * 获取公告列表
     */
    @POST("/cgi/announcement/list")
    LiveData<BaseResponse<HomeNotice>> fetchNotice(@Body BaseParam body);

    /**
     * 意见反馈
     */
    @POST("/cgi/feedback")
    LiveData<BaseResponse> addFeedback(@Body BaseParam<FeedbackParam> body);

    /**
     * 反馈问题列表
     */
    @POST("/cgi/feedback/list")
    LiveData<BaseResponse<List<FeedbackRecord>>> fetchFeedbackRecords(
            @Body BaseParam<PageParam> body);

    /**
     * 根据IP获取国家
     */
    @POST("/cgi/country")
    LiveData<BaseResponse<IpToCountry>> ipToCountry(@Body BaseParam body);

    /**
     * 获取气泡资源配置
     */
    @POST("/cgi/shop/res/bubbles")
    Call<BaseResponse<Map<String, String>>> fetchBubbleConf(@Body BaseParam body);

    /**
     * 任务中心提醒次数
     */
    @POST("/cgi/event/task/lightUpCount")
    LiveData<BaseResponse<AppRedPointCount>> fetchTaskCenterCount(@Body BaseParam body);

    /**
     * 获取闪屏配置
     */
    @POST("/cgi/splash/get/conf")
    Call<BaseResponse<AppConfs>> fetchAppConfs(@Body BaseParam body);
    /**
     * 获取闪屏信息
     */
    @POST("/cgi/screen/ad")
    Call<BaseResponse<SplashAd>> fetchSplashAd(@Body BaseParam body);

    /**
     * The v2 splash call sends a LanguageParam and returns a list of SplashAd, where fetchSplashAd
     * returns a single SplashAd. It is also a Call, run by the caller.
     */
    @POST("/cgi/screen/ad/v2")
    Call<BaseResponse<List<SplashAd>>> fetchSplashAd2(@Body BaseParam<LanguageParam> body);


    /**
     * 获取webp资源
     */
    @POST("/cgi/res/webp")
    LiveData<BaseResponse<List<String>>> fetchWebpRes(@Body BaseParam body);
    /**
     * 获取webp资源
     */
    @POST("/cgi/res/webp")
    Call<BaseResponse<List<String>>> fetchWebpResByBac(@Body BaseParam body);

    /**
     * 获取靓号资源
     */
    @POST("/cgi/shortId/resource")
    LiveData<BaseResponse<List<String>>> fetchSpecialIdRes(@Body BaseParam body);

    /**
     * 举报
     */
    @POST("/cgi/report")
    LiveData<BaseResponse> report(@Body BaseParam<ReportParam> body);

    /**
     * 充值反馈
     */
    @POST("/cgi/chargefeedback")
    LiveData<BaseResponse> chargefeedback(@Body BaseParam<ChargeFeedbackParam> body);
}
