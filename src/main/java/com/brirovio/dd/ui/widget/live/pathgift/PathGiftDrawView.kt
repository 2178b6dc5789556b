/*
 * Lets the user lay out a gift as a trail of copies of one icon bitmap traced by finger, and
 * converts that trail to and from JSON. Touch events add icon positions to pathList, spaced at
 * least one icon height apart. historyIndexList records where each stroke began, so undo can drop
 * a whole stroke. getPath scales positions by screen width and serializes them with the icon URL,
 * and importFromAssets reads the same form from an asset and scales it back. setData must supply
 * the icon before an import, and drawEnable controls both drawing and touch handling.
 */
package com.brirovio.dd.ui.widget.live.pathgift

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.google.gson.Gson
import com.brirovio.dd.R
import com.brirovio.dd.data.im.payload.live.PathGift
import com.brirovio.dd.util.DensityUtil
import com.brirovio.dd.util.LogUtil
import com.brirovio.dd.util.PathGiftUtil
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class PathGiftDrawView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Top-left corners of the drawn icons, in view pixels; its size is the point count reported to
     * the listener.
     */
    private val pathList: ArrayList<PathGift.Point> by lazy {
        ArrayList<PathGift.Point>()
    }
    /**
     * Start index in pathList of each stroke, in stroke order; undo pops the last entry and
     * truncates pathList back to it.
     */
    private val historyIndexList: ArrayList<Int> by lazy {
        ArrayList<Int>()
    }
    /**
     * Height of the scaled icon, which move uses as the minimum finger travel between points.
     */
    private var radius: Double = 0.toDouble()
    /**
     * Touch position of the last placed point, not only of ACTION_DOWN; move measures its distance
     * from here.
     */
    private var downX: Float = 0.toFloat()
    private var downY: Float = 0.toFloat()
    var iconUrl: String = ""
    private var drawListener: OnPathDrawListener? = null
    /**
     * Cap on points: down and move stop adding once pathList reaches it, and up then reports
     * onPathFull.
     */
    var maxSize = 100
    private val paint: Paint by lazy {
        Paint().also {
            it.isAntiAlias = true
            it.color = Color.WHITE
            it.textSize = DensityUtil.spToPx(12).toFloat()
            it.isFakeBoldText = true
            // Fills bounds when the paint is first used, so onDraw can center the tip text
            // horizontally.
            it.getTextBounds(tipStr, 0, tipStr.length - 1, bounds)
        }
    }
    private val bounds: Rect by lazy {
        Rect()
    }
    private val tipStr: String by lazy {
        context.getString(R.string.gift_draw_tip)
    }
    var iconBitmap: Bitmap? = null
        set(value) {
            // Keeps the scaled copy from PathGiftUtil rather than the bitmap passed in, and radius
            // follows the scaled height.
            field = PathGiftUtil.scaleBitmap(value)
            radius = if (field == null) 0.0 else field!!.height.toDouble()
            invalidate()
        }
    var tipBitmap: Bitmap? = null
        set(value) {
            field = value
            invalidate()
        }

    // Positions the icon so that its center lies on the touch point
    private fun createPoint(x: Float, y: Float): PathGift.Point {
        iconBitmap?.let {
            if (!it.isRecycled) {
                val fy = y - it.height / 2
                val fx = x - it.width / 2
                return PathGift.Point(fx, fy)
            }
        }
        return PathGift.Point((0).toFloat(), 0.toFloat())
    }

    private fun isFull(): Boolean {
        return pathList.size >= maxSize
    }

    private fun down(event: MotionEvent?) {
        if (event == null) return
        val size = pathList.size
        if (size < maxSize) {
            downX = event.x
            downY = event.y
            val point = createPoint(downX, downY)
            pathList.add(point)
            invalidate()
            // A stroke's first index is recorded only here, so the points that move adds
            // afterwards belong to this stroke for undo.
            historyIndexList.add(pathList.size - 1)
            // size was read before the add, so size + 1 is the new count.
            drawListener?.onPointCountChanged(size + 1)
        }
    }

    private fun move(event: MotionEvent?) {
        if (event == null) return
        val size = pathList.size
        if (size < maxSize) {
            // Only add a new point once the finger has moved farther than one icon height
            val center = Math.pow((downX - event.x).toDouble(), 2.toDouble()) + Math.pow((downY - event.y).toDouble(), 2.toDouble())
            // Compares squared distances to avoid a square root: with a 60 px icon, a move of (30,
            // 40) gives 2500 < 3600 and adds nothing, while (48, 48) gives 4608 and places a
            // point.
            if (center > Math.pow(radius, 2.toDouble())) {
                val point = createPoint(event.x, event.y)
                pathList.add(point)
                invalidate()
                // The new point becomes the reference for the next distance check.
                downX = event.x.also { downX = it }
                downY = event.y.also { downY = it }
                drawListener?.onPointCountChanged(size + 1)
            }
        }

    }

    private fun up(event: MotionEvent?) {
        // Runs on finger up or cancel, so the listener hears about a full path only then, not when
        // the last point is added.
        if (isFull()) {
            drawListener?.onPathFull()
        }
    }


    fun importFromAssets(assetsPath: String) {
        // The icon must be set first because loadPoints uses its size for the margins.
        if (iconBitmap == null) throw RuntimeException("pls call setData first")
        // Failures in the coroutine, such as a missing asset or unparsable JSON, are only logged.
        val handler = CoroutineExceptionHandler { _, e ->
            LogUtil.logDebug("importFromAssets", "exception from $e")
        }
        CoroutineScope(Dispatchers.IO).launch(handler) {
            val open = context.assets.open(assetsPath)
            val streamStr = readStream(open)
            if (!TextUtils.isEmpty(streamStr)) {
                // The points are filled in on the main thread, where the view draws and takes touches.
                withContext(Dispatchers.Main) { loadPoints(streamStr) }
            }
            // Notifies the listener and redraws on the main thread, and only while the view is
            // still attached.
            if (isAttachedToWindow) {
                launch(Dispatchers.Main) {
                    drawListener?.onPointCountChanged(pathList.size)
                    invalidate()
                }
            }
        }
    }

    fun setData(iconUrl: String, iconBitmap: Bitmap) {
        this.iconUrl = iconUrl
        this.iconBitmap = iconBitmap
    }

    fun getDrawListener(): OnPathDrawListener? {
        return drawListener
    }

    fun setDrawListener(drawListener: OnPathDrawListener?) {
        this.drawListener = drawListener
    }

    fun getPointCount(): Int {
        return pathList.size
    }

    fun clear() {
        pathList.clear()
        historyIndexList.clear()
        invalidate()
        drawListener?.onPointCountChanged(0)
    }

    fun getPath(): String? {
        if (pathList.isEmpty()) return null
        // Both coordinates are divided by the screen width so the path keeps its shape: on a 1080
        // px wide screen, (540, 270) becomes (0.5, 0.25).
        val width = PathGiftUtil.getDisplayMetrics(context).widthPixels
        val list = ArrayList<PathGift.Point>(pathList.size)
        pathList.forEach {
            list.add(PathGift.Point(it.x / width.toFloat(), it.y / width.toFloat()))
        }
        val pathGift = PathGift()
        pathGift.imgUrl = iconUrl
        pathGift.points = list
        return Gson().toJson(pathGift)
    }

    fun undo() {
        if (pathList.isNotEmpty()) {
            val index = historyIndexList[historyIndexList.size - 1]
            // Removes from the end down to the stroke start: with strokes starting at 0 and 5 and
            // nine points, indices 8 to 5 go, leaving five points and history [0].
            for (i in pathList.size - 1 downTo index) {
                pathList.removeAt(i)
            }
            historyIndexList.removeAt(historyIndexList.size - 1)
            invalidate()
            drawListener?.onPointCountChanged(pathList.size)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // onDraw and onTouchEvent skip a recycled bitmap, so the view neither draws nor adds
        // points after this.
        iconBitmap?.recycle()
        iconBitmap = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!isAttachedToWindow) return
        if (!drawEnable) {
            // With drawing off, the view shows nothing at all.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR)
            return
        }
        if (pathList.isEmpty()) {
            tipBitmap?.let {
                if (!it.isRecycled) {
                    canvas.drawBitmap(it, (measuredWidth - it.width) / 2f, (measuredHeight - it.height) / 2f, null)
                }
            }
            val fontMetrics = paint.fontMetrics
            // Picks the baseline so the text's vertical center sits at (measuredHeight + tip
            // height) / 2, the bottom edge of the centered tip bitmap; with no tip bitmap, that is
            // the view center.
            val textY = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom + (measuredHeight + (tipBitmap?.height ?: 0)) / 2f
            canvas.drawText(tipStr, (measuredWidth - bounds.width()) / 2f, textY, paint)
            return
        }
        iconBitmap?.let {
            if (!it.isRecycled)
                pathList.forEach { point ->
                    canvas.drawBitmap(it, point.x, point.y, null)
                }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!drawEnable) return super.onTouchEvent(event)
        iconBitmap?.let {
            if (!it.isRecycled) {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> down(event)
                    MotionEvent.ACTION_MOVE -> move(event)
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> up(event)
                }
            }

        }
        // Consumes every event while enabled, so the later MOVE and UP events of the gesture still
        // arrive here.
        return true
    }

    /**
     * Turning drawing off wipes the path and the history and reports a count of zero.
     */
    var drawEnable = false
        set(value) {
            field = value
            if (!value) {
                clear()
            }
        }

    // Stored points are relative to the screen width; scale them back and apply the offsets
    private fun loadPoints(streamStr: String) {
        val json = JSONObject(streamStr)
        val points = json.getJSONArray("points")
        // An empty points array returns before anything is cleared, so the current path stays.
        if (points.length() == 0) return
        synchronized(pathList) {
            pathList.clear()
            historyIndexList.clear()
            // The whole import becomes one stroke, so a single undo removes it.
            historyIndexList.add(0)
            for (i in 0 until points.length()) {
                val point = points.get(i) as JSONObject
                val x = point.optDouble("x").toFloat()
                // optDouble yields NaN for a missing coordinate.
                val y = point.optDouble("y").toFloat()
                pathList.add(PathGift.Point(x, y))
            }
            val width = PathGiftUtil.getDisplayMetrics(context).widthPixels
            // The margins use measuredWidth and measuredHeight, which are 0 until the view has
            // been laid out.
            val minMargin = PathGiftUtil.calculateOffset(pathList, width, measuredHeight, iconBitmap?.height ?: 1, false)
            val leftMargin = PathGiftUtil.calculateOffset(pathList, width, measuredWidth, iconBitmap?.width ?: 1, true)
            for (item in pathList) {
                val tempX = item.x
                val tempY = item.y
                // Reverses getPath: both axes are multiplied by the screen width, then shifted by
                // the margins.
                val x = tempX * width + leftMargin
                val y = tempY * width + minMargin
                item.x = x
                item.y = y
            }
        }
    }

    /**
     * Joins the lines without newlines, which is enough for JSON; a null stream gives an empty
     * string.
     */
    private fun readStream(stream: InputStream?): String {
        val str = StringBuilder()
        stream?.let {
            val read = InputStreamReader(stream)
            val bufferedReader = BufferedReader(read)
            var line: String?
            while (true) {
                line = bufferedReader.readLine()
                if (line != null) {
                    str.append(line)
                } else {
                    break
                }
            }
            stream.close()
        }
        return str.toString()
    }

    /**
     * onPointCountChanged receives the new total after an add, undo, clear or import; onPathFull
     * fires on finger up once the cap is reached.
     */
    interface OnPathDrawListener {
        fun onPointCountChanged(curCount: Int)
        fun onPathFull()
    }
}
