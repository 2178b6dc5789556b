/*
 * Animates gift bitmaps along curved paths over a transparent SurfaceView that sits on top of the
 * window. addFireworks builds an entry with random start, control and end values and appends it
 * under a lock on fireworksList. The no-arg onDraw, from ISurfaceDrawer and handed to the
 * DrawThread created in surfaceCreated, locks a canvas and calls onDraw(Canvas). That method
 * clears the frame, copies the list, draws each bitmap with fading alpha, moves it and removes
 * finished entries. surfaceDestroyed stops and joins the thread before the surface goes away.
 */
package com.brirovio.dd.ui.widget.live

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Build
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.LogUtil
import com.brirovio.dd.util.ScreenUtil
import com.brirovio.dd.util.StyleHelper
import java.util.LinkedList

class FireworksView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SurfaceView(context, attrs), SurfaceHolder.Callback,ISurfaceDrawer {
    private val TAG = FireworksView::class.java.name
    /**
     * Lifetime in frames: alpha fades from 255 to 0 over 200 frames, and straight-line entries
     * step by a two-hundredth of their targets.
     */
    private val maxCount = 200

    class Fireworks {
        var bitmap: Bitmap? = null // 图片
        var x = 0f
        var y = 0f
        var endX = 0f
        var endY = 0f
        var frameCount = 0
        var size = 0f
        var curved = false //是否为贝塞尔曲线
        var progress = 0f  // 当前帧进度
        var controlX = 0f  //控制点
        override fun toString(): String {
            return "Fireworks(bitmap=$bitmap, x=$x, y=$y, endX=$endX, endY=$size, isEnd=$frameCount)"
        }


    }

    private val bitmap:Bitmap by lazy { StyleHelper.getFreeGiftBitmap() }
    private val paint:Paint by lazy { Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
    } }

    private val screenWidth: Int = ScreenUtil.getScreenWidth(context)
    private val fireworksList: LinkedList<Fireworks> by lazy { LinkedList() }
    private val tempList: LinkedList<Fireworks> by lazy { LinkedList() }
    private var drawThread: DrawThread? = null

    init {
        // Together with the TRANSPARENT format, this lets the views underneath show through
        // wherever nothing is drawn.
        setZOrderOnTop(true)
        holder.setFormat(PixelFormat.TRANSPARENT)
        holder.addCallback(this)
    }

    private fun updateCurvedPosition(fireworks: Fireworks) {
        // 二次贝塞尔曲线公式：P = (1-t)²·start + 2(1-t)t·control + t²·end
        fireworks.x = quadraticBezier(fireworks.x, fireworks.controlX, fireworks.endX, fireworks.progress)
        // The y curve uses endY as its control and size as its end. The start values are the
        // point's current position, so each frame blends from where the point already is.
        fireworks.y = quadraticBezier(fireworks.y, fireworks.endY,fireworks.size,fireworks.progress)
    }

    private fun quadraticBezier(start: Float, contolX: Float, end: Float, t: Float): Float {
        val oneMinusT = 1 - t
        return oneMinusT * oneMinusT * start + 2 * oneMinusT * t * contolX + t * t * end
    }

    private fun isRandomZero(): Boolean{

        return (0..1).random() == 0
    }
    /**
     * Starts in the left or right quarter. With a width of 1080, x is 0..270 or 810..1080.
     */
    private fun randomStartX():Float{
        return if (isRandomZero()) {
            (0..(screenWidth / 4.0f).toInt()).random().toFloat()
        } else {
            ((screenWidth / 4.0f * 3).toInt()..screenWidth).random().toFloat()
        }
    }

    private fun randomPoint():Float{
        return ((screenWidth / 5.0f).toInt()..(screenWidth / 5.0f * 4).toInt()).random().toFloat()
    }
    private fun randomScreenX():Float{
        return (0..screenWidth).random().toFloat()
    }
    private fun createFireworks(): Fireworks {
        val f = Fireworks()
        val options = BitmapFactory.Options().apply {
            inMutable = true
        }
        f.bitmap = bitmap
        f.x = randomStartX()
        f.y = 0f
        f.endX = randomTargetX(f.x)
        f.size = DensityUtil.dpToPx(500).toFloat()
        f.curved = true
        f.controlX = randomPoint()
        // Used as the y control point, so it lies between 0 and half the screen width.
        f.endY = randomScreenX() / 2
        return f
    }

    private fun normalize(value: Float):Float{
        return value / maxCount
    }

    /**
     * Picks a target on the opposite side. With a width of 1080, a start below 270 gives 270..1080
     * and a start above 810 gives 0..810. A start of exactly 270 or 810 falls to 0.
     */
    private fun randomTargetX(startX: Float): Float {
        return when{
            startX < screenWidth / 4.0f -> ((screenWidth / 4.0f).toInt()..screenWidth).random().toFloat()
            startX > screenWidth / 4.0f * 3.0f -> (0..(screenWidth / 4.0f * 3.0f).toInt()).random().toFloat()
            else -> 0f
        }
    }

    fun addFireworks() {
        val fireworks = createFireworks()
        synchronized(fireworksList){
            // The check happens before adding, so the list holds at most 21 entries; anything more
            // is dropped.
            if (fireworksList.size <= 20) {
                fireworksList.add(fireworks)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The surface keeps the previous frame, so it is cleared to transparent first.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        // Iterating over a snapshot lets addFireworks and the removals below change fireworksList
        // without disturbing the loop.
        tempList.clear()
        synchronized(fireworksList) {
            tempList.addAll(fireworksList)
        }
        val iterator = tempList.iterator()
        while (iterator.hasNext()) {
            val fireworks = iterator.next()
            fireworks?.let {
                it.frameCount++
                paint.alpha = (255 - (it.frameCount / maxCount.toFloat() * 255)).toInt()
                if (it.bitmap?.isRecycled == true) return
                canvas.drawBitmap(it.bitmap!!, it.x, it.y, paint)
                if (it.curved) {
                    updateCurvedPosition(it)
                    // 0.005 per frame reaches t = 1 after 200 frames, matching maxCount.
                    it.progress += 0.005f
                } else {
                    it.x += normalize(it.endX)
                    it.y += normalize(it.size)
                }

                // 检查边界或存活时间
                if (it.x == it.endX || it.x == it.size || it.frameCount == maxCount) {
                    // An entry is removed when x equals endX or size exactly, or once it reaches
                    // maxCount frames.
                    synchronized(fireworksList){
                        fireworksList.remove(it)
                    }
                }
                LogUtil.logDebug(TAG,"$fireworks${tempList.size}")
            }

        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        drawThread = DrawThread(this)
        drawThread?.start()
    }

    /**
     * Joining waits for the draw thread to end, so it cannot lock a canvas on a destroyed surface.
     */
    override fun surfaceDestroyed(pholder: SurfaceHolder) {
        drawThread?.apply {
            setRunning(false)
            try {
                join()
            } catch (e: InterruptedException) {

            }
        }

        drawThread = null
    }

    // 绘制动画的方法
    override fun onDraw() {
        // Skips locking and posting a frame while nothing is queued.
        if (fireworksList.size == 0) return
        var canvas: Canvas? = null
        // 上锁
        try {
            // On API 26 and above, a hardware-accelerated canvas is used.
            canvas = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                holder.lockHardwareCanvas()
            }else {
                holder.lockCanvas()
            }
            synchronized(holder) {
                canvas?.let { onDraw(it) }
            }
        } finally {
            // Posting in finally unlocks the surface even if drawing throws; errors from the
            // unlock itself are swallowed.
            canvas?.let {
                try {
                    holder.unlockCanvasAndPost(it)
                } catch (e: Exception) {
                }
            }
        }
    }
}
