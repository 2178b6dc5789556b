/*
 * Opens the picture selector library for a single image, from the camera or from the gallery, and
 * hands the chosen file to a listener. openCamera or openGallery builds a shared selection model
 * and launches it with a request code. The host screen must forward its activity result to
 * handleActivityResult, which resolves the best file path and calls the listener set earlier. Both
 * entry points use the same compression, optional square crop and Glide image loading settings.
 */
package com.brirovio.dd.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.brirovio.dd.util.glideengine.GlideEngine;

import java.io.File;
import java.util.List;

public class PhotoSelector {
    private Context context;
    private PictureSelector pictureSelector;
    private OnPhotoSelectListener listener;

    public interface OnPhotoSelectListener {
        void onPhotoSelected(File file);
    }

    public PhotoSelector(FragmentActivity activity) {
        this.context = activity;
        this.pictureSelector = PictureSelector.create(activity);
    }

    public PhotoSelector(Fragment fragment) {
        this.context = fragment.getContext();
        this.pictureSelector = PictureSelector.create(fragment);
    }


    public void clearCache() {
        PictureFileUtils.deleteCacheDirFile(context, PictureMimeType.ofImage());
    }


    public void openCamera(boolean isNeedCrop) {
        PictureSelectionModel model = createSelectionModel(true, isNeedCrop);
        // REQUEST_CAMERA and CHOOSE_REQUEST are the request codes that handleActivityResult matches.
        model.forResult(PictureConfig.REQUEST_CAMERA);
    }

    public void openGallery(boolean isNeedCrop) {
        PictureSelectionModel model = createSelectionModel(false, isNeedCrop);
        model.forResult(PictureConfig.CHOOSE_REQUEST);
    }

    // 设置回调
    public void setOnPhotoSelectListener(OnPhotoSelectListener listener) {
        this.listener = listener;
    }

    // 处理Activity结果
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery results are taken whatever the result code, while camera results need RESULT_OK.
        // Any other request code is ignored.
        if (requestCode == PictureConfig.CHOOSE_REQUEST || (requestCode == PictureConfig.REQUEST_CAMERA && resultCode == Activity.RESULT_OK)) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            // Only the first selected item is used. Nothing happens when the list is empty or no
            // listener is set.
            if (!result.isEmpty() && listener != null) {
                LocalMedia media = result.get(0);
                // Picks the most processed copy: the compressed file first, then the cropped file,
                // then the copied path on Android Q and later, and otherwise the original path.
                String path = media.isCompressed() ? media.getCompressPath() :
                        media.isCut() ? media.getCutPath() :
                                AndroidQAdaptUtil.isAndroidQOrLater() ? media.getAndroidQToPath() :
                                        media.getPath();
                listener.onPhotoSelected(new File(path));
            }
        }
    }

    private PictureSelectionModel createSelectionModel(boolean isCamera, boolean isNeedCrop) {
        PictureSelectionModel model;
        if(isCamera){
            model = pictureSelector.openCamera(PictureMimeType.ofImage());
        }else{
            model = pictureSelector.openGallery(PictureMimeType.ofImage());
        }
        // Single selection in a four-column grid with preview and compression. Cropping is
        // optional, at a 1:1 ratio with output quality 60 and rotation turned off.
        model.isCamera(false)
                .isPreviewImage(true)
                .selectionMode(PictureConfig.SINGLE)
                .imageSpanCount(4)
                .isCompress(true)
                .minimumCompressSize(100)
                .isEnableCrop(isNeedCrop)
                .cutOutQuality(60)
                .rotateEnabled(false)
                .imageEngine(GlideEngine.createGlideEngine())
                .withAspectRatio(1, 1);
        return model;
    }
}
