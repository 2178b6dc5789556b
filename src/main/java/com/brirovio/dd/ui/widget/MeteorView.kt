/*
 * Draws meteor bitmaps on a transparent SurfaceView layered above other content, moving each one
 * diagonally down and to the left. surfaceCreated hands the view to a new DrawThread, and
 * surfaceDestroyed stops and joins it. onDraw() locks the surface canvas, runs onDraw(canvas) and
 * posts the frame. surfaceChanged records the surface size and empties meteorList, and the next
 * frame refills it using that size. meteorList is shared between the surface callbacks and the
 * drawing code, and each access synchronizes on the list itself.
 */
package com.brirovio.dd.ui.widget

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
import com.brirovio.dd.R
import com.brirovio.dd.ui.widget.live.DrawThread
import com.brirovio.dd.ui.widget.live.ISurfaceDrawer
import java.util.LinkedList

class MeteorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SurfaceView(context, attrs, defStyleAttr), SurfaceHolder.Callback, ISurfaceDrawer {

    /**
     * Equality and hash use only the bitmap, so meteors that share a bitmap compare equal. The
     * shown code never looks meteors up by equality.
     */
    class Meteor(val image: Bitmap) {
        var x: Float = 0.0f
        var y: Float = 0.0f
        var startX: Float = 0.0f
        var startY: Float = 0.0f
        var speed: Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Meteor) return false

            if (image != other.image) return false

            return true
        }

        override fun hashCode(): Int {
            return image.hashCode()
        }

        override fun toString(): String {
            return "Meteor(image=$image)"
        }

    }

    private val meteorList by lazy {
        LinkedList<Meteor>()
    }

    private val paint by lazy {
        Paint().apply {
            @Suppress("DEPRECATION")
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        }
    }

    private var drawThread: DrawThread? = null
    private var viewWidth = 0
    private var viewHeight = 0

    init {
        // Top z-order plus a TRANSLUCENT format let transparent pixels show whatever lies beneath
        // the surface.
        setZOrderOnTop(true)
        setZOrderMediaOverlay(true)
        holder.setFormat(PixelFormat.TRANSLUCENT)
        holder.addCallback(this)
    }

    private fun getRandomOffset(): Float {
        // Picks an integer from 100 to 1000 and divides by 1000, giving a factor between 0.1 and
        // 1.0 in steps of 0.001. For example, 250 gives 0.25.
        return (100..1000).random() / 1000.toFloat()
    }

    private fun getRandomSpeed(): Int {
        // The speed scales with surface height using integer division. For example, a height of
        // 2160 with factor 4 gives 8640 / 1080 = 8. Any height under 216 truncates to 0 for every
        // factor.
        return viewHeight * (3..5).random() / 1080
    }

    /**
     * Decodes the five drawables again on each refill and adds eight meteors. Each start x is
     * between 0.1 and 2 view widths, so many begin off the right edge. Because maxY is 0, every
     * startY is 0.
     */
    private fun addInitialMeteors() {
        val one = BitmapFactory.decodeResource(resources, R.drawable.ic_1v1_meteor1)
        val two = BitmapFactory.decodeResource(resources, R.drawable.ic_1v1_meteor2)
        val three = BitmapFactory.decodeResource(resources, R.drawable.ic_1v1_meteor3)
        val four = BitmapFactory.decodeResource(resources, R.drawable.ic_1v1_meteor4)
        val five = BitmapFactory.decodeResource(resources, R.drawable.ic_1v1_meteor5)
        addRandomMeteor(one, viewWidth.toFloat() * 2, 0.toFloat())
        addRandomMeteor(one, viewWidth.toFloat() * 2, 0.toFloat())
        addRandomMeteor(one, viewWidth.toFloat() * 2, 0.toFloat())
        addRandomMeteor(two, viewWidth.toFloat() * 2, 0.toFloat())
        addRandomMeteor(three, viewWidth.toFloat() * 2, 0.toFloat())
        addRandomMeteor(three, viewWidth.toFloat() * 2, 0.toFloat())
        addRandomMeteor(four, viewWidth.toFloat() * 2, 0.toFloat())
        addRandomMeteor(five, viewWidth.toFloat() * 2, 0.toFloat())
    }

    private fun addMeteor(image: Bitmap, startX: Float, startY: Float, speed: Int) {
        val meteor = Meteor(image)
        meteor.startX = startX
        meteor.startY = startY
        meteor.x = meteor.startX
        meteor.y = meteor.startY
        meteor.speed = speed
        meteorList.add(meteor)
    }

    private fun addRandomMeteor(image: Bitmap, maxX: Float, maxY: Float) {
        val speed = getRandomSpeed()
        val startX = maxX * getRandomOffset()
        val startY = maxY * getRandomOffset()
        addMeteor(image, startX, startY, speed)
    }

    override fun onDraw() {
        var canvas: Canvas? = null
        try {
            // API 26 and later use a hardware-accelerated canvas. Either lock call may return
            // null, in which case nothing is drawn or posted.
            canvas = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.holder.lockHardwareCanvas()
            } else {
                this.holder.lockCanvas()
            }
            synchronized(this.holder) {
                canvas?.let { onDraw(it) }
            }
        } finally {
            canvas?.let {
                try {
                    // The frame is posted only when a canvas was actually locked, and any
                    // exception from posting is swallowed.
                    this.holder.unlockCanvasAndPost(it)
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // The list is cleared only when the size actually changes, so the next frame rebuilds the
        // meteors against the new width and height.
        if (viewWidth != width || viewHeight != height) {
            viewWidth = width
            viewHeight = height
            synchronized(meteorList) {
                meteorList.clear()
            }
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        drawThread = DrawThread(this)
        drawThread?.start()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Calls setRunning(false) on the thread and then joins it, so this callback returns only
        // after the drawing thread has ended.
        drawThread?.let {
            it.setRunning(false)
            try {
                it.join()
            } catch (e: Exception) {
            }
        }
        drawThread = null
    }

    override fun onDraw(canvas: Canvas) {
        // Painting transparent with SRC mode wipes the previous frame rather than blending over
        // it.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC)
        synchronized(meteorList) {
            if (meteorList.isEmpty()) {
                addInitialMeteors()
            }
            for (meteor in meteorList) {
                // A meteor that has passed fully off the left edge or below the bottom gets a new
                // x and goes back to y = startY. It is not drawn that frame.
                if (meteor.x < -meteor.image.width || meteor.y > viewHeight) {
                    //要替换为随机坐标
                    meteor.x = viewWidth.toFloat() * 2 * getRandomOffset()
                    meteor.y = meteor.startY
                    continue
                }
                // An alpha of 125 out of 255 draws the meteors at roughly half opacity.
                paint.alpha = 125
                canvas.drawBitmap(meteor.image, meteor.x, meteor.y, paint)
                //一下步进
                meteor.x -= meteor.speed * 1.5f
                meteor.y += meteor.speed * 1.5f
            }
        }
    }
}
