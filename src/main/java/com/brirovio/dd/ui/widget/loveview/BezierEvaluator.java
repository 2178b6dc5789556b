package com.brirovio.dd.ui.widget.loveview;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 贝塞尔曲线
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {
    /**
     * Both control points are read in evaluate and assigned by the constructor; they must be
     * non-null before the animator runs.
     */
    private PointF controlPointOne;//控制点1
    private PointF controlPointTwo;//控制点2

    public BezierEvaluator() {
    }

    public BezierEvaluator(PointF controlPointOne, PointF controlPointTwo) {
        this.controlPointOne = controlPointOne;
        this.controlPointTwo = controlPointTwo;
    }

    @Override
    public PointF evaluate(float ratio, PointF startValue, PointF endValue) {
        // Cubic Bezier: B(t) = (1-t)^3*P0 + 3(1-t)^2*t*P1 + 3(1-t)*t^2*P2 + t^3*P3. At ratio 0 the
        // result is startValue; at ratio 1 it is endValue.
        float f = 1f - ratio;
        //把四个点带进公式
        PointF point = new PointF();//结果
        point.x = f * f * f * (startValue.x)
                + 3 * f * f * ratio * (controlPointOne.x)
                + 3 * f * ratio * ratio * (controlPointTwo.x)
                + ratio * ratio * ratio * (endValue.x);

        point.y = f * f * f * (startValue.y)
                + 3 * f * f * ratio * (controlPointOne.y)
                + 3 * f * ratio * ratio * (controlPointTwo.y)
                + ratio * ratio * ratio * (endValue.y);
        return point;
    }


}
