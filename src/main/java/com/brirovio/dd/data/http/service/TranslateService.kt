/*
 * Declares two translation endpoints for Retrofit. One POSTs a TranslateParam and returns
 * TranslateText. The other POSTs an untyped body to the check path and returns TranslateInfo.
 */
package com.brirovio.dd.data.http.service

import androidx.lifecycle.LiveData

import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.TranslateParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.model.TranslateInfo
import com.brirovio.dd.data.model.TranslateText

import retrofit2.http.Body
import retrofit2.http.POST

interface TranslateService {

    @POST("/cgi/trans")
    fun fetchTranslate(@Body param: BaseParam<TranslateParam>): LiveData<BaseResponse<TranslateText>>

    @POST("/cgi/trans/check")
    fun checkTranslate(@Body param: BaseParam<Any>): LiveData<BaseResponse<TranslateInfo>>
}
