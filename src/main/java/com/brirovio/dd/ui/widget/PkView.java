/*
 * Splits a horizontal layout into two equal halves, each a stack of a video container under a
 * cover image. The surface-view setters move a given view into the matching container, the cover
 * methods show or hide the image above it, and release empties both halves.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.brirovio.dd.loader.ImageLoader;

/**
 * The PK screen of a broadcaster: the own video on the left and the opponent's on the right, each
 * under a cover image until its video starts.
 */
public class PkView extends LinearLayout {

    private final FrameLayout selfVideo;
    private final FrameLayout opponentVideo;
    private final ImageView selfCover;
    private final ImageView opponentCover;

    public PkView(Context context) {
        this(context, null);
    }

    public PkView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        selfVideo = new FrameLayout(context);
        opponentVideo = new FrameLayout(context);
        selfCover = cover(context);
        opponentCover = cover(context);
        // Width 0 with weight 1 on each half gives the two halves the same width.
        addHalf(selfVideo, selfCover);
        addHalf(opponentVideo, opponentCover);
    }

    private static ImageView cover(Context context) {
        AppCompatImageView image = new AppCompatImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Covers start hidden until showSelfCover or showOpponentCover is called.
        image.setVisibility(GONE);
        return image;
    }

    private void addHalf(FrameLayout video, ImageView cover) {
        FrameLayout half = new FrameLayout(getContext());
        half.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the video, so the cover draws on top of it.
        half.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(half, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
    }

    public void setSelfSurfaceView(SurfaceView view) {
        setVideo(selfVideo, view);
    }

    public void setOpponentSurfaceView(SurfaceView view) {
        setVideo(opponentVideo, view);
    }

    private static void setVideo(FrameLayout container, View view) {
        // Any earlier surface goes first; null just leaves the half empty.
        container.removeAllViews();
        if (view == null) {
            return;
        }
        // A view can have only one parent, and addView throws if it still sits in another layout,
        // so it is taken out first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showSelfCover(String url) {
        showCover(selfCover, url);
    }

    public void showOpponentCover(String url) {
        showCover(opponentCover, url);
    }

    private void showCover(ImageView cover, String url) {
        cover.setVisibility(VISIBLE);
        // The cover is made visible before the image arrives; the loading itself is left to
        // ImageLoader.
        ImageLoader.loadInto(getContext(), url, cover);
    }

    public void hideSelfCover() {
        selfCover.setVisibility(GONE);
    }

    public void hideOpponentCover() {
        opponentCover.setVisibility(GONE);
    }

    /**
     * Drops both videos and covers.
     */
    public void release() {
        // This only detaches the surfaces from this layout; whatever feeds them is not touched
        // here.
        selfVideo.removeAllViews();
        opponentVideo.removeAllViews();
        hideSelfCover();
        hideOpponentCover();
    }
}
