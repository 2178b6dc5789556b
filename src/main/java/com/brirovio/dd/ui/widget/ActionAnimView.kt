/*
 * Draws a gradient band that rotates over the image content. onSizeChanged builds a diagonal
 * gradient sized to the view, plus the matrix. onDraw turns that gradient about the centre by 3
 * degrees a frame and paints it only where the image has pixels. Each onDraw posts another
 * invalidate. A once-per-second ticker also posts invalidates after requestRedraw, running while
 * the view is attached.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * Image view that draws a rotating linear gradient over its content.
 */
class ActionAnimView @JvmOverloads constructor(
    context: Context?,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) :
    AppCompatImageView(context!!, attributeSet, defStyle) {
    private var paint: Paint? = null
    private var gradient: LinearGradient? = null
    private var matrix: Matrix? = null
    /**
     * Degrees of rotation; onDraw steps it by 3 before each frame.
     */
    var angle: Float = 0f
    /**
     * Transparent ends and an opaque centre make a soft band; changes take effect at the next
     * onSizeChanged.
     */
    var startColor = Color.parseColor("#00FAEAD2")
    var centerColor = Color.parseColor("#FFFAEAD2")
    var endColor = Color.parseColor("#00FAEAD2")
    /**
     * Emits once a second, forever, until the collecting job is cancelled.
     */
    private val tickFlow = flow {
        while (true) {
            emit(0)
            delay(1000L)
        }
    }
    private var collectJob: Job? = null
    /**
     * Set by requestRedraw and not cleared here, so every later tick posts an invalidate.
     */
    private var needsRedraw = false

    init {
        paint = Paint()
        paint?.isAntiAlias = true
        paint?.style = Paint.Style.FILL
        // SRC_ATOP keeps the gradient only over pixels already drawn in the layer, that is, the
        // image.
        val porterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
        paint?.xfermode = porterDuffXfermode
        collectJob?.cancel()
        // The job runs until cancelCollection is called or the view is detached. It starts again
        // when the view is attached.
        collectJob = CoroutineScope(Dispatchers.Default).launch {
            // flowOn moves only the emitting side to Main; the collect block runs on Default, and
            // postInvalidate may be called off the UI thread.
            tickFlow.flowOn(Dispatchers.Main).collect {
                if (needsRedraw) {
                    postInvalidate()
                }
            }
        }
    }

    fun requestRedraw() {
        needsRedraw = true
    }

    fun cancelCollection() {
        collectJob?.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Relaunches the ticker only when none is running, for example after a detach cancelled
        // it.
        if (collectJob?.isActive != true) {
            collectJob = CoroutineScope(Dispatchers.Default).launch {
                tickFlow.flowOn(Dispatchers.Main).collect {
                    if (needsRedraw) {
                        postInvalidate()
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        collectJob?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        // The matrix and gradient exist only after the first onSizeChanged; until then nothing is
        // drawn.
        val matrixTmp = matrix ?: return
        // Wraps the angle. From 360 it still steps to 363. The next frame sees 363 > 360, resets
        // to 0, then adds 3.
        if (this.angle > 360) {
            angle = 0f
        }
        angle += 3f
        // An offscreen layer makes SRC_ATOP composite against the image alone, not what lies
        // behind the view.
        val saved = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null, Canvas.ALL_SAVE_FLAG)
        super.onDraw(canvas)
        matrixTmp.setRotate(angle, (width / 2).toFloat(), (height / 2).toFloat())
        gradient!!.setLocalMatrix(matrixTmp)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint!!)
        canvas.restoreToCount(saved)
        // Requesting the next frame here keeps the rotation running continuously.
        postInvalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The gradient runs corner to corner, transparent, opaque at the midpoint, then
        // transparent again.
        gradient =
            LinearGradient(
                0f,
                0f,
                w.toFloat(),
                h.toFloat(),
                intArrayOf(startColor, centerColor, endColor),
                floatArrayOf(0f, 0.5f, 1f),
                Shader.TileMode.CLAMP
            )
        paint?.shader = gradient
        matrix = Matrix()
    }
}
