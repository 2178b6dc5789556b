/*
 * Parse callback that a caller fills with a name, a view and an optional dynamic entity before
 * passing it to SVGAParser. On success it shows the view with the decoded drawable; on failure it
 * logs the name.
 */
package com.brirovio.dd.loader;

import android.view.View;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.brirovio.dd.util.LogUtil;

import org.jetbrains.annotations.NotNull;

// Shows the parsed SVGA in the view without starting the animation
class SvgaPreloadCallback implements SVGAParser.ParseCompletion {

    /**
     * Used only in the error log message.
     */
    String svgaName;
    SVGAImageView imageView;
    SVGADynamicEntity dynamicEntity;

    @Override
    public void onComplete(@NotNull SVGAVideoEntity mSVGAVideoEntity) {
        // A null view drops the decoded result; a null dynamicEntity is replaced by an empty
        // SVGADynamicEntity.
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            SVGADrawable drawable = new SVGADrawable(mSVGAVideoEntity, dynamicEntity == null ? new SVGADynamicEntity() : dynamicEntity);
            imageView.setImageDrawable(drawable);
        }
    }

    @Override
    public void onError() {
        LogUtil.logError("ImageLoader", "preloadSvgaFromAssets " + svgaName + " error");
    }
}
