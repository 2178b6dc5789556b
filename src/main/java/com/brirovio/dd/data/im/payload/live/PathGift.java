package com.brirovio.dd.data.im.payload.live;

import android.graphics.Matrix;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.ui.widget.live.ResourcePlayerController;

import java.util.List;

/**
 * A gift drawn along a path: one image repeated at each point. Point coordinates arrive as
 * fractions of the screen width; PathGiftPlayView overwrites them in place with pixel positions and
 * keeps one matrix per point here.
 */
public class PathGift implements ResourcePlayerController {

    @SerializedName("imgUrl")
    private String imgUrl;

    @SerializedName("points")
    private List<Point> points;

    /**
     * Built by the view, never read from the wire.
     */
    private transient List<Matrix> matrixList;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<Point> getPoints() {
        return points;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    public List<Matrix> getMatrixList() {
        return matrixList;
    }

    public void setMatrixList(List<Matrix> matrixList) {
        this.matrixList = matrixList;
    }

    /**
     * A path gift has no animation file, so BigGiftView plays it in its own view.
     */
    @Override
    public String getMp4Url() {
        return null;
    }

    @Override
    public String getSvgaUrl() {
        return null;
    }

    public static class Point {
        @SerializedName("x")
        private float x;

        @SerializedName("y")
        private float y;

        public Point() {
        }

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }
    }
}
