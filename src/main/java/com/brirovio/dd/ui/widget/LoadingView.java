/*
 * Draws an image with a white highlight band that sweeps across it from left to right.
 * onSizeChanged builds a 60 px horizontal gradient that goes transparent, white, transparent.
 * onDraw draws the image into an offscreen layer and paints the band with SRC_ATOP, so the band
 * shows only over the image's own pixels. It then moves the band 3 px and requests another frame.
 * setVisibility starts or stops this loop through a sentinel value of shimmerX.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class LoadingView extends AppCompatImageView {

  private Paint paint;

  /**
   * shimmerX is the left edge of the band in px. -61 (-shimmerWidth - 1) is the stopped sentinel.
   * -60 starts the band just off the left edge.
   */
  private float shimmerX = -60;
  private LinearGradient gradient;
  private Matrix shaderMatrix;
  private final int shimmerWidth = 60;

  public LoadingView(Context context) {
    this(context, null);
  }

  public LoadingView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.FILL);
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
  }

  @Override protected void onDraw(Canvas canvas) {
    // Nothing is drawn before onSizeChanged has created the matrix, or while stopped; super.onDraw
    // is skipped too, so the image itself is not drawn in those states.
    if (shaderMatrix != null && shimmerX != -shimmerWidth - 1) {
      // Once the left edge passes the width, the band wraps back to -60; otherwise it moves 3 px
      // per frame. For a 300 px wide view, one sweep takes about 121 frames.
      if (shimmerX > getWidth()) {
        shimmerX = -shimmerWidth;
      } else {
        shimmerX += 3;
      }
      // The layer makes SRC_ATOP combine the band with the image pixels drawn into this layer, not
      // with whatever lies behind the view.
      int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
      super.onDraw(canvas);
      // Moving the shader by shimmerX keeps the gradient aligned with the rectangle drawn below,
      // so the white centre stays in the middle of the band.
      shaderMatrix.setTranslate(shimmerX, 0);
      gradient.setLocalMatrix(shaderMatrix);
      canvas.drawRect(shimmerX, 0, shimmerX + shimmerWidth, getHeight(), paint);
      canvas.restoreToCount(saveCount);
      postInvalidate();
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    gradient = new LinearGradient(0, 0, shimmerWidth, 0, new int[] {
        0,
        Color.parseColor("#FFFFFF"),
        0
    }, new float[] {
        0,
        0.5f,
        1
    }, Shader.TileMode.CLAMP);
    paint.setShader(gradient);
    shaderMatrix = new Matrix();
  }

  @Override public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    if (visibility != View.VISIBLE) {
      // When the view is hidden, the sentinel makes onDraw stop looping. Showing it again restarts
      // the band off the left edge and triggers a draw.
      shimmerX = -shimmerWidth - 1;
    } else {
      shimmerX = -shimmerWidth;
      postInvalidate();
    }
  }
}
