/*
 * Declares the Retrofit endpoints for account entry. They cover checking a phone number and an
 * invite code, SMS codes, registration, and login by password, SMS code, Facebook or Google. They
 * also cover password reset, account deregistration and its cancellation, default user info and
 * sign-in animation data. Every method returns LiveData. Each successful login or registration
 * call parses into LoginData. Most paths sit under /cgi, but deregistration, its cancellation and
 * Google login use /sdk.
 */
package com.brirovio.dd.data.http.service;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.CheckInfoParam;
import com.brirovio.dd.data.http.param.CheckRegisterParam;
import com.brirovio.dd.data.http.param.CheckSMSParam;
import com.brirovio.dd.data.http.param.FacebookLoginParam;
import com.brirovio.dd.data.http.param.GoogleLoginParam;
import com.brirovio.dd.data.http.param.InviteCodeParam;
import com.brirovio.dd.data.http.param.PwdLoginParam;
import com.brirovio.dd.data.http.param.RegisterParam;
import com.brirovio.dd.data.http.param.SMSLoginParam;
import com.brirovio.dd.data.http.param.SMSParam;
import com.brirovio.dd.data.http.param.SetPwdParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.Checkin;
import com.brirovio.dd.data.model.DefaultInfo;
import com.brirovio.dd.data.model.LoginData;
import com.brirovio.dd.data.model.RegisterToken;
import com.brirovio.dd.data.model.SMSCode;
import com.brirovio.dd.data.model.SignInfo;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Because each path begins with "/", the /cgi and /sdk endpoints both resolve against the root of
 * the same base host.
 */
public interface LoginService {
    /**
     * 获取用户默认信息
     */
    @POST("/cgi/user/defaultInfo")
    LiveData<BaseResponse<DefaultInfo>> fetchDefaultInfo(@Body BaseParam<Object> body);
    /**
     * Posts a SetPwdParam to the reset path and reads only the BaseResponse envelope, so success
     * shows only in the envelope.
     */
    @POST("/cgi/tour/reset/pwd")
    LiveData<BaseResponse> setPwd(@Body BaseParam<SetPwdParam> body);
    /**
     * facebook账号登录
     */
    @POST("/cgi/tour/login/facebook")
    LiveData<BaseResponse<LoginData>> facebookLogin(@Body BaseParam<FacebookLoginParam> body);
    /**
     * 检查邀请码
     */
    @POST("/cgi/tour/invite/check")
    LiveData<BaseResponse> checkInviteCode(@Body BaseParam<InviteCodeParam> body);

    /**
     * 检查登录信息
     */
    @POST("/cgi/tour/check")
    LiveData<BaseResponse<Checkin>> checkLogin(@Body BaseParam<CheckInfoParam> body);

    /**
     * 检查手机号是否可注册
     */
    @POST("/cgi/tour/phone")
    LiveData<BaseResponse<RegisterToken>> checkRegister(@Body BaseParam<CheckRegisterParam> body);

    /**
     * 检测验证码
     */
    @POST("/cgi/tour/sms/check")
    LiveData<BaseResponse> checkSMS(@Body BaseParam<CheckSMSParam> body);
    /**
     * 手机号密码注册
     */
    @POST("/cgi/tour/register")
    LiveData<BaseResponse<LoginData>> register(@Body BaseParam<RegisterParam> body);

    /**
     * 手机号密码登录
     */
    @POST("/cgi/tour/login/pwd")
    LiveData<BaseResponse<LoginData>> pwdLogin(@Body BaseParam<PwdLoginParam> body);

    /**
     * 手机号获取验证码
     */
    @POST("/cgi/tour/sms")
    LiveData<BaseResponse<SMSCode>> sms(@Body BaseParam<SMSParam> body);

    /**
     * 验证码登录
     */
    @POST("/cgi/tour/login/smscode")
    LiveData<BaseResponse<LoginData>> smsLogin(@Body BaseParam<SMSLoginParam> body);


    /**
     * 取消注销账号
     */
    @POST("/sdk/tour/logout/cancel")
    LiveData<BaseResponse> cancelDeregisterAccount(@Body BaseParam<Object> body);

    /**
     * 注销账号
     */
    @POST("/sdk/tour/logout")
    LiveData<BaseResponse> deregisterAccount(@Body BaseParam<Object> body);

    /**
     * Google账号登录
     */
    @POST("/sdk/tour/login/googleplus")
    LiveData<BaseResponse<LoginData>> googleLogin(@Body BaseParam<GoogleLoginParam> body);

    /**
     * 获取签到信息
     */
    @POST("/cgi/event/sign/animation")
    LiveData<BaseResponse<SignInfo>> getSignInfo(@Body BaseParam<Object> body);
}
