/*
 * Draws a semi-transparent light band over an image and moves it across by animating an offset.
 * onSizeChanged builds the band gradient at a quarter of the width; start creates an endless
 * linear ValueAnimator that writes shineOffset and invalidates, and onDraw rotates and shifts the
 * gradient by that offset. The animator exists only while animation is enabled, the view is
 * attached and moveRotate is positive; setEnableAnim, attach and detach start and stop it.
 */
package com.brirovio.dd.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.brirovio.dd.R;

/**
 * An image with a band of light (civ_color) slanted by angel degrees; while enableAnim is on the
 * band sweeps across the image, moveRotate sweeps a second (0 stands still).
 */
public class CustomImageView extends AppCompatImageView {

    private final Paint shinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shineMatrix = new Matrix();
    private final int shineColor;
    private float angel;
    private float moveRotate;
    private boolean enableAnim;
    /**
     * -1 places the band one full width left of the view, off the image; stop resets to it.
     */
    private float shineOffset = -1f;
    private ValueAnimator animator;

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomImageView);
        // Defaults: a 25 degree slant, half a sweep per second, and white at alpha 120 of 255.
        angel = a.getFloat(R.styleable.CustomImageView_civ_angel, 25f);
        moveRotate = a.getFloat(R.styleable.CustomImageView_civ_moveRotate, 0.5f);
        shineColor = a.getColor(R.styleable.CustomImageView_civ_color, Color.argb(120, 255, 255, 255));
        a.recycle();
    }

    public float getAngel() {
        return angel;
    }

    public void setAngel(float angel) {
        this.angel = angel;
        invalidate();
    }

    public float getMoveRotate() {
        return moveRotate;
    }

    public void setMoveRotate(float moveRotate) {
        this.moveRotate = moveRotate;
        // The duration is fixed when the animator is built, so a new speed restarts a running
        // animator; when none runs the next start uses it.
        if (animator != null) {
            stop();
            start();
        }
    }

    public boolean getEnableAnim() {
        return enableAnim;
    }

    public void setEnableAnim(boolean enableAnim) {
        this.enableAnim = enableAnim;
        // Enabling while detached only records the flag; onAttachedToWindow starts the animator
        // later.
        if (enableAnim && isAttachedToWindow()) {
            start();
        } else if (!enableAnim) {
            stop();
        }
    }

    private void start() {
        // Returns early when an animator already runs, so repeated calls never stack them, and
        // when moveRotate is 0 or below, so no band is drawn.
        if (animator != null || moveRotate <= 0) {
            return;
        }
        // The offset runs from -1 to 2 widths, so the band starts wholly off the left edge and has
        // passed the right edge before each repeat.
        animator = ValueAnimator.ofFloat(-1f, 2f);
        // One sweep lasts 1000 / moveRotate ms: 0.5 gives 2000 ms and 2 gives 500 ms.
        animator.setDuration((long) (1000 / moveRotate));
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            shineOffset = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        shineOffset = -1f;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (enableAnim) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A quarter of the width, at least 1 px so the gradient never has zero length, e.g. 50 px
        // for a 200 px image; CLAMP keeps the transparent end colour beyond the band.
        float band = Math.max(1, w / 4f);
        shinePaint.setShader(new LinearGradient(0, 0, band, 0,
                new int[]{Color.TRANSPARENT, shineColor, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the first size change has set a shader or while no animator
        // runs, so a stopped view shows only the image.
        if (animator == null || shinePaint.getShader() == null) {
            return;
        }
        // Rotation is set first and the shift added after, so the band is tilted about the origin
        // and then moved right by offset times width, e.g. 1.2 × 100 px = 120 px.
        shineMatrix.setRotate(angel);
        shineMatrix.postTranslate(shineOffset * getWidth(), 0);
        shinePaint.getShader().setLocalMatrix(shineMatrix);
        canvas.drawRect(0, 0, getWidth(), getHeight(), shinePaint);
    }
}
