/*
 * Banner adapter like AlbumLoader, but its full-size, center-cropped image views use
 * margin-capable layout params, and images load through ImageLoader.loadSized with a placeholder
 * drawable.
 */
package com.brirovio.dd.loader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.brirovio.dd.R;

import java.util.List;

public class BannerLoader extends BaseBannerAdapter {


    public BannerLoader(@NonNull Context context, @NonNull List<String> data) {
        super(context, data);
    }

    @NonNull
    @Override
    public View createItemView() {
        AppCompatImageView imageView = new AppCompatImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT,
                ViewGroup.MarginLayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void onBindView(BannerViewHolder holder, String data, int position, int pageSize) {
        // Passes the banner placeholder drawable for both resource arguments and uses the
        // adapter's context; the target view comes from holder.getImageView rather than from a
        // cast of itemView.
        ImageLoader.loadSized(getContext(),data,R.drawable.ic_placeholder_banner,R.drawable.ic_placeholder_banner,
                holder.getImageView());
    }


}
