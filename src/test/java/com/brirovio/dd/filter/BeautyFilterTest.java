/*
 * Checks that the beauty filter wrapper pushes its settings into the FaceUnity render kit. Each
 * test builds a BeautyFilter on the application context with a recording listener and drives it.
 * It then reads the shared FURenderKit FaceBeauty or the static FURenderer effect to see what
 * arrived. Levels and filters are checked in the render kit's own state, not through getters on
 * the filter.
 */
package com.brirovio.dd.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.R;
import com.faceunity.core.enumeration.CameraFacingEnum;
import com.faceunity.core.enumeration.FUAIProcessorEnum;
import com.faceunity.core.enumeration.FUInputTextureEnum;
import com.faceunity.core.faceunity.FURenderKit;
import com.faceunity.core.model.facebeauty.FaceBeauty;
import com.faceunity.nama.FURenderer;
import com.faceunity.nama.data.BeautyBean;
import com.faceunity.nama.data.Effect;
import com.faceunity.nama.listener.FURendererListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeautyFilterTest {

    /**
     * Events the listener reports, in arrival order. The third test compares the list whole, so
     * any extra callback, such as an fps report, fails it.
     */
    private final List<String> heard = new ArrayList<>();

    private final FURendererListener listener = new FURendererListener() {
        @Override
        public void onTrackStatusChanged(FUAIProcessorEnum type, int status) {
            heard.add(type + " " + status);
        }

        @Override
        public void onFpsChanged(double fps, double callTime) {
            heard.add("fps");
        }

        @Override
        public void onPrepare() {
            heard.add("prepared");
        }
    };

    @Test
    public void beauty_chosenLevelsAndFilterReachTheRenderer() {
        Context context = ApplicationProvider.getApplicationContext();
        BeautyFilter filter = new BeautyFilter(context, CameraFacingEnum.CAMERA_FRONT, listener);
        // The texture kind is set before any level is applied. The FaceBeauty read next comes from
        // the FURenderKit singleton, so the asserts see what the filter wrote there.
        filter.processTexture(FUInputTextureEnum.FU_ADM_FLAG_EXTERNAL_OES_TEXTURE);
        FaceBeauty faceBeauty = FURenderKit.getInstance().getFaceBeauty();

        filter.applyBeauty(new Beauty("red", 0, 0.8f));
        filter.applyBeauty(new Beauty("enlarge_eyes", 1, 0.6f));
        filter.applyBeautyBean(new BeautyBean("lengsediao1", R.string.lengsediao, R.drawable.ic_filter_lengsediao, 0.4f));

        // Red 0.8 and eye enlarging 0.6 are expected to arrive unchanged. The BeautyBean's name
        // and its 0.4 intensity are expected to become the filter name and filter intensity.
        assertEquals(0.8, faceBeauty.getRedIntensity(), 1e-6);
        assertEquals(0.6, faceBeauty.getEyeEnlargingIntensity(), 1e-6);
        assertEquals("lengsediao1", faceBeauty.getFilterName());
        assertEquals(0.4, faceBeauty.getFilterIntensity(), 1e-6);
    }

    @Test
    public void blurIsTheOnlyLevelScaled() {
        Context context = ApplicationProvider.getApplicationContext();
        BeautyFilter filter = new BeautyFilter(context, CameraFacingEnum.CAMERA_FRONT, listener);
        // Here the beauty is set up through createDefaultBeauty rather than processTexture before
        // the level is applied.
        filter.createDefaultBeauty();

        filter.applyBeauty(new Beauty("blur", 0, 0.5f));

        // A blur of 0.5 is expected to reach the renderer as 3.0, a factor of six, while the red
        // and eye levels in the test above keep their values.
        assertEquals(3.0, FURenderKit.getInstance().getFaceBeauty().getBlurIntensity(), 1e-6);
    }

    @Test
    public void anEffectIsAppliedAndFramesReportTracking() {
        Context context = ApplicationProvider.getApplicationContext();
        BeautyFilter filter = new BeautyFilter(context, CameraFacingEnum.CAMERA_FRONT, listener);
        filter.processTexture(FUInputTextureEnum.FU_ADM_FLAG_COMMON_TEXTURE);
        Effect effect = new Effect("rabbit", "/data/effect/rabbit.bundle", 1, 2, 3, "http://icon", "ears");

        filter.setEffect(effect);
        // The expected return is 7, the input texture id itself.
        int texture = filter.renderTexture(7, 640, 480);

        assertSame(effect, FURenderer.getCurrentEffect());
        assertEquals(7, texture);
        // Only the prepare call and one face tracking status of 0 are expected; no fps report may
        // come during this single frame.
        assertEquals(List.of("prepared", "FACE_PROCESSOR 0"), heard);
        // The current effect is read through a static call on FURenderer, so it is set back to
        // EffectNone to keep the rabbit effect out of later tests.
        filter.setEffect(EffectEnum.EffectNone.getEffect());
    }
}
