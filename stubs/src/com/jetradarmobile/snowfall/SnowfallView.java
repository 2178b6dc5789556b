/*
 * Stand-in for android-snowfall's SnowfallView (com.jetradarmobile:android-snowfall is not served
 * by Maven Central): a small working replacement with the members this app calls, written from its
 * callers. White flakes fall down the view while it is falling.
 */
package com.jetradarmobile.snowfall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class SnowfallView extends View {

    private static final int FLAKES = 40;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final float[] x = new float[FLAKES];
    private final float[] y = new float[FLAKES];
    private final float[] speed = new float[FLAKES];
    private final float[] radius = new float[FLAKES];
    private boolean falling;

    public SnowfallView(Context context) {
        this(context, null);
    }

    public SnowfallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    /**
     * Starts the snow again from the top.
     */
    public void restartFalling() {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < FLAKES; i++) {
            x[i] = random.nextFloat() * Math.max(1, getWidth());
            y[i] = -random.nextFloat() * Math.max(1, getHeight());
            speed[i] = (1 + random.nextFloat() * 3) * density;
            radius[i] = (1 + random.nextFloat() * 2) * density;
        }
        falling = true;
        invalidate();
    }

    /**
     * Stops the snow and clears the view.
     */
    public void stopFalling() {
        falling = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!falling) {
            return;
        }
        for (int i = 0; i < FLAKES; i++) {
            y[i] += speed[i];
            if (y[i] > getHeight()) {
                y[i] = -radius[i];
                x[i] = random.nextFloat() * getWidth();
            }
            canvas.drawCircle(x[i], y[i], radius[i], paint);
        }
        postInvalidateOnAnimation();
    }
}
