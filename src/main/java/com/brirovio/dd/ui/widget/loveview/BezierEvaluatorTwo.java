package com.brirovio.dd.ui.widget.loveview;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 二阶贝塞尔
 */
public class BezierEvaluatorTwo implements TypeEvaluator<PointF> {
    /**
     * Read in evaluate and assigned by the constructor; it must be set before evaluate is called.
     */
    private PointF controlPoint;//控制点

    public BezierEvaluatorTwo() {
    }

    public BezierEvaluatorTwo(PointF controlPoint) {
        this.controlPoint = controlPoint;
    }

    @Override
    public PointF evaluate(float ratio, PointF startValue, PointF endValue) {
        // Quadratic Bezier: B(t) = (1-t)^2*P0 + 2(1-t)*t*P1 + t^2*P2, e.g. t=0.5 weights 0.25, 0.5
        // and 0.25.
        float f = 1f - ratio;
        //把三个点带进公式
        float x = f * f *  (startValue.x) + 2 * ratio * f * (controlPoint.x) + ratio * ratio * (endValue.x);
        float y = f * f * (startValue.y) + 2 * f * ratio * (controlPoint.y) + ratio * ratio * (endValue.y);
        // Both coordinates are truncated to whole pixels, so 12.9 becomes 12 and -3.7 becomes -3.
        return new PointF((int)x, (int)y);
    }


}
