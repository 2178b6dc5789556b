/*
 * Carries only the file name, serialized under the lowercase key filename.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * 文件上传token
 *
 */

public class FileUploadTokenParam {
    @SerializedName(value = "filename")
    private String mFileName;

    public FileUploadTokenParam(String fileName) {
        mFileName = fileName;
    }
}
