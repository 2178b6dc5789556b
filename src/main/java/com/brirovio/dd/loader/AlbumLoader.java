/*
 * Banner adapter whose pages each show one image. createItemView builds a full-size,
 * center-cropped image view, and onBindView loads the page's string into it through
 * ImageLoader.loadInto.
 */
package com.brirovio.dd.loader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import java.util.List;

public class AlbumLoader extends BaseBannerAdapter {

    public AlbumLoader(@NonNull Context context, @NonNull List<String> data) {
        super(context, data);
    }

    @NonNull
    @Override
    public View createItemView() {
        AppCompatImageView imageView = new AppCompatImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void onBindView(BannerViewHolder holder, String data, int position, int pageSize) {
        // The cast relies on itemView being the AppCompatImageView made by createItemView; the
        // context comes from the view, not from the adapter.
        ImageLoader.loadInto(holder.itemView.getContext(),data,(ImageView)holder.itemView);
    }
}
