/*
 * Helpers for laying out path gifts: centring a scaled point path in a container, reading screen
 * metrics and shrinking wide bitmaps.
 */
package com.brirovio.dd.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.DisplayMetrics
import android.view.WindowManager
import com.brirovio.dd.data.im.payload.live.PathGift

object PathGiftUtil {
    fun calculateOffset(
        points: List<PathGift.Point>,
        scale: Int,
        containerSize: Int,
        itemSize: Int,
        isHorizontal: Boolean
    ): Float {
        val scaleFactor = scale.toFloat()
        
        // Points must not be empty; an empty list makes the non-null assertions throw.
        val (minCoord, maxCoord) = if (isHorizontal) {
            val minX = points.minByOrNull { it.x }!!.x * scaleFactor
            val maxX = points.maxByOrNull { it.x }!!.x * scaleFactor
            Pair(minX, maxX)
        } else {
            val minY = points.minByOrNull { it.y }!!.y * scaleFactor
            val maxY = points.maxByOrNull { it.y }!!.y * scaleFactor
            Pair(minY, maxY)
        }
        
        val pathSize = maxCoord - minCoord
        val centerOffset = (containerSize - pathSize - itemSize) / 2f
        
        // The result is added to scaled coordinates. Example: x from 2 to 10 at scale 3 gives 6 to
        // 30. With container 100 and item 20, the offset is (100-24-20)/2-6 = 22, so the path
        // spans 28 to 72 and leaves 28 on each side.
        return centerOffset - minCoord
    }

    fun getDisplayMetrics(context: Context): DisplayMetrics {
        val displayMetrics = DisplayMetrics()
        val windowManager =
            context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Metrics come from the default display of the application context's window manager.
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics
    }

    fun scaleBitmap(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) {
            return bitmap
        }
        // Bitmaps 80 pixels wide or less are returned as the same object. Wider ones are scaled to
        // 80 wide, keeping the aspect ratio, so 160x120 becomes 80x60.
        if (bitmap.width <= 80.0f) {
            return bitmap
        }
        val scaleWidth = 80.0f / bitmap.width
        val matrix = Matrix().apply {
            postScale(scaleWidth, scaleWidth)
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
