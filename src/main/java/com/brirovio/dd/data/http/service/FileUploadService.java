/*
 * Declares one Retrofit endpoint that POSTs a FileUploadTokenParam body and returns the upload
 * token as LiveData of a BaseResponse.
 */
package com.brirovio.dd.data.http.service;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.FileUploadTokenParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.FileUploadToken;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Only the token is fetched through this interface; no file bytes are sent by it.
 */
public interface FileUploadService {

    /**
     * 获取文件上传凭证
     */
    @POST("/cgi/file/get/token")
    LiveData<BaseResponse<FileUploadToken>> fetchUploadToken(@Body BaseParam<FileUploadTokenParam> param);
}
