/*
 * Square avatar widget that stacks an image view under an SVGA player view. The upper view shows
 * either an SVGA animation or a plain image loaded from the second URL. setAvatar stores both
 * sources and loads them only while the view is attached. onAttachedToWindow replays the stored
 * sources, and onDetachedFromWindow stops any animation. onSizeChanged re-adds both children,
 * insets the lower image and posts a relayout. stopSvga, pauseSvga and resumeSvga let callers
 * control playback.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.R;
import com.brirovio.dd.loader.ImageLoader;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 头像view,兼容svga
 */
public class MainAvatarView extends FrameLayout {

  private Object source;
  private String sourceUrl;
  private boolean isSvga;
  private final boolean autoPlay;
  private final boolean circle;
  private final int placeholderRes;
  private int avatarMargin;

  private SVGAImageView svgaImage;
  private AppCompatImageView imageView;

  public MainAvatarView(Context context) {
    this(context, null);
  }

  public MainAvatarView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MainAvatarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MainAvatarView);
    autoPlay = a.getBoolean(R.styleable.MainAvatarView_sav_do_anim, true);
    circle = a.getBoolean(R.styleable.MainAvatarView_sav_small_size, false);
    // Resource id of the placeholder attribute; the default is the placeholder drawable id.
    placeholderRes = a.getResourceId(R.styleable.MainAvatarView_sav_placeholder, R.drawable.ic_placeholder_avatar);
    // -1 means the attribute was not set; onSizeChanged then derives the margin from the width.
    avatarMargin = a.getDimensionPixelSize(R.styleable.MainAvatarView_sav_image_margin, -1);
    a.recycle();
    imageView = new AppCompatImageView(getContext());
    svgaImage = new SVGAImageView(getContext());
  }

  /**
   * A malformed sourceUrl only prints a stack trace, and svgaImage keeps whatever it showed
   * before.
   */
  private void loadSvgaUrl(){
    URL url = null;
    try {
      url = new URL(sourceUrl);
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }
    if(url != null){
      ImageLoader.loadSvgaFromUrl(url,svgaImage,null);
    }
  }
  public void setAvatar(Object source, String sourceUrl) {
    this.source = source;
    this.sourceUrl = sourceUrl;
    // Before attachment only the fields above are updated. onAttachedToWindow calls this method
    // again to do the loading.
    if (isAttachedToWindow() && svgaImage != null && imageView != null) {
      // A String source is loaded through ImageLoader with the configured placeholder. An Integer
      // is used as a drawable resource id. Any other type leaves the image unchanged.
      if (source instanceof String) {
        ImageLoader.loadSized(getContext(), source, placeholderRes,R.drawable.ic_placeholder_avatar, imageView);
      } else if (source instanceof Integer) {
        imageView.setImageResource((Integer) source);
      }
      // Only a non-empty URL that ends exactly in ".svga" counts as an animation. For example,
      // "a.svga?x=1" does not, and it is loaded below as a plain image.
      isSvga = !TextUtils.isEmpty(sourceUrl) && sourceUrl.endsWith(".svga");
      // When the new source is not SVGA, a running animation is cleared so it does not keep
      // playing over the new image.
      if (!isSvga && svgaImage.isAnimating()) {
        svgaImage.clear();
        svgaImage.stopAnimation(true);
      }

      if (TextUtils.isEmpty(sourceUrl)) {
        // INVISIBLE, not GONE, keeps the overlay's place in the layout.
        svgaImage.setVisibility(View.INVISIBLE);
      } else {
        svgaImage.setVisibility(View.VISIBLE);
        if (!isSvga) {
          ImageLoader.loadInto(getContext(), sourceUrl, svgaImage);
        }else{
          loadSvgaUrl();
        }
      }
    }
  }

  public void stopSvga() {
    if (svgaImage != null && svgaImage.isAnimating()) {
      svgaImage.clear();
      svgaImage.stopAnimation(true);
    }
  }

  public void resumeSvga() {
    // The animation restarts only if the current source is SVGA and the autoplay attribute is on
    // (it defaults to true).
    if (svgaImage != null && !svgaImage.isAnimating() && isSvga && autoPlay) {
      svgaImage.startAnimation();
    }
  }

  public void pauseSvga() {
    if (svgaImage != null && svgaImage.isAnimating()) {
      // Unlike stopSvga, this does not call clear() and passes false to stopAnimation.
      svgaImage.stopAnimation(false);
    }
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    if((source != null) && (imageView != null)){
      setAvatar(source,sourceUrl);
    }
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if(imageView != null){
      stopSvga();
    }
  }

  // 保持正方形
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (getChildCount() > 0) {
      // This runs on every size change. Views that still had this parent could not be added again,
      // so they are removed first.
      removeAllViewsInLayout();
    }
    LayoutParams avatarLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    if(avatarMargin == -1) {
      // For example, a 200 px width gives a 32 px margin. The value is stored back into
      // avatarMargin, so later size changes reuse it instead of recomputing it.
      avatarMargin = (int)(w * 0.16f);
    }
    avatarLp.setMargins(avatarMargin, avatarMargin, avatarMargin, avatarMargin);
    // The image view sits at index 0 and is inset. The SVGA view at index 1 fills the whole square
    // and is drawn on top.
    addViewInLayout(imageView, 0, avatarLp);

    svgaImage.setClearsAfterStop(false);
    LayoutParams svgaLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    addViewInLayout(svgaImage, 1, svgaLp);
    // addViewInLayout does not request a layout, so a layout is requested 10 ms later to measure
    // and place the new children.
    postDelayed(this::relayoutIfReady,10);
  }
  private void relayoutIfReady() {
    if ((svgaImage != null) && (imageView != null)) {
      requestLayout();
    }
  }
}
