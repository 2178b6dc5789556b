/*
 * Declares Retrofit POST endpoints under /cgi/live/user that act on one user in a live room:
 * reading their info, forbid, kick and setadmin. Each one returns LiveData.
 */
package com.brirovio.dd.data.http.service;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.KickParam;
import com.brirovio.dd.data.http.param.LiveUserInfoParam;
import com.brirovio.dd.data.http.param.SetAdminParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.LiveUserInfo;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LiveUserService {
    @POST("/cgi/live/user/get")
    LiveData<BaseResponse<LiveUserInfo>> fetchUserInfo(
            @Body BaseParam<LiveUserInfoParam> body);

    /**
     * forbid and setAdmin both take a SetAdminParam, while kick takes its own KickParam.
     */
    @POST("/cgi/live/user/forbid")
    LiveData<BaseResponse> forbid(
            @Body BaseParam<SetAdminParam> body);

    @POST("/cgi/live/user/kick")
    LiveData<BaseResponse> kick(
            @Body BaseParam<KickParam> body);

    @POST("/cgi/live/user/setadmin")
    LiveData<BaseResponse> setAdmin(
            @Body BaseParam<SetAdminParam> body);
}
