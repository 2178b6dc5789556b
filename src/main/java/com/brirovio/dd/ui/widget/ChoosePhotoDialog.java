package com.brirovio.dd.ui.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.dialogfix.BaseDialog;

/**
 * A sheet from the bottom offering to take a photo or to pick one from the album; the caller's
 * listeners do the picking (and close the sheet), Cancel just closes it.
 */
public class ChoosePhotoDialog extends BaseDialog {

    private View.OnClickListener takePhotoListener;
    private View.OnClickListener fromAlbumListener;

    public static ChoosePhotoDialog newInstance() {
        return new ChoosePhotoDialog();
    }

    public void setTakePhotoListener(View.OnClickListener takePhotoListener) {
        this.takePhotoListener = takePhotoListener;
    }

    public void setFromAlbumListener(View.OnClickListener fromAlbumListener) {
        this.fromAlbumListener = fromAlbumListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_choose_photo;
    }

    @Override
    protected int getStyleRes() {
        return R.style.BottomDialog;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void initView(@NonNull View view) {
        view.findViewById(R.id.tv_take_photo).setOnClickListener(takePhotoListener);
        view.findViewById(R.id.tv_from_album).setOnClickListener(fromAlbumListener);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
    }
}
