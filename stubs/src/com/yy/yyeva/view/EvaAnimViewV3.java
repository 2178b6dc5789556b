// Stand-in for the YYEVA animation player (not served; its video decoder cannot run here): a FrameLayout that "plays" an animation file.
// It draws nothing: startPlay checks the file, reports config ready and start, steps its frames on the view's
// handler (one second of 20 frames) and reports each frame, a restart per loop, and completion; a missing or
// empty file is reported as a failure.
package com.yy.yyeva.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yy.yyeva.EvaAnimConfig;
import com.yy.yyeva.inter.IEvaAnimListener;
import com.yy.yyeva.inter.IEvaFetchResource;
import com.yy.yyeva.util.ScaleType;

import java.io.File;

public class EvaAnimViewV3 extends FrameLayout {
    public static final int ERROR_FILE = 10007;
    private static final int FRAMES = 20;

    private IEvaAnimListener animListener;
    private IEvaFetchResource fetchResource;
    private ScaleType scaleType = ScaleType.FIT_XY;
    private boolean loop;
    private boolean running;
    private boolean paused;
    private int frame;
    private EvaAnimConfig config;
    private final Runnable step = this::step;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public EvaAnimViewV3(Context context) {
        super(context);
    }

    public EvaAnimViewV3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EvaAnimViewV3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimListener(IEvaAnimListener listener) {
        animListener = listener;
    }

    public void setFetchResource(IEvaFetchResource resource) {
        fetchResource = resource;
    }

    public void setScaleType(ScaleType type) {
        scaleType = type;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public boolean isRunning() {
        return running;
    }

    public void startPlay(File file) {
        stopPlay();
        if (file == null || !file.isFile() || file.length() == 0) {
            if (animListener != null) animListener.onFailed(ERROR_FILE, "can't read " + file);
            return;
        }
        config = new EvaAnimConfig();
        config.fps = FRAMES;
        config.totalFrames = FRAMES;
        if (animListener != null && !animListener.onVideoConfigReady(config)) return;
        running = true;
        paused = false;
        frame = 0;
        if (animListener != null) animListener.onVideoStart(false);
        handler.postDelayed(step, 1000 / FRAMES);
    }

    private void step() {
        if (!running || paused) return;
        if (animListener != null) animListener.onVideoRender(frame, config);
        frame++;
        if (frame < FRAMES) {
            handler.postDelayed(step, 1000 / FRAMES);
        } else if (loop) {
            frame = 0;
            if (animListener != null) animListener.onVideoRestart();
            handler.postDelayed(step, 1000 / FRAMES);
        } else {
            running = false;
            if (animListener != null) {
                animListener.onVideoComplete(true);
                animListener.onVideoDestroy();
            }
        }
    }

    public void pause() {
        if (!running) return;
        paused = true;
        handler.removeCallbacks(step);
    }

    public void resume() {
        if (!running || !paused) return;
        paused = false;
        handler.postDelayed(step, 1000 / FRAMES);
    }

    public void stopPlay() {
        handler.removeCallbacks(step);
        if (!running) return;
        running = false;
        paused = false;
        if (animListener != null) {
            animListener.onVideoComplete(false);
            animListener.onVideoDestroy();
        }
    }
}
