/*
 * Retrofit interface for the call flow: profile and price settings, the call list, host invites,
 * dialing between guest and host, greetings, heartbeat, hang-up and random matching. Every method
 * POSTs, and most wrap their body in BaseParam. Several paths are declared twice with different
 * return types. The LiveData version delivers its result to observers through a call adapter. The
 * Call version does nothing until the caller runs execute or enqueue on it.
 */
package com.brirovio.dd.data.http.service

import androidx.lifecycle.LiveData
import com.brirovio.dd.data.http.param.AnchorParam
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.PageParam
import com.brirovio.dd.data.http.param.UnitPriceParam
import com.brirovio.dd.data.http.param.call.BaseProfileParam
import com.brirovio.dd.data.http.param.call.CallParam
import com.brirovio.dd.data.http.param.call.DialParam
import com.brirovio.dd.data.http.param.call.Jewel
import com.brirovio.dd.data.http.param.call.MatchParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.CallPriceData
import com.brirovio.dd.data.model.CallPriceInfo
import com.brirovio.dd.data.model.CallProfileData
import com.brirovio.dd.data.model.DialData
import com.brirovio.dd.data.model.HeloData
import com.brirovio.dd.data.model.IdalData
import com.brirovio.dd.data.model.MatchData
import com.brirovio.dd.data.model.MatchPreviewData
import com.brirovio.dd.data.model.MatchPriceData
import com.brirovio.dd.data.model.VideoChatData
import com.brirovio.dd.data.model.VideoChatInviteData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface CallService {

    @POST("/cgi/call/profile")
    fun callProfile(
        @Body param: BaseParam<Any>
    ): LiveData<BaseResponse<CallProfileData>>

    @POST("/cgi/call/profile/price")
    fun callPrices(
        @Body param: BaseParam<Any>
    ): LiveData<BaseResponse<CallPriceData>>

    @POST("/cgi/call/set/price")
    fun setUnitPrice(
        @Body param: BaseParam<UnitPriceParam>
    ): LiveData<BaseResponse<Any>>

    @POST("/cgi/call/set")
    fun setProfile(
        @Body param: BaseParam<BaseProfileParam>
    ): LiveData<BaseResponse<Any>>

    @POST("/cgi/call/list")
    fun fetchList(
        @Body param: BaseParam<PageParam>
    ): LiveData<BaseResponse<List<VideoChatData>>>

    @POST("/cgi/call/host/invite")
    fun inviteCall(
        @Body param: BaseParam<AnchorParam>
    ): LiveData<BaseResponse<VideoChatInviteData>>

    /**
     * This path also backs idalCallByBg and acceptDialFromGuest. This method sends AnchorParam and
     * parses IdalData, while acceptDialFromGuest sends CallParam and parses DialData, so one
     * response has to fit whichever model the caller picks.
     */
    @POST("/cgi/call/host/idal")
    fun idalCall(
        @Body param: BaseParam<AnchorParam>
    ): LiveData<BaseResponse<IdalData>>

    /**
     * Call-returning twin of idalCall with the same path and body; the caller must execute or
     * enqueue it and handle the result itself.
     */
    @POST("/cgi/call/host/idal")
    fun idalCallByBg(
        @Body param: BaseParam<AnchorParam>
    ): Call<BaseResponse<IdalData>>

    /**
     * The body is typed Any rather than BaseParam, so the compiler does not check which object the
     * caller passes.
     */
    @POST("/cgi/call/invite/accept")
    fun acceptInvite(
        @Body param: Any
    ): LiveData<BaseResponse<IdalData>>

    /**
     * Call-returning twin of acceptInvite on the same path, and it shares the untyped body.
     */
    @POST("/cgi/call/invite/accept")
    fun acceptInviteByBac(
        @Body param: Any
    ): Call<BaseResponse<IdalData>>

    /**
     * Rejecting an invite exists only as a Call, while cancelInvite returns LiveData.
     */
    @POST("/cgi/call/invite/reject")
    fun rejectInvite(
        @Body param: BaseParam<AnchorParam>
    ): Call<BaseResponse<Any>>

    @POST("/cgi/call/invite/cannel")
    fun cancelInvite(
        @Body param: BaseParam<AnchorParam>
    ): LiveData<BaseResponse<Any>>

    @POST("/cgi/call/dial/cancel")
    fun cancel(
        @Body param: BaseParam<AnchorParam>
    ): LiveData<BaseResponse<Any>>

    /**
     * reject and _reject hit the same path with the same body and differ only in returning
     * LiveData or a Call.
     */
    @POST("/cgi/call/dial/reject")
    fun reject(
        @Body param: BaseParam<AnchorParam>
    ): LiveData<BaseResponse<Any>>

    @POST("/cgi/call/dial/reject")
    fun _reject(
        @Body param: BaseParam<AnchorParam>
    ): Call<BaseResponse<Any>>

    /**
     * The host greets on the ehlo path and the guest on the helo path. Both send CallParam and
     * parse HeloData.
     */
    @POST("/cgi/call/host/ehlo")
    fun sayEhloByHost(
        @Body param: BaseParam<CallParam>
    ): LiveData<BaseResponse<HeloData>>

    @POST("/cgi/call/guest/helo")
    fun sayHeloByGuest(
        @Body param: BaseParam<CallParam>
    ): LiveData<BaseResponse<HeloData>>

    /**
     * Guest-side counterpart of acceptDialFromGuest; both send CallParam and parse DialData.
     */
    @POST("/cgi/call/guest/idal")
    fun acceptDialFromHost(
        @Body param: BaseParam<CallParam>
    ): LiveData<BaseResponse<DialData>>

    /**
     * The only method here that sends DialParam; it parses the same DialData as the two
     * accept-dial calls.
     */
    @POST("/cgi/call/guest/dial")
    fun dialToHost(
        @Body param: BaseParam<DialParam>
    ): LiveData<BaseResponse<DialData>>

    @POST("/cgi/call/host/idal")
    fun acceptDialFromGuest(
        @Body param: BaseParam<CallParam>
    ): LiveData<BaseResponse<DialData>>

    /**
     * The heartbeat returns a Call, so the caller runs each tick itself; each response carries a
     * Jewel payload.
     */
    @POST("/cgi/call/touch")
    fun heartbeat(
        @Body param: BaseParam<CallParam>
    ): Call<BaseResponse<Jewel>>

    /**
     * hangup and _hangup share the path and body. The Call form is run by the caller directly, and
     * the LiveData form is observed.
     */
    @POST("/cgi/call/hang")
    fun hangup(
        @Body param: BaseParam<CallParam>
    ): Call<BaseResponse<Any>>

    @POST("/cgi/call/hang")
    fun _hangup(
        @Body param: BaseParam<CallParam>
    ): LiveData<BaseResponse<Any>>

    //请求单价变更记录
    @POST("/cgi/call/get")
    fun getPrice(
        @Body param: BaseParam<AnchorParam>
    ): LiveData<BaseResponse<CallPriceInfo>>

    /**
     * Matching is started with MatchParam, while cancelMatch, avatarList and matchPrice all send
     * an untyped payload.
     */
    @POST("/cgi/call/mate")
    fun startMatch(
        @Body param: BaseParam<MatchParam>
    ): LiveData<BaseResponse<MatchData>>

    /**
     * 取消匹配
     */
    @POST("/cgi/call/mate/cancel")
    fun cancelMatch(
        @Body param: BaseParam<Any>
    ): LiveData<BaseResponse<Any>>

    @POST("/cgi/call/mate/list")
    fun avatarList(
        @Body param: BaseParam<Any>
    ): LiveData<BaseResponse<MatchPreviewData>>

    /**
     * 匹配聊金币
     */
    @POST("/cgi/call/mate/price")
    fun matchPrice(
        @Body param: BaseParam<Any>
    ): LiveData<BaseResponse<MatchPriceData>>

}
