/*
 * Builds one grid slot for SortLayout: a grey MyFrameLayout with a centre-cropped image filling
 * it. bind reads the ItemData url, stores it on the frame and loads it through ImageLoader, or
 * clears the image so the grey background shows.
 */
package com.brirovio.dd.ui.widget.sortlayout;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.brirovio.dd.loader.ImageLoader;
import com.brirovio.dd.ui.widget.MyFrameLayout;

/**
 * A cover slot: the cover image, or an empty grey square while the slot is free. Its view is a
 * MyFrameLayout carrying the cover url.
 */
public class ImageHolder extends SortLayout.Holder {

    private final ImageView imageView;

    public ImageHolder(Context context, ItemData data) {
        // The frame is created here and handed to Holder, which keeps it as view; data must be an
        // ItemData for bind to work.
        super(data, new MyFrameLayout(context));
        MyFrameLayout frame = (MyFrameLayout) view;
        frame.setBackgroundColor(0xFFF2F2F2);
        imageView = new AppCompatImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    public void bind() {
        String url = ((ItemData) data).getUrl();
        MyFrameLayout frame = (MyFrameLayout) view;
        // A null url is stored as empty, and clearing the image keeps a reused slot from showing
        // an earlier cover.
        frame.setUrl(url == null ? "" : url);
        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(null);
        } else {
            ImageLoader.loadInto(view.getContext(), url, imageView);
        }
    }
}
