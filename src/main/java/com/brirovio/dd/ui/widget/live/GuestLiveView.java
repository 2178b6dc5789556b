/*
 * Hosts an anchor video surface that fills the view, a smaller guest container placed over it, and
 * a loading cover for the anchor. Each surface is swapped in at child index 0, of the root or of
 * the guest container, and is released from the same slot. On every global layout pass,
 * relayoutGuest sizes and positions the guest container from the parent's dimensions against a
 * fixed 960×480 frame. The layout listener is removed when the view is detached from the window.
 */
package com.brirovio.dd.ui.widget.live;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.LoadingCoverView;

public class GuestLiveView extends FrameLayout {

    /**
     * Kept in a field so the same instance can be removed in onDetachedFromWindow.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private FrameLayout guestContainer;
    private LoadingCoverView anchorCover;

    public GuestLiveView(@NonNull Context context) {
        this(context, null);
    }

    public GuestLiveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuestLiveView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);
        View view = inflate(context, R.layout.guestlive, this);
        guestContainer = view.findViewById(R.id.guestlive_fl_guest_container);
        anchorCover = view.findViewById(R.id.guestlive_anchor_cover);
        layoutListener = () -> relayoutGuest();
        // Fires on each global layout of the tree, so the guest box follows changes in the
        // parent's size.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void relayoutGuest() {
        // Requires the parent to be a View; the position is derived from the parent's size, not
        // this view's.
        View parent = (View) getParent();
        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();

        FrameLayout.LayoutParams params = (LayoutParams) guestContainer.getLayoutParams();

        int videoWidth = 960;
        int videoHeight = 480;

        // videoRatio is width over height (2), while containerRatio is the parent's height over
        // width, so a portrait parent is compared against 2.
        float videoRatio = (float) videoWidth / (float) videoHeight;
        float containerRatio = (float) parentHeight / (float) parentWidth;

        int width, height, x, y;

        // Parent taller than 2:1, so it scales by height and crops the sides. Example with a
        // 1080×2400 parent: factor 2.5, surface height 1200, side crop 60, box 400×500, x = 600 +
        // 166 − 60 = 706, y = 1200 + 280 = 1480.
        if (containerRatio > videoRatio) {
            float factor = (float) parentHeight / (float) videoWidth;
            int videoSurfaceHeight = (int) (factor * videoHeight);
            int videoHSpace = (videoSurfaceHeight - parentWidth) / 2;
            width = (int) (160 * factor);
            height = (int) (200 * factor);
            x = videoSurfaceHeight / 2 + 5 * (videoSurfaceHeight / 2 - width) / 6 - videoHSpace;
            int videoSurfaceWidth = (int) (960 * factor);
            int videoVSpace = videoSurfaceWidth / 2;
            y = videoVSpace + 2 * (videoVSpace - height) / 5;
        } else if (containerRatio < videoRatio) {
            float factor = (float) parentWidth / (float) videoHeight;
            int videoSurfaceHeight = (int) (960 * factor);
            int videoHSpace = (videoSurfaceHeight - parentHeight) / 2;
            width = (int) (160 * factor);
            height = (int) (200 * factor);
            int videoSurfaceWidth = (int) (factor * 480);
            x = videoSurfaceWidth / 2 + 5 * (videoSurfaceWidth / 2 - width) / 6;
            y = videoSurfaceHeight / 2 + 2 * (videoSurfaceHeight / 2 - height) / 5 - videoHSpace;
        } else {
            float factor = (float) parentWidth / (float) videoHeight;
            width = (int) (factor * 160);
            height = (int) (factor * 200);
            x = (int) (factor * 480) / 2 + 5 * ((int) (factor * 480) / 2 - width) / 6;
            y = (int) (factor * 960) / 2 + 2 * ((int) (factor * 960) / 2 - height) / 5;
        }

        params.width = width;
        params.height = height;
        params.leftMargin = x;
        params.topMargin = y;
        // Margins only take effect after a new layout pass.
        guestContainer.requestLayout();
    }

    public void releaseAnchorSurface() {
        // Acts only when child 0 is a SurfaceView; it releases the underlying Surface, then
        // removes the view.
        if (getChildAt(0) instanceof SurfaceView) {
            ((SurfaceView) getChildAt(0)).getHolder().getSurface().release();
            removeViewAt(0);
        }
    }

    public void releaseGuestSurface() {
        if (guestContainer.getChildAt(0) instanceof SurfaceView) {
            ((SurfaceView) guestContainer.getChildAt(0)).getHolder().getSurface().release();
            guestContainer.removeViewAt(0);
        }
    }

    public void releaseSurfaces() {
        releaseAnchorSurface();
        releaseGuestSurface();
    }

    public void setAnchorCoverState(boolean visible, String url) {
        if (visible) {
            anchorCover.show(url);
        } else {
            anchorCover.hide();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        layoutListener = null;
    }

    /**
     * Index 0 puts the surface beneath the inflated children. A SurfaceView already there is
     * removed without releasing its Surface; releaseAnchorSurface does both.
     */
    public void setAnchorSurfaceView(SurfaceView surfaceView) {
        if (getChildAt(0) instanceof SurfaceView) {
            removeViewAt(0);
        }
        addView(surfaceView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setGuestSurfaceView(SurfaceView surfaceView) {
        if (guestContainer.getChildAt(0) instanceof SurfaceView) {
            guestContainer.removeViewAt(0);
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        guestContainer.addView(surfaceView, 0, params);
    }

    public void setGuestVisible(boolean visible) {
        // INVISIBLE keeps the guest box's layout space, so relayoutGuest's sizing still applies
        // when it is shown again.
        guestContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
