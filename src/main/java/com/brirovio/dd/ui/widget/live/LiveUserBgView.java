/*
 * Shows the host's left-side background image, center-cropped. setLiveUserBg loads a url only when
 * it differs from shownUrl, so repeated updates with the same background do not reload it. A null
 * bg or an empty url goes through reset, which clears the image and hides the view.
 */
package com.brirovio.dd.ui.widget.live;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.brirovio.dd.data.im.payload.live.LiveHostLeftBg;
import com.brirovio.dd.loader.ImageLoader;

/**
 * The background the host set for the left side of the live room; empty while none is set.
 */
public class LiveUserBgView extends AppCompatImageView implements ILiveViewController {

    /**
     * Url of the image now loaded; null after reset, so the same url set again later does load.
     */
    private String shownUrl;

    public LiveUserBgView(Context context) {
        this(context, null);
    }

    public LiveUserBgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveUserBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setLiveUserBg(@Nullable LiveHostLeftBg bg) {
        String url = bg == null ? null : bg.getLeftBgurl();
        if (TextUtils.isEmpty(url)) {
            reset();
            return;
        }
        // Same url as shown: the image is already there, so nothing is done.
        if (url.equals(shownUrl)) {
            return;
        }
        shownUrl = url;
        setVisibility(VISIBLE);
        ImageLoader.loadInto(getContext(), url, this);
    }

    @Override
    public void reset() {
        shownUrl = null;
        setImageDrawable(null);
        setVisibility(GONE);
    }

    @Override
    public void release() {
        reset();
    }
}
