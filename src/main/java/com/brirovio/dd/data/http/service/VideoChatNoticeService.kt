/*
 * Declares one Retrofit POST that sends a UidsParam body and returns a List of VideoChatNotice
 * inside BaseResponse and LiveData.
 */
package com.brirovio.dd.data.http.service

import androidx.lifecycle.LiveData

import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.UidsParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.VideoChatNotice

import retrofit2.http.Body
import retrofit2.http.POST

interface VideoChatNoticeService {

    @POST("/cgi/call/mget")
    fun fetchNotice(@Body param: BaseParam<UidsParam>): LiveData<BaseResponse<List<VideoChatNotice>>>

}
