/*
 * Draws a translucent overlay on its own surface: meteors streak diagonally in a loop and, while
 * startRpRain is set, red packages fall from above the top edge and can be tapped open. A
 * DrawThread is given this view in surfaceCreated and stopped in surfaceDestroyed. onDraw() locks
 * the surface canvas and hands it to onDraw(Canvas), which moves every sprite by a speed derived
 * from the view height. surfaceChanged stores the size and empties the meteor list so that the
 * next frame rebuilds it. Touch handling and drawing share rpList, so rpList and pool are only
 * touched under synchronized(rpList), and meteorList only under synchronized(meteorList).
 */
package com.brirovio.dd.ui.widget.live.rp

import android.annotation.SuppressLint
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
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.brirovio.dd.R
import com.brirovio.dd.ui.widget.live.DrawThread
import com.brirovio.dd.ui.widget.live.ISurfaceDrawer
import com.brirovio.dd.util.RedPackRainSkinHelper
import java.util.LinkedList

class RedPackRainView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) :SurfaceView(context, attrs, defStyle),SurfaceHolder.Callback, ISurfaceDrawer {

    /**
     * opened turns true once, on the first tap that lands on the package. The package is then
     * drawn with openedBitmap and keeps falling until it is recycled into pool.
     */
    data class RedPackage(var image: Bitmap, var x: Float, var y: Float, var opened: Boolean)

    /**
     * startX and startY are the spawn point that a meteor jumps back to after it leaves the view,
     * while x and y are its current position.
     */
    data class Meteor(val image: Bitmap) {
        var startX = 0F
        var startY = 0F
        var x = 0F
        var y = 0F
    }

    /**
     * Painted with PorterDuff SRC at the start of each frame, so it replaces the previous frame's
     * pixels instead of blending onto them.
     */
    private val bgColor by lazy { Color.parseColor("#80000000") }
    private val displaySkin by lazy { RedPackRainSkinHelper.getSkinUrl() }
    private val openedBitmap by lazy {
        BitmapFactory.decodeResource(resources, R.drawable.ic_rp_opened)
    }
    private val rpBitmapList by lazy { displaySkin.rpList  }

    private var drawThread: DrawThread? = null
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Pixels that each package moves per frame; meteors move 1.5 times this on both axes.
     */
    private var rpSpeed = 0

    private val meteorList = LinkedList<Meteor>()
    private val rpList = LinkedList<RedPackage>()
    /**
     * Packages that fell past the bottom, reused by addRedPackage instead of allocating new ones.
     */
    private val pool = LinkedList<RedPackage>()

    private val paint by lazy {
        Paint().apply {
            // One Paint is shared by every draw, so its alpha is set before each drawBitmap call.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        }
    }

    /**
     * Written from outside and read on both the drawing path and the touch path.
     */
    @Volatile
    var startRpRain = false

    /**
     * Invoked at most once per package, while rpList is locked.
     */
    var openListener : ((RedPackage) -> Unit)? = null

    init {
        // Puts the surface above the window and makes it translucent, so the content beneath shows
        // through.
        setZOrderOnTop(true)
        setZOrderMediaOverlay(true)
        holder.setFormat(PixelFormat.TRANSLUCENT)
        this.holder.addCallback(this)
    }

    private fun addRedPackage() {
        val image = rpBitmapList[rpBitmapList.indices.random()]
        val left = (0..viewWidth - image.width).random().toFloat()
        val startY = -image.height - 50
        // The package starts wholly above the top edge, up to 50 pixels higher: for a 100-pixel
        // image, top falls in -150..-100.
        val top = (startY..-image.height).random().toFloat()
        // Only onDraw calls this, and it does so while holding the rpList lock, which also guards
        // pool.
        val rp = if (pool.isEmpty()) {
            RedPackage(image, left.toFloat(), top, false)
        } else {
            pool.removeFirst().apply {
                this.image = image
                this.x = left
                this.y = top
                this.opened = false
            }
        }
        rpList.add(rp)
    }

    private fun addMeteors() {
        val meteor1 = BitmapFactory.decodeResource(resources, R.drawable.ic_meteor1)
        val meteor3 = BitmapFactory.decodeResource(resources, R.drawable.ic_meteor3)
        val meteor4 = BitmapFactory.decodeResource(resources, R.drawable.ic_meteor4)
        val meteorLight2 = BitmapFactory.decodeResource(resources, R.drawable.ic_meteor_light2)

        // Every meteor starts beyond the top-right corner, offset by fractions of the view size,
        // and then travels down and left into view.
        val startX = viewWidth.toFloat()
        val startY = -viewWidth.toFloat()

        addMeteor(meteor1, startX + 0.112f * viewWidth, startY + 0.167f * viewHeight)
        addMeteor(meteor1, startX + 0.322f * viewWidth, startY + 0.770f * viewHeight)
        addMeteor(meteor3, startX, startY + 0.606f * viewHeight)
        addMeteor(meteor4, startX + 0.557f * viewWidth, startY + 0.203f * viewHeight)

        addMeteor(meteorLight2, startX + 0.522f * viewWidth, startY + 0.153f * viewHeight)
        addMeteor(meteorLight2, startX + 0.778f * viewWidth, startY + 0.313f * viewHeight)
        addMeteor(meteorLight2, startX + 0.670f * viewWidth, startY + 0.771f * viewHeight)
    }

    private fun openRedPackAt(x: Float, y: Float) {
        synchronized(rpList) {
            for (rp in rpList) {
                // Tests the point against each package's bitmap bounds in list order, oldest
                // first.
                if (x in (rp.x..(rp.x + rp.image.width)) && y in rp.y..(rp.y + rp.image.height)) {
                    if (!rp.opened) {
                        rp.opened = true
                        rp.image = openedBitmap
                        openListener?.invoke(rp)
                    }
                    // Stops at the first package under the point even if it is already open, so a
                    // package beneath it is never checked.
                    break
                }
            }
        }
    }

    private fun addMeteor(image: Bitmap, startX: Float, startY: Float) {
        val meteor = Meteor(image)
        meteor.startX = startX
        meteor.startY = startY
        meteor.x = startX
        meteor.y = startY
        meteorList.add(meteor)
    }

    fun stopDrawThread() {
        // setRunning(false) followed by join waits for the thread to finish before the surface
        // goes away; an interrupt only ends the wait.
        if (drawThread!= null) {
            drawThread?.setRunning(false)
            try {
                drawThread?.join()
            } catch (e: InterruptedException) {
            }
        }
        drawThread = null
    }

    override fun onDraw() {
        var canvas: Canvas? = null
        try {
            // Uses lockHardwareCanvas on API 26 and up. A null canvas means nothing is drawn.
            canvas = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                holder.lockHardwareCanvas()
            } else {
                holder.lockCanvas()
            }
            synchronized(holder) {
                canvas?.let {
                    onDraw(it)
                }
            }
        } finally { if (canvas != null) { try {
            // Posting happens in finally, so a locked canvas is released even if drawing throws;
            // errors from unlocking are ignored.
            holder.unlockCanvasAndPost(canvas)
        } catch (e: Exception) {
        }
        }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only ACTION_DOWN opens a package, and only while the rain runs; the event still goes on
        // to the default handling.
        if (startRpRain && event != null && event.action == MotionEvent.ACTION_DOWN) {
            openRedPackAt(event.x, event.y)
        }
        return super.onTouchEvent(event)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // rpSpeed uses integer math: a height of 2160 gives 10, and a height of 1920 gives 8.
        if (viewWidth != width || viewHeight != height) {
            viewWidth = width
            viewHeight = height
            // speed scaled to a 1080-pixel reference height
            rpSpeed = 5 * viewHeight / 1080
            // Clearing the list makes the next onDraw rebuild the meteors for the new size.
            synchronized(meteorList) { meteorList.clear() }
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        drawThread = DrawThread(this)
        drawThread?.start()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        stopDrawThread()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(bgColor, PorterDuff.Mode.SRC)
        synchronized(meteorList) {
            if (meteorList.isEmpty()) {
                addMeteors()
            }
            for (meteor in meteorList) {
                // A meteor past the left edge or below the bottom returns to its start and is not
                // drawn that frame. With rpSpeed 10, a meteor moves 15 pixels left and 15 pixels
                // down per frame.
                if (meteor.x < -meteor.image.width || meteor.y > viewHeight) {
                    meteor.x = meteor.startX
                    meteor.y = meteor.startY
                } else {
                    paint.alpha = 125
                    canvas.drawBitmap(meteor.image, meteor.x, meteor.y, paint)
                    meteor.x -= rpSpeed * 1.5f
                    meteor.y += rpSpeed * 1.5f
                }
            }
        }
        if (startRpRain) {
            synchronized(rpList) {
                // With an empty list, both addNew and the size are 0, so the first package is
                // added at once.
                var addNew = 0
                val iterator = rpList.iterator()
                while (iterator.hasNext()) {
                    val rp = iterator.next()
                    // Packages whose top has passed the bottom go into pool and are removed
                    // through the iterator, which keeps the loop valid.
                    if (rp.y > viewHeight) {
                        pool.add(rp)
                        iterator.remove()
                    } else {
                        paint.alpha = 255
                        canvas.drawBitmap(rp.image, rp.x.toFloat(), rp.y, paint)
                        if (rp.y > 0F) addNew++
                        rp.y += rpSpeed
                    }
                }
                // spawn another package once every current one has moved below the top edge
                if (addNew == rpList.size) addRedPackage()
            }
        }
    }
}
