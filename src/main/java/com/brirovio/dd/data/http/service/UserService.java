/*
 * Declares the Retrofit POST endpoints for the signed-in user's data: reading and editing the
 * profile, a lighter profile for chat, worn decorations, follow toggling, the account, levels and
 * level gift boxes, bean records, phone binding, and host live statistics. Every request body is a
 * BaseParam, typed by the payload it carries or left raw where no fields are needed. All methods
 * but fetchUserLevel return LiveData, so the Retrofit instance must have a call adapter that
 * produces LiveData. fetchUserLevel returns a Call and sends nothing until the caller executes or
 * enqueues it, which also lets it run synchronously off the main thread. Leading slashes make
 * Retrofit resolve every path from the host root of the base URL.
 */
package com.brirovio.dd.data.http.service;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.BeansRecordParam;
import com.brirovio.dd.data.http.param.BonusParam;
import com.brirovio.dd.data.http.param.LevelBoxOpenParam;
import com.brirovio.dd.data.http.param.LiveDataParam;
import com.brirovio.dd.data.http.param.ModifyUserInfoParam;
import com.brirovio.dd.data.http.param.OnoffIdParam;
import com.brirovio.dd.data.http.param.SetPwdParam;
import com.brirovio.dd.data.http.param.UserInfoParam;
import com.brirovio.dd.data.http.param.UserLevelParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.Account;
import com.brirovio.dd.data.model.BeansRecordData;
import com.brirovio.dd.data.model.BoundPhone;
import com.brirovio.dd.data.model.IsHost;
import com.brirovio.dd.data.model.Level;
import com.brirovio.dd.data.model.LevelAward;
import com.brirovio.dd.data.model.LevelBoxNum;
import com.brirovio.dd.data.model.LevelPrivilege;
import com.brirovio.dd.data.model.LiveDataBonus;
import com.brirovio.dd.data.model.LiveRecordData;
import com.brirovio.dd.data.model.MeDress;
import com.brirovio.dd.data.model.SimpleUserInfo;
import com.brirovio.dd.data.model.UserInfo;
import com.brirovio.dd.data.model.UserLevel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Paths mix /cgi and /sdk prefixes on the same host, and fetchMyDress reads the shop path
 * /cgi/shop/mine/newest. Methods with a raw BaseParam accept any BaseParam, and the compiler
 * checks the payload type only where a type argument is given. fetchLiveDataBonus and
 * fetchLiveDataServe share BonusParam and List<LiveDataBonus> and differ only in path.
 * followOnOff, bindPhone and every other method typed with a raw BaseResponse carry no typed data.
 */
public interface UserService {

    /**
     * 获取用户信息
     */
    @POST("/cgi/user/get")
    LiveData<BaseResponse<UserInfo>> fetchUserInfo(@Body BaseParam<UserInfoParam> param);

    /**
     * 获取我的装饰
     */
    @POST("/cgi/shop/mine/newest")
    LiveData<BaseResponse<List<MeDress>>> fetchMyDress(@Body BaseParam param);

    /**
     * 获取用户简单信息
     */
    @POST("/cgi/user/get/in/chat")
    LiveData<BaseResponse<SimpleUserInfo>> fetchSimpleUserInfo(@Body BaseParam<UserInfoParam> param);

    /**
     * 修改用户信息
     */
    @POST("/cgi/user/set")
    LiveData<BaseResponse<UserInfo>> modifyUserInfo(@Body BaseParam<ModifyUserInfoParam> param);

    //关注
    @POST("/cgi/relation/follow/onoff")
    LiveData<BaseResponse> followOnOff(@Body BaseParam<OnoffIdParam> param);


    /**
     * 获取用户账户信息
     */
    @POST("/sdk/user/account")
    LiveData<BaseResponse<Account>> fetchUserAccount(@Body BaseParam param);


    /**
     * 获取用户等级
     */
    @POST("/cgi/user/chat/user")
    Call<BaseResponse<List<UserLevel>>> fetchUserLevel(@Body BaseParam<UserLevelParam> param);


    /**
     * 獲取用戶等級信息
     */
    @POST("/cgi/user/level")
    LiveData<BaseResponse<Level>> fetchLevel(@Body BaseParam param);

    /**
     * Bean record list: request fields come from BeansRecordParam, and the response is a single
     * BeansRecordData object, not a List like the level and bonus lists here.
     */
    @POST("/cgi/user/bean/record/list")
    LiveData<BaseResponse<BeansRecordData>> fetchBeansRecord(@Body BaseParam<BeansRecordParam> param);

    /**
     * 等级礼包数量
     */
    @POST("/cgi/user/lev/treasure/info")
    LiveData<BaseResponse<LevelBoxNum>> fetchMyLevelBox(@Body BaseParam param);

    /**
     * 开启等级礼包
     */
    @POST("/cgi/user/lev/treasure/open")
    LiveData<BaseResponse<List<LevelAward>>> fetchOpenLevelBox(@Body BaseParam<LevelBoxOpenParam> param);

    /**
     * 等级特权
     */
    @POST("/cgi/user/lev/privileged")
    LiveData<BaseResponse<List<LevelPrivilege>>> fetchPrivileged(@Body BaseParam param);

    //绑定
    /**
     * 绑定手机号码
     */
    @POST("/cgi/tour/bind/doit")
    LiveData<BaseResponse> bindPhone(@Body BaseParam<SetPwdParam> param);

    /**
     * 检测手机是否已经绑定
     */
    @POST("/cgi/tour/bind/check")
    LiveData<BaseResponse<BoundPhone>> checkBindPhone(@Body BaseParam param);

    //主播页

    /**
     * 数据统计-直播记录
     */
    @POST("/cgi/user/live/stat")
    LiveData<BaseResponse<LiveRecordData>> fetchLiveData(@Body BaseParam<LiveDataParam> param);

    /**
     * 数据统计-直播分成
     */
    @POST("/cgi/user/live/bonus")
    LiveData<BaseResponse<List<LiveDataBonus>>> fetchLiveDataBonus(@Body BaseParam<BonusParam> param);

    /**
     * 数据统计-直播服务
     */
    @POST("/cgi/user/live/serve")
    LiveData<BaseResponse<List<LiveDataBonus>>> fetchLiveDataServe(@Body BaseParam<BonusParam> param);

    /**
     * 数据统计-是否为主播
     */
    @POST("/cgi/isHost")
    LiveData<BaseResponse<IsHost>> isHost(@Body BaseParam param);
}
