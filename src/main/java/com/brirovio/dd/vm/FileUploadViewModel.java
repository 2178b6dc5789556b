/*
 * Uploads a file in two steps: it first requests an upload token named after the file, then hands
 * the token and file to FileUploader. The token request is observed with the given fragment or
 * activity lifecycle, and each token response starts one upload. Every outcome, whether a token
 * error, an upload failure or success, is posted to uploadResult as a BaseResponse<String> whose
 * data is the uploaded URL.
 */
package com.brirovio.dd.vm;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.http.ServiceFactory;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.FileUploadTokenParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.response.ResponseCode;
import com.brirovio.dd.data.http.service.FileUploadService;
import com.brirovio.dd.data.model.FileUploadToken;
import com.brirovio.dd.loader.FileUploader;
import com.brirovio.dd.util.LogUtil;

import java.io.File;

public class FileUploadViewModel extends ViewModel {

    private MutableLiveData<BaseResponse<String>> uploadResult;

    public FileUploadViewModel() {
        uploadResult = new MutableLiveData<>();
    }

    /**
     * The lifecycle owner limits when the token response is delivered; the upload result still
     * arrives only through getUploadResult.
     */
    public void uploadFromFragment(Fragment fragment, File file) {
        fetchUploadToken(file.getName())
                .observe(fragment, response -> handleTokenForFragment(file, response));
    }

    public void uploadFromActivity(FragmentActivity activity, File file) {
        fetchUploadToken(file.getName())
                .observe(activity, response -> handleTokenForActivity(file, response));
    }

    private void handleTokenForActivity(File file, BaseResponse<FileUploadToken> response) {
        uploadFile(file, response);

    }

    private void handleTokenForFragment(File file, BaseResponse<FileUploadToken> response) {
        uploadFile(file, response);

    }

    /**
     * A single result object is created per token response and is filled by whichever branch runs.
     */
    private void uploadFile(File file, BaseResponse<FileUploadToken> response) {
        BaseResponse<String> result = new BaseResponse<>();
        if (response.isSuccess()) {
            FileUploadToken data = response.getData();
            FileUploader.upload(data, file, new FileUploader.OnFileUploadListener() {
                @Override
                public void onUploadFailed(String errorMsg) {
                    result.setCode(ResponseCode.F_UNKNOWN);
                    result.setMessage(errorMsg);
                    // postValue is used because the upload listener may call back off the main
                    // thread.
                    uploadResult.postValue(result);
                    LogUtil.logDebug("FileUploadViewModel", "upload faild:"+errorMsg);
                }

                @Override
                public void onUploadSuccess(String url) {
                    result.setCode(ResponseCode.S_OK);
                    result.setData(url);
                    uploadResult.postValue(result);
                    LogUtil.logDebug("FileUploadViewModel", "upload succeed:"+url);
                }
            });
        } else {
            // On a token failure the server's code and localized message are passed through, and
            // no upload is attempted.
            result.setCode(response.getCode());
            result.setMessage(response.getLocalizedMessage());
            uploadResult.postValue(result);
            LogUtil.logDebug("FileUploadViewModel", "upload faild:" + response.getLocalizedMessage());
        }
    }

    /**
     * The token is requested by file name only; the file content is not sent until uploadFile
     * runs.
     */
    public LiveData<BaseResponse<FileUploadToken>> fetchUploadToken(String filename) {
        FileUploadTokenParam param = new FileUploadTokenParam(filename);
        return ServiceFactory.getService(FileUploadService.class)
                .fetchUploadToken(new BaseParam<>(param));

    }

    public MutableLiveData<BaseResponse<String>> getUploadResult() {
        return uploadResult;
    }
}
