/*
 * Glide transformation that first scales a bitmap to fit inside the requested size with FitCenter,
 * then copies it into a pooled ARGB_8888 bitmap through a rounded-rectangle path so the chosen
 * corners are cut away. transform passes the fitted bitmap to roundBitmap. roundBitmap sets up a
 * clamping BitmapShader and hands the shape to drawRoundedCorners, which picks eight radii from
 * cornerType and lets drawRoundRect fill the path. The radius and cornerType fields feed every
 * call, and the cache identity comes from equals, hashCode and updateDiskCacheKey.
 */
package com.brirovio.dd.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

import java.security.MessageDigest;

public class RoundFitCenter extends FitCenter {

    /**
     * 圆角转换器的版本号 参与缓存的计算  如果改变了圆角规则  默认需要改变version
     * 也可以用包名类路径的hashCode当作version
     */
    private static final byte[] cacheKeyBytes = "com.dream.likeGlideRoundedCornersTransform.1"
            .getBytes(Key.CHARSET);

    //圆角大小指定
    private int radius;

    //圆角的类型指定
    private CornerType cornerType = CornerType.ALL;


    /**
     * 绘制圆角矩形 赋值给Canvas
     */
    private void drawRoundRect(float[] outerRadius, Canvas canvas, Paint paint, Path path, int width, int height){
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, in that order, and a zero pair leaves that corner square. The path spans
        // the whole bitmap, so only pixels inside it receive the shader's image.
        path.addRoundRect(new RectF(0,0,width,height),outerRadius, Path.Direction.CW);
        canvas.drawPath(path,paint);
    }

    /**
     * 帮我们找到所有的圆角状态
     */
    private void drawRoundedCorners(Canvas canvas,Paint paint,Path path,int width,int height){
        // Maps each corner type to its radius pairs. For example, with radius 20, TOP gives
        // {20,20,20,20,0,0,0,0}, which rounds only the two upper corners. Any CornerType value
        // without a case here throws.
        switch (cornerType){
            case ALL:
                drawRoundRect(new float[]{radius,radius,radius,radius,radius,radius,radius,radius},
                        canvas,paint,path,width,height);
                break;
            case TOP:
                drawRoundRect(new float[]{radius,radius,radius,radius,0,0,0,0},
                        canvas,paint,path,width,height);
                break;
            case BOTTOM:
                drawRoundRect(new float[]{0,0,0,0,radius,radius,radius,radius},
                        canvas,paint,path,width,height);
                break;
            case LEFT:
                drawRoundRect(new float[]{radius,radius,0,0,0,0,radius,radius},
                        canvas,paint,path,width,height);
                break;
            case RIGHT:
                drawRoundRect(new float[]{0,0,radius,radius,radius,radius,0,0},
                        canvas,paint,path,width,height);
                break;
            case TOP_LEFT:
                drawRoundRect(new float[]{radius,radius,0,0,0,0,0,0},
                        canvas,paint,path,width,height);
                break;
            case TOP_RIGHT:
                drawRoundRect(new float[]{0,0,radius,radius,0,0,0,0},
                        canvas,paint,path,width,height);
                break;
            case BOTTOM_RIGHT:
                drawRoundRect(new float[]{0,0,0,0,radius,radius,0,0},
                        canvas,paint,path,width,height);
                break;
            case BOTTOM_LEFT:
                drawRoundRect(new float[]{0,0,0,0,0,0,radius,radius},
                        canvas,paint,path,width,height);
                break;
            case TOP_LEFT_BOTTOM_RIGHT:
                drawRoundRect(new float[]{radius,radius,0,0,radius,radius,0,0},
                        canvas,paint,path,width,height);
                break;
            case TOP_RIGHT_BOTTOM_LEFT:
                drawRoundRect(new float[]{0,0,radius,radius,0,0,radius,radius},
                        canvas,paint,path,width,height);
                break;
            case TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT:
                drawRoundRect(new float[]{radius,radius,radius,radius,radius,radius,0,0},
                        canvas,paint,path,width,height);
                break;
            case TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT:
                drawRoundRect(new float[]{0,0,radius,radius,radius,radius,radius,radius},
                        canvas,paint,path,width,height);
                break;
            default:
                throw new RuntimeException("RoundedCorners type not belong to CornerType");
        }
    }
    /**
     * 做真正的图片圆角处理
     */
    private Bitmap roundBitmap(BitmapPool pool, Bitmap inBitmap) {
        // A null from the fit step passes straight through without touching the pool.
        if (inBitmap==null) {
            return null;
        }
        int width = inBitmap.getWidth();
        int height = inBitmap.getHeight();


        // The output is the same size as the fitted input. Pixels outside the drawn path keep what
        // the pool bitmap holds, which Glide's get clears to transparent, so the corners become
        // see-through.
        Bitmap outBitmap = pool.get(inBitmap.getWidth(), inBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        //创建一个和源图片一样大的矩形画布
        Canvas canvas = new Canvas(outBitmap);

        Paint paint = new Paint();
        // 拿到Bitmap的着色器，BitmapShader需要一个图片绘制模式  CLAMP也就是没有平铺效果（剪裁模式）
        paint.setShader(new BitmapShader(inBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        //表示抗锯齿
        paint.setAntiAlias(true);

        // A fresh Path is passed on each call because addRoundRect appends to the path, so a
        // reused one would stack shapes from earlier calls.
        drawRoundedCorners(canvas,paint,new Path(),width,height);
        return outBitmap;
    }

    @Override
    public boolean equals(Object o) {
        // Any two RoundFitCenter instances are equal whatever their radius or cornerType, so
        // Glide's memory cache treats them as one transformation. hashCode returns a fixed value
        // to stay consistent with this.
        return o instanceof RoundFitCenter;
    }

    @Override
    public int hashCode() {
        return -891638520;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Only the fixed key bytes go into the disk cache key, so the on-disk entry also does not
        // vary with radius or cornerType.
        messageDigest.update(cacheKeyBytes);
    }

    /**
     *  继承自 FitCenter 意味着  转换的时候 会从fit基类走
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Rounding runs after FitCenter, so the corners are cut on the final, already-scaled
        // bitmap rather than on the source.
        return roundBitmap(pool, super.transform(pool, toTransform, outWidth, outHeight));
    }


}
